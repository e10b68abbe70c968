package com.ta.caltario.activity.dashboard.feed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.Prefs
import com.google.android.material.tabs.TabLayout
import com.ta.ak.caltario.activity.R
import com.ta.ak.caltario.activity.balance.until
import com.ta.caltario.activity.dashboard.DashboardActivity
import com.ta.caltario.network.ApiCallTest
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import standin.FeedApi
import standin.StandInServer

/** The activity feed: what other users did shows as rows under the dashboard's activity tab, by filter. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class FeedTest {
    @get:Rule
    val standIn = StandInServer.rule()

    @Test
    fun commentAndOrderShowUnderTheirFilters() {
        RuntimeEnvironment.getApplication()
        ApiCallTest.signIn("971500000401")
        val buyer = Prefs.getString2("userid", "")
        ApiCallTest.signIn("971500000402")
        val seller = Prefs.getString2("userid", "")
        Prefs.putString2("latitude", "25.2048")
        Prefs.putString2("longitude", "55.2708")
        FeedApi.happened(seller, buyer, "comment", "", "", "Is it still available?")
        FeedApi.happened(seller, buyer, "order", "", "7", "New order for your item")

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
        assertEquals(0, rows(1).adapter!!.itemCount)
    }

    private fun findRecycler(v: View): RecyclerView? {
        if (v is RecyclerView) return v
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) findRecycler(v.getChildAt(i))?.let { return it }
        return null
    }
}
