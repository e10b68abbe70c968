package com.synevik.library.utils.android

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.StringRes
import com.synevik.library.repository.models.push.HCPushDataModel

/** Helpers over the context's resources and system services. */
object ResourceUtils {

    fun createNotificationChannel(context: Context, channelId: String, @StringRes nameRes: Int) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(
            NotificationChannel(channelId, context.getString(nameRes), NotificationManager.IMPORTANCE_HIGH)
        )
    }

    /** The host app's version, keyed "version_name" and "version_code". */
    fun getAppInfo(context: Context): Map<String, String?> {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        @Suppress("DEPRECATION")
        return mapOf("version_name" to info.versionName, "version_code" to info.versionCode.toString())
    }

    fun getLocale(context: Context): String {
        val config = context.resources.configuration
        val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) config.locales[0] else @Suppress("DEPRECATION") config.locale
        return locale.toString()
    }

    /** A push for the SDK: handed to the chat screens first and then to NotificationHelper (ordered broadcast). */
    fun showPushNotification(context: Context, model: HCPushDataModel) {
        val intent = android.content.Intent("com.synevik.sdk.ANDROID.customer")
            .setPackage(context.packageName).putExtra("data", model)
        context.sendOrderedBroadcast(intent, null, null, null, android.app.Activity.RESULT_OK, null, null)
    }

    /**
     * A theme colour as a colour value: the themes hold either a colour resource id or a colour
     * itself in the same Int, so an id is looked up and anything else is already the colour.
     */
    fun resolveColor(context: Context, color: Int): Int = try {
        androidx.core.content.ContextCompat.getColor(context, color)
    } catch (e: android.content.res.Resources.NotFoundException) {
        color
    }

    /** Closes the soft keyboard of the activity the context belongs to, if one has the focus. */
    fun hideKeyboard(context: Context) {
        var ctx: Context? = context
        while (ctx is android.content.ContextWrapper && ctx !is android.app.Activity) ctx = ctx.baseContext
        val view = (ctx as? android.app.Activity)?.currentFocus ?: return
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Density-independent pixels to whole pixels, rounded. */
    fun dpToPx(context: Context, dp: Int): Int = Math.round(dpToPx(context, dp.toFloat()))

    fun dpToPx(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

    /** Whether the device has a network connection now. */
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }

    /** Takes the device's settings that may have changed since start (the 12/24-hour clock) before a screen shows. */
    fun prepareContext(context: Context) {
        DateUtils.setUse24HourFormat(android.text.format.DateFormat.is24HourFormat(context))
    }

    /** A short toast of [text]; [backgroundColor] (a colour value) tints its background when given. */
    fun showToast(context: Context, text: CharSequence, backgroundColor: Int? = null) {
        val toast = android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT)
        @Suppress("DEPRECATION")
        backgroundColor?.let { color -> toast.view?.background?.setTint(color) }
        toast.show()
    }

    /** Colours the activity's status bar with [color] (a colour value). */
    fun setStatusBarColor(activity: android.app.Activity, color: Int) {
        activity.window.statusBarColor = color
    }
}

fun showNotification(context: Context, message: com.google.firebase.messaging.RemoteMessage) =
    ResourceUtils.showPushNotification(context, HCPushDataModel(message))
