/*
 * Routes the library's network requests to three API clients: device-scoped chat, message,
 * tracking and event calls go to apiDevice; application, department and device-registration calls
 * go to apiProduct; knowledge-base article and rating calls go to apiKb. Each method is an
 * independent suspend call, and no mutable state is held between calls. Most calls are wrapped in
 * retryIO, some with an explicit count of 2 or 3. Some methods unwrap the response's data field,
 * while others return the whole response.
 */
package com.synevik.library.repository.remote

import com.synevik.library.network.api.ChatApi
import com.synevik.library.network.api.RatingApi
import com.synevik.library.repository.models.remote.application.GetApplicationResponse
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatData
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatResponse
import com.synevik.library.repository.models.remote.customer.NDeviceOut
import com.synevik.library.repository.models.remote.departments.NDepartmentsData
import com.synevik.library.repository.models.remote.device.new_api.NDeviceResponse
import com.synevik.library.repository.models.remote.knowledge_base.article.NKbArticle
import com.synevik.library.repository.models.remote.knowledge_base.rating.NRatingResponse
import com.synevik.library.repository.models.remote.messages.NMessagesResponse
import com.synevik.library.repository.models.upload.NResponseUpload
import com.synevik.library.utils.android.DateUtils
import com.synevik.library.utils.android.retryIO
import okhttp3.MultipartBody

/**
 *
 * All remote request are processed here
 * */
