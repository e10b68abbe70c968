/*
 * Feeds RemoteMessages to CaltarioFirebaseMessagingService and to the chat SDK's
 * HCFirebaseMessagingService. It checks the posted notifications, the intents their taps send,
 * those intents' extras, and values stored in Prefs. push builds a new service for each message
 * with a JSON payload of alert, badge and Tag, and returns the notification with id 0, or null.
 * With no screen in front a chat push becomes a notification; with the dashboard resumed it
 * becomes a dialog instead. Lazy application loading means each test starts the application by
 * calling RuntimeEnvironment.getApplication.
 */
package com.ta.ak.caltario.activity

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import app.AppConfig
import app.util.Prefs
import com.google.firebase.messaging.RemoteMessage
import com.synevik.library.core.HCFirebaseMessagingService
import com.synevik.library.ui.screens.main.SyneVikMainActivity
import com.ta.ak.caltario.activity.balance.until
import com.ta.ak.caltario.activity.signup.nextScreen
import com.ta.caltario.activity.dashboard.DashboardActivity
import com.ta.caltario.activity.dashboard.feed.signedInDashboard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import standin.StandInServer

/** Push: what FCM hands the app's service (and the SDK's) lands where the code sends it. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PushTest {
    @get:Rule
    val standIn = StandInServer.rule()

    /**
     * The shadow of the NotificationManager, used to look up posted notifications by id.
     */
    private fun notifications() =
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /** The screen the notification's tap opens. */
    private fun Notification.opens(): Intent = shadowOf(contentIntent).savedIntents.last()

    /** FCM hands the app's service a message with this text and tag; the notification it posts, if any. */
    private fun push(text: String, tag: String): Notification? {
        // A new service for each message; create runs its onCreate before the message arrives.
        Robolectric.buildService(CaltarioFirebaseMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage(mapOf("payload" to """{"alert":"$text","badge":"1","Tag":"$tag"}""")))
        // App pushes are looked up under id 0; null means nothing was posted there.
        return notifications().getNotification(0)
    }

    @Test
    fun chatPushPostsANotificationThatOpensTheChatAndTheTokenIsKeptForTheSplash() {
        RuntimeEnvironment.getApplication()
        // Tag "1|42|7": the chat's extras must come back as 42 for the other user and 7 for the
        // product.
        val opens = push("Ann: is it still available?", "1|42|7")!!
        assertEquals("Ann: is it still available?", shadowOf(opens).contentText.toString())
        assertEquals(ActivityChatFirebase::class.java.name, opens.opens().component!!.className)
        assertEquals("42", opens.opens().getStringExtra("chatOtherUserFromBack"))
        assertEquals("7", opens.opens().getStringExtra("chatProductIdFromBack"))
        // After this one chat push the stored count reads "1".
        assertEquals("1", Prefs.getString2("NOTIFICATION_COUNT", ""))

        Robolectric.buildService(CaltarioFirebaseMessagingService::class.java).create().get().onNewToken("fcm-token-1")
        // onNewToken must store the token under DEVICE_TOKEN_KEY.
        assertEquals("fcm-token-1", Prefs.getString2(AppConfig.DEVICE_TOKEN_KEY, ""))
    }

    @Test
    fun supportAndActivityPushesOpenTheDashboardOrTheSplash() {
        RuntimeEnvironment.getApplication()
        val support = push("Customer care: we replied", "5")!!.opens()
        assertEquals(DashboardActivity::class.java.name, support.component!!.className)
        assertEquals("Customer care: we replied", support.getStringExtra("pushchat"))
        // With no location stored, a push tagged 3|42|7 opens the splash instead of the dashboard.
        assertEquals(ActivitySplash::class.java.name, push("Ann liked your post", "3|42|7")!!.opens().component!!.className)
        Prefs.putString2("location", "Dubai") // set up: the activity tab's pushes open the dashboard
        // The same push once a location is stored opens the dashboard with the text in likemsg and
        // sets pushofactivityprefkey.
        val like = push("Ann liked your post", "3|42|7")!!.opens()
        assertEquals(DashboardActivity::class.java.name, like.component!!.className)
        assertEquals("Ann liked your post", like.getStringExtra("likemsg"))
        assertTrue(Prefs.getBoolean2("pushofactivityprefkey", false))
    }

    @Test
    fun aChatPushWithTheDashboardInFrontShowsTheDialogThatOpensTheChat() {
        RuntimeEnvironment.getApplication()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() } // the device's notification sound, which the screen rings
        // A resumed dashboard for this number, so the push finds a screen in front.
        val dashboard = signedInDashboard("971500000401")
        // With the dashboard in front, no notification is posted at id 0.
        assertEquals(null, push("Ann: is it still available?", "1|42|7"))
        // until returns the first non-null value, here the latest dialog once it is showing.
        val dialog = until("the chat dialog") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        assertEquals("Ann: is it still available?", dialog.findViewById<android.widget.TextView>(R.id.chat_message).text.toString())
        dialog.findViewById<View>(R.id.dialog_view).performClick()
        val chat = nextScreen()
        assertEquals(ActivityChatFirebase::class.java.name, chat.component!!.className)
        // This path uses the chatOtherUser and chatProductId extras, not the FromBack names the
        // notification's intent carries.
        assertEquals("42", chat.getStringExtra("chatOtherUser"))
        assertEquals("7", chat.getStringExtra("chatProductId"))
        dashboard.pause() // the other tests' pushes find no screen in front
    }

    @Test
    fun aSupportChatPushPostsTheSdksNotificationThatOpensItsChat() {
        RuntimeEnvironment.getApplication()
        Robolectric.buildService(HCFirebaseMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage(mapOf("authorName" to "Agent One", "text" to "How can I help?", "chatId" to "12")))
        // The SDK posts under the chat id, 12 here, and not at once, so the test polls for it.
        val posted = until("the SDK's notification") { notifications().getNotification(12) }
        assertEquals("How can I help?", shadowOf(posted).contentText.toString())
        assertEquals(SyneVikMainActivity::class.java.name, posted.opens().component!!.className)
        // The tap's intent carries the chat id as an int, 12 from the "12" string in the message.
        assertEquals(12, posted.opens().getIntExtra("id", 0))
    }
}
