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
import android.app.Activity
import android.widget.RadioGroup
import app.util.SearchHelper
import com.ta.ak.caltario.activity.ActivityAddDetail
import com.ta.ak.caltario.activity.ActivityFilters
import com.ta.ak.caltario.activity.signup.nextScreen
import com.ta.ak.caltario.activity.signup.texts
import com.ta.ak.caltario.activity.signup.until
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
    private fun post(name: String, price: String = "40", categoryId: String = "3", subCategoryId: String = "301",
                     countryId: String = "1", causeId: String = ""): String {
        // It waits for the server's answer, whose JSON carries the new PostId. The defaults put a
        // post in category 3, the one the category test opens as Electronics, and country 1 with
        // no cause; tests change them to make posts that must not match.
        val saved = ApiCallTest.Got<String>()
        ApiCall(saved).saveItem(JSONObject().put("ProductName", name).put("ListingPrice", price).put("CurrencySymbol", "AED")
            .put("CategoryID", categoryId).put("SubCategoryID", subCategoryId).put("CountryId", countryId).put("causeid", causeId))
        return JSONObject(saved.await().result).getString("PostId")
    }

    /** A user signed in through the app's sign-in, with a verified phone and e-mail and a location. */
    private fun signIn() {
        // With LazyApplication on, the app is created on first access; touching it here makes it
        // start before sign-in writes prefs.
        RuntimeEnvironment.getApplication()
        ApiCallTest.signIn("971500000301")
        // A location is stored for the screens that read one.
        Prefs.putString2("latitude", "25.2048")
        Prefs.putString2("longitude", "55.2708")
        Prefs.putBoolean2("Isphoneverified", true)
        Prefs.putBoolean2("IsEmailverified", true)
    }

    /** The dashboard, with its home fragment committed, on which show opens the search tab. */
    private fun dashboard(show: DashboardFragment.() -> Unit): DashboardActivity {
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        // Idling lets the pending fragment transaction commit, so the tag lookup finds the home
        // fragment.
        shadowOf(Looper.getMainLooper()).idle()
        (dashboard.supportFragmentManager.findFragmentByTag("HomeFragmentTag") as DashboardFragment).show()
        // A second idle lets the tab opened by show attach its views.
        shadowOf(Looper.getMainLooper()).idle()
        return dashboard
    }

    /**
     * The results list; shown keeps only the items tagged "1", the posts, and maps them to their
     * ids.
     */
    private fun list(screen: Activity) = screen.findViewById<RecyclerView>(R.id.recyclerView)

    /** The ids of the posts the search tab lists. */
    private fun shown(screen: Activity) =
        (list(screen).adapter as? ActivitySearchAdapter)?.itemList?.filter { it?.tag == "1" }?.map { it.postId }

    /** The view under root showing text, polled (up to 10 s) until one shows it. */
    private fun viewWithText(root: View, text: String): View {
        // Each of the 200 rounds advances the looper by 50 ms so posted updates land, then sleeps
        // 50 ms of real time for network answers to arrive.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            find(root, text)?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("\"$text\" not shown")
    }

    private fun find(v: View, text: String): View? {
        // EditTexts are skipped so the search box's own text never counts; isShown also rules out
        // views under hidden parents.
        if (v is TextView && v !is EditText && v.text.toString() == text && v.isShown) return v
        // Depth-first search; the first match in child order is returned.
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
        return null
    }

    @Test
    fun searchFindsTheMatchingPostAndShowsNoneForNoMatch() {
        signIn()
        val lamp = post("Desk lamp")
        // Category 5, with no "lamp" in its name, so it matches neither the lamp search nor the
        // category search.
        post("Red bicycle", "75", "5", "501")
        // The category is passed as its name and id joined by a dot, the same form as
        // showCategory("Electronics.3").
        val dashboard = dashboard { showSearchResults("All Categories.0", "lamp", "", 0) }
        val root = dashboard.window.decorView

        viewWithText(root, "1 items")
        assertEquals(listOf(lamp), shown(dashboard))
        // Row 0 is the count row, whose only text is the count.
        assertEquals(listOf("1 items"), texts(list(dashboard).findViewHolderForAdapterPosition(0)!!.itemView)) // the count alone
        // Scrolling past the banner makes row 1 get laid out, so its view holder exists.
        list(dashboard).scrollToPosition(1) // below the banner
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        val tile = list(dashboard).findViewHolderForAdapterPosition(1)!!.itemView
        // The tile shows exactly these four texts.
        assertEquals(listOf("0", "AED", "Desk lamp", "40"), texts(tile)) // the post's own views alone
        tile.findViewById<View>(R.id.main_layout).performClick()
        val detail = nextScreen()
        assertEquals(ActivityAddDetail::class.java.name, detail.component!!.className)
        // The detail screen receives the tapped post's id.
        assertEquals(lamp, detail.getStringExtra("postId"))

        // Changing the text searches again without a submit; "kayak" matches neither post.
        root.findViewById<EditText>(R.id.searchEditText).setText("kayak")
        viewWithText(root, "0 items")
        assertEquals(listOf("0"), (list(dashboard).adapter as ActivitySearchAdapter).itemList.map { it.tag }) // the banner alone
    }

    @Test
    fun sortPickedInFiltersOrdersTheResultsByPrice() {
        signIn()
        val cheap = post("Desk lamp", "40")
        val dear = post("Oak lamp", "90")
        val dashboard = dashboard { showSearchResults("All Categories.0", "lamp", "", 0) }
        // The default order is newest first, so the dearer lamp, saved second, leads.
        until("newest first") { shown(dashboard) == listOf(dear, cheap) }

        // Lets the pending layout settle before the sort row is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        dashboard.findViewById<View>(R.id.sortLayout).performClick()
        // The sort row starts the filters for a result; Robolectric records that intent, so the
        // filters screen is built from it and its result is fed back by hand.
        val forResult = shadowOf(dashboard).nextStartedActivityForResult
        val filters = Robolectric.buildActivity(ActivityFilters::class.java, forResult.intent).setup().get()
        // The test relies on the group's children following SortOrder's order, so the child at
        // BY_PRICE_ASC's ordinal picks ascending price.
        filters.findViewById<RadioGroup>(R.id.filters_sort_group).getChildAt(SearchHelper.SortOrder.BY_PRICE_ASC.ordinal).performClick()
        filters.findViewById<View>(R.id.filters_apply).performClick()
        shadowOf(dashboard).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(filters).resultIntent)
        until("cheapest first") { shown(dashboard) == listOf(cheap, dear) }
    }

    @Test
    fun categoryOfTheBrowseStripListsOnlyItsPosts() {
        signIn()
        val lamp = post("Desk lamp")
        post("Red bicycle", "75", "5", "501")
        val dashboard = dashboard { showCategory("Electronics.3") }
        until("the category's posts") { shown(dashboard) == listOf(lamp) }
        // The header shows the name part of "Electronics.3".
        assertEquals("Electronics", dashboard.findViewById<TextView>(R.id.categoryName).text.toString())
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        signIn()
        // 21 posts, one more than the first page of 20 that the first wait expects.
        for (i in 1..21) post("Chair $i")
        val dashboard = dashboard { showSearchResults("All Categories.0", "chair", "", 0) }
        until("the first page") { shown(dashboard)?.size == 20 }
        // Scrolling far past the end reaches the last row, which loads the next page with the 21st
        // post.
        list(dashboard).scrollBy(0, 100000)
        until("the second page") { shown(dashboard)?.size == 21 }
    }

    @Test
    fun impacterListsCharityPostsAndSearchesKeepToTheUsersCountry() {
        signIn()
        val lamp = post("Desk lamp")
        // A country-3 copy, which must not be listed, since the test takes country 1 as the user's
        // country.
        post("Desk lamp", countryId = "3")
        // A cause id makes this a charity post.
        val charity = post("Book", causeId = "2")
        post("Book", countryId = "3", causeId = "2")
        // The word "impacter" lists only the charity post of the user's country, not posts
        // matching by name.
        val dashboard = dashboard { showSearchResults("All Categories.0", "impacter", "", 0) }
        until("the charity post") { shown(dashboard) == listOf(charity) }
        dashboard.findViewById<EditText>(R.id.searchEditText).setText("lamp")
        // A name search also keeps to country 1.
        until("the country's lamp") { shown(dashboard) == listOf(lamp) }
    }
}
