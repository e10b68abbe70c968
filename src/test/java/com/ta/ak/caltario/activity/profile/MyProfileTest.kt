/*
 * Robolectric tests for the dashboard's profile tab, each run against the StandInServer rule. Each
 * test signs in its own mobile number through ProfileOtherUserTest.signIn and seeds server state
 * with ApiCall or Retrofit. It then opens the tab through profileTab, taps views, and checks the
 * intents the activity started or the state the server holds. Server answers arrive on the main
 * looper, so checks poll with ProfileOtherUserTest.until instead of asserting at once.
 * photoAction, listIn and heldPhoto together drive the photo popup menu and verify the upload.
 */
package com.ta.ak.caltario.activity.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.AppConfig
import app.util.AppAccessor
import app.util.Prefs
import com.ta.ak.caltario.activity.ActivityBlockUser
import com.ta.ak.caltario.activity.ActivityChatFirebaseTest
import com.ta.ak.caltario.activity.ActivityEditProfile
import com.ta.ak.caltario.activity.signup.lastSmsCode
import com.ta.ak.caltario.activity.signup.nextScreen
import com.ta.ak.caltario.activity.signup.smsCodeScreen
import com.ta.caltario.network.retrofit.client.ApiDelegates
import com.ta.caltario.network.retrofit.modelrequest.BlockUserRequest
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest
import org.json.JSONArray
import com.ta.ak.caltario.activity.ActivitySettings
import com.ta.ak.caltario.activity.R
import com.ta.ak.caltario.activity.otheruserprofile.ActivityOrderListing
import com.ta.ak.caltario.activity.otheruserprofile.ActivityRatingListing
import com.ta.ak.caltario.activity.otheruserprofile.ActivityUserFavourite
import com.ta.ak.caltario.activity.otheruserprofile.ProfileOtherUserTest
import com.ta.caltario.activity.dashboard.DashboardActivity
import com.ta.caltario.activity.dashboard.DashboardFragment
import com.ta.caltario.network.ApiCall
import com.ta.caltario.network.ApiCallTest
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowEnvironment
import standin.StandInServer
import java.io.File
import java.net.URL
import java.util.concurrent.TimeUnit

