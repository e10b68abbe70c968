package com.ta.ak.caltario.activity.profile

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.Prefs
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
import java.util.concurrent.TimeUnit

/** The profile tab of the dashboard (activity.profile.ProfileFragment): my listings and the rows it opens. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MyProfileTest {
    @get:Rule
    val standIn = StandInServer.rule()

    private fun save(name: String) {
        val saved = ApiCallTest.Got<String>()
        ApiCall(saved).saveItem(JSONObject().put("ProductName", name).put("ListingPrice", "25").put("CurrencySymbol", "AED"))
        saved.await()
    }

    /** Opens the dashboard and its profile tab, once the profile has loaded. */
    private fun profileTab(): DashboardActivity {
        Prefs.putString2("latitude", "25.2")
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        (dashboard.supportFragmentManager.findFragmentByTag("HomeFragmentTag") as DashboardFragment).showProfileTab()
        ProfileOtherUserTest.until { dashboard.findViewById<View>(R.id.cl_root)?.visibility == View.VISIBLE }
        // The rows ignore taps within a second of the clock's start (SafeClickListener).
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        return dashboard
    }

    private fun opens(dashboard: DashboardActivity, row: Int): String {
        dashboard.findViewById<View>(row).performClick()
        return shadowOf(dashboard).nextStartedActivity.component!!.className
    }

    @Test
    fun profileTabShowsMyListingsAndOpensItsRows() {
        RuntimeEnvironment.getApplication()
        val me = ProfileOtherUserTest.signIn("971500000311")
        save("Bike")
        save("Helmet")
        val dashboard = profileTab()
        assertEquals("2", dashboard.findViewById<TextView>(R.id.tvNumberSelling).text.toString())
        assertEquals(2, dashboard.findViewById<RecyclerView>(R.id.recycler_listing).adapter!!.itemCount)
        assertEquals("Share my profile", dashboard.findViewById<TextView>(R.id.tv_foloow).text.toString())

        assertEquals(ActivitySettings::class.java.name, opens(dashboard, R.id.iconSettings))
        assertEquals(ActivityOrderListing::class.java.name, opens(dashboard, R.id.ll_purchases))
        assertEquals(ActivityRatingListing::class.java.name, opens(dashboard, R.id.rating_layout))
        dashboard.findViewById<View>(R.id.ll_favorites).performClick()
        val favourites = shadowOf(dashboard).nextStartedActivity
        assertEquals(ActivityUserFavourite::class.java.name, favourites.component!!.className)
        assertEquals(me, favourites.getStringExtra("USER_ID_IK"))
    }
}
