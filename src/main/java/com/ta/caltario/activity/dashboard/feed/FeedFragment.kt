/*
 * Shows the dashboard activity feed as tabbed pages, loaded through ActivityFeedViewModel into
 * five lists that persist across loads. onActivityCreated builds the pager, wires the listeners
 * and calls refreshFeed. loadFeed observes the view model's result, processFeedData fills the
 * lists and the parent's badge, and refreshChildTabs hands four lists to the child pages.
 * currentTab holds the selected page index as a string; both listeners write it, and loadFeed uses
 * it when given a null type.
 */
package com.ta.caltario.activity.dashboard.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.util.Prefs
import chat.base.ActivityBoundFragment
import com.google.android.material.tabs.TabLayout
import com.caltario.homebrowse.HomeBrowseResource
import com.ta.ak.caltario.activity.R
import com.ta.caltario.activity.dashboard.DashboardFragment
import com.ta.ak.caltario.activity.dashboard.feed.data.FeedData
import com.ta.ak.caltario.activity.dashboard.feed.data.FeedItem
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest
import k.o.a.a.util.showToast
import javax.inject.Inject

class FeedFragment : ActivityBoundFragment() {

    @Inject
    lateinit var factory: ViewModelProvider.Factory
    private lateinit var viewModel: ActivityFeedViewModel

    private lateinit var adapter : FeedPagerAdapter

    private var currentTab = "0"

    /**
     * One list per category; processFeedData either refills or extends each list.
     */
    private val activityItems = ArrayList<FeedItem>()
    private val chatItems = ArrayList<FeedItem>()
    private val reviewItems = ArrayList<FeedItem>()
    private val likeFollowItems = ArrayList<FeedItem>()
    private val paymentItems = ArrayList<FeedItem>()


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel = ViewModelProvider(this, factory).get(ActivityFeedViewModel::class.java)

        adapter = FeedPagerAdapter(childFragmentManager, context, 4);

        // A limit of 4 keeps pages 0 to 3, every page refreshChildTabs addresses, retained while
        // off-screen.
        pager.offscreenPageLimit = 4
        pager.adapter = adapter

        // Stops the pager saving and restoring its own state, so a recreated view does not restore
        // its selected page.
        pager.isSaveEnabled = false
        tabLayout.setupWithViewPager(pager)

        setupListeners()

        // Refresh comes last because the response handler calls refreshChildTabs, which needs
        // adapter assigned.
        refreshFeed()
    }

    private fun setupListeners() {
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    currentTab = it.position.toString()
                    pager.setCurrentItem(it.position)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}

        })

        pager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener(){
            override fun onPageSelected(position: Int) {
                currentTab = position.toString()
                // Swiping only re-pushes the lists already held, with clear false; no request is
                // made.
                refreshChildTabs(false)
            }
        })
    }

    fun clearDashboardUnread(){
        // The parent must be a DashboardFragment; this cast throws on any other parent or on null.
        val dashboardFragment = parentFragment as DashboardFragment
        dashboardFragment.updateBadgeCount("-1")
    }

    private fun updateDashboardUnread(activityResponse: FeedData) {
        val dashboardFragment = parentFragment
        // Unlike clearDashboardUnread, this checks the parent first, so outside a
        // DashboardFragment the badge is skipped without an error; the count comes from the first
        // FeedData element only.
        if (dashboardFragment != null && dashboardFragment is DashboardFragment) {
            dashboardFragment.updateBadgeCount(activityResponse.get(0).totalUnreadActivity)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_activity_feed, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun showError(error: String) {
        showLoading(false)
        showToast(error)
    }

    fun showLoading(show: Boolean) {
        loadingView.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun loadFeed(
        type: String?, orderBy: String,
        timeStamp: String
    ) {
        // Each call adds an observer bound to the view lifecycle, which drops it when the view is
        // destroyed.
        viewModel.getActivityNew(
            CommonRequest().apply {
                language = Prefs.getString2("languageprefkey", "1");
                userId = Prefs.getString2("userid", "");
                // A null type falls back to the selected tab; refreshFeed passes "", which is not
                // null and so is kept.
                this.type = type ?: currentTab
                this.orderBy = orderBy;
                this.timestamp = timeStamp;
            }
        ).observe(viewLifecycleOwner, Observer { resource ->
            when (resource) {
                is HomeBrowseResource.Progress -> showLoading(resource.loading)
                is HomeBrowseResource.Error -> showError(resource.error)
                is HomeBrowseResource.SuccessGeneric<*> -> {
                    val payload = resource.data as FeedData
                    // currentTab is read again here. It is always a page index and never "", so
                    // null-type loads always take the append branch.
                    processFeedData(payload, type?: currentTab)
                }
                else -> {}
            }
        })
    }


    // An empty type replaces the lists; any other type appends to them.
    private fun processFeedData(payload: FeedData?, type: String) {
        showLoading(false)
        when (type) {
            "" -> if (payload != null) {
                // Example: with 10 stored activities and a payload of 5, this branch leaves 5 and
                // the append branch below leaves 15.
                activityItems.clear()
                activityItems.addAll(payload.get(0).allActivity)
                chatItems.clear()
                chatItems.addAll(payload.get(0).chats)
                reviewItems.clear()
                reviewItems.addAll(payload.get(0).reviews)
                likeFollowItems.clear()
                likeFollowItems.addAll(payload.get(0).likeAndFollow)

                paymentItems.clear()
                paymentItems.addAll(payload.get(0).paymentResponse ?: ArrayList())

                updateDashboardUnread(payload)
            }
            else -> if (payload != null) {
                activityItems.addAll(payload.get(0).allActivity)
                chatItems.addAll(payload.get(0).chats)
                reviewItems.addAll(payload.get(0).reviews)
                likeFollowItems.addAll(payload.get(0).likeAndFollow)

                paymentItems.addAll(payload.get(0).paymentResponse ?: ArrayList())

                updateDashboardUnread(payload)
            }
        }
        // Also runs for a null payload, pushing the unchanged lists with clear true.
        refreshChildTabs(true)
    }

    /**
     * Empty type, order and timestamp give a full reload that replaces every list.
     */
    fun refreshFeed() { loadFeed("", "", "") }

    /**
     * Pages 0 to 3 receive the activity, chat, review and like/follow lists in that order. Each
     * getItem result must be a FeedChildFragment, or the cast throws.
     */
    fun refreshChildTabs(clear: Boolean) {
        (adapter.getItem(0) as FeedChildFragment).updateFeedList(activityItems, clear)
        (adapter.getItem(1) as FeedChildFragment).updateFeedList(chatItems, clear)
        (adapter.getItem(2) as FeedChildFragment).updateFeedList(reviewItems, clear)
        (adapter.getItem(3) as FeedChildFragment).updateFeedList(likeFollowItems, clear)
    }

}

// Views of fragment_activity_feed, found with findViewById (they were kotlinx.android.synthetic properties).
private val FeedFragment.pager: ViewPager get() = requireView().findViewById(R.id.pager)
/**
 * Each read calls requireView(), which throws IllegalStateException outside the onCreateView to
 * onDestroyView window, and repeats the lookup.
 */
private val FeedFragment.tabLayout: TabLayout get() = requireView().findViewById(R.id.tabLayout)
private val FeedFragment.loadingView: android.view.View get() = requireView().findViewById(R.id.loadingView)
