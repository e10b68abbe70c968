/*
 * Public entry point of the SDK: a singleton whose static-friendly methods forward nearly every
 * call to one private SyneVikFacade held in router. initService is run at startup by
 * SyneVikInitProvider and must finish before any other call. router and koinApp are lateinit, so
 * reading either one earlier throws. Setup also configures the file-picker authority, the clock
 * format, the Koin dependency graph, image loading, the notification channel and emoji rendering.
 * The nested enums and string constants name screens, events and states.
 */
package com.synevik.library.core

import android.app.Application
import android.content.Context
import android.text.format.DateFormat
import android.util.Log
import androidx.core.provider.FontRequest
import androidx.emoji.text.EmojiCompat
import androidx.emoji.text.FontRequestEmojiCompatConfig
import com.google.firebase.messaging.RemoteMessage
import com.synevik.library.R
import com.synevik.library.core.models.user.HCUser
import com.synevik.library.core.options.HCOptions
import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.di.sessionModule
import com.synevik.library.di.storageModule
import com.synevik.library.di.coreModule
import com.synevik.library.di.customerModule
import com.synevik.library.di.databaseModule
import com.synevik.library.di.networkModule
import com.synevik.library.di.repositoryModule
import com.synevik.library.di.localModule
import com.synevik.library.di.appModule
import com.synevik.library.ui.files.picker.FileProviderConfig
import com.synevik.library.utils.android.DateUtils
import com.synevik.library.utils.android.initImageLoader
import com.synevik.library.utils.android.ResourceUtils
import com.synevik.library.utils.emoji.EmojiManager
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.KoinApplication
import org.koin.core.logger.Level
import org.koin.dsl.koinApplication

object SyneVik {
    internal const val TAG = "SyneVik"

    @Suppress("KDocMissingDocumentation")
    enum class Screen {
        PRE_CHAT_FORM,
        CHAT,
        CHATS_LIST,
        IMAGE_PREVIEW,
        FILE_PICKER
    }

    @Suppress("KDocMissingDocumentation")
    enum class Event {
        FIRST_MESSAGE,
        SCREEN_CLOSED,
        SCREEN_OPENED,
        MESSAGE_SENDING,
        ON_IMAGE_URL,
        ON_FILE_URL,
        ON_ANY_OTHER_URL,
        ON_UNREAD_COUNT_CHANGED,
    }

    @Suppress("KDocMissingDocumentation")
    enum class State {
        IDLE,
        READY,
        LOADING,
        HIDDEN,
        ERROR_BLOCKED_USER,
        ERROR_INITIALIZATION,
        ERROR_UNKNOWN;

        val isError
            get() = this == ERROR_BLOCKED_USER || this == ERROR_INITIALIZATION || this == ERROR_UNKNOWN

        val isReady
            get() = this == READY

        override fun toString() = when (this) {
            IDLE -> "Idle"
            READY -> "Ready"
            LOADING -> "Loading"
            HIDDEN -> "Hidden"
            ERROR_BLOCKED_USER -> "User is blocked"
            ERROR_INITIALIZATION -> "Initialization error"
            ERROR_UNKNOWN -> "Error unknown"
        }
    }

    /**
     * Reads router without a guard, so it throws if initService has not run.
     */
    object KB {
        fun openArticle(articleId: Int) {
            router.openArticle(articleId)
        }
    }

    @Suppress("KDocMissingDocumentation")
    const val STATE_TYPE = "HC_STATE_TYPE"

    @Suppress("KDocMissingDocumentation")
    const val SCREEN_TYPE = "HC_SCREEN_TYPE"

    @Suppress("KDocMissingDocumentation")
    const val EVENTS = "HC_EVENTS"

    @Suppress("KDocMissingDocumentation")
    const val EVENT_TYPE = "HC_EVENT_TYPE"

    @Suppress("KDocMissingDocumentation")
    const val EVENT_DATA = "HC_EVENT_DATA"