class RemoteRepository(
    private val apiDevice: ChatApi,
    private val apiProduct: ChatApi,
    private val apiKb: RatingApi
) {
    /**
     * Returns only the data payload, so callers never see the response envelope.
     */
    suspend fun getKbArticle(articleId: Int): NKbArticle {
        return retryIO {
            apiKb.getArticle(articleId)
        }.data
    }

    suspend fun loadApplication(defaultDepartment: Int): GetApplicationResponse {
        return retryIO {
            apiProduct.getApplication(defaultDepartment)
        }
    }

    suspend fun loadDepartments(organizationId: Int): NDepartmentsData {
        return retryIO {
            apiProduct.getDepartments(organizationId)
        }.data
    }

    /**
     * The six tracking methods differ only in endpoint (auto or manual message; click, open or
     * reply). Each passes 2 to retryIO and discards the response.
     */
    suspend fun setAutoMessageClicked(messageId: Int) {
        retryIO(2) {
            apiDevice.trackAutoMessageClick(messageId)
        }
    }

    suspend fun setAutoMessageOpened(messageId: Int) {
        retryIO(2) {
            apiDevice.trackAutoMessageOpened(messageId)
        }
    }

    suspend fun setAutoMessageReplied(messageId: Int) {
        retryIO(2) {
            apiDevice.trackAutoMessageReply(messageId)
        }
    }

    suspend fun setManualMessageClicked(messageId: Int) {
        retryIO(2) {
            apiDevice.trackManualMessageClick(messageId)
        }
    }

    suspend fun setManualMessageOpened(messageId: Int) {
        retryIO(2) {
            apiDevice.trackManualMessageOpened(messageId)
        }
    }

    suspend fun setManualMessageReplied(messageId: Int) {
        retryIO(2) {
            apiDevice.trackManualMessageReply(messageId)
        }
    }

    /**
     * Unwraps two levels, data then count, so only the bare number reaches the caller.
     */
    suspend fun getUnreadMessagesCount(): Int {
        return retryIO {
            apiDevice.getUnreadChatsCount()
        }.data.count
    }

    suspend fun getBroadcastChat(messageId: Int): NChatResponse {
        return retryIO {
            apiDevice.getBroadcastChat(messageId)
        }
    }

    // Failures of the ping are ignored
    suspend fun ping() {
        try {
            apiDevice.ping()
        } catch (e: Exception) {
        }
    }

    suspend fun getChatMessages(chatId: Int, map: HashMap<String, Any?>): NMessagesResponse {
        return retryIO {
            apiDevice.getMessages(chatId, map)
        }
    }

    suspend fun logout() {
        retryIO(2) {
            apiDevice.logout()
        }
    }

    /**
     * Returns the given name rather than anything from the server. For example, name "signup" with
     * a null context sends {"data":[{"attributes":{"name":"signup","created_at":<formatted
     * now>,"data":null}}]}.
     */
    suspend fun sendCustomerEvent(
        deviceId: Int,
        name: String,
        context: Map<String, Any>?
    ): String {

        // The timestamp is taken once, before any retry, so every attempt sends the same
        // created_at value.
        val attributes = hashMapOf(
            "name" to name,
            "created_at" to DateUtils.format(DateUtils.now()),
            "data" to context
        )

        retryIO(2) {
            // The body is rebuilt on each attempt but wraps the same attributes map, as a
            // one-element array under "data".
            val body = hashMapOf("data" to arrayOf(hashMapOf("attributes" to attributes)))
            apiDevice.sendDeviceEvents(deviceId, body)
        }

        return name
    }

    suspend fun getChat(chatId: Int): NChatResponse {
        return retryIO {
            apiDevice.getChat(chatId)
        }
    }

    /**
     * rateChat and endChat both go through updateChat and differ only in the single field they
     * send.
     */
    suspend fun rateChat(chatId: Int, rate: Int) {
        retryIO {
            apiDevice.updateChat(chatId, hashMapOf("rating" to rate))
        }
    }

    /**
     * Sends status 5 as the only field.
     */
    suspend fun endChat(chatId: Int) {
        retryIO {
            apiDevice.updateChat(chatId, hashMapOf("status" to 5))
        }
    }

    /**
     * Updating goes through the device client with an existing deviceId. Registering goes through
     * the product client with no id. Both pass 3 to retryIO.
     */
    suspend fun updateUser(deviceId: Int, user: NDeviceOut): NDeviceResponse {
        return retryIO(3) {
            apiDevice.updateDevice(deviceId, user)
        }
    }

    suspend fun registerDevice(user: NDeviceOut): NDeviceResponse {
        return retryIO(3) {
            apiProduct.registerDevice(user)
        }
    }

    suspend fun searchChatsAsync(map: HashMap<String, Any?>): List<NChatData> {
        return retryIO(2) {
            apiDevice.getChats(map)
        }.data
    }

    suspend fun readChat(chatId: Int, isBroadcast: Boolean) {
        retryIO(2) {
            // The flag picks the broadcast or the regular read endpoint. The result leaves the
            // lambda but is not returned to the caller.
            val broadcastSf =
                if (isBroadcast) apiDevice.markBroadcastChatRead(chatId) else apiDevice.markChatRead(
                    chatId
                )
            broadcastSf
        }
    }

    suspend fun getBroadcastChatMessages(
        messageId: Int,
        query: HashMap<String, Any?>
    ): NMessagesResponse {
        return retryIO {
            apiDevice.getBroadcastMessages(messageId, query)
        }
    }

    suspend fun rateArticle(articleId: Int, type: Int, kbRateId: Int): NRatingResponse {
        return retryIO(3) {
            // An existing rating is updated, otherwise a new one is created
            if (kbRateId > 0) {
                // For example, kbRateId 7 calls updateRating(7, {article, type, id=7}). With
                // kbRateId 0 or any negative value, the else branch calls createRating({article,
                // type}) with no id key.
                val map = hashMapOf("article" to articleId, "type" to type, "id" to kbRateId)
                apiKb.updateRating(kbRateId, map)
            } else {
                val map = hashMapOf("article" to articleId, "type" to type)
                apiKb.createRating(map)
            }
        }

    }

    suspend fun uploadFile(part: MultipartBody.Part): NResponseUpload {
        // Called directly without retryIO, so a single failed upload throws straight to the
        // caller.
        return apiDevice.uploadFile(part)
    }
}
