/*
 * Runs the chat SDK lifecycle. init stores the init model and options, then runInitialization
 * loads application data, connects the socket, registers the user and starts the ping loop, ending
 * in READY or an error state. Callbacks from the message sender and the socket repository become
 * local events, stored chat ids and state changes. state and previousState are written only
 * through updateState, which broadcasts every change, and onChatEnabledChanged reads previousState
 * to leave HIDDEN. Logout clears storage, logs out remotely and resets the push token when
 * Firebase apps exist.
 */
package com.synevik.library.core

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.synevik.library.base.SyneVikViewModel as BaseSyneVikViewModel
import com.synevik.library.core.models.user.HCUser
import com.synevik.library.core.options.HCOptions
import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.repository.Repository
import com.synevik.library.data.remote.model.MessagesSender
import com.synevik.library.data.socket.SocketRepository
import com.synevik.library.repository.models.local.InitModel
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatData
import com.synevik.library.repository.models.remote.messages.NMessage
import com.synevik.library.repository.models.socket.new_api.SSettings
import com.synevik.library.repository.models.socket.new_api.SUnreadChatsCount
import com.synevik.library.repository.models.socket.new_api.application.SApplicationSettings
import com.synevik.library.repository.models.socket.new_api.onliner.SUserChanged
import com.synevik.library.utils.android.clearStorage
import com.synevik.library.utils.android.sendEvent
import com.synevik.library.utils.android.sendStateChanged
import com.synevik.library.log.DebugLog
import java.io.IOException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

