/*
 * Turns push broadcasts into chat notifications. onReceive takes the HCPushDataModel from the
 * "data" extra and reloads the theme from shared preferences. If the ordered broadcast's result is
 * RESULT_OK, it appends a line to that chat's list in the companion's pendingNotifications. The
 * notification is posted under the chat id, either at once with an initials avatar or after Coil
 * loads model.avatar asynchronously. Both paths end in postNotification, which builds an
 * inbox-style notification listing every line stored for that chat, and because the list lives in
 * the companion object, lines keep accumulating across broadcasts for the life of the process.
 */
package com.synevik.library.core

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.SparseArray
import androidx.core.app.NotificationCompat
import androidx.core.content.res.ResourcesCompat
import coil.imageLoader
import coil.request.ImageRequest
import coil.target.Target
import com.google.gson.GsonBuilder
import com.synevik.library.R
import com.synevik.library.core.options.HCOptions
import com.synevik.library.core.options.design.HCNotificationsTheme
import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.repository.models.push.HCPushDataModel
import com.synevik.library.ui.screens.main.SyneVikMainActivity
import com.synevik.library.utils.android.attachmentLabel
import com.synevik.library.utils.android.LinkUtils
import com.synevik.library.utils.android.ResourceUtils
import com.synevik.library.utils.gson.LowercaseEnumTypeAdapterFactory
import com.tornelin.widget.AvatarDrawable

class NotificationHelper : BroadcastReceiver() {

    companion object {
        /**
         * Keyed by chat id, and each list holds the lines shown in that chat's notification. It is
         * shared by every receiver instance, so it outlives a single onReceive call.
         */
        private val pendingNotifications = SparseArray<ArrayList<InboxLine>>()

        /**
         * Returns the live map rather than a copy, so changes made by callers are seen by later
         * notifications.
         */
        fun getPendingNotifications(): SparseArray<ArrayList<InboxLine>> {
            return pendingNotifications
        }
    }

    /**
     * Only text is stored as a property; it becomes one line of the inbox style.
     */
    class InboxLine(authorName: String, val text: String)

    /**
     * Assigned at the start of every onReceive. postNotification and buildNotification read it, so
     * they must only run after onReceive has set it.
     */
    private lateinit var notificationManager: NotificationManager
    /**
     * Default theme, used until loadTheme replaces it in onReceive.
     */
    private var theme: HCTheme = HCTheme.Builder(HCTheme.Type.DEFAULT).build()

    private val notificationsTheme: HCNotificationsTheme
        get() = theme.notifications

    override fun onReceive(context: Context, intent: Intent) {
        notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // This is the ordered-broadcast result, which an earlier receiver may have changed. Any
        // value other than RESULT_OK suppresses the notification, though the theme is still
        // loaded.
        val resultCode = resultCode
        // Without a "data" parcelable, the receiver returns before touching the theme or the
        // pending lines.
        val model: HCPushDataModel =
            intent.getParcelableExtra("data") ?: return

        theme = loadTheme(context)
        if (resultCode == Activity.RESULT_OK) {
            showPushNotification(context, model)
        }
    }

