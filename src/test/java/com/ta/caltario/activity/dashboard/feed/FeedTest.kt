package com.ta.caltario.activity.dashboard.feed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.Prefs
import com.google.android.material.tabs.TabLayout
import com.ta.ak.caltario.activity.R
import com.ta.ak.caltario.activity.balance.until
import com.ta.caltario.activity.dashboard.DashboardActivity
import com.ta.caltario.network.ApiCall
import com.ta.caltario.network.ApiCallTest
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import standin.StandInServer

/** The activity feed: what other users did shows as rows under the dashboard's activity tab, by filter. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class FeedTest {
    @get:Rule
    val standIn = StandInServer.rule()

    @Test
    fun commentAndLikeShowUnderTheirFilters() {
        RuntimeEnvironment.getApplication()
        ApiCallTest.signIn("971500000402")
        val saved = ApiCallTest.Got<String>()
        ApiCall(saved).saveItem(JSONObject().put("ProductName", "Desk lamp").put("ListingPrice", "40").put("CurrencySymbol", "AED")
            .put("CategoryID", "3").put("SubCategoryID", "301").put("CountryId", "1"))
        val postId = JSONObject(saved.await().result).getString("PostId")
        ApiCallTest.signIn("971500000401") // the buyer comments on the post and likes it, as the post's screen does
        val commented = ApiCallTest.Got<Any>()
        ApiCall(commented).addComment(CommonRequest().apply { this.postId = postId; comment = "Is it still available?" })
        commented.await()
        val liked = ApiCallTest.Got<Any>()
        ApiCall(liked).likeOrUnlikeFeed(postId, true)
        liked.await()
        ApiCallTest.signIn("971500000402")
        Prefs.putString2("latitude", "25.2048")
        Prefs.putString2("longitude", "55.2708")

        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        until("tabs") { dashboard.findViewById<TabLayout>(R.id.dashboard_tabs) }.getTabAt(1)!!.view.performClick()
        val pager = until("the feed") { dashboard.findViewById<androidx.viewpager.widget.ViewPager>(R.id.pager) }
        fun rows(page: Int): RecyclerView {
            pager.currentItem = page
            val child = (pager.adapter as FeedPagerAdapter).getItem(page)
            return until("page $page") { child.view?.let { findRecycler(it) } }
        }
        val all = rows(0)
        until("all rows") { all.adapter?.itemCount?.takeIf { it == 2 } }
        val comments = rows(2)
        until("comment rows") { comments.adapter?.itemCount?.takeIf { it == 1 } }
        val likes = rows(3)
        until("like rows") { likes.adapter?.itemCount?.takeIf { it == 1 } }
        assertEquals(0, rows(1).adapter!!.itemCount)
    }

    private fun findRecycler(v: View): RecyclerView? {
        if (v is RecyclerView) return v
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) findRecycler(v.getChildAt(i))?.let { return it }
        return null
    }
}
