/*
 * Tests ActivitySearchPostUser against data each test creates on the StandInServer, which a JUnit
 * rule runs around each test. On the users tab, signed-in users list 20 per page, narrow to a
 * typed name, load a second page on scroll, and open a tapped user's profile. On the items tab,
 * text search finds saved listings, and its category rows open ActivitySearch for that category.
 * The helpers reach into the ViewPager's AdapterSearchUser for each tab's RecyclerView and read
 * row texts or post ids from it. Results load asynchronously, so the tests poll with until instead
 * of asserting at once.
 */
package com.ta.ak.caltario.activity

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.ta.ak.caltario.activity.otheruserprofile.ActivityProfileOtherUser
import com.ta.ak.caltario.activity.otheruserprofile.ProfileOtherUserTest
import com.ta.ak.caltario.activity.signup.nextScreen
import com.ta.ak.caltario.activity.signup.until
import com.ta.caltario.adapter.ActivitySearchAdapter
import com.ta.caltario.adapter.AdapterSearchUser
import com.ta.caltario.network.ApiCall
import com.ta.caltario.network.ApiCallTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import standin.StandInServer

/** The home browse's search bar opens ActivitySearchPostUser: the items tab (categories, listing search) and the users tab. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ActivitySearchPostUserTest {
    @get:Rule
    val standIn = StandInServer.rule()

    /** The list of the pager's tab (0 items, 1 users). */
    private fun tabList(screen: ActivitySearchPostUser, tab: Int): RecyclerView =
        (screen.findViewById<ViewPager>(R.id.search_post_user_viewpager).adapter as AdapterSearchUser).getItem(tab)
            .requireView().findViewById(R.id.search_user_post_recycler_view)

    /** The texts of view id in the rows the list shows. */
    private fun rows(list: RecyclerView, id: Int) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }

    /** The ids of the posts a listing search shows. */
    private fun posts(list: RecyclerView) =
        (list.adapter as? ActivitySearchAdapter)?.itemList?.filter { it?.tag == "1" }?.map { it.postId }

    /**
     * Saves a listing through ApiCall.saveItem with a fixed price of 40 AED and country 1, and
     * returns its new id. The caller must already be signed in, as the items test is through
     * ApiCallTest.signIn.
     */
    private fun post(name: String, categoryId: String, subCategoryId: String): String {
        val saved = ApiCallTest.Got<String>()
        ApiCall(saved).saveItem(JSONObject().put("ProductName", name).put("ListingPrice", "40").put("CurrencySymbol", "AED")
            .put("CategoryID", categoryId).put("SubCategoryID", subCategoryId).put("CountryId", "1"))
        // await blocks until the call reports back; the result is parsed as a JSON object that
        // must carry PostId.
        return JSONObject(saved.await().result).getString("PostId")
    }

    @Test
    fun usersTabFindsUsersByNameByPageAndOpensTheProfile() {
        // Creates 21 users, Samira1 to Samira21, with numbers 971500000401 to 971500000421 from
        // the %02d padding. That is one more than a page of 20, so the name search needs a second
        // page; with Omar there are 22 users, enough to fill the unfiltered first page.
        for (i in 1..21) ProfileOtherUserTest.signIn("9715000004%02d".format(i), "Samira$i")
        val omar = ProfileOtherUserTest.signIn("971500000480", "Omar")
        val screen = Robolectric.buildActivity(ActivitySearchPostUser::class.java).setup().get()
        screen.findViewById<TabLayout>(R.id.base_tab_layout).getTabAt(1)!!.select()
        val users = tabList(screen, 1)
        until("the first page of all users") { users.adapter?.itemCount == 20 }

        screen.findViewById<EditText>(R.id.search_edittext).setText("samira")
        // The condition needs both a full page and only Samira rows, so it does not pass on the
        // unfiltered page that is still showing. The typed query is lower case while the rows
        // start with "Samira".
        until("the first page of Samiras") { users.adapter!!.itemCount == 20 && rows(users, R.id.search_users_titleview).all { it.startsWith("Samira") } }
        // Scrolling far past the end asks for the next page: 21 Samiras give 20 rows, then 21.
        users.scrollBy(0, 100000)
        until("the second page") { users.adapter!!.itemCount == 21 }

        screen.findViewById<EditText>(R.id.search_edittext).setText("omar")
        // rows reads only the children that are laid out, so this waits until exactly one row,
        // "Omar", is shown.
        until("Omar alone") { rows(users, R.id.search_users_titleview) == listOf("Omar") }
        users.getChildAt(0).performClick()
        val profile = nextScreen()
        assertEquals(ActivityProfileOtherUser::class.java.name, profile.component!!.className)
        // The profile intent must carry the id that signIn returned for Omar.
        assertEquals(omar, profile.getStringExtra("activityOtherUserProfile"))
    }

    @Test
    fun itemsTabSearchesListingsAndItsCategoryOpensTheCategorySearch() {
        ApiCallTest.signIn("971500000301")
        // Two listings in different categories: the lamp in 3/301 and the bicycle in 5/501. The
        // text search must return only the bicycle, and category 3 only the lamp.
        val lamp = post("Desk lamp", "3", "301")
        val bicycle = post("Red bicycle", "5", "501")
        val screen = Robolectric.buildActivity(ActivitySearchPostUser::class.java).setup().get()
        screen.findViewById<EditText>(R.id.search_edittext).setText("bicycle")
        val listings = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // posts gives null until the list's adapter is an ActivitySearchAdapter, and it keeps only
        // items tagged "1", so until keeps polling until just the bicycle is there.
        until("the matching listing") { posts(listings) == listOf(bicycle) }

        val categories = tabList(screen, 0)
        until("the categories") { rows(categories, R.id.adapter_category_nameview).contains("Electronics") }
        // Clicks the laid-out child at the index of the "Electronics" row.
        categories.getChildAt(rows(categories, R.id.adapter_category_nameview).indexOf("Electronics")).performClick()
        val categorySearch = nextScreen()
        assertEquals(ActivitySearch::class.java.name, categorySearch.component!!.className)
        // The extra joins the category name and id with a dot: Electronics and id 3 give
        // "Electronics.3", the lamp's CategoryID.
        assertEquals("Electronics.3", categorySearch.getStringExtra("categorySystemName"))
        // Starts the category search from the intent the click produced and checks that it finds
        // only the lamp.
        val search = Robolectric.buildActivity(ActivitySearch::class.java, categorySearch).setup().get()
        until("the category's listings") { posts(search.findViewById(R.id.recyclerView)) == listOf(lamp) }
    }
}
