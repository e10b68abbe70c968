package com.ta.ak.caltario.activity.signup

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.util.Prefs
import com.ta.ak.caltario.activity.R
import com.ta.ak.caltario.activity.signup.mobileverification.ActivityMobileVerification
import com.ta.ak.caltario.activity.signup.phone.FirebaseOtpVerificationActivity
import com.ta.caltario.activity.dashboard.DashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLog
import standin.StandInServer

/** Waits up to 10 s for [done] (answers of the stand-in server come on the main looper). */
fun until(what: String, done: () -> Boolean) {
    // 200 rounds of 50 ms give about 10 s, plus the time spent idling.
    for (i in 0 until 200) {
        // Runs the tasks posted so far, so answers that arrived are handled before the check.
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        // Gives the server's threads time to answer.
        Thread.sleep(50)
    }
    throw AssertionError("never: $what")
}

/** The texts of the visible views under v. */
fun texts(v: View): List<String> = if (v.visibility != View.VISIBLE) emptyList()
    else if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())

/** The next screen the app starts. */
fun nextScreen(): Intent {
    var next: Intent? = null
    // nextStartedActivity removes the intent it returns, so each screen is read only once.
    until("a screen opened") { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.also { next = it } != null }
    return next!!
}

/** The code the Firebase stand-in last sent by SMS. */
fun lastSmsCode() = ShadowLog.getLogsForTag("PhoneAuthProvider").last().msg.substringAfterLast(": ")

/** The sign-in screen's code screen, opened for this mobile number (after [first] on the sign-in screen), once the code is sent. */
fun smsCodeScreen(mobileNumber: String, first: (ActivityMobileVerification) -> Unit = {}): FirebaseOtpVerificationActivity {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS)
    val mobile = Robolectric.buildActivity(ActivityMobileVerification::class.java).setup().get()
    // Runs before a number is typed, so it sees the empty screen.
    first(mobile)
    mobile.findViewById<EditText>(R.id.etMobile).setText(mobileNumber)
    mobile.findViewById<View>(R.id.btnSubmit).performClick()
    val toOtp = nextScreen()
    assertEquals(FirebaseOtpVerificationActivity::class.java.name, toOtp.component!!.className)
    assertEquals(mobileNumber, toOtp.getStringExtra("mobile"))
    val otp = Robolectric.buildActivity(FirebaseOtpVerificationActivity::class.java, toOtp).setup().get()
    // Idle so the code is sent and logged before lastSmsCode reads it.
    shadowOf(Looper.getMainLooper()).idle()
    return otp
}

/** Signs in from the first screen with the SMS code sent to this mobile number (after [first] on the sign-in screen): the app opens the dashboard. */
fun signInWithSmsCode(mobileNumber: String, first: (ActivityMobileVerification) -> Unit = {}) {
    val otp = smsCodeScreen(mobileNumber, first)
    otp.findViewById<EditText>(R.id.etMobileVerifyCode).setText(lastSmsCode())
    otp.findViewById<View>(R.id.btnSubmit).performClick()
    assertEquals(DashboardActivity::class.java.name, nextScreen().component!!.className)
}

/** Signing up from the first screen: a mobile number, the SMS code, then the dashboard (the IP lookup gave the location). */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SignUpTest {
    @get:Rule
    val standIn = StandInServer.rule()

    @Test
    fun mobileNumberAndSmsCodeSignTheUserIn() {
        signInWithSmsCode("+971500000088") { screen -> // no submit before a number, no promo line before a promo
            val submit = screen.findViewById<View>(R.id.btnSubmit)
            // With the field empty, neither submit nor the promo line is shown.
            assertFalse(submit.isShown || screen.findViewById<View>(R.id.tvPromoApplied).isShown)
            screen.findViewById<EditText>(R.id.etMobile).setText("+971500000088")
            assertTrue(submit.isShown)
        }
        assertTrue(Prefs.getBoolean2("signedin", false))
        // Stored without the leading plus.
        assertEquals("971500000088", Prefs.getString2("contactno", ""))
    }
}
