/*
 * Robolectric tests drive the dashboard, category, follower-list and free-credit screens against
 * the server that the StandInServer rule brings up, and check which rows they show and where taps
 * lead. Each test signs in through ApiCallTest, lists posts with ApiCall.saveItem, then builds an
 * activity and polls its view tree for text with viewWithText. Screens opened by a tap are read
 * from the application's started-activity queue, either directly or through nextScreen. Some tests
 * build the next screen from that intent. Prefs carries the session between steps: signIn sets
 * location and verification flags, and tests overwrite them to choose which checks the screens
 * run.
 */
package com.ta.caltario.activity.dashboard

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.util.Prefs
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.ta.ak.caltario.activity.ActivityAddDetail
import com.ta.ak.caltario.activity.ActivityFreeCredit
import com.ta.ak.caltario.activity.R
import com.ta.ak.caltario.activity.category.ActivityCategoryDetails
import com.ta.ak.caltario.activity.follower.UserFollowerListActivity
import com.ta.ak.caltario.activity.signup.lastSmsCode
import com.ta.ak.caltario.activity.signup.mobileverification.ActivitySocialConnect
import com.ta.ak.caltario.activity.signup.nextScreen
import com.ta.ak.caltario.activity.signup.smsCodeScreen
import com.ta.ak.caltario.activity.signup.until
import com.ta.caltario.network.ApiCall
import com.ta.caltario.network.ApiCallTest
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest
import org.json.JSONObject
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
import standin.BrowseApi
import standin.MarketplacePosts
import standin.StandInServer