    private fun createContentIntent(
        context: Context,
        id: Int,
        isBroadcast: Boolean
    ): PendingIntent {
        val intent = createMainIntent(context, id, isBroadcast)

        // The chat id doubles as the request code, so each chat gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT makes a later push for the same chat refresh the id and isBroadcast
        // extras of the existing one.
        return PendingIntent.getActivity(
            context,
            id,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    private fun showPushNotification(context: Context, model: HCPushDataModel) {
        val notificationsTheme = notificationsTheme
        val id: Int = model.chatId
        val fileType: String? = model.fileType
        val message = model.text
        // Priority is the theme's string resource first, then its literal channelTitle, then the
        // author's name. For example, a theme with neither set titles the notification with
        // model.authorName.
        val title: String = when {
            notificationsTheme.channelTitleRes != null -> {
                context.getString(notificationsTheme.channelTitleRes!!)
            }
            notificationsTheme.channelTitle != null -> {
                notificationsTheme.channelTitle!!
            }
            else -> {
                model.authorName
            }
        }
        // A null label means nothing is recorded or shown for this push.
        val text: String? = attachmentLabel(context, message, fileType)
        if (text != null) {

            // Get or create the chat's list, add this message, and store the list back so the next
            // push for the same chat sees it.
            var inboxLines = pendingNotifications[id]
            if (inboxLines == null) {
                inboxLines = ArrayList()
            }
            inboxLines.add(InboxLine(model.authorName, text))
            pendingNotifications[id] = inboxLines

            // Without an avatar URL, the initials avatar is drawn synchronously. Color.parseColor
            // throws IllegalArgumentException if model.color is not a parsable color string.
            if (model.avatar != null) {
                loadAvatarAndNotify(context, model, title, text, id, inboxLines)
            } else {
                postNotification(
                    context = context,
                    avatar = drawAvatar(
                        context,
                        Color.parseColor(model.color),
                        LinkUtils.initialsOf(model.authorName),
                        null
                    ),
                    title = title,
                    text = text,
                    id = id,
                    isBroadcast = model.isBroadcast,
                    inboxLines = inboxLines,
                    badge = model.badge
                )
            }
        }
    }

    /**
     * Posts only after Coil finishes: on failure it uses the initials placeholder, and on success
     * it passes the loaded drawable to drawAvatar. inboxLines is the same list held in
     * pendingNotifications, so lines added by later pushes before the load completes also appear
     * in this notification.
     */
    private fun loadAvatarAndNotify(
        context: Context,
        model: HCPushDataModel,
        title: String,
        text: String,
        id: Int,
        inboxLines: ArrayList<InboxLine>
    ) {
        val imageLoader = context.imageLoader
        val imageRequest = ImageRequest.Builder(context)
            .data(model.avatar)
            .target(object : Target {
                override fun onError(error: Drawable?) {
                    postNotification(
                        context = context,
                        avatar = drawAvatar(
                            context,
                            Color.parseColor(model.color),
                            LinkUtils.initialsOf(model.authorName),
                            null
                        ),
                        title = title,
                        text = text,
                        id = id,
                        isBroadcast = model.isBroadcast,
                        inboxLines = inboxLines,
                        badge = model.badge
                    )
                }

                override fun onSuccess(result: Drawable) {
                    postNotification(
                        context = context,
                        avatar = drawAvatar(
                            context,
                            Color.parseColor(model.color),
                            LinkUtils.initialsOf(model.authorName),
                            result
                        ),
                        title = title,
                        text = text,
                        id = id,
                        isBroadcast = model.isBroadcast,
                        inboxLines = inboxLines,
                        badge = model.badge
                    )
                }
            })
            .build()
        // enqueue returns immediately, so onReceive can finish before either callback runs.
        imageLoader.enqueue(imageRequest)
    }

    private fun postNotification(
        context: Context,
        avatar: Bitmap,
        title: String,
        text: String,
        id: Int,
        isBroadcast: Boolean,
        inboxLines: ArrayList<InboxLine>,
        badge: Int
    ) {
        // Each call re-posts the whole notification under the chat id, replacing the previous one
        // for that chat.
        val notification: Notification = buildNotification(
            context,
            text,
            avatar,
            createContentIntent(
                context = context,
                id = id,
                isBroadcast = isBroadcast
            ),
            StringBuilder().apply {
                // Prefixes the title with the line count; for example, three stored lines and the
                // title "Support" give "(3) Support". This string is used as both the content
                // title and the inbox summary.
                append("(").append(inboxLines.size).append(") ").append(title)
            },
            inboxLines,
            badge
        ).build()
        notificationManager.notify(id, notification)
    }

    /**
     * Adds one inbox line per stored message, in arrival order, showing only the text.
     */
    private fun buildInboxStyle(inboxLines: ArrayList<InboxLine>): NotificationCompat.InboxStyle {
        val style = NotificationCompat.InboxStyle()
        for (line in inboxLines) {
            style.addLine(line.text)
        }
        return style
    }

    private fun createMainIntent(context: Context, id: Int, isBroadcast: Boolean): Intent {
        val intent = SyneVikMainActivity.createIntent(context)
        intent.putExtra("id", id)
        intent.putExtra("isBroadcast", isBroadcast)
        // NEW_TASK is needed because the activity is started from a receiver's context rather than
        // an activity. CLEAR_TOP clears any activities above an existing SyneVikMainActivity in
        // the task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.action = Intent.ACTION_VIEW
        return intent
    }

    @Suppress("DEPRECATION")
    private fun buildNotification(
        context: Context,
        text: String,
        avatar: Bitmap,
        contentIntent: PendingIntent?,
        title: CharSequence,
        inboxLines: ArrayList<InboxLine>,
        badge: Int
    ): NotificationCompat.Builder {
        val inboxStyle = buildInboxStyle(inboxLines)
        val notificationsTheme = notificationsTheme
        inboxStyle.setSummaryText(title)
        // The badge number is only set while no other notifications are shown
        val number: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // activeNotifications lists this app's currently shown notifications. Below API 23 the
            // number is always 0.
            val notifications = notificationManager.activeNotifications
            if (notifications.isNotEmpty()) {
                0
            } else {
                badge
            }
        } else {
            0
        }
        // A custom main color from the theme wins. Otherwise the notifications theme color is
        // used, falling back to gray when that is null.
        val color: Int = if (theme.usesCustomMainColor()) {
            ResourceUtils.resolveColor(context, theme.mainColor)
        } else {
            notificationsTheme.color ?: Color.GRAY
        }
        val builder =
            NotificationCompat.Builder(context, "com.synevik.sdk.ANDROID.customer").apply {
                setContentTitle(title.toString())
                setContentText(text)
                setColor(color)
                setSmallIcon(notificationsTheme.smallIcon)
                setLargeIcon(avatar)
                setContentIntent(contentIntent)
                setAutoCancel(true)
                setStyle(inboxStyle)
                setPriority(NotificationCompat.PRIORITY_MAX)
                setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                setNumber(number)
                setGroup("key")
            }
        return builder
    }

    private fun drawAvatar(
        context: Context,
        color: Int,
        initials: String,
        drawable: Drawable?
    ): Bitmap {
        // A fixed 100x100 bitmap; the value passed to setSize() uses the same 100.
        val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        val notificationsTheme = notificationsTheme

        val avatarConfig = AvatarDrawable.Builder().apply {
            setDrawable(drawable)
            setText(initials)
            setSize(100)
            setTextColor(
                notificationsTheme.avatarTheme?.avatarPlaceholderTextColor?.let {
                    ResourceUtils.resolveColor(context, it)
                } ?: Color.WHITE
            )
            // If getSize() returns the 100 set above, integer division gives 33, so the text size
            // is 33f; the multiplication by 1f does not change it.
            setTextSize((getSize() / 3).toFloat() * 1f)
            setBorderColor(Color.WHITE)
            // The theme's placeholder background wins; otherwise the push's own color is used.
            setBackgroundColor(
                notificationsTheme.avatarTheme?.avatarPlaceholderBackgroundColor?.let {
                    ResourceUtils.resolveColor(context, it)
                } ?: color
            )
            setBorderWidth(0)
            setVolumetricType(AvatarDrawable.VolumetricType.PLACEHOLDER)
            setTypeface(ResourcesCompat.getFont(context, R.font.avenir_regular))
        }

        // The drawable paints straight onto the bitmap's canvas, and that bitmap becomes the large
        // icon.
        AvatarDrawable(avatarConfig).draw(canvas)

        return bitmap
    }

    private fun loadTheme(context: Context): HCTheme {
        // Mode 0 is MODE_PRIVATE. A missing key gives a null string, for which Gson returns null,
        // so the default theme is kept.
        val pref = context.getSharedPreferences("hc.sdk.settings", 0)
        val jsonString = pref.getString("options_data", null)
        var theme = HCTheme.Builder(HCTheme.Type.DEFAULT).build()
        // Any parse error also leaves the default theme in place; no exception escapes to
        // onReceive.
        try {
            val gsonBuilder = GsonBuilder()
            gsonBuilder.registerTypeAdapterFactory(LowercaseEnumTypeAdapterFactory())
            val gson = gsonBuilder.create()
            val options = gson.fromJson(jsonString, HCOptions::class.java)
            options?.theme?.let {
                theme = it
            }
        } catch (error: Exception) {
            // Error parsing options json. This block will be empty
        }
        return theme
    }
}
