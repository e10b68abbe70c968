/*
 * Drives the sign-in and onboarding screens under Robolectric: the SMS code and its resend,
 * connecting an e-mail address, Facebook or Google, the location picker and changing the e-mail
 * address. Each test signs in first and then clicks through the screens. It follows every started
 * intent into the next activity, which it builds itself from that intent. Results are checked in
 * three places: toasts, the Prefs flags and strings the screens write, and the profile the
 * server's AccountApi holds for the user id. The DeviceGeocoder shadow answers address lookups
 * only in the test whose Config installs it.
 */
package com.ta.ak.caltario.activity.signup

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.CountryManager
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookActivity
import com.facebook.FacebookSdk
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationListener
import app.util.Prefs
import com.google.android.material.textfield.TextInputLayout
import com.ta.ak.caltario.activity.ActivityChangeEmail
import com.ta.ak.caltario.activity.R
import com.ta.ak.caltario.activity.signup.emailverification.EmailVerification
import com.ta.ak.caltario.activity.signup.emailverification.EmailVerificationCodeActivity
import com.ta.ak.caltario.activity.signup.location.ActivityLocation
import com.ta.ak.caltario.activity.signup.location.LocationHelper
import com.ta.ak.caltario.activity.signup.mobileverification.ActivitySocialConnect
import com.ta.caltario.activity.dashboard.DashboardActivity
import com.ta.caltario.network.ApiCallTest
import java.time.Duration
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast
import standin.AccountApi
import standin.FacebookGraph
import standin.StandInServer

