/*
 * Forwards the public API calls to a SyneVikViewModel resolved lazily from the Koin container in
 * SyneVik.koinApp. It starts the library's screens by class name with a slide-in-from-bottom
 * animation. The view model is fetched once on first use, under a lock, and reused afterwards.
 * start saves the options, then posts a CallbackRunnable to the main looper; when it runs, it
 * reports success to the callback and only then launches the main activity.
 */
package com.synevik.library.core

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.google.firebase.messaging.RemoteMessage
import com.synevik.library.R
import com.synevik.library.core.models.user.HCUser
import com.synevik.library.core.options.HCOptions
import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.utils.android.openScreens
import com.synevik.library.utils.android.showNotification
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

class SyneVikFacade constructor(private val context: Context) : KoinComponent {

    private var mainHandler: Handler? = null
    private var pendingCallback: Runnable? = null

    /**
     * SYNCHRONIZED mode makes concurrent first calls share a single lookup. Because getKoin is
     * overridden below, the lookup goes to SyneVik.koinApp.
     */
    private val koinLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<SyneVikViewModel>()
    }

    private val service: SyneVikViewModel
        get() = koinLazy.value

    fun reset() {
        service.sendCloseBroadcast()
    }

    val accountId: String?
        get() = service.getChatUrl()

    val theme: HCTheme
        get() = service.getTheme2()

    val state: SyneVik.State
        get() = service.state2

    val user: HCUser?
        get() = service.user2

    override fun getKoin(): Koin = SyneVik.koinApp.koin

    /**
     * Reads openScreens rather than the view model, as does isPushEnabled.
     */
    val isAvailable: Boolean
        get() = SyneVik.Screen.CHAT in openScreens

    val isPushEnabled: Boolean
        get() = SyneVik.Screen.CHATS_LIST in openScreens

    val isReady: Boolean
        get() = service.state2 === SyneVik.State.READY

    private fun openMainActivity(callback: Callback<Any?>?) {
        // onSuccess fires before startActivity, so an exception from the launch is not reported
        // through the callback.
        callback?.onSuccess(null)
        val intent = Intent().setClassName(context, "com.synevik.library.ui.screens.main.SyneVikMainActivity")
        // NEW_TASK is required because context need not be an activity. EXCLUDE_FROM_RECENTS keeps
        // the screen out of the recents list.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        val options = ActivityOptions.makeCustomAnimation(
            context,
            R.anim.anim_hc_slide_in_bottom,
            R.anim.anim_hc_none
        )
        context.startActivity(intent, options.toBundle())
    }

    fun initialize(
        organisation: String,
        accountId: Int,
        secret: String,
        user: HCUser?,
        callback: Callback<Any?>?,
        options: HCOptions?
    ) {
        service.init(organisation, accountId, secret, user, callback, options)
    }

    fun logOut(callback: Callback<Any?>?) {
        service.logout(callback)
    }

    fun shutdown() {
        service.initFromCachedModel()
    }

    fun updateUser(user: HCUser?, callback: Callback<HCUser>?) {
        // Wraps the caller's callback so the view model always receives a non-null one, while a
        // null caller callback is simply skipped.
        service.updateUser(user, object : Callback<HCUser>() {
            override fun onSuccess(result: HCUser) {
                callback?.onSuccess(result)
            }

            override fun onError(message: String) {
                callback?.onError(message)
            }
        })
    }

    fun fetchUnreadCount(callback: Callback<Int>) {
        service.getUnreadChatsCount(callback)
    }

    fun trackEvent(eventName: String, map: Map<String, Any>?, callback: Callback<Any?>?) {
        service.trackEvent(eventName, map, callback)
    }

    fun start(options: HCOptions?, callback: Callback<Any?>? = null) {
        service.saveOptions(options)
        // The handler is created once and reused. Posting to the main looper means the activity
        // starts on the main thread even when start is called from another thread.
        if (mainHandler == null) {
            mainHandler = Handler(Looper.getMainLooper())
        }
        // Each call posts its own runnable, and reassigning pendingCallback does not cancel one
        // that was posted earlier.
        pendingCallback = CallbackRunnable(callback)
        pendingCallback?.let { mainHandler?.post(it) }
    }

    fun handlePushMessage(message: RemoteMessage) {
        showNotification(context, message)
    }

    fun setFlag(name: String?, value: Boolean) {
        service.sendMessage(name, value)
    }

    fun openArticle(articleId: Int) {
        // Passes enable_close as false and uses the same new-task and no-recents flags and
        // animation as the main activity.
        val intent = Intent().setClassName(context, "com.synevik.library.ui.screens.knowledge_base.article.HcKbArticleActivity")
            .putExtra("article_id", articleId).putExtra("enable_close", false)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        val options = ActivityOptions.makeCustomAnimation(context,
            R.anim.anim_hc_slide_in_bottom, R.anim.anim_hc_none)
        context.startActivity(intent, options.toBundle())
    }

    /**
     * Defers openMainActivity until the main looper runs it. As an inner class, it reaches the
     * facade's context.
     */
    inner class CallbackRunnable : Runnable {

        private val callback: Callback<Any?>?

        constructor(callback: Callback<Any?>?) {
            this.callback = callback
        }

        override fun run() {
            openMainActivity(callback)
        }
    }
}
