package com.ta.ak.caltario.activity.signup

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import app.util.Prefs
import com.ta.ak.caltario.activity.R
import com.ta.ak.caltario.activity.signup.mobileverification.ActivityMobileVerification
import com.ta.ak.caltario.activity.signup.phone.FirebaseOtpVerificationActivity
import com.ta.caltario.activity.dashboard.DashboardActivity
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
import org.robolectric.shadows.ShadowLog
import standin.StandInServer

/** Signing up from the first screen: a mobile number, the SMS code, then the dashboard (the IP lookup gave the location). */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SignUpTest {
    @get:Rule
    val standIn = StandInServer.rule()

    private fun nextScreen(): Intent {
        val app = RuntimeEnvironment.getApplication()
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("no screen opened")
    }

    @Test
    fun mobileNumberAndSmsCodeSignTheUserIn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS)
        val mobile = Robolectric.buildActivity(ActivityMobileVerification::class.java).setup().get()
        mobile.findViewById<EditText>(R.id.etMobile).setText("+971500000088")
        mobile.findViewById<View>(R.id.btnSubmit).performClick()
        val toOtp = nextScreen()
        assertEquals(FirebaseOtpVerificationActivity::class.java.name, toOtp.component!!.className)
        assertEquals("+971500000088", toOtp.getStringExtra("mobile"))

        val otp = Robolectric.buildActivity(FirebaseOtpVerificationActivity::class.java, toOtp).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val code = ShadowLog.getLogsForTag("PhoneAuthProvider").last().msg.substringAfterLast(": ")
        otp.findViewById<EditText>(R.id.etMobileVerifyCode).setText(code)
        otp.findViewById<View>(R.id.btnSubmit).performClick()

        assertEquals(DashboardActivity::class.java.name, nextScreen().component!!.className)
        assertTrue(Prefs.getBoolean2("signedin", false))
        assertEquals("971500000088", Prefs.getString2("contactno", ""))
    }
}