/** The profile tab of the dashboard (activity.profile.ProfileFragment): my listings, the rows it opens, my photo, sharing; the blocked users and edit-profile screens. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MyProfileTest {
    @get:Rule
    val standIn = StandInServer.rule()

    /**
     * Robolectric keeps the public folders (Pictures) outside the external storage root; on a device they are
     * inside it, where the camera's file provider (external-path) finds AppConfig's photo folder. AppConfig and
     * the provider take their folders once per JVM, so both are bound here, before the first app starts.
     */
    @Before
    fun publicFoldersInTheExternalStorage() {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        // The value is only read, so that AppConfig takes its folder now, after the redirect
        // above, and not later in whatever state the first app leaves it.
        AppConfig.IMAGE_DIRECTORY
    }

    /**
     * Adds one listing for the signed-in user through the app's own ApiCall; price and currency
     * are fixed and only the name varies.
     */
    private fun save(name: String) {
        val saved = ApiCallTest.Got<String>()
        ApiCall(saved).saveItem(JSONObject().put("ProductName", name).put("ListingPrice", "25").put("CurrencySymbol", "AED"))
        // Blocks until the server answers, so the listing exists before the profile tab counts
        // listings.
        saved.await()
    }

    /** Opens the dashboard and its profile tab, once the profile has loaded. */
    private fun profileTab(): DashboardActivity {
        Prefs.putString2("latitude", "25.2")
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        // Runs the work posted during setup, so the fragment tagged HomeFragmentTag is attached
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        (dashboard.supportFragmentManager.findFragmentByTag("HomeFragmentTag") as DashboardFragment).showProfileTab()
        // cl_root turning visible marks the loaded profile; the safe call copes with the view not
        // existing yet.
        ProfileOtherUserTest.until { dashboard.findViewById<View>(R.id.cl_root)?.visibility == View.VISIBLE }
        // The rows ignore taps within a second of the clock's start (SafeClickListener).
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        return dashboard
    }

    /**
     * Each call takes the next started intent off the shadow, so consecutive calls each see the
     * screen their own row opened; the !! fails the test if that intent names no component.
     */
    private fun opens(dashboard: DashboardActivity, row: Int): String {
        dashboard.findViewById<View>(row).performClick()
        return shadowOf(dashboard).nextStartedActivity.component!!.className
    }

    @Test
    fun profileTabShowsMyListingsAndOpensItsRows() {
        // Starts the lazily loaded application before signing in; every test begins this way.
        RuntimeEnvironment.getApplication()
        // Each test signs in with a different number, so server state seeded by one test does not
        // show up in another.
        val me = ProfileOtherUserTest.signIn("971500000311")
        save("Bike")
        save("Helmet")
        val dashboard = profileTab()
        // Two, from the two listings saved above.
        assertEquals("2", dashboard.findViewById<TextView>(R.id.tvNumberSelling).text.toString())
        // Both rows fit, so the list asks for the next page at once; its progress row goes when the (empty) page comes.
        ProfileOtherUserTest.until { dashboard.findViewById<RecyclerView>(R.id.recycler_listing).adapter!!.itemCount == 2 }
        assertEquals("Share my profile", dashboard.findViewById<TextView>(R.id.tv_foloow).text.toString())

        assertEquals(ActivitySettings::class.java.name, opens(dashboard, R.id.iconSettings))
        assertEquals(ActivityOrderListing::class.java.name, opens(dashboard, R.id.ll_purchases))
        assertEquals(ActivityRatingListing::class.java.name, opens(dashboard, R.id.rating_layout))
        dashboard.findViewById<View>(R.id.ll_favorites).performClick()
        val favourites = shadowOf(dashboard).nextStartedActivity
        assertEquals(ActivityUserFavourite::class.java.name, favourites.component!!.className)
        // The favourites screen gets the signed-in user's id, not another user's.
        assertEquals(me, favourites.getStringExtra("USER_ID_IK"))
    }

    @Test
    fun deletingMyPhotoClearsItOnTheServer() {
        RuntimeEnvironment.getApplication()
        val me = ProfileOtherUserTest.signIn("971500000331")
        val photo = System.getProperty(StandInServer.HOST_PROPERTY) + "/uploads/me.jpg"
        val updated = ApiCallTest.Got<String>()
        // Sets the photo directly on the server, and the line below checks the server holds it
        // before the UI is touched.
        ApiCall(updated).updateProfileImage(photo)
        updated.await()
        assertEquals(photo, ProfileOtherUserTest.serverProfile(me).getString("ProfilePic"))

        val dashboard = profileTab()
        // Index 2 of the photo menu must be Delete; photoAction returns the title, so a reordered
        // menu fails here.
        assertEquals("Delete", photoAction(dashboard, 2))
        ProfileOtherUserTest.until { dashboard.findViewById<View>(R.id.tv_add_photo).visibility == View.VISIBLE }
        // The server clears ProfilePic to an empty string, not a missing key, since getString
        // would throw on a missing key.
        assertEquals("", ProfileOtherUserTest.serverProfile(me).getString("ProfilePic"))
    }

    /** Taps the profile photo and picks the menu's item at index; returns its title. */
    private fun photoAction(dashboard: DashboardActivity, index: Int): String {
        dashboard.findViewById<View>(R.id.profile_imgview).performClick()
        // Searches the content of the most recent popup for its ListView; the !! fails if the
        // popup holds none.
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.let { listIn(it)!! }
        // Calls the list's item-click listener with no row view, as a tap at that position with
        // that item id would.
        menu.performItemClick(null, index, menu.adapter.getItemId(index))
        return (menu.adapter.getItem(index) as android.view.MenuItem).title.toString()
    }

    @Test
    fun aPhotoFromTheGalleryBecomesMyProfilePhoto() {
        RuntimeEnvironment.getApplication()
        val me = ProfileOtherUserTest.signIn("971500000361")
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "me-new.jpg")
        // A few fixed bytes; heldPhoto later checks the server serves exactly these back.
        photo.writeBytes(byteArrayOf(-1, -40, -1, -32, 1, 2, 3, -1, -39))
        ActivityChatFirebaseTest.Gallery.path = photo.absolutePath
        // Registers the test gallery provider under the authority media, which the result URI
        // below names, so the app reads this file through it.
        Robolectric.setupContentProvider(ActivityChatFirebaseTest.Gallery::class.java, "media")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)

        val dashboard = profileTab()
        assertEquals("Add from gallery", photoAction(dashboard, 1))
        val pick = shadowOf(dashboard).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // Returns the pick result with a content URI under that authority, as a gallery app would.
        shadowOf(dashboard).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().setData(Uri.parse("content://media/external/images/media/9")))
        // The upload keeps the picked file's name under the users folder.
        assertTrue(heldPhoto(me, photo.readBytes()).endsWith("/uploads/users/me-new.jpg"))
    }

    /** Waits for the server to hold a profile photo of the user; checks it is the bytes given and the imgurl pref. */
    private fun heldPhoto(me: String, bytes: ByteArray): String {
        // Polls until ProfilePic is non-empty, because the upload finishes after the result is
        // handled.
        ProfileOtherUserTest.until { ProfileOtherUserTest.serverProfile(me).getString("ProfilePic").isNotEmpty() }
        val held = ProfileOtherUserTest.serverProfile(me).getString("ProfilePic")
        // The app must also store the new URL in the imgurl pref.
        assertEquals(held, Prefs.getString2("imgurl", ""))
        // Fetches the URL from the server and compares bytes, so an upload that sent other content
        // fails.
        assertArrayEquals(bytes, URL(held).readBytes())
        return held
    }

    @Test
    fun aPhotoFromTheCameraBecomesMyProfilePhoto() {
        RuntimeEnvironment.getApplication()
        val me = ProfileOtherUserTest.signIn("971500000381")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val dashboard = profileTab()
        assertEquals("Take photo", photoAction(dashboard, 0))
        val shot = shadowOf(dashboard).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.action)
        // The camera app writes the photo to the file the URI it was handed stands for.
        val bytes = byteArrayOf(-1, -40, -1, -32, 4, 5, 6, -1, -39)
        // Writes into IMAGE_DIRECTORY under the URI's last segment; this relies on the provider's
        // folder being AppConfig's folder, which the @Before setup arranges.
        File(AppConfig.IMAGE_DIRECTORY, shot.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.lastPathSegment!!).writeBytes(bytes)
        // No result data, because the photo is already in the file that EXTRA_OUTPUT named.
        shadowOf(dashboard).receiveResult(shot.intent, Activity.RESULT_OK, null)
        // Checked with contains only, since the app chooses the file name.
        assertTrue(heldPhoto(me, bytes).contains("/uploads/users/"))
    }

    @Test
    fun shareMyProfileGivesTheChooserMyLink() {
        RuntimeEnvironment.getApplication()
        val me = ProfileOtherUserTest.signIn("971500000371")
        val dashboard = profileTab()
        dashboard.findViewById<View>(R.id.btn_follow).performClick()
        val chooser = shadowOf(dashboard).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the share intent, and the link text is inside that inner intent.
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The text is passed as the failure message, and user_id%3D is the percent-encoded form of
        // user_id= inside the link.
        assertTrue(text, text.startsWith("Check out my profile: ") && text.contains("/link?") && text.contains("user_id%3D$me"))
    }

    @Test
    fun editProfileFromTheSettingsShowsTheNameISignedInWith() {
        RuntimeEnvironment.getApplication()
        ProfileOtherUserTest.signIn("+971500000391", "Nadia")
        // Signing in again through the app's own sign-in screen stores the name the server holds.
        val otp = smsCodeScreen("+971500000391")
        otp.findViewById<EditText>(R.id.etMobileVerifyCode).setText(lastSmsCode())
        otp.findViewById<View>(R.id.btnSubmit).performClick()
        // Consumes the dashboard intent, so the next nextScreen call returns the one the settings
        // row starts.
        nextScreen()
        val settings = Robolectric.buildActivity(ActivitySettings::class.java).setup().get()
        settings.findViewById<View>(R.id.select_profile).performClick()
        val toEdit = nextScreen()
        assertEquals(ActivityEditProfile::class.java.name, toEdit.component!!.className)
        // Built from the started intent, so ActivityEditProfile receives whatever extras settings
        // put on it.
        val edit = Robolectric.buildActivity(ActivityEditProfile::class.java, toEdit).setup().get()
        assertEquals("Nadia", edit.findViewById<TextView>(R.id.activity_edit_profile_username).text.toString())
    }

    /**
     * Depth-first search that returns the first ListView under the view, or null if there is none.
     */
    private fun listIn(view: View): ListView? = when (view) {
        is ListView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { listIn(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun unblockedUserLeavesTheBlockedList() {
        RuntimeEnvironment.getApplication()
        val spammer = ProfileOtherUserTest.signIn("971500000321", "Sam")
        val other = ProfileOtherUserTest.signIn("971500000322", "Olga")
        val me = ProfileOtherUserTest.signIn("971500000323")
        // Blocks both users the way the chat does; fetchBlockedUsers is the ApiCall method that
        // sends this request.
        for (id in listOf(spammer, other)) {
            // As the chat's block dialog (BlockUserClickListener) sends it.
            val request = BlockUserRequest()
            request.setLanguageId("1")
            request.setBlockType("1")
            request.setUserId(me)
            request.setBlockedUserId(id)
            val blocked = ApiCallTest.Got<String>()
            ApiCall(blocked).fetchBlockedUsers(request)
            blocked.await()
        }

        val screen = Robolectric.buildActivity(ActivityBlockUser::class.java).setup().get()
        // The screen's content root is the ListView itself.
        val list = screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        ProfileOtherUserTest.until { list.adapter.count == 2 }
        // Builds row 0 straight from the adapter; it must be Sam, blocked first.
        val row = list.adapter.getView(0, null, list)
        assertEquals("Sam", row.findViewById<TextView>(R.id.block_user_name).text.toString())
        row.findViewById<View>(R.id.cross_button).performClick()
        ProfileOtherUserTest.until {
            // Polls the server's own blocked list until only one entry remains, so the unblock is
            // confirmed server-side and not just removed on screen.
            JSONArray(ProfileOtherUserTest.result(AppAccessor.getRetrofit().create(ApiDelegates::class.java)
                .getBlockedUsersList(CommonRequest()))).length() == 1
        }

        // A fresh screen, so the list is reloaded from the server instead of kept from the first
        // screen.
        val again = Robolectric.buildActivity(ActivityBlockUser::class.java).setup().get()
        val left = again.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        // Waits for any rows to arrive and then asserts exactly one; waiting for one alone could
        // pass before a second row appeared.
        ProfileOtherUserTest.until { left.adapter.count > 0 }
        assertEquals(1, left.adapter.count)
        assertEquals("Olga", left.adapter.getView(0, null, left).findViewById<TextView>(R.id.block_user_name).text.toString())
    }
}
