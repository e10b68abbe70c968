package com.ta.ak.caltario.activity

import android.app.NotificationManager
import android.content.Context
import app.AppConfig
import app.util.Prefs
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import standin.StandInServer

/** Push: a message FCM hands the service with no push-aware screen in front becomes a notification. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PushTest {
    @get:Rule
    val standIn = StandInServer.rule()

    @Test
    fun chatPushPostsANotificationThatOpensTheChatAndTheTokenIsKeptForTheSplash() {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(CaltarioFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(mapOf("payload" to """{"alert":"Ann: is it still available?","badge":"1","Tag":"1|42|7"}""")))

        val posted = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals(1, posted.size)
        assertEquals("Ann: is it still available?", shadowOf(posted[0]).contentText.toString())
        val opens = shadowOf(posted[0].contentIntent).savedIntents.last()
        assertEquals(ActivityChatFirebase::class.java.name, opens.component!!.className)
        assertEquals("42", opens.getStringExtra("chatOtherUserFromBack"))
        assertEquals("7", opens.getStringExtra("chatProductIdFromBack"))

        service.onNewToken("fcm-token-1")
        assertEquals("fcm-token-1", Prefs.getString2(AppConfig.DEVICE_TOKEN_KEY, ""))
    }
}
