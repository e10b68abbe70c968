/*
 * Declares the Retrofit endpoints for chats, broadcast chats, departments, the application,
 * devices, file upload, broadcast message tracking and logout. Every method is a suspend function.
 * Methods that return a model type get the converted body directly, while methods that return
 * Response<Unit> hand back the raw response, so the caller reads its status itself. No path has a
 * leading slash, so Retrofit appends each one to the base URL's path, and the new-api, api/v2,
 * api/v3 and uploadcare prefixes all sit under that same base.
 */
package com.synevik.library.network.api

import com.synevik.library.data.remote.model.ChatMessage
import com.synevik.library.data.remote.model.Conversation
import com.synevik.library.repository.models.remote.application.GetApplicationResponse
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatResponse
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatsResponse
import com.synevik.library.repository.models.remote.chats.unread.HUnreadChatsCount
import com.synevik.library.repository.models.remote.customer.NDeviceOut
import com.synevik.library.repository.models.remote.departments.NDepartmentsResponse
import com.synevik.library.repository.models.remote.device.new_api.NDeviceResponse
import com.synevik.library.repository.models.remote.messages.NMessagesResponse
import com.synevik.library.repository.models.remote.messages.NSentResponse
import com.synevik.library.repository.models.upload.NResponseUpload

import java.util.HashMap