    @Suppress("KDocMissingDocumentation")
    const val URL = "HC_URL"

    @Suppress("KDocMissingDocumentation")
    const val STATE = "HC_STATE"

    /**
     * Assigned once in initService. Most forwarding methods below read it unguarded, so calling
     * them before initialization throws UninitializedPropertyAccessException.
     */
    private lateinit var router: SyneVikFacade
    /**
     * Standalone Koin container built in initService and kept here, rather than registered as the
     * global Koin instance.
     */
    lateinit var koinApp: KoinApplication

    @JvmStatic
    fun isInitialized(): Boolean {
        // Checking both lateinit fields first avoids an exception; if either is unset the method
        // returns false without logging. An error is logged only when the facade exists but
        // reports not ready.
        if (!this::router.isInitialized || !this::koinApp.isInitialized) return false
        val isReady = router.isReady
        if (!isReady) {
            Log.e("HCLog", "SDK is not initialized")
        }
        return isReady
    }

    /**
     * Unguarded: needs initService to have run.
     */
    @JvmStatic
    fun getUnreadMessagesCount(callback: Callback<Int>) = router.fetchUnreadCount(callback)

    @JvmStatic
    fun getUnreadChatsCount(callback: Callback<Int>) = router.fetchUnreadCount(callback)

    @JvmStatic
    @JvmOverloads
    fun trackEvent(
        eventName: String,
        source: String? = null,
        value: String? = null,
        callback: Callback<Any?>? = null
    ) {
        if (!isInitialized()) {
            callback?.onError("SDK is not initialized")
            return
        }
        val data = HashMap<String, String>()
        // source is sent under key "url" and value under "title", and null arguments are left out;
        // for example, trackEvent("open") sends an empty map.
        source?.let { data["url"] = it }
        value?.let { data["title"] = it }
        router.trackEvent(eventName, data, callback)
    }

    @JvmStatic
    @JvmOverloads
    fun trackEvent(eventName: String, data: Map<String, Any>, callback: Callback<Any?>? = null) {
        if (!isInitialized()) {
            callback?.onError("SDK is not initialized")
            return
        }
        router.trackEvent(eventName, data, callback)
    }

    /**
     * application is not used here; the call delegates to the overload below with the same
     * remaining arguments.
     */
    @JvmStatic
    @JvmOverloads
    fun initialize(
        application: Application,
        organisation: String,
        appId: Int,
        secret: String,
        user: HCUser? = null,
        options: HCOptions? = null,
        callback: Callback<Any?>? = null,
    ) = initialize(organisation, appId, secret, user, options, callback)

    /**
     * Passes callback before options, matching the facade's parameter order.
     */
    @JvmStatic
    @JvmOverloads
    fun initialize(
        organization: String,
        appId: Int,
        secret: String,
        user: HCUser? = null,
        options: HCOptions? = null,
        callback: Callback<Any?>? = null
    ) = router.initialize(organization, appId, secret, user, callback, options)

    @JvmStatic
    @JvmOverloads
    fun showChatScreen(options: HCOptions? = null, callback: Callback<Any?>? = null) =
        router.start(options, callback)

    /**
     * context is not used, and no callback is passed to the facade.
     */
    @JvmStatic
    @JvmOverloads
    fun showChatScreen(context: Context, options: HCOptions? = null) =
        router.start(options)

    @JvmStatic
    fun isChatVisible() = router.isAvailable

    @JvmStatic
    fun isChatsListVisible() = router.isPushEnabled

    /**
     * Close the chat if it is currently open.
     */
    @JvmStatic
    fun closeChat() {
        // Unlike most methods here, this one is guarded: before initialization it does nothing
        // instead of throwing.
        if (!isInitialized()) return
        if (router.isAvailable || router.isPushEnabled) {
            router.reset()
        }
    }

