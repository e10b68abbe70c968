/*
 * Hosts the dashboard's four bottom tabs and swaps a child fragment into dashboard_page for
 * whichever tab is selected or reselected. Tab positions come from the order the tabs are added,
 * and the companion constants mirror them for the tab selectors and updateBadgeCount. Category and
 * search pages go into the same container without changing the selected tab.
 */
package com.ta.caltario.activity.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import chat.base.ActivityBoundFragment
import com.caltario.homebrowse.HomeBrowseFragment
import com.google.android.material.tabs.TabLayout
import com.ta.ak.caltario.activity.R
import com.ta.ak.caltario.activity.balance.BalanceFragment
import com.ta.ak.caltario.activity.dashboard.search.SearchPostsFragment
import com.ta.ak.caltario.activity.profile.ProfileFragment
import com.ta.caltario.activity.dashboard.feed.FeedFragment
import javax.inject.Inject

/**
 * The dashboard's home screen: tabs along the bottom (browse, activity, balance, profile) under the
 * selected tab's page, and the sell button. Browse gives way to search results or a category's posts when asked.
 */
class DashboardFragment : ActivityBoundFragment() {
    @Inject
    lateinit var factory: ViewModelProvider.Factory

    private lateinit var tabs: TabLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_dashboard, container, false)
        tabs = view.findViewById(R.id.dashboard_tabs)
        // The host must be DashboardActivity; with any other host, the click fails with a
        // ClassCastException.
        view.findViewById<View>(R.id.dashboard_sell).setOnClickListener { (activity as DashboardActivity).openSellPost() }
        for (title in intArrayOf(R.string.dashboard_tab_home, R.string.dashboard_tab_activity,
                R.string.dashboard_tab_balance, R.string.dashboard_tab_profile)) {
            // Tabs are added unselected (false), so no page loads during inflation. The first page
            // comes from showHomeTab in onViewCreated.
            tabs.addTab(tabs.newTab().setText(title), false)
        }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showPage(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            // Reselecting reloads the page, which also replaces a category or search page with the
            // tab's own page.
            override fun onTabReselected(tab: TabLayout.Tab) = showPage(tab.position)
        })
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Home is selected only on a first creation; a recreated fragment does not select it here.
        if (savedInstanceState == null) showHomeTab()
    }

    fun showHomeTab() = tabs.getTabAt(HOME)!!.select()

    fun showProfileTab() = tabs.getTabAt(PROFILE)!!.select()

    fun clickBalanceTab() = tabs.getTabAt(BALANCE)!!.select()

    fun showCategory(systemName: String) = show(SearchPostsFragment.newInstance(systemName))

    fun showSearchResults(systemName: String, query: String, filters: String, filtersCount: Int) =
        show(SearchPostsFragment.newInstanceWithQuery(systemName, query, filters, filtersCount))

    /** Shows the unread count on the activity tab; "-1", "0" or no number clears it. */
    fun updateBadgeCount(count: String) {
        val tab = tabs.getTabAt(ACTIVITY) ?: return
        val unread = count.toIntOrNull() ?: 0
        // For example, "3" puts 3 on the badge, while "abc" parses to null, falls back to 0 and
        // removes the badge.
        if (unread > 0) tab.orCreateBadge.number = unread else tab.removeBadge()
    }

    private fun showPage(position: Int) = show(
        when (position) {
            ACTIVITY -> FeedFragment()
            BALANCE -> BalanceFragment()
            PROFILE -> ProfileFragment()
            else -> HomeBrowseFragment()
        }
    )

    private fun show(page: Fragment) {
        // Each call replaces the current page with a new fragment and adds no back-stack entry, so
        // Back does not step through earlier pages.
        childFragmentManager.beginTransaction().replace(R.id.dashboard_page, page).commit()
    }

    private companion object {
        const val HOME = 0
        const val ACTIVITY = 1
        const val BALANCE = 2
        const val PROFILE = 3
    }
}
