/*
 * Tests that the category listing builds its tree from the facet JSON stored in default
 * SharedPreferences and acts on row taps. setUp resets the listing's static categories and
 * activity refs, so each test builds the tree afresh from prefs. rootList opens the root screen
 * and lays out its list so rows can be tapped. A parent row must open another listing whose static
 * categories are that parent's children, and a leaf row must open search and finish the listing.
 */
package com.ta.ak.caltario.activity

import android.os.Looper
import android.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** The category browser over the facets the splash stored: the tree, drilling down, a leaf opening search. */
@RunWith(RobolectricTestRunner::class)
class ActivityCategoryListingTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start()
        // The tree and activity refs are static and would otherwise carry over from an earlier
        // test. With categories null, the listing rebuilds the tree from the prefs written below.
        ActivityCategoryListing.categories = null
        ActivityCategoryListing.getActivityRefs().clear()
        // The level-0 counts give the root entry its total: Furniture 5 plus Mobiles 2 is 7. The
        // level-1 keys "Furniture.7 > Sofas.71" and "Furniture.7 > Tables.72" hang under
        // Furniture, and Mobiles has no children.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("ALOGOLIA_FACETS_KEY",
            """{"facets":{"hierarchicalCategories.lvl0":{"Furniture.7":5,"Mobiles.10":2},
               "hierarchicalCategories.lvl1":{"Furniture.7 > Sofas.71":3,"Furniture.7 > Tables.72":2}}}""").commit()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /** Opens the root listing and returns its list, laid out so its rows can be tapped. */
    private fun rootList(): Pair<ActivityCategoryListing, RecyclerView> {
        val listing = Robolectric.buildActivity(ActivityCategoryListing::class.java).setup().get()
        // Runs work the listing posted to the main looper while it was set up.
        shadowOf(Looper.getMainLooper()).idle()
        val list = listing.findViewById<RecyclerView>(R.id.activity_category_recyclerview)
        // The list needs a measure and layout pass before it has any view holders. Without one,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0)
        list.layout(0, 0, 480, 1600)
        return listing to list
    }

    @Test
    fun facetsBecomeTreeAndParentOpensItsChildren() {
        val (listing, list) = rootList()
        val root = ActivityCategoryListing.categories
        // Position 0 is the "All Categories" entry. The shown names drop the ".7" and ".10"
        // suffixes of the facet keys.
        assertEquals(listOf("All Categories", "Furniture", "Mobiles"), root.map { it.mainId })
        assertEquals(7, root[0].count)
        assertEquals(listOf("Sofas", "Tables"), root[1].children.map { it.mainId })
        // Position 1 is Furniture. Position 0 is the All Categories row.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val next = shadowOf(listing).nextStartedActivity
        assertEquals(ActivityCategoryListing::class.java.name, next.component!!.className)
        assertEquals("Furniture", next.getStringExtra("categoryName"))
        // The child screen gets its rows through the static field, not through the intent.
        assertEquals(root[1].children, ActivityCategoryListing.categories)
    }

    @Test
    fun leafOpensSearchOnItsPath() {
        val (listing, list) = rootList()
        // Mobiles has no level-1 entries, so it is a leaf.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val search = shadowOf(listing).nextStartedActivity
        assertEquals(ActivitySearch::class.java.name, search.component!!.className)
        // Search receives the full facet key with its suffix, unlike the shown name. One filter is
        // counted.
        assertEquals("Mobiles.10", search.getStringExtra("categorySystemName"))
        assertEquals(1, search.getIntExtra("IK_FILTERS_COUNT", 0))
        assertTrue(listing.isFinishing)
    }
}