import okhttp3.MultipartBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface ChatApi {

    /**
     * GET /new-api/customer/chat Получение списка чатов
     */
    @GET("new-api/customer/chat")
    suspend fun getChats(@QueryMap options: Map<String, @JvmSuppressWildcards Any?>): NChatsResponse

    /**
     * GET /new-api/customer/broadcast-chat/{id} Получение объява
     */
    @GET("new-api/customer/broadcast-chat/{id}")
    suspend fun getBroadcastChat(@Path("id") broadcastId: Int): NChatResponse

    /**
     * GET /new-api/customer/chat/{id} Получение чата
     */
    @GET("new-api/customer/chat/{id}")
    suspend fun getChat(@Path("id") chatId: Int): NChatResponse

    /**
     * POST /new-api/customer/chat/{chatId}/messages Добавление нового сообщения
     */
    @POST("new-api/customer/chat/{chatId}/messages")
    suspend fun sendMessage(@Path("chatId") chatId: Int, @Body message: ChatMessage): NSentResponse

    /**
     * POST /new-api/customer/broadcast-chat/{chatId}/reply Ответ на объяв
     */
    @POST("new-api/customer/broadcast-chat/{chatId}/reply")
    suspend fun replyToBroadcastChat(
        @Path("chatId") chatId: Int,
        @Body message: HashMap<String, Any>,
    ): NChatResponse

    /**
     * POST /new-api/customer/chat Создание чата
     */
    @POST("new-api/customer/chat")
    suspend fun createChat(@Body chat: Conversation): NChatResponse

    /**
     * PUT /new-api/customer/chat/{chatId} Обновление чата
     */
    @PUT("new-api/customer/chat/{chatId}")
    suspend fun updateChat(@Path("chatId") chatId: Int, @Body body: Map<String, @JvmSuppressWildcards Any>): Response<Unit>

    /**
     * GET /new-api/customer/unread-chats Получение количества непрочитанных чатов
     */
    @GET("new-api/customer/unread-chats")
    suspend fun getUnreadChatsCount(): HUnreadChatsCount

    /**
     * PUT /new-api/customer/chat/{chatId}/read помечает сообщения как прочитанные
     */
    @PUT("new-api/customer/chat/{chatId}/read")
    suspend fun markChatRead(@Path("chatId") chatId: Int): Response<Unit>

    /**
     * PUT /new-api/customer/broadcast-chat/{chatId}/read помечает сообщения как прочитанные
     */
    @PUT("new-api/customer/broadcast-chat/{chatId}/read")
    suspend fun markBroadcastChatRead(@Path("chatId") chatId: Int): Response<Unit>

    /**
     * GET /new-api/application/{appId}/departments Получение списка департаментов приложения
     */
    @GET("new-api/application/{appId}/departments")
    suspend fun getDepartments(@Path("appId") appId: Int): NDepartmentsResponse

    /**
     * GET /new-api/customer/broadcast-chat/{id}/messages Получение списка сообщений обяв
     */
    @GET("new-api/customer/broadcast-chat/{id}/messages")
    suspend fun getBroadcastMessages(
        @Path("id") chatId: Int,
        @QueryMap options: Map<String, @JvmSuppressWildcards Any?>
    ): NMessagesResponse

    /**
     * GET /new-api/customer/chat/{id}/messages Получение списка сообщений
     */
    @GET("new-api/customer/chat/{id}/messages")
    suspend fun getMessages(
        @Path("id") chatId: Int,
        @QueryMap options: Map<String, @JvmSuppressWildcards Any?>
    ): NMessagesResponse

    /**
     * Fetches one application by id from the api/v2 group; the same appId also keys the department
     * list under new-api.
     */
    @GET("api/v2/applications/{appId}")
    suspend fun getApplication(@Path("appId") appId: Int): GetApplicationResponse

    /**
     * POST /api/v2/devices Регистрация устройства
     */
    @POST("api/v2/devices")
    suspend fun registerDevice(@Body device: NDeviceOut): NDeviceResponse

    /**
     * PATCH /api/v2/devices/{deviceId} Обновление устройства
     */
    @PATCH("api/v2/devices/{deviceId}")
    suspend fun updateDevice(
        @Path("deviceId") deviceId: Int,
        @Body device: NDeviceOut
    ): NDeviceResponse

    /**
     * POST /api/v2/devices/{deviceId}/events Отправка событий устройства
     */
    @POST("api/v2/devices/{deviceId}/events")
    suspend fun sendDeviceEvents(
        @Path("deviceId") deviceId: Int,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Response<Unit>

    /**
     * GET /api/v2/ping
     */
    @GET("api/v2/ping")
    suspend fun ping(): String

    /**
     * POST /uploadcare Отправка файлов
     */
    @Multipart
    @POST("uploadcare")
    suspend fun uploadFile(@Part file: MultipartBody.Part): NResponseUpload


    /**
     * Records that a manually sent broadcast was opened. The manual-message trackers use api/v3
     * while the auto-message ones below use api/v2, and none of them sends a body.
     */
    @POST("api/v3/manual-messages/opened/{broadcastId}")
    suspend fun trackManualMessageOpened(@Path("broadcastId") broadcastId: Int): Response<Unit>

    /**
     * Records a reply to a manual broadcast, identified by the same broadcastId as the open and
     * click trackers.
     */
    @POST("api/v3/manual-messages/replied/{broadcastId}")
    suspend fun trackManualMessageReply(@Path("broadcastId") broadcastId: Int): Response<Unit>

    /**
     * Records a click in a manual broadcast; the Response<Unit> result lets the caller see a
     * failure without catching an exception.
     */
    @POST("api/v3/manual-messages/clicked/{broadcastId}")
    suspend fun trackManualMessageClick(@Path("broadcastId") broadcastId: Int): Response<Unit>

    /**
     * Auto-message counterpart of the opened tracker, under the api/v2 prefix.
     */
    @POST("api/v2/auto-messages/opened/{broadcastId}")
    suspend fun trackAutoMessageOpened(@Path("broadcastId") broadcastId: Int): Response<Unit>

    /**
     * Auto-message counterpart of the reply tracker.
     */
    @POST("api/v2/auto-messages/replied/{broadcastId}")
    suspend fun trackAutoMessageReply(@Path("broadcastId") broadcastId: Int): Response<Unit>

    /**
     * Auto-message counterpart of the click tracker.
     */
    @POST("api/v2/auto-messages/clicked/{broadcastId}")
    suspend fun trackAutoMessageClick(@Path("broadcastId") broadcastId: Int): Response<Unit>

    /**
     * Ends the session with DELETE on new-api/customer/auth, the same path AuthApi uses with POST
     * to log in and PUT to refresh tokens. Unlike those calls, it takes no header map.
     */
    @DELETE("new-api/customer/auth")
    suspend fun logout(): Response<Unit>

}