    @JvmStatic
    fun logout(callback: Callback<Any?>? = null) = router.logOut(callback)

    @JvmStatic
    @JvmOverloads
    fun updateUser(user: HCUser?, callback: Callback<HCUser>? = null) = router.updateUser(user, callback)

    @JvmStatic
    @JvmOverloads
    fun sendMessage(text: String, show: Boolean = false) = router.setFlag(text, show)

    @JvmStatic
    fun getTheme(): HCTheme = router.theme

    @JvmStatic
    fun getState(): State = router.state

    @Suppress("unused")
    @JvmStatic
    fun getChatUrl(): String? = router.accountId

    @Suppress("unused")
    @JvmStatic
    fun getUser(): HCUser? = router.user

    @JvmStatic
    val version: String
        get() = "3.0.8-alpha.02"

    // region Push notifications
    @JvmStatic
    fun addNotification(remoteMessage: RemoteMessage) = showNotification(remoteMessage)

    /**
     * Also reached through addNotification. Hands the raw message to the facade, whereas
     * HCFirebaseMessagingService displays messages through ResourceUtils itself.
     */
    @JvmStatic
    fun showNotification(message: RemoteMessage) =
        router.handlePushMessage(message)

    private fun initEmojiCompat(context: Context) {
        // Requests the emoji font from the downloadable-fonts provider, verified against the
        // certificate array resource. Loading is asynchronous, and the callback below only logs
        // the outcome.
        val fontRequest = FontRequest(
            "com.google.android.gms.fonts",
            "com.google.android.gms",
            "Noto Color Emoji Compat",
            R.array.com_google_android_gms_fonts_certs
        )

        FontRequestEmojiCompatConfig(context, fontRequest).apply {
            // Makes EmojiCompat render every emoji it supports with the downloaded font, not only
            // those the system font lacks.
            setReplaceAll(true)
            setUseEmojiAsDefaultStyle(true)
            registerInitCallback(object : EmojiCompat.InitCallback() {
                override fun onInitialized() {
                    android.util.Log.d("initEmojiCompat", "done")
                }

                override fun onFailed(throwable: Throwable?) {
                    android.util.Log.d("initEmojiCompat", "error")
                    throwable?.printStackTrace()
                }
            })

            EmojiCompat.init(this)
        }
        // Runs as soon as init() returns, without waiting for the font download to complete.
        EmojiManager.load(context)
    }

    private fun createNotificationChannel(context: Context) {
        val channelId = "com.synevik.sdk.ANDROID.customer"
        ResourceUtils.createNotificationChannel(context, channelId, R.string.hc_notification_channel_text)
    }

    internal fun initService(context: Context) {
        // Makes repeated calls no-ops once both fields exist. router is assigned before koinApp,
        // so if building Koin throws, koinApp stays unset and the next call redoes the whole
        // setup.
        if (this::router.isInitialized && this::koinApp.isInitialized) return

        // Derived from the host app's package, so each app gets its own authority; for example,
        // com.example.app gives com.example.app.filepicker.provider.
        FileProviderConfig.setAuthority("${context.applicationContext.packageName}.filepicker.provider")

        // Captures the device's 24-hour clock setting at this moment for DateUtils.
        DateUtils.setUse24HourFormat(DateFormat.is24HourFormat(context))

        router = SyneVikFacade(context)

        // koinApplication builds an isolated container instead of starting global Koin, so these
        // modules do not clash with a host app that uses Koin itself. Only errors are logged.
        koinApp = koinApplication {
            androidContext(context)
            androidLogger(level = Level.ERROR)
            modules(
                listOf(
                    databaseModule,
                    coreModule,
                    networkModule,
                    customerModule,
                    repositoryModule,
                    appModule,
                    localModule,
                    sessionModule,
                    storageModule
                )
            )
        }

        initImageLoader(context)

        createNotificationChannel(context)
        initEmojiCompat(context)
        router.shutdown()
    }
}
