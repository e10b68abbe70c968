package com.synevik.library.helpers.extensions

import android.animation.ValueAnimator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

// Helpers of the chat screen (ChatFragment).

/** Whether every one of the permissions is granted. */
fun Context.checkPermissions(permissions: Array<String>): Boolean =
    permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }

/** Puts the text on the clipboard, then calls onCopied. */
fun Context.copyToClipboard(text: String, onCopied: () -> Unit) {
    (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(null, text))
    onCopied()
}

/**
 * An intent no app can handle prints its stack trace instead of crashing. NEW_TASK lets a
 * non-activity Context start it.
 */
private fun Context.startSafely(intent: Intent) {
    try {
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: android.content.ActivityNotFoundException) {
        e.printStackTrace()
    }
}

fun Context.dialPhone(phone: String?) {
    // A null phone opens nothing.
    phone ?: return
    startSafely(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
}

fun Context.sendEmail(email: String) = startSafely(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email")))

/** Opens a downloaded file in the app that handles its type. */
fun Context.openFile(uri: Uri, mimeType: String) =
    startSafely(Intent(Intent.ACTION_VIEW).setDataAndType(uri, mimeType).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))

/** Remembers the chat now open on screen (client prefs, cleared at logout), or forgets it. */
fun Context.setChatOpened(chatId: Int, opened: Boolean) {
    val prefs = getSharedPreferences("hc.sdk.client", Context.MODE_PRIVATE).edit()
    // Only one chat id is kept: opening another overwrites it, and closing any chat removes the
    // key. apply writes in the background.
    if (opened) prefs.putInt("opened_chat_id", chatId) else prefs.remove("opened_chat_id")
    prefs.apply()
}

/** Black or white, whichever reads on this background colour; the icon tint is the same. */
fun Int.toTextColor(): Int = if (ColorUtils.calculateLuminance(this) > 0.5) Color.BLACK else Color.WHITE

fun Int.toIconColor(): Int = toTextColor()

/** A url with a scheme: "example.com" becomes "http://example.com". */
fun String?.toValidUrl(): String {
    val url = this?.trim().orEmpty()
    return if (url.contains("://") || url.startsWith("mailto:") || url.startsWith("tel:")) url else "http://$url"
}

/** Whether the field holds text other than blanks, so that typing is worth reporting. */
fun EditText.isGoodSymbol(): Boolean = !text.isNullOrBlank()

/** Gone, for a view that may come back later. */
fun View.hide() {
    visibility = View.GONE
}

/** Shows the view by growing its height from 0 to its content's height. */
fun ViewGroup.expand() {
    // Measures at the parent's exact width with unbounded height to learn the wrapped height
    // before showing. The parent must be a View that has been laid out.
    measure(View.MeasureSpec.makeMeasureSpec((parent as View).width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
    val target = measuredHeight
    // Height 0 is set before the view becomes visible so it does not flash at full size.
    layoutParams.height = 0
    isVisible = true
    // Back to WRAP_CONTENT at the end so later content changes resize it.
    animateHeight(0, target) { layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT; requestLayout() }
}

/** Shrinks the view to height 0, hides it, then calls onCollapsed. */
fun ViewGroup.collapse(onCollapsed: () -> Unit) {
    // Starts from the current height. WRAP_CONTENT is restored so a later expand measures afresh.
    animateHeight(height, 0) {
        isVisible = false
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        onCollapsed()
    }
}

/**
 * Takes 200 ms. onAnimationEnd also runs after a cancel, so the end step always happens once the
 * animator stops.
 */
private fun View.animateHeight(from: Int, to: Int, end: () -> Unit) {
    ValueAnimator.ofInt(from, to).apply {
        duration = 200
        addUpdateListener { layoutParams.height = it.animatedValue as Int; requestLayout() }
        addListener(object : android.animation.AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: android.animation.Animator) = end()
        })
    }.start()
}

/** Keeps the newest message in sight when the message field grows or the keyboard opens. */
fun RecyclerView.attachToChatPanel(panel: View) {
    // Acts only when the panel's height changes and the list cannot scroll further down, so a
    // reader who has scrolled back stays where they are.
    panel.addOnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
        if (bottom - top != oldBottom - oldTop && !canScrollVertically(1)) scrollToPosition(0)
    }
}
