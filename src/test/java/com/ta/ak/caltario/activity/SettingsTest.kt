package com.ta.ak.caltario.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.util.Prefs
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookActivity
import com.facebook.FacebookSdk
import com.facebook.login.LoginResult
import com.synevik.library.core.SyneVik
import com.synevik.library.ui.screens.main.SyneVikMainActivity
import com.ta.ak.caltario.activity.faq.FaqActivity
import com.ta.ak.caltario.activity.signup.nextScreen
import com.ta.ak.caltario.activity.signup.until
import com.ta.caltario.activity.dashboard.DashboardActivity
import com.ta.caltario.network.ApiCall
import com.ta.caltario.network.ApiCallTest
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import standin.AccountApi
import standin.FacebookGraph
import standin.StandInServer

/**
 * The settings screen (from the profile's settings row) and the screens its rows open. The chat SDK keeps the
 * first app of the process, so the one test that opens its chat screen runs first (by name).
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SettingsTest {
    @get:Rule
    val standIn = StandInServer.rule()

    /** A user signed in by SMS code, on the settings screen once its data is in the settings prefs. */
    private fun openSettings(phone: String): ActivitySettings {
        // The SMS-code sign-in stores the user id and token that later reads of userid and
        // AUTH_TOKEN_KEY depend on.
        ApiCallTest.signIn(phone)
        Prefs.putBoolean2("signedin", true)
        val settings = Robolectric.buildActivity(ActivitySettings::class.java).setup().get()
        // The screen fetches its data in the background, so building it returns before the prefs
        // are filled; the chat push setting reading "true" is taken as the sign that the response
        // was stored.
        until("the settings loaded") { Prefs.getString2("settingPushNotificationChat", "") == "true" }
        return settings
    }

    /**
     * Taps the row, checks that the started intent names the expected class, and builds that class
     * from the very same intent so that any extras the row put in it reach the new screen.
     */
    private fun <T> open(row: Int, settings: ActivitySettings, screen: Class<T>): T where T : android.app.Activity {
        settings.findViewById<View>(row).performClick()
        val intent = nextScreen()
        // component!! throws on an intent without an explicit component, which ends the test at
        // this line.
        assertEquals(screen.name, intent.component!!.className)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    /**
     * WebViews don't render under Robolectric; the shadow keeps the last loadDataWithBaseURL call,
     * so its HTML stands for the shown page, and an empty string means nothing was loaded yet.
     */
    private fun shownHtml(web: WebView) = shadowOf(web).lastLoadDataWithBaseURL?.data ?: ""

    @Test
    fun customerChatInformationScreensAndLogOutFromTheSettings() {
        val settings = openSettings("971500000301")
        // The id and token are kept before logout clears them, so they can be put back at the end
        // to show the server now refuses that token.
        val userId = Prefs.getString2("userid", "")
        val jwt = Prefs.getString2("AUTH_TOKEN_KEY", "")
        // This account's loaded settings have location on, and the screen shows its on indicator
        // to match.
        assertEquals("true", Prefs.getString2("settingLocation", ""))
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.location_on).visibility)

        until("the chat SDK ready") { SyneVik.getState() == SyneVik.State.READY }
        settings.findViewById<View>(R.id.setting_chat_customer_service).performClick()
        // Only the started intent is checked; the chat screen itself is never built here.
        assertEquals(SyneVikMainActivity::class.java.name, nextScreen().component!!.className)

        val privacy = open(R.id.community_privacy, settings, ActivityPrivacyAndPolicy::class.java)
        until("the privacy policy shown") { shownHtml(privacy.findViewById(R.id.privacy_policy)).contains("Privacy policy") }

        // The profile's customer-chat row: the FAQ, and the chat while the team is online.
        val faq = Robolectric.buildActivity(FaqActivity::class.java).setup().get()
        // The FAQ screen reuses the privacy_policy WebView id; the wait ends once the page heading
        // is in the loaded HTML.
        until("the FAQ shown") { shownHtml(faq.findViewById(R.id.privacy_policy)).contains("Frequently asked questions") }
        assertTrue(faq.findViewById<View>(R.id.btn_follow).isEnabled)
        faq.findViewById<View>(R.id.btn_follow).performClick()
        assertEquals(SyneVikMainActivity::class.java.name, nextScreen().component!!.className)
        // termsType is static and read when the screen is created, so it must be set before
        // building; the awaited heading shows that 0 gives the terms of use.
        ActivityTermsAndPolicy.termsType = 0
        val terms = Robolectric.buildActivity(ActivityTermsAndPolicy::class.java).setup().get()
        until("the terms shown") { shownHtml(terms.findViewById(R.id.activity_term_and_policy_webview)).contains("Terms of use") }

        // Logout first asks for confirmation; only the dialog's positive button starts the
        // dashboard and clears the session.
        settings.findViewById<View>(R.id.logout).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(DashboardActivity::class.java.name, nextScreen().component!!.className)
        // The defaults are chosen so a missing key fails: true for the flag, and "x" for the
        // token, so the assertion proves an empty string was stored rather than the key removed.
        assertFalse(Prefs.getBoolean2("signedin", true))
        assertEquals("-1", Prefs.getString2("userid", ""))
        assertEquals("", Prefs.getString2("AUTH_TOKEN_KEY", "x"))
        // The settings screen finishes itself on logout.
        assertTrue(settings.isFinishing)

        // The server ended the session: the old token no longer opens the user's settings.
        Prefs.putString2("AUTH_TOKEN_KEY", jwt)
        // Putting the id and token back means the request really carries the old token, so a
        // refusal comes from the server having ended the session, not from the client sending
        // nothing.
        Prefs.putString2("userid", userId)
        var refused = false
        // onResult is ignored; only the unauthorized callback sets the flag the wait below
        // watches.
        ApiCall(object : ApiCall.ResultCallback2<String> {
            override fun onResult(result: String?, error: String?) {}
            override fun onUnauthorizedAccess() { refused = true }
        }).getSettingScreenData(CommonRequest())
        until("the old token refused") { refused }
    }

    @Test
    fun notificationTogglesAreStoredAndReachTheServer() {
        val settings = openSettings("971500000302")
        val userId = Prefs.getString2("userid", "")
        // chat push starts on here (openSettings waited for "true"), so tapping the on switch
        // turns it off.
        val push = open(R.id.push_notification, settings, ActivitySettingPushNotification::class.java)
        push.findViewById<View>(R.id.push_chat_on).performClick()
        // The pref changes at once, before the server answers, and the off switch takes the on
        // switch's place.
        assertEquals("false", Prefs.getString2("settingPushNotificationChat", ""))
        assertEquals(View.VISIBLE, push.findViewById<View>(R.id.push_chat_off).visibility)
        until("the push switch on the server") { AccountApi.settings(userId).get("PushNotificationChatAllMessage").asString == "false" }

        val email = open(R.id.email_notification, settings, ActivitySettingEmailNotification::class.java)
        email.findViewById<View>(R.id.setting_email_chat_on).performClick()
        // The e-mail chat switch is stored under settingNotification, again as text.
        assertEquals("false", Prefs.getString2("settingNotification", ""))
        until("the e-mail switch on the server") { AccountApi.settings(userId).get("EnableNotificationChat").asString == "false" }
        // After the e-mail update the server still has push off, so the second settings update
        // kept the value the first one sent rather than resetting it.
        assertEquals("false", AccountApi.settings(userId).get("PushNotificationChatAllMessage").asString)
    }

    /** Chooses the language's row on the language screen from the settings and confirms; gives the settings screen it goes back to. */
    private fun chooseLanguage(row: Int, settings: ActivitySettings): Intent {
        // The tick asks for confirmation in a platform AlertDialog, the kind ShadowAlertDialog
        // tracks; confirming restarts the settings screen, and that intent is returned.
        val language = open(R.id.select_language, settings, SelectLanguageActivity::class.java)
        language.findViewById<View>(row).performClick()
        language.findViewById<View>(R.id.activity_select_language_right_tick).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val back = nextScreen()
        assertEquals(ActivitySettings::class.java.name, back.component!!.className)
        return back
    }

    @Test
    fun languageChoiceIsStoredSentAndApplied() {
        val settings = openSettings("971500000303")
        val userId = Prefs.getString2("userid", "")
        val back = chooseLanguage(R.id.select_language_arabic, settings)
        // The pref holds the language as a number: the Arabic row gives "2" and the English row
        // gives "1", as the later server wait shows.
        assertEquals("2", Prefs.getString2("languageprefkey", ""))
        // ?. because the server's settings may have no Language field until an update sets it.
        until("the language on the server") { AccountApi.settings(userId).get("Language")?.asString == "2" }

        // Built from the returned intent, the reopened screen carries the applied locale; "ar" is
        // the ISO 639 code for Arabic.
        val reopened = Robolectric.buildActivity(ActivitySettings::class.java, back).setup().get()
        assertEquals("ar", reopened.resources.configuration.locale.language)
        chooseLanguage(R.id.select_language_english, reopened)
        until("English on the server, as sent") { AccountApi.settings(userId).get("Language")?.asString == "1" }
    }

    @Test
    fun facebookConnectLogsInAndDisconnectForgetsTheToken() {
        val settings = openSettings("971500000305")
        val social = open(R.id.setting_link_social_network, settings, ActivitySettingSocialNetwork::class.java)
        // No token is stored yet, so the not-connected state shows.
        assertEquals(View.VISIBLE, social.findViewById<View>(R.id.fb_not_connected).visibility)
        social.findViewById<View>(R.id.layout_facebook).performClick()
        // Facebook's own login screen is only checked by name; the flow's later steps are fed to
        // the screen by hand below.
        assertEquals(FacebookActivity::class.java.name, nextScreen().component!!.className)
        // The user logs in on Facebook's screen; the SDK hands the screen the token, then asks Facebook for /me.
        val token = AccessToken(FacebookGraph.logIn("1002", "Ana", "Lima", "ana@fb.test"), FacebookSdk.getApplicationId(), "1002",
                listOf("public_profile"), null, null, AccessTokenSource.WEB_VIEW, null, null, null)
        // Set as current before onSuccess, so the screen's follow-up request finds a token, as it
        // would after a real login.
        AccessToken.setCurrentAccessToken(token)
        // The login callback gets the token with its granted permissions and an empty set of
        // declined ones.
        social.onSuccess(LoginResult(token, token.permissions, emptySet()))
        val again = nextScreen()
        assertEquals(ActivitySettingSocialNetwork::class.java.name, again.component!!.className)
        // The screen restarts itself and stores the token's toString() form.
        assertEquals(token.toString(), Prefs.getString2("fbAccessToken", ""))

        // Built from the restart intent, the screen finds the stored token and shows connected.
        val connected = Robolectric.buildActivity(ActivitySettingSocialNetwork::class.java, again).setup().get()
        assertEquals(View.VISIBLE, connected.findViewById<View>(R.id.fb_connected).visibility)
        // A tap on a connected account disconnects: it clears the stored token and the SDK's
        // current token, and it switches the views on the same screen without a restart.
        connected.findViewById<View>(R.id.layout_facebook).performClick()
        assertEquals("", Prefs.getString2("fbAccessToken", "x"))
        assertNull(AccessToken.getCurrentAccessToken())
        assertEquals(View.VISIBLE, connected.findViewById<View>(R.id.fb_not_connected).visibility)
        assertEquals(View.GONE, connected.findViewById<View>(R.id.fb_connected).visibility)
    }

    @Test
    fun faqChatIsOffWhileTheTeamIsOffline() {
        ApiCallTest.signIn("971500000306")
        // Set before the FAQ screen is built, so its first status request already sees the team
        // offline.
        AccountApi.agentOnline(1, false)
        val faq = Robolectric.buildActivity(FaqActivity::class.java).setup().get()
        // Waits for the status answer to disable the button; the label then reads the offline
        // string.
        until("the team shown offline") { !faq.findViewById<View>(R.id.btn_follow).isEnabled }
        assertEquals(faq.getString(R.string.currently_offline), faq.findViewById<TextView>(R.id.tv_foloow).text.toString())
    }
}
