package com.ta.ak.caltario.activity.dashboard.search

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.util.Prefs
import com.ta.ak.caltario.activity.R
import com.ta.caltario.activity.dashboard.DashboardActivity
import com.ta.caltario.activity.dashboard.DashboardFragment
import com.ta.caltario.network.ApiCall
import com.ta.caltario.network.ApiCallTest
import org.json.JSONObject
import androidx.recyclerview.widget.RecyclerView
import com.ta.caltario.adapter.ActivitySearchAdapter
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

/** The dashboard's search tab: a text search over the posts the server holds. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SearchTest {
    @get:Rule
    val standIn = StandInServer.rule()

    /** Lists a post as the upload service does; its id. */
    private fun post(name: String, price: String, categoryId: String, subCategoryId: String): String {
        val saved = ApiCallTest.Got<String>()
        ApiCall(saved).saveItem(JSONObject().put("ProductName", name).put("ListingPrice", price).put("CurrencySymbol", "AED")
            .put("CategoryID", categoryId).put("SubCategoryID", subCategoryId).put("CountryId", "1"))
        return JSONObject(saved.await().result).getString("PostId")
    }

    /** The view under root showing text, polled (up to 10 s) until one shows it. */
    private fun viewWithText(root: View, text: String): View {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            find(root, text)?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("\"$text\" not shown")
    }

    private fun find(v: View, text: String): View? {
        if (v is TextView && v !is EditText && v.text.toString() == text && v.isShown) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
        return null
    }

    @Test
    fun searchFindsTheMatchingPostAndShowsNoneForNoMatch() {
        RuntimeEnvironment.getApplication()
        ApiCallTest.signIn("971500000301")
        Prefs.putString2("latitude", "25.2048")
        Prefs.putString2("longitude", "55.2708")
        Prefs.putBoolean2("Isphoneverified", true)
        Prefs.putBoolean2("IsEmailverified", true)
        val lamp = post("Desk lamp", "40", "3", "301")
        post("Red bicycle", "75", "5", "501")
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        val root = dashboard.window.decorView
        shadowOf(Looper.getMainLooper()).idle() // the dashboard fragment is committed
        (dashboard.supportFragmentManager.findFragmentByTag("HomeFragmentTag") as DashboardFragment)
            .showSearchResults("All Categories.0", "lamp", "", 0)

        viewWithText(root, "1 items")
        val list = root.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf(lamp), (list.adapter as ActivitySearchAdapter).itemList.filter { it.tag == "1" }.map { it.postId })

        root.findViewById<EditText>(R.id.searchEditText).setText("kayak")
        viewWithText(root, "0 items")
        assertEquals(listOf("0"), (list.adapter as ActivitySearchAdapter).itemList.map { it.tag }) // the banner alone
    }
}
