package com.synevik.library.ui.screens.main

import android.content.Intent
import android.os.Looper
import android.view.View
import com.synevik.library.chat.ChatFragment
import com.synevik.library.core.SyneVik
import com.ta.ak.caltario.activity.R
import com.ta.ak.caltario.activity.signup.mobileverification.ActivityMobileVerification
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

/** The support link on the sign-in screen opens the SDK's chat screen, which shows the chat. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SupportChatScreenTest {
    @get:Rule
    val standIn = StandInServer.rule()

    private fun <T> waitFor(what: () -> T?): T {
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun supportLinkOpensTheChat() {
        val app = RuntimeEnvironment.getApplication() // the app's start initialises the SDK
        waitFor { SyneVik.getState().takeIf { it == SyneVik.State.READY } }
        val signIn = Robolectric.buildActivity(ActivityMobileVerification::class.java).setup().get()
        signIn.findViewById<View>(R.id.ll_customer_chat).performClick()
        val open: Intent = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals(SyneVikMainActivity::class.java.name, open.component!!.className)

        val chat = Robolectric.buildActivity(SyneVikMainActivity::class.java, open).setup().get()
        waitFor { chat.supportFragmentManager.findFragmentByTag("HcChatFragment") as? ChatFragment }
    }
}