/** Sign-in's other paths and onboarding: a wrong SMS code and resend, connecting an e-mail address, the location, changing the e-mail. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SignInOnboardingTest {
    /**
     * The server rule wraps every test in this class.
     */
    @get:Rule
    val standIn = StandInServer.rule()

    /** Taps a country of the location screen's list once it is listed (the list lays out its rows again after a tap). */
    private fun chooseCountry(screen: Activity, position: Int) {
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits until both countries are listed before laying the list out.
        until("the countries listed") { (list.adapter?.itemCount ?: 0) == 2 }
        // Two layout passes are made. The first binds the rows and taps the given one, and the
        // second lays the list out again after the tap. For example, with position 1, pass 0 taps
        // row 1 and pass 1 only lays out.
        for (tap in 0..1) {
            list.measure(0, 0)
            list.layout(0, 0, 1000, 2000)
            if (tap == 0) list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        }
    }

    /** Signed in by SMS code, as the sign-in screen leaves it (the server's answer says the phone is verified). */
    private fun signIn(phone: String): String {
        ApiCallTest.signIn(phone)
        Prefs.putBoolean2("Isphoneverified", true)
        // Returns the id stored by the sign-in; AccountApi.profile looks the account up by it.
        return Prefs.getString2("userid", "")
    }

    @Test
    fun wrongSmsCodeIsRefusedAndResendSendsANewOne() {
        val otp = smsCodeScreen("+971500000201")
        val first = lastSmsCode()
        val code = otp.findViewById<EditText>(R.id.etMobileVerifyCode)

        // The wrong code is whichever of two fixed values differs from the code just sent, so it
        // never matches: if the sent code is 000000, the field gets 111111.
        code.setText(if (first == "000000") "111111" else "000000")
        otp.findViewById<View>(R.id.btnSubmit).performClick()
        // Idling lets the server's answer and its toast be handled before the assertions.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("The verification code is invalid.", ShadowToast.getTextOfLatestToast())
        // A refused code starts no screen and leaves the signed-in flag false.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertFalse(Prefs.getBoolean2("signedin", false))

        code.setText("")
        otp.findViewById<View>(R.id.btnResendSms).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val second = lastSmsCode()
        assertNotEquals(first, second)
        assertFalse(otp.findViewById<View>(R.id.btnResendSms).isEnabled)
        // After a resend the button stays disabled and tvResendSms is shown, while the new code
        // differs from the first.
        assertEquals(View.VISIBLE, otp.findViewById<View>(R.id.tvResendSms).visibility)

        code.setText(second)
        otp.findViewById<View>(R.id.btnSubmit).performClick()
        // The correct code opens the dashboard and sets both the signed-in and the phone-verified
        // flags.
        assertEquals(DashboardActivity::class.java.name, nextScreen().component!!.className)
        assertTrue(Prefs.getBoolean2("signedin", false))
        assertTrue(Prefs.getBoolean2("Isphoneverified", false))
    }

    @Test
    fun emailConnectVerifiesTheMailedCodeThenSavesTheLocation() {
        val userId = signIn("+971500000202") // as the sign-in screen sends the number
        val connect = Robolectric.buildActivity(ActivitySocialConnect::class.java).setup().get()
        connect.findViewById<View>(R.id.btnEmail).performClick()
        val toEmail = nextScreen()
        assertEquals(EmailVerification::class.java.name, toEmail.component!!.className)

        val form = Robolectric.buildActivity(EmailVerification::class.java, toEmail).setup().get()
        form.findViewById<EditText>(R.id.etEmail).setText("ana@mail")
        form.findViewById<EditText>(R.id.etFname).setText("Ana")
        form.findViewById<EditText>(R.id.etLname).setText("Lima")
        form.findViewById<View>(R.id.btnSubmit).performClick()
        // An address with no dot after the at sign is refused with the provide_email toast, and
        // the code screen is not opened.
        assertEquals(form.getString(R.string.provide_email), ShadowToast.getTextOfLatestToast())
        form.findViewById<EditText>(R.id.etEmail).setText("ana@mail.test")
        form.findViewById<View>(R.id.btnSubmit).performClick()
        val toCode = nextScreen()
        assertEquals(EmailVerificationCodeActivity::class.java.name, toCode.component!!.className)
        // The code screen receives the signed-in user's id in the "userid" extra.
        assertEquals(userId, toCode.getStringExtra("userid"))

        val screen = Robolectric.buildActivity(EmailVerificationCodeActivity::class.java, toCode).setup().get()
        // Opening the code screen mails a code, which is awaited before the resend.
        until("a code mailed") { AccountApi.mailedCode("ana@mail.test") != null }
        val first = AccountApi.mailedCode("ana@mail.test")
        screen.findViewById<View>(R.id.btnResendEmail).performClick()
        // Resending replaces the mailed code, so the first code becomes the old one.
        until("a new code mailed") { AccountApi.mailedCode("ana@mail.test") != first }
        val code = screen.findViewById<EditText>(R.id.etEmailVerifyCode)
        code.setText(first)
        code.onEditorAction(EditorInfo.IME_ACTION_DONE)
        until("the old code refused") { ShadowToast.getTextOfLatestToast() == "The code is not valid" }
        // The old code leaves the account unverified; a missing emailVerified field counts as
        // false here.
        assertEquals(false, AccountApi.profile(userId).get("emailVerified")?.asBoolean ?: false)

        code.setText(AccountApi.mailedCode("ana@mail.test"))
        code.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // No location yet: the location screen finds it from the IP address and saves it, then the dashboard.
        val toLocation = nextScreen()
        // Without a stored location, the verified code leads to the location screen, and the
        // e-mail flag and address are in Prefs by then.
        assertEquals(ActivityLocation::class.java.name, toLocation.component!!.className)
        assertTrue(Prefs.getBoolean2("IsEmailverified", false))
        assertEquals("ana@mail.test", Prefs.getString2("email", ""))
        // Setting the location screen up is enough: it finds the location, saves it and starts the
        // dashboard without any tap.
        Robolectric.buildActivity(ActivityLocation::class.java, toLocation).setup()
        assertEquals(DashboardActivity::class.java.name, nextScreen().component!!.className)

        val profile = AccountApi.profile(userId)
        assertEquals("ana@mail.test", profile.get("email").asString)
        assertTrue(profile.get("emailVerified").asBoolean)
        assertEquals("United Arab Emirates", profile.get("location").asString)
        // The latitude is stored as a string.
        assertEquals("25.2048", profile.get("latitude").asString)

        // Signed out (the sign-out clears both flags), then in again: the server answers the verified address, which
        // the dashboard then doesn't ask to connect.
        Prefs.putBoolean2("Isphoneverified", false)
        Prefs.putBoolean2("IsEmailverified", false)
        // The new sign-in restores the e-mail flag and address from the server's answer, even
        // though both flags were cleared.
        signInWithSmsCode("+971500000202")
        assertTrue(Prefs.getBoolean2("IsEmailverified", false))
        assertEquals("ana@mail.test", Prefs.getString2("email", ""))
    }

    @Test
    fun facebookAndGoogleSignInConnectTheirAddress() {
        val userId = signIn("971500000205")
        // A location in Prefs is saved with the profile once the social sign-in succeeds; the
        // Google half checks it as "Dubai".
        Prefs.putString2("latitude", "25.2048")
        Prefs.putString2("longitude", "55.2708")
        Prefs.putString2("location", "Dubai")
        val facebook = Robolectric.buildActivity(ActivitySocialConnect::class.java).setup().get()
        // Advances the main looper by one second of simulated time, so tasks posted with a delay
        // run before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        facebook.findViewById<View>(R.id.btnFacebook).performClick()
        assertEquals(FacebookActivity::class.java.name, nextScreen().component!!.className)
        // The user logs in on Facebook's screen; the SDK hands the screen the token.
        val token = AccessToken(FacebookGraph.logIn("1001", "Ana", "Lima", "ana@fb.test"), FacebookSdk.getApplicationId(), "1001",
                listOf("public_profile", "email"), null, null, AccessTokenSource.WEB_VIEW, null, null, null)
        // The current token is set before onSuccess is called directly on the screen, in the same
        // order as the SDK.
        AccessToken.setCurrentAccessToken(token)
        facebook.onSuccess(LoginResult(token, token.permissions, emptySet()))
        assertEquals(DashboardActivity::class.java.name, nextScreen().component!!.className)
        assertEquals("ana@fb.test", Prefs.getString2("email", ""))
        assertEquals("facebook", Prefs.getString2("login_from", ""))
        assertTrue(Prefs.getBoolean2("signedin", false))
        // The Facebook user id from the token is stored on the server profile.
        assertEquals("1001", AccountApi.profile(userId).get("facebookId").asString)
        // The profile's location is saved after the dashboard starts, so it is polled.
        until("the profile saved") { AccountApi.profile(userId).has("location") }

        val google = Robolectric.buildActivity(ActivitySocialConnect::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        google.findViewById<View>(R.id.btnGplus).performClick()
        // The Google button starts the sign-in screen for a result, and the intent is kept so the
        // answer can be delivered to that same request.
        val signIn = shadowOf(google).nextStartedActivityForResult.intent
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", nextScreen().component!!.className)
        // Google's sign-in screen answers the account the user chose.
        val account = GoogleSignInAccount.zaa("""{"id":"g-77","email":"ana@gmail.test","displayName":"Ana Lima","expirationTime":4102444800,"obfuscatedIdentifier":"g-77","grantedScopes":["email"]}""")
        // receiveResult delivers the result to the screen's onActivityResult for the request it
        // started.
        shadowOf(google).receiveResult(signIn, Activity.RESULT_OK,
                Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS))
        assertEquals(DashboardActivity::class.java.name, nextScreen().component!!.className)
        assertEquals("google", Prefs.getString2("login_from", ""))
        // The last name is taken from the account's display name.
        assertEquals("Lima", Prefs.getString2("lname", ""))
        val profile = AccountApi.profile(userId)
        assertEquals("ana@gmail.test", profile.get("email").asString)
        assertEquals("g-77", profile.get("googleId").asString)
        // The location on the profile comes from the Prefs values set at the start of the test.
        assertEquals("Dubai", profile.get("location").asString)
    }

    @Test
    fun locationPickerSavesTheChosenCountryOrOnlyReturnsIt() {
        val userId = signIn("971500000203")
        Prefs.putBoolean2("IsEmailverified", true)
        val picker = Robolectric.buildActivity(ActivityLocation::class.java).setup().get()
        // Row 1 is chosen, and submit saves that country's name and coordinates, then opens the
        // dashboard.
        chooseCountry(picker, 1)
        picker.findViewById<View>(R.id.btnSubmit).performClick()
        assertEquals(DashboardActivity::class.java.name, nextScreen().component!!.className)
        val profile = AccountApi.profile(userId)
        assertEquals("Saudi Arabia", profile.get("location").asString)
        assertEquals("23.8139213", profile.get("latitude").asString)
        assertEquals("45.079162", profile.get("longitude").asString)
        assertEquals("3", CountryManager.getSelectedCountryId())

        // Asked with "key" (a screen that only wants a country): the choice comes back, nothing is saved.
        val asked = Robolectric.buildActivity(ActivityLocation::class.java,
                Intent(RuntimeEnvironment.getApplication(), ActivityLocation::class.java).putExtra("key", "key")).setup().get()
        // With "key", row 0 is returned with RESULT_OK and the screen finishes.
        chooseCountry(asked, 0)
        asked.findViewById<View>(R.id.btnSubmit).performClick()
        assertTrue(asked.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(asked).resultCode)
        // The selected country id changes, but the profile keeps the country saved by the first
        // pick.
        assertEquals("1", CountryManager.getSelectedCountryId())
        assertEquals("Saudi Arabia", AccountApi.profile(userId).get("location").asString)
    }

    /** The device's geocoder service: every Geocoder the app makes answers [addresses]. */
    @Implements(Geocoder::class)
    class DeviceGeocoder {
        /**
         * Kept in the companion object, so the list is shared by every Geocoder and stays set
         * until a test replaces it.
         */
        companion object { var addresses = listOf<Address>() }
        @Implementation
        protected fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = addresses.take(maxResults)
    }

    @Test
    @Config(shadows = [DeviceGeocoder::class])
    fun gpsPositionIsLookedUpThenSubmitSavesTheCountry() {
        val userId = signIn("971500000206")
        Prefs.putBoolean2("IsEmailverified", true)
        // Fine location permission is granted so the picker can ask for the device's position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        DeviceGeocoder.addresses = listOf(Address(Locale.US).apply { setAddressLine(0, "1 Sheikh Zayed Rd"); locality = "Dubai" })
        val picker = Robolectric.buildActivity(ActivityLocation::class.java).setup().get()
        chooseCountry(picker, 0)
        picker.findViewById<View>(R.id.ivOther).performClick()
        // Play services' fused location service hands its fix to the listener of the helper the focus created.
        val helper = ActivityLocation::class.java.getDeclaredField("locationProvider").apply { isAccessible = true }.get(picker)!!
        val listener = LocationHelper::class.java.getDeclaredField("locationListener").apply { isAccessible = true }.get(helper) as LocationListener
        // The fix leads to an address lookup, which DeviceGeocoder answers.
        listener.onLocationChanged(Location("fused").apply { latitude = 25.2048; longitude = 55.2708 })
        val field = picker.findViewById<EditText>(R.id.etOther)
        // The address line and the locality are joined with a comma and no space.
        until("the address shown") { field.text.toString() == "1 Sheikh Zayed Rd,Dubai" }
        assertEquals("1 Sheikh Zayed Rd,Dubai", Prefs.getString2("location", ""))
        assertEquals("25.2048", Prefs.getString2("latitude", ""))

        // Submit stores the chosen country's name and coordinates over these (ActivityLocation.onClick), and saves those.
        picker.findViewById<View>(R.id.btnSubmit).performClick()
        assertEquals(DashboardActivity::class.java.name, nextScreen().component!!.className)
        val profile = AccountApi.profile(userId)
        assertEquals("United Arab Emirates", profile.get("location").asString)
        // The country's coordinates replace the GPS ones: 23.424076 instead of 25.2048.
        assertEquals("23.424076", profile.get("latitude").asString)
    }

    @Test
    fun changeEmailRefusesAnInvalidAddressThenOnlyTheNewAddressesCodeVerifies() {
        val userId = signIn("971500000204")
        // The code screen is opened directly, with the same extras the e-mail form gives it.
        val codeController = Robolectric.buildActivity(EmailVerificationCodeActivity::class.java, // as the e-mail form opens it
                Intent(RuntimeEnvironment.getApplication(), EmailVerificationCodeActivity::class.java).putExtra("userid", userId)
                        .putExtra("email", "ana@mail.test")).setup()
        val codeScreen = codeController.get()
        // The first code has to be mailed before the address changes, so that an old code exists
        // to be refused later.
        until("a code mailed") { AccountApi.mailedCode("ana@mail.test") != null }
        codeScreen.findViewById<View>(R.id.btnChangeEmail).performClick()
        // Pausing and stopping the code screen mimics leaving it for ActivityChangeEmail; the
        // later restart and resume make it show the new address.
        codeController.pause().stop()
        val screen = Robolectric.buildActivity(ActivityChangeEmail::class.java, nextScreen()).setup().get()
        val email = screen.findViewById<EditText>(R.id.etChangeEmail)
        email.setText("ana.mail.test")
        // The field error appears as soon as the text changes, before any tap.
        assertEquals(screen.getString(R.string.invalid_email), screen.findViewById<TextInputLayout>(R.id.tilChangeEmail).error)
        screen.findViewById<View>(R.id.btnSendLink).performClick()
        until("the server's refusal shown") { ShadowToast.getTextOfLatestToast() == "Enter a valid e-mail address" }
        // After the server's refusal the screen stays open.
        assertFalse(screen.isFinishing)

        email.setText("ana.new@mail.test")
        assertNull(screen.findViewById<TextInputLayout>(R.id.tilChangeEmail).error)
        screen.findViewById<View>(R.id.btnSendLink).performClick()
        // A valid address closes the screen once the server accepts it. Prefs and the profile then
        // hold the new address, marked unverified.
        until("the screen closed") { screen.isFinishing }
        assertEquals("Your e-mail address is now ana.new@mail.test. Verify it with the code we send to it.", ShadowToast.getTextOfLatestToast())
        assertEquals("ana.new@mail.test", Prefs.getString2("email", ""))
        assertFalse(Prefs.getBoolean2("IsEmailverified", true))
        assertEquals("ana.new@mail.test", AccountApi.profile(userId).get("email").asString)
        assertFalse(AccountApi.profile(userId).get("emailVerified").asBoolean)

        // Back on the code screen, which names the new address: the old address's code is refused, the one mailed to
        // the new address verifies it, and the app keeps the new address.
        codeController.restart().resume()
        assertEquals("We sent a confirmation e-mail to ana.new@mail.test", codeScreen.findViewById<TextView>(R.id.tvVerifyText).text.toString())
        val code = codeScreen.findViewById<EditText>(R.id.etEmailVerifyCode)
        // The code mailed to the old address is refused.
        code.setText(AccountApi.mailedCode("ana@mail.test"))
        code.onEditorAction(EditorInfo.IME_ACTION_DONE)
        until("the old code refused") { ShadowToast.getTextOfLatestToast() == "The code is not valid" }
        code.setText(AccountApi.mailedCode("ana.new@mail.test"))
        code.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // The code mailed to the new address verifies it, and the app keeps the new address.
        until("the new address verified") { Prefs.getBoolean2("IsEmailverified", false) }
        assertTrue(AccountApi.profile(userId).get("emailVerified").asBoolean)
        assertEquals("ana.new@mail.test", Prefs.getString2("email", ""))
    }
}