/** The dashboard's home browse: the rows of the posts the server holds. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class DashboardBrowseTest {
    /**
     * The rule brings up the server before each test. Nothing touches the application until signIn
     * runs inside a test, so the application starts while that server is up.
     */
    @get:Rule
    val standIn = StandInServer.rule()

    /** Lists a post as the upload service does (for a client when causeId names one); its id. */
    private fun post(name: String, categoryId: String, subCategoryId: String, causeId: String = ""): String {
        // The callback's result is gathered here, and await hands back the reply once it has
        // arrived. That lets a post finish storing before the test goes on.
        val saved = ApiCallTest.Got<String>()
        // Only the name, category, subcategory and causeid change from call to call; price,
        // currency and country are the same for every post.
        ApiCall(saved).saveItem(JSONObject().put("ProductName", name).put("ListingPrice", "40").put("CurrencySymbol", "AED")
            .put("CategoryID", categoryId).put("SubCategoryID", subCategoryId).put("CountryId", "1").put("causeid", causeId))
        // The reply's result is JSON text carrying PostId. If that key is missing, a JSONException
        // is thrown and the test fails there.
        return JSONObject(saved.await().result).getString("PostId")
    }

    /**
     * The Prefs values written below are the session every screen reads. The tests rely on posts
     * belonging to whoever signed in last: in followedSellersPostsListAndOpen, "Own chair" belongs
     * to the follower.
     */
    private fun signIn(phone: String): String {
        RuntimeEnvironment.getApplication() // the application starts now, with the stand-in server up
        ApiCallTest.signIn(phone)
        Prefs.putString2("latitude", "25.2048")
        Prefs.putString2("longitude", "55.2708")
        // Both verification flags are true, so the dashboard's checks leave the user on it. Tests
        // set IsEmailverified to false to send the user to ActivitySocialConnect instead.
        Prefs.putBoolean2("Isphoneverified", true)
        Prefs.putBoolean2("IsEmailverified", true)
        // Returns the user id that sign-in stored, which the tests compare against server records.
        return Prefs.getString2("userid", "")
    }

    /** The row of a list (the view holding the like button) that shows this text. */
    private fun rowWithText(root: View, text: String): View {
        var row = viewWithText(root, text)
        // Climbs the ancestors until one holds a like button. If none does, the cast past the
        // decor view fails and the test fails with it.
        while (row.findViewById<View>(R.id.like_layout) == null) row = row.parent as View
        return row
    }

    /** A tap on the row showing the text opens the post. */
    private fun tapOpensPost(root: View, text: String, postId: String) {
        var row = viewWithText(root, text)
        // The matched text view is usually not the tap target, so the nearest clickable ancestor
        // gets the click.
        while (!row.isClickable) row = row.parent as View
        row.performClick()
        // Each read takes the next entry off the application's started-activity queue. An activity
        // started earlier that was not consumed would be read here instead.
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ActivityAddDetail::class.java.name, opened.component!!.className)
        assertEquals(postId, opened.getStringExtra("postId"))
    }

    /**
     * setup carries the activity through create, start, resume and visible, so its first layout
     * and requests have begun before the caller polls.
     */
    private fun openDashboard() = Robolectric.buildActivity(DashboardActivity::class.java).setup().get().window.decorView

    /** The views under root showing text, polled (up to 10 s) until one shows it. */
    private fun viewWithText(root: View, text: String): View {
        // Up to 200 passes. Each pass advances the main looper's clock by 50 ms and then sleeps 50
        // ms of real time so background replies can arrive, which gives about 10 s in all.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)) // a frame: the lists lay out their new rows
            find(root, text)?.let { return it }
            Thread.sleep(50)
        }
        // Reached only when no pass found the text.
        throw AssertionError("\"$text\" not shown")
    }

    private fun find(v: View, text: String): View? {
        // isShown rejects views inside invisible or gone branches, so text in a hidden tab does
        // not match. The search is depth-first, and the first match in child order wins.
        if (v is TextView && v.text.toString() == text && v.isShown) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
        return null
    }

    @Test
    fun homeBrowseShowsTheStoredPostsAndOpensOne() {
        signIn("971500000201")
        // Without this flag, the banner would not be the one that opens the free-credit screen.
        Prefs.putBoolean2("signedin", true) // as the sign-in screen sets it: the banner opens its screen
        val lamp = post("Desk lamp", "3", "301")
        post("Red bicycle", "5", "501")
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        val root = dashboard.window.decorView

        // The category names and both posts must appear before the tap, which proves that the rows
        // filled from the server.
        viewWithText(root, "Electronics")
        viewWithText(root, "Fashion")
        viewWithText(root, "Red bicycle")
        tapOpensPost(root, "Desk lamp", lamp)
        // The banner, from the global settings: its title above its subtitle.
        assertEquals(R.id.activity_money_earn_free_btn_title, viewWithText(root, "Invite friends, get free credit").id)
        assertEquals(R.id.activity_money_earn_free_btn_desc, viewWithText(root, "You and your friend both get credit").id)
        (viewWithText(root, "Invite friends, get free credit").parent as View).findViewById<View>(R.id.frag_money_earn_cash_layout).performClick()
        assertEquals(ActivityFreeCredit::class.java.name, nextScreen().component!!.className)
    }

    @Test
    fun theRowOfPostsSoldForAClientOpensThemInTheCategoryScreen() {
        signIn("971500000203")
        post("Desk lamp", "3", "301")
        val chair = post("Office chair", "3", "301", "11") // sold for posts.json's client
        // The heading's parent also holds that row's show_all_btn.
        val row = viewWithText(openDashboard(), "Sold for our clients").parent as View
        row.findViewById<View>(R.id.show_all_btn).performClick()
        val toDetails = nextScreen()
        assertEquals(ActivityCategoryDetails::class.java.name, toDetails.component!!.className)
        val root = Robolectric.buildActivity(ActivityCategoryDetails::class.java, toDetails).setup().get().window.decorView

        tapOpensPost(root, "Office chair", chair)
        // Checked once, without polling: tapOpensPost has already waited for the list, and the
        // post without a causeid must not be in it.
        assertTrue(find(root, "Desk lamp") == null)
    }

    @Test
    fun aUserTheAdminBlockedIsSignedOut() {
        signIn("971500000204")
        Prefs.putBoolean2("IsEmailverified", false)
        // The first user shows the redirect that an active, unverified account gets. The blocked
        // user below is checked against this.
        openDashboard() // an active user: the verification checks send them to connect an e-mail address
        assertEquals(ActivitySocialConnect::class.java.name, nextScreen().component!!.className)

        val userId = signIn("971500000205")
        val token = Prefs.getString2("AUTH_TOKEN_KEY", "")
        BrowseApi.blockByAdmin(userId)
        openDashboard()
        // For the blocked user, the dashboard restarts itself and signs the user out, leaving
        // userid as "-1".
        assertEquals(DashboardActivity::class.java.name, nextScreen().component!!.className)
        assertEquals("-1", Prefs.getString2("userid", ""))
        // Putting the old token back shows that the server also refuses it, not just the app
        // forgetting it.
        Prefs.putString2("AUTH_TOKEN_KEY", token)
        val settings = ApiCallTest.Got<String>()
        ApiCall(settings).getSettingScreenData(CommonRequest())
        assertTrue(settings.await().unauthorized)
    }

    @Test
    fun followedSellersPostsListAndOpen() {
        val seller = signIn("971500000206")
        val lamp = post("Desk lamp", "3", "301")
        signIn("971500000207")
        post("Own chair", "3", "301")
        val followed = ApiCallTest.Got<String>()
        ApiCall(followed).followUser(seller, false)
        // Waiting here makes sure the follow is stored before the list screen asks for followed
        // sellers' posts.
        followed.await()
        val root = Robolectric.buildActivity(UserFollowerListActivity::class.java).setup().get().window.decorView

        tapOpensPost(root, "Desk lamp", lamp)
        assertTrue(find(root, "Own chair") == null)
    }

    @Test
    fun aHomeRowLikesThePost() {
        signIn("971500000208")
        val lamp = post("Desk lamp", "3", "301")
        val buyer = signIn("971500000209")
        Prefs.putBoolean2("IsEmailverified", false)
        val unverified = openDashboard()
        // Consumes the dashboard's redirect, so the next read is the one the like button starts.
        nextScreen() // the dashboard's own check: connect an e-mail address
        rowWithText(unverified, "Desk lamp").findViewById<View>(R.id.like_layout).performClick()
        assertEquals(ActivitySocialConnect::class.java.name, nextScreen().component!!.className) // a like needs one too

        Prefs.putBoolean2("IsEmailverified", true)
        val row = rowWithText(openDashboard(), "Desk lamp")

        row.findViewById<View>(R.id.like_layout).performClick()
        // The count shows "1" right after the tap, while the like is stored in the background. The
        // poll below then needs the post's likers to be exactly this buyer.
        assertEquals("1", row.findViewById<TextView>(R.id.like_number).text.toString())
        until("the like stored") { MarketplacePosts.likers(lamp) == setOf(buyer) }
    }

    @Test
    fun ratePromptSendsALowRatingWithItsComment() {
        val userId = signIn("971500000210")
        Prefs.putInt2("NUM_OF_TIME_APP_OPENS", 4) // this is the fifth open: the prompt's first
        openDashboard()
        until("the rate prompt shown") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.rate_stars) != null }
        // The star tagged "2" sets the rating, which comes back as "2" in the stored feedback.
        ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.rate_stars).findViewWithTag<View>("2").performClick()
        // Running the posted work lets the feedback dialog replace the star dialog before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        val feedback = ShadowDialog.getLatestDialog() as MaterialDialog
        feedback.inputEditText!!.setText("Too slow")
        feedback.getActionButton(DialogAction.POSITIVE).performClick()
        until("the feedback stored") { BrowseApi.feedback().size == 1 }
        val sent = BrowseApi.feedback()[0]
        // The three fields are read in the order userId, rating, comments and compared as a list.
        assertEquals(listOf(userId, "2", "Too slow"), listOf("userId", "rating", "comments").map { sent.get(it).asString })
    }

    @Test
    fun categoryGridPagesByTimeAndRefreshes() {
        signIn("971500000211")
        // 21 posts at a page size of 20: the first page holds Item 21 down to Item 2, and only
        // Item 1 is left for the next page.
        for (i in 1..21) post("Item $i", "3", "301")
        val intent = Intent(RuntimeEnvironment.getApplication(), ActivityCategoryDetails::class.java)
            .putExtra("categoryId", 3).putExtra("categoryName", "Electronics")
        val screen = Robolectric.buildActivity(ActivityCategoryDetails::class.java, intent).setup().get()
        val grid = screen.findViewById<RecyclerView>(R.id.recyclerView)
        viewWithText(screen.window.decorView, "Item 2") // the first page, laid out: the newest 20
        assertEquals(20, grid.adapter!!.itemCount)

        // The offset is larger than the content, so the scroll clamps to the bottom, which is what
        // asks for the next page.
        screen.findViewById<NestedScrollView>(R.id.nestedScrollView).scrollTo(0, 100000) // to the bottom: the next page
        until("the older post added") { grid.adapter?.itemCount == 21 }
        viewWithText(screen.window.decorView, "Item 1")

        post("Item 22", "3", "301")
        val refresh = screen.findViewById<SwipeRefreshLayout>(R.id.swipe_to_load)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh)
            as SwipeRefreshLayout.OnRefreshListener).onRefresh() // the user pulls the grid down
        // With Item 22 added, the reload starts from the newest again: 20 rows, Item 22 down to
        // Item 3, and Item 1 is dropped.
        until("the grid reloaded from the newest") { grid.adapter?.itemCount == 20 }
        viewWithText(screen.window.decorView, "Item 22")
    }

    @Test
    fun aCategoryWithNoPostsStopsTheSpinner() {
        signIn("971500000214")
        val intent = Intent(RuntimeEnvironment.getApplication(), ActivityCategoryDetails::class.java)
            .putExtra("categoryId", 5).putExtra("categoryName", "Fashion") // nothing listed in it
        val screen = Robolectric.buildActivity(ActivityCategoryDetails::class.java, intent).setup().get()
        // An empty reply must still end the refresh. Otherwise this poll would time out.
        until("the spinner stopped") { !screen.findViewById<SwipeRefreshLayout>(R.id.swipe_to_load).isRefreshing }
    }

    @Test
    fun freeCreditListsAFriendWhoSignedUpWithTheCodeAndRemindsThem() {
        ApiCallTest.signIn("971500000212")
        // The referrer's session is saved because the friend's sign-up below overwrites these
        // Prefs keys.
        val session = listOf("userid", "AUTH_TOKEN_KEY", "REFRESH_TOKEN_KEY").associateWith { Prefs.getString2(it, "") }
        val credit = Robolectric.buildActivity(ActivityFreeCredit::class.java).setup().get()
        var root = credit.window.decorView
        // The invite code is "CAL" followed by the referrer's user id, and it is shown inside the
        // invite link.
        val code = "CAL" + session["userid"]
        viewWithText(root, "http://bazaarly.example/invite/$code")

        // Share: the sheet lists the apps that take text (a mail app here); the one tapped gets the invite link.
        val mail = ComponentName("com.example.mail", "com.example.mail.Compose")
        // A package with one activity that accepts ACTION_SEND for text/plain is registered, so
        // the share sheet has exactly that app to list, under the label Mail.
        shadowOf(credit.packageManager).installPackage(PackageInfo().apply {
            packageName = mail.packageName
            applicationInfo = ApplicationInfo().apply { packageName = mail.packageName; nonLocalizedLabel = "Mail" }
        })
        shadowOf(credit.packageManager).addActivityIfNotPresent(mail)
        shadowOf(credit.packageManager).addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SEND).apply { addDataType("text/plain") })
        credit.findViewById<View>(R.id.rl_share).performClick()
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        val mailRow = viewWithText(sheet, "Mail").parent as View
        assertTrue(find(sheet, "Dialog share txtview") == null) // the rows alone, no stray text above them
        mailRow.performClick()
        val share = nextScreen()
        assertEquals(mail, share.component)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("http://bazaarly.example/invite/$code"))

        // A friend enters the code on the sign-in screen, then signs up.
        val otp = smsCodeScreen("+971500000213") { screen ->
            screen.findViewById<View>(R.id.tvReferalCode).performClick()
            val ask = ShadowDialog.getLatestDialog()
            // The code is entered in lower case, so the screen must accept it regardless of case.
            // The confirmation then shows it in upper case.
            ask.findViewById<EditText>(R.id.etPassword).setText(code.lowercase())
            ask.findViewById<View>(R.id.tvApply).performClick()
            // The code dialog is replaced once the code is accepted. The confirmation's own
            // tvApply then lets the sign-up go on.
            until("the code accepted") { ShadowDialog.getLatestDialog() != ask }
            assertEquals("Your referral code $code is applied.", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.etPassword).text.toString())
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvApply).performClick()
        }
        otp.findViewById<EditText>(R.id.etMobileVerifyCode).setText(lastSmsCode())
        otp.findViewById<View>(R.id.btnSubmit).performClick()
        nextScreen()
        // Read after sign-up, when Prefs holds the friend's session.
        val friend = Prefs.getString2("userid", "")

        // Restoring the referrer's session makes the reopened screen list that user's invited
        // friends.
        session.forEach { (k, v) -> Prefs.putString2(k, v) }
        root = Robolectric.buildActivity(ActivityFreeCredit::class.java).setup().get().window.decorView
        viewWithText(root, "+971500000213")
        // The button is found by the remind string resource, so it matches whatever text the app
        // shows.
        viewWithText(root, root.context.getString(R.string.remind)).performClick()
        until("the reminder stored") { BrowseApi.reminders().size == 1 }
        assertEquals(friend, BrowseApi.reminders()[0].get("userId").asString)
    }
}