class SyneVikViewModel(
    context: Context,
    repository: Repository,
    private val messagesSender: MessagesSender
) : BaseSyneVikViewModel(context, repository), MessagesSender.MessageListener,
    SocketRepository.SocketRepositoryListener, KoinComponent {

    /**
     * Dependencies for this component resolve from SyneVik.koinApp instead of the default Koin
     * context.
     */
    override fun getKoin(): Koin {
        return SyneVik.koinApp.koin
    }

    /**
     * Written only when updateState enters HIDDEN from another state, so it remembers what to
     * return to.
     */
    private var previousState: SyneVik.State = SyneVik.State.IDLE
    private var state: SyneVik.State = SyneVik.State.IDLE

    val state2: SyneVik.State
        get() = state

    val user2: HCUser?
        get() = repository.user

    /**
     * A missing user counts as not blocked, so this is true only when a user exists and its
     * blocked flag is true.
     */
    val isUserBlocked: Boolean
        get() {
            val user = user2
            return user?.blocked == true
        }

    fun sendCloseBroadcast() {
        val intent = Intent("HC_BROADCAST")
        intent.putExtra("type", "close")
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    fun getChatUrl(): String? {
        val userId2 = repository.lastChatId
        if (userId2 != null) {
            val organizationName = repository.domainRepository.getDomain()
            if (organizationName != null) {
                return "https://$organizationName.synevik.com/v2/chats/$userId2"
            }
        }
        return null
    }

    fun getTheme2(): HCTheme {
        return options.theme
    }

    /**
     * Both registrations are needed for the message and socket callbacks below to reach this
     * object.
     */
    init {
        messagesSender.addListener(this)
        repository.socketRepository.addListener(this)
    }

    // Pings the server every 30 seconds while the user is authorized and the chat is not open
    private fun startPing() {
        // Each call launches its own loop, which runs until the launching scope is cancelled. Only
        // IOException is swallowed, so any other failure from registerPushToken ends the loop.
        launch {
            while (true) {
                if (!repository.isChatOpened && repository.isAuthorized) {
                    try {
                        repository.registerPushToken()
                    } catch (ignore: IOException) { }
                }
                // Waits 30 × 1000 = 30,000 ms between checks.
                delay(30 * 1000)
            }
        }
    }

    /**
     * Does nothing when no init model is cached, and reuses the stored user without a callback or
     * options.
     */
    fun initFromCachedModel() {
        repository.initModel?.let {
            val user = repository.user
            init(it.organization, it.id, it.secret, user)
        }
    }

    fun logout(callback: Callback<Any?>?) {
        // Storage is cleared synchronously, before and regardless of the result of the remote
        // logout.
        context.clearStorage()
        launch {
            try {
                // If the remote logout throws, the callback still succeeds and state becomes
                // READY, but the push token is not reset.
                repository.logout()
            } catch (e: Exception) {
                callback?.onSuccess(null)
                updateState(SyneVik.State.READY)
                return@launch
            }

            try {
                val apps = FirebaseApp.getApps(context)
                if (apps.isNotEmpty()) {
                    // The callback is then delivered later from resetPushToken, so READY below can
                    // be broadcast before the callback runs.
                    resetPushToken(callback)
                } else {
                    callback?.onSuccess(null)
                }
            } catch (e: Exception) {
                callback?.onSuccess(null)
            }

            updateState(SyneVik.State.READY)
        }
    }

    override fun onApplicationSettingsChanged(message: SApplicationSettings) {
        repository.applySettings(message)
    }

    /**
     * Only events carrying the blocked flag are handled. Unblocking re-runs initialization, with
     * no callback, only if the current state is ERROR_BLOCKED_USER.
     */
    override fun onCustomerChanged(userChangedData: SUserChanged) {
        if (userChangedData.isBlockedSet) {
            repository.setUserBlocked(userChangedData.blocked)
            if (!userChangedData.blocked) {
                if (state == SyneVik.State.ERROR_BLOCKED_USER) {
                    launch {
                        runInitialization(repository.user, null)
                    }
                }
            } else {
                updateState(SyneVik.State.ERROR_BLOCKED_USER)
            }
        }
    }

    /**
     * Reports the last message text, which is null when there is none, then stores the chat id and
     * broadcast flag.
     */
    override fun onChatsLoaded(chatData: NChatData) {
        val message = chatData.lastMessage
        context.sendEvent(
            SyneVik.Event.MESSAGE_SENDING,
            data = hashMapOf("data" to message?.text)
        )
        repository.storeCustomerIds(chatData.id, chatData.isBroadcastChat)
    }

    /**
     * A null message sends event data of null and stores no ids.
     */
    override fun onMessageSent(message: NMessage?) {
        context.sendEvent(
            SyneVik.Event.MESSAGE_SENDING,
            data = hashMapOf("data" to message?.text)
        )
        message?.let {
            repository.storeCustomerIds(it.chat, it.isBroadcastTypeOne)
        }
    }

    /**
     * messageCode is not forwarded, so every failure reports the same error key.
     */
    override fun onError(messageCode: String) {
        context.sendEvent(
            SyneVik.Event.MESSAGE_SENDING,
            data = hashMapOf("error" to "error_message_sending")
        )
    }


    private suspend fun runInitialization(user: HCUser?, callback: Callback<Any?>?) {
        // The socket check below may set HIDDEN, which saves LOADING as previousState. READY at
        // the end then replaces HIDDEN in the same run.
        updateState(SyneVik.State.LOADING)
        try {
            repository.loadApplicationData()
            repository.connectSocket()
            if (!repository.isConnected) {
                updateState(SyneVik.State.HIDDEN)
            }

            user?.let {
                // A user with a non-blank userId is sent as an update (flag true), while others
                // are registered fresh.
                val isExistingUser = !it.userId.isNullOrBlank()
                registerDeviceOrUpdate(it, isExistingUser, null)
                repository.updateSocketAuth()
            }
            callback?.onSuccess(Any())
            startPing()
            updateState(SyneVik.State.READY)
        } catch (e: Exception) {
            // The exception message selects the state: "user_blocked", thrown by
            // registerDeviceOrUpdate, gives ERROR_BLOCKED_USER, and any other message, including
            // the fallback text, gives ERROR_INITIALIZATION.
            val message = e.localizedMessage ?: "application: unknown error"
            Log.e("HCLog", message)
            e.printStackTrace()
            callback?.onError(message)
            updateState(
                when (message) {
                    "user_blocked" -> SyneVik.State.ERROR_BLOCKED_USER
                    else -> SyneVik.State.ERROR_INITIALIZATION
                }
            )
        }
    }

    fun init(
        organization: String, id: Int, secret: String,
        user: HCUser?,
        callback: Callback<Any?>? = null,
        options: HCOptions? = null
    ) {
        val initModel = InitModel(organization, id, secret)

        // A null user falls back to the stored user. The init model and options are saved before
        // initialization starts, in the same coroutine.
        val user = user ?: this.user2
        launch {
            repository.updateInitModel(initModel)
            repository.saveOptions(options)
            runInitialization(user, callback)
        }
    }

    fun saveOptions(options: HCOptions?) {
        launch {
            repository.saveOptions(options)
        }
    }

    fun getUnreadChatsCount(callback: Callback<Int>) {
        // Returns 0 synchronously, without a request, when there is no authorized user or the user
        // is blocked.
        if (!repository.isAuthorized || isUserBlocked) {
            Log.w("HCLog",
                "Can't get unread chats count. User is not created or blocked. Return 0")
            callback.onSuccess(0)
            return
        }

        launch {
            try {
                val count = repository.loadChatCount()
                callback.onSuccess(count)
            } catch (e: Exception) {
                callback.onError(e.localizedMessage ?: "unknown error")
            }
        }
    }

    fun updateUser(user: HCUser?, callback: Callback<HCUser>?) {
        launch {
            try {
                // Always passes updateFlag false. Failures, including "user_blocked", reach
                // callback.onError.
                registerDeviceOrUpdate(user, false, callback)
            } catch (e: Exception) {
                val message = e.message
                Log.e("HCLog", "User update failed. Message: $message")

                callback?.onError(e.localizedMessage ?: "unknown error")
            }
        }
    }

    fun trackEvent(eventName: String, data: Map<String, Any>?, callback: Callback<Any?>?) {
        // Unauthorized calls return without invoking the callback at all.
        if (!repository.isAuthorized) {
            return
        }

        launch {
            try {
                val result = repository.sendRequest(eventName, data)
                callback?.onSuccess(result)
            } catch (e: Exception) {
                e.printStackTrace()
                callback?.onError(e.localizedMessage
                    ?: "Can't track event. Something went wrong.")
            }
        }
    }

    private suspend fun registerDeviceOrUpdate(user: HCUser?, updateFlag: Boolean,
                                               callback: Callback<HCUser>?) {
        // buildDeviceRequest comes from the base class, and only its device part is sent.
        val us = buildDeviceRequest(user).device
        val hcUser = repository.updateUser(us, updateFlag)
        if (hcUser == null) {
            throw Exception("Can't update user. Something went wrong.")
        } else {
            // The blocked check reads repository.user after the update. The thrown "user_blocked"
            // text is matched in runInitialization, and any other error state is cleared to READY.
            if (isUserBlocked) {
                updateState(SyneVik.State.ERROR_BLOCKED_USER)
                throw Exception("user_blocked")
            } else if (state.isError) {
                updateState(SyneVik.State.READY)
            }
            repository.checkCustomerHaveChats()
            callback?.onSuccess(hcUser)
        }
    }

    fun sendMessage(text: String?, draft: Boolean) {
        // A null text is dropped silently.
        text ?: return
        launch {
            // Without a stored user, an anonymous device is registered first so the message has an
            // owner. Draft messages get a null chat id, and others go to lastChatId.
            if (repository.user == null) {
                registerDeviceOrUpdate(null, false, null)
            }
            val chatId = if (draft) null else repository.lastChatId
            messagesSender.enqueueTextMessage(chatId, text)
        }
    }

    private fun updateState(newState: SyneVik.State) {
        // previousState holds the state from before HIDDEN was entered, which
        // onChatEnabledChanged uses to restore after HIDDEN.
        if (newState == SyneVik.State.HIDDEN && this.state != SyneVik.State.HIDDEN) {
            previousState = this.state
        }
        this.state = newState
        context.sendStateChanged(newState)
    }

    override fun onChatEnabledChanged(settings: SSettings) {
        // For example, disabling chat while READY gives HIDDEN with READY saved, and enabling it
        // again restores READY.
        repository.setAppReady(settings.isChatEnabled)
        // Re-enabling chat restores the state from before HIDDEN, or keeps the current state if
        // chat was not hidden.
        updateState(
            if (!settings.isChatEnabled) SyneVik.State.HIDDEN
            else if (state == SyneVik.State.HIDDEN) previousState
            else state
        )
    }

    override fun onCustomerLogout() {
        super<SocketRepository.SocketRepositoryListener>.onCustomerLogout()
        Log.e("onLogout", "onLogout called")
        // logout already sets READY, and this success callback sets it once more.
        logout(object : Callback<Any?>() {
            override fun onSuccess(data: Any?) {
                updateState(SyneVik.State.READY)
            }

            override fun onError(message: String) {
                DebugLog.log("HCLog", message)
            }
        })
    }

    /**
     * Sent with the global sendBroadcast rather than LocalBroadcastManager, and the intent carries
     * no count, only the event type.
     */
    override fun onUnreadChatsCountChanged(data: SUnreadChatsCount) {
        val intent = Intent("HC_EVENTS")
        intent.putExtra("HC_EVENT_TYPE",
            SyneVik.Event.ON_UNREAD_COUNT_CHANGED)
        context.sendBroadcast(intent)
    }

    private fun resetPushToken(callback: Callback<Any?>?) {
        // deleteInstanceId blocks, so it runs on a new thread.
        Thread(Runnable {
            try {
                FirebaseInstanceId.getInstance().deleteInstanceId()
            } catch (e: IOException) {
                e.printStackTrace()
                return@Runnable
            } finally {
                Handler(Looper.getMainLooper()).post {
                    val instance = FirebaseInstanceId.getInstance()
                    instance.getInstanceId().addOnSuccessListener(OnSuccessListener { instanceIdResult ->
                        repository.secureRepository.saveFirebaseToken(instanceIdResult.token)
                        callback?.onSuccess(null)
                    })
                }
            }
        }).start()
    }
}
