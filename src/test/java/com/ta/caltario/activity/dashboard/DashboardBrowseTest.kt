package com.ta.caltario.activity.dashboard

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.util.Prefs
import com.ta.ak.caltario.activity.ActivityAddDetail
import com.ta.ak.caltario.activity.category.ActivityCategoryDetails
import com.ta.caltario.network.ApiCall
import com.ta.caltario.network.ApiCallTest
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
import standin.StandInServer

/** The dashboard's home browse: the rows of the posts the server holds. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class DashboardBrowseTest {
    @get:Rule
    val standIn = StandInServer.rule()

    /** Lists a post as the upload service does; its id. */
    private fun post(name: String, categoryId: String, subCategoryId: String): String {
        val saved = ApiCallTest.Got<String>()
        ApiCall(saved).saveItem(JSONObject().put("ProductName", name).put("ListingPrice", "40").put("CurrencySymbol", "AED")
            .put("CategoryID", categoryId).put("SubCategoryID", subCategoryId).put("CountryId", "1"))
        return JSONObject(saved.await().result).getString("PostId")
    }

    private fun signIn(phone: String) {
        RuntimeEnvironment.getApplication() // the application starts now, with the stand-in server up
        ApiCallTest.signIn(phone)
        Prefs.putString2("latitude", "25.2048")
        Prefs.putString2("longitude", "55.2708")
        Prefs.putBoolean2("Isphoneverified", true)
        Prefs.putBoolean2("IsEmailverified", true)
    }

    /** The views under root showing text, polled (up to 10 s) until one shows it. */
    private fun viewWithText(root: View, text: String): View {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)) // a frame: the lists lay out their new rows
            find(root, text)?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("\"$text\" not shown")
    }

    private fun find(v: View, text: String): View? {
        if (v is TextView && v.text.toString() == text && v.isShown) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
        return null
    }

    @Test
    fun homeBrowseShowsTheStoredPostsAndOpensOne() {
        signIn("971500000201")
        val lamp = post("Desk lamp", "3", "301")
        post("Red bicycle", "5", "501")
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        val root = dashboard.window.decorView

        viewWithText(root, "Electronics")
        viewWithText(root, "Fashion")
        viewWithText(root, "Red bicycle")
        (viewWithText(root, "Desk lamp").parent as View).performClick()

        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ActivityAddDetail::class.java.name, opened.component!!.className)
        assertEquals(lamp, opened.getStringExtra("postId"))
    }

    @Test
    fun categoryPostsShowTheStoredPostsAndOpenOne() {
        signIn("971500000203")
        post("Desk lamp", "3", "301")
        val bicycle = post("Red bicycle", "5", "501")
        val intent = Intent(RuntimeEnvironment.getApplication(), ActivityCategoryDetails::class.java)
            .putExtra("categoryId", -4).putExtra("categoryName", "Recently added")
        val root = Robolectric.buildActivity(ActivityCategoryDetails::class.java, intent).setup().get().window.decorView

        viewWithText(root, "Desk lamp")
        (viewWithText(root, "Red bicycle").parent as View).performClick()

        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ActivityAddDetail::class.java.name, opened.component!!.className)
        assertEquals(bicycle, opened.getStringExtra("postId"))
    }
}
