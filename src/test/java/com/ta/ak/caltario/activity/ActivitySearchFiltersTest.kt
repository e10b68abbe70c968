/*
 * Drives the listing search screen through a round trip to its filters screen. Clicking the sort
 * row must start ActivityFilters for a result with request code 1. Picking the ascending-price
 * sort and applying must return RESULT_OK with that sort in the IK_SORTING_TYPE extra. Handing
 * that result back to the search screen must then show a filter count of 1. A StandInServer is
 * started before each test and stopped after it.
 */
package com.ta.ak.caltario.activity

import android.app.Activity
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import app.util.SearchHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** The listing search's filters round trip: the sort picked in ActivityFilters comes back and counts as one filter. */
@RunWith(RobolectricTestRunner::class)
class ActivitySearchFiltersTest {
    private lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer.start()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    @Test
    fun sortPickedInFiltersComesBackAsOneFilter() {
        val search = Robolectric.buildActivity(ActivitySearch::class.java).setup().get()
        search.findViewById<View>(R.id.sort_layout).performClick()
        val forResult = shadowOf(search).nextStartedActivityForResult
        assertEquals(ActivityFilters::class.java.name, forResult.intent.component!!.className)
        assertEquals(1, forResult.requestCode)

        val filters = Robolectric.buildActivity(ActivityFilters::class.java, forResult.intent).setup().get()
        // The radio button is picked by the enum's ordinal, so this relies on the group's children
        // being in SortOrder order, with BY_PRICE_ASC's ordinal as the index of its button.
        filters.findViewById<RadioGroup>(R.id.filters_sort_group).getChildAt(SearchHelper.SortOrder.BY_PRICE_ASC.ordinal).performClick()
        filters.findViewById<View>(R.id.filters_apply).performClick()
        val result = shadowOf(filters)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(SearchHelper.SortOrder.BY_PRICE_ASC, result.resultIntent.getSerializableExtra("IK_SORTING_TYPE"))

        // The search screen gets its own request intent back together with the filters' result
        // intent, as its result handler would on a device.
        shadowOf(search).receiveResult(forResult.intent, Activity.RESULT_OK, result.resultIntent)
        // The search shows a count of chosen filters, not the sort itself: one chosen sort gives
        // "1".
        assertEquals("1", search.findViewById<TextView>(R.id.filters_counter).text.toString())
    }
}
