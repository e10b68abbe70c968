/*
 * Shows one tab of the activity feed as a pull-to-refresh list and turns row taps into navigation,
 * order-status calls, ratings and read-marking. The parent FeedFragment does the loading: this
 * fragment asks it to refresh or to page in older items, and the parent pushes results back
 * through updateFeedList, which fills the adapter and the local feedItems copy used for paging.
 * Each server action goes through ActivityFeedViewModel, and its LiveData is observed with the
 * view lifecycle. Each HomeBrowseResource is mapped to the loading overlay (Progress), a toast
 * (Error) or a follow-up step (SuccessGeneric). viewModel, binding, adapter and the scroll
 * listener are only assigned in onCreateView and onViewCreated, so no other member may run before
 * the view exists.
 */
package com.ta.caltario.activity.dashboard.feed

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatButton
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ta.ak.caltario.activity.ActivityAcceptOrder
import com.ta.ak.caltario.activity.ActivityAddDetail
import com.ta.ak.caltario.activity.ActivityChatFirebase
import com.ta.ak.caltario.activity.ActivityWithDrawal
import com.ta.ak.caltario.activity.CaltaRioApplication
import com.ta.ak.caltario.activity.R
import com.ta.ak.caltario.activity.databinding.RecyclerSwipeBinding
import com.ta.caltario.activity.dashboard.DashboardFragment
import com.ta.ak.caltario.activity.dashboard.feed.data.FeedItem
import com.ta.ak.caltario.activity.otheruserprofile.ActivityFeedBack
import com.ta.ak.caltario.activity.otheruserprofile.ActivityOrderDetails
import com.ta.ak.caltario.activity.otheruserprofile.ActivityProfileOtherUser
import com.caltario.homebrowse.HomeBrowseResource
import com.ta.caltario.bean.BuyingSellingBean
import com.ta.caltario.network.retrofit.client.ApiDelegates
import com.ta.caltario.network.retrofit.client.CaltarioParser
import com.ta.caltario.network.retrofit.client.CaltarioUMResponse
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest
import com.ta.caltario.network.retrofit.modelrequest.ManagerOrderStatusRequest
import com.ta.caltario.network.retrofit.modelrequest.RateUserRequest
import com.ta.caltario.network.retrofit.modelrequest.UpdateReadTagRequest
import com.ta.caltario.view.FontTextView

import app.util.AppAccessor
import app.util.AppUtils
import app.util.NetworkUtils
import app.util.Prefs

import chat.base.ActivityBoundFragment

import k.o.a.a.util.fromJsonList
import k.o.a.a.util.showToast

import java.lang.ref.WeakReference

import org.json.JSONObject

import retrofit2.Call

/**
 * Implements the adapter's listener, so every row tap arrives in onItemAction or onOrderAction;
 * the casts below expect a FeedFragment as parent.
 */
class FeedChildFragment : ActivityBoundFragment(), FeedAdapter.FeedItemActionListener {

    /**
     * Must be assigned from outside before onViewCreated, which builds the view model with it;
     * reading it earlier throws the lateinit exception.
     */
    lateinit var factory: ViewModelProvider.Factory
    /**
     * Scoped to this fragment through ViewModelProvider(this), so each tab gets its own instance
     * rather than sharing the parent's.
     */
    private lateinit var viewModel: ActivityFeedViewModel

    private lateinit var binding: RecyclerSwipeBinding
    private lateinit var adapter: FeedAdapter
    private lateinit var mScrollListener: EndlessScrollListener

    /**
     * Starts as the list decoded from the arguments and is replaced by the adapter's list on every
     * updateFeedList; onLoadMore reads its size and last timestamp.
     */
    private var feedItems: ArrayList<FeedItem> = arrayListOf()

    companion object {
        // Argument keys shared by newInstance, which writes them, and onViewCreated and
        // onLoadMore, which read them.
        private const val ARG_TAB_NUMBER = "tab_number"
        private const val ARG_LIST_ITEMS  = "LIST_ITEMS"

        // Stores the items as a Gson JSON string in the arguments, so they survive fragment
        // recreation. When tabNumber is null no key is written, and a later getInt on that key
        // returns 0.
        @JvmStatic
        fun newInstance(tabNumber: Int?, data: List<FeedItem>): FeedChildFragment {
            val fragment = FeedChildFragment()
            val args = Bundle()
            if (tabNumber != null) args.putInt(ARG_TAB_NUMBER, tabNumber)
            val json = AppAccessor.getGson().toJson(data)
            args.putString(ARG_LIST_ITEMS, json)
            fragment.arguments = args
            return fragment
        }
    }

    /* ------------------------------------------------------------------ */
    /* Lifecycle                                                            */
    /* ------------------------------------------------------------------ */

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_child_feeds, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Built here rather than in onCreate, so every method that calls viewModel depends on this
        // having run.
        viewModel = ViewModelProvider(this, factory)[ActivityFeedViewModel::class.java]

        arguments?.let { args ->
            val itemsJson = args.getString(ARG_LIST_ITEMS)
            // A missing argument string is replaced before parsing, and a null parse result leaves
            // feedItems as the empty default.
            val items = (itemsJson ?: "").fromJsonList(FeedItem::class.java)
            // The cast assumes the parser returns an ArrayList; any other List type throws
            // ClassCastException here.
            if (items != null) feedItems = items as ArrayList<FeedItem>
            args.getInt(ARG_TAB_NUMBER)
        }

        // The adapter starts with an empty list even when feedItems was decoded above; rows appear
        // once updateFeedList hands items to the adapter.
        adapter = FeedAdapter(ArrayList(), this)
        binding.feedsRecycler.adapter = adapter

        // Relies on the layout giving the RecyclerView a LinearLayoutManager; a missing or
        // different manager makes this cast throw.
        val layoutManager = binding.feedsRecycler.layoutManager as LinearLayoutManager
        // Subclass of EndlessScrollListener whose only job is to turn its load-more signal into a
        // request to the parent; the page number is not used.
        mScrollListener = object : EndlessScrollListener(layoutManager) {
            override fun onLoadMore(page: Int) {
                if (parentFragment != null) {
                    // Throws if the parent fragment is any type other than FeedFragment.
                    val parent = parentFragment as FeedFragment
                    // Example: with 5 items on tab 2 this calls loadFeed("2", "DOWN",
                    // feedItems[4].timestamp), using the oldest shown item as the cursor.
                    if (feedItems.isNotEmpty() && feedItems.size > 1) {
                        // Asks the parent for this tab's items older than the last one shown (a tab
                        // off screen pages too, once its rows are laid out). Fewer than 2 items means
                        // no request at all.
                        parent.loadFeed(requireArguments().getInt(ARG_TAB_NUMBER).toString(), "DOWN", feedItems[feedItems.size - 1].timestamp)
                    }
                }
            }
        }
        // The listener stays attached for the life of the view; updateFeedList is what clears its
        // loading flag so it can fire again.
        binding.feedsRecycler.addOnScrollListener(mScrollListener)

        // Pull-to-refresh only forwards to the parent; the spinner keeps turning until the parent
        // calls updateFeedList.
        binding.swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                notifyParentRefresh()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /* ------------------------------------------------------------------ */
    /* Public API                                                           */
    /* ------------------------------------------------------------------ */

    fun updateFeedList(feedList: List<FeedItem>?, reverse: Boolean) {
        // Stops the refresh spinner started by the pull gesture; it looks up the same
        // SwipeRefreshLayout by id.
        if (binding.swipeRefreshLayout.isRefreshing) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        }
        // Cleared on every call, including a null list, so a failed or empty page does not leave
        // the scroll listener blocked.
        mScrollListener.setLoading(false)
        // A null list leaves the adapter's rows unchanged; the reverse flag is passed straight to
        // the adapter.
        if (feedList != null) adapter.updateItems(feedList, reverse)
        // feedItems now refers to the adapter's own list, so the next onLoadMore uses the
        // timestamp of the adapter's last row.
        feedItems = adapter.items
    }

    /* ------------------------------------------------------------------ */
    /* FeedItemActionListener callbacks                                    */
    /* ------------------------------------------------------------------ */

    override fun onItemAction(view: View?, item: FeedItem?, type: String?, extra: String?) {
        // A tap without a view or an item is dropped before any navigation or read-marking.
        if (view == null || item == null) return

        when (view.id) {
            // Name and picture taps both open the poster's profile; openUserProfile repeats the
            // network check itself.
            R.id.activity_main_row_name -> {
                if (NetworkUtils.isNetworkAvailable()) {
                    openUserProfile(item.userID)
                } else {
                    AppUtils.showAlertDialog(context, resources.getString(R.string.app_name), resources.getString(R.string.no_internet))
                }
            }
            R.id.activity_main_row_picture -> {
                if (NetworkUtils.isNetworkAvailable()) {
                    openUserProfile(item.userID)
                } else {
                    AppUtils.showAlertDialog(context, resources.getString(R.string.app_name), resources.getString(R.string.no_internet))
                }
            }
            // The right-hand picture opens the post detail screen for the item's postId.
            R.id.activity_main_row_rightpicture -> {
                if (NetworkUtils.isNetworkAvailable()) {
                    openAddDetail(item.userID, item.postId, type, extra)
                } else {
                    AppUtils.showAlertDialog(context, resources.getString(R.string.app_name), resources.getString(R.string.no_internet))
                }
            }
            // Example: orderstatus "complete" and orderstatusold "COMPLETE" open the withdrawal
            // screen, because the comparison ignores case; "Complete" with "Pending" fetches the
            // order details instead.
            R.id.activity_main_row_time_ago -> {
                if (item.orderstatus.equals("Complete", true) && item.orderstatusold.equals("Complete", true)) {
                    val intent = Intent(context, ActivityWithDrawal::class.java)
                    startActivity(intent)
                } else {
                    fetchBuyingSellingDetails(item.paymentid)
                }
            }
            // A tap on the whole row goes through the tag-based notification logic, with type and
            // extra passed as its postId and postName parameters.
            R.id.llRoot -> {
                onNotificationClicked(item, type, extra)
            }
        }

        // Mark read remotely
        if (item.isRead.equals("false", true)) {
            // Runs after the when block for every tap that passes the null guard, whatever the
            // view id. For an unread row tapped while online, onNotificationClicked has already
            // called markNotificationRead, so two read-tag requests go out for one tap.
            markItemReadRemote(item)
        }
    }

    /**
     * Order-row buttons; the adapter supplies the status and the row's buttons so they can be
     * disabled and re-enabled around the server call.
     */
    override fun onOrderAction(view: View?, item: FeedItem?, postId: String?, status: Int, type: String?, buttons: Array<TextView>?) {
        if (view == null || item == null) return
        when (view.id) {
            // Accept and Return share one handler; the status value, not the button id, decides
            // what is sent.
            R.id.tvAccept -> handleOrderAction(postId, status, type, item, buttons)
            R.id.tvReturn -> handleOrderAction(postId, status, type, item, buttons)
            // buttons must be non-null here, because fetchSellerRating dereferences them with !!.
            R.id.tvRateSeller -> fetchSellerRating(item.paymentid, item.ratingToWhomStatus, buttons)
        }
    }

    /* ------------------------------------------------------------------ */
    /* Click Logic                                                         */
    /* ------------------------------------------------------------------ */

    private fun onNotificationClicked(feed: FeedItem, postId: String?, postName: String?) {
        // The tag selects the notification type; each comparison below ignores case.
        val tag = feed.tag
        // Every branch needs the network; offline, the only result is the no-internet alert at the
        // end.
        if (NetworkUtils.isNetworkAvailable()) {
            // Mark read first
            if (feed.isRead.equals("false", true)) {
                // Marks the notification as read using userID as the item id, unlike
                // markItemReadRemote, which sends postId.
                markNotificationRead(feed.userID, feed.activityid, null)
            }

            // A separate if, not part of the else-if chain below; tag "1" opens chat and then
            // matches none of the later branches.
            if (tag.equals("1", true)) {
                val eventParams = HashMap<String, String>()
                eventParams["Type of notification clicked"] = "Chat Notification Clicked"

                val intent = Intent(context, ActivityChatFirebase::class.java)
                // ActivityChatFirebase reads the other user and the product from these two extra
                // keys.
                intent.putExtra("chatOtherUserActivity", feed.userID)
                intent.putExtra("chatProductId", feed.postId)
                // Uses context?. so a tap arriving while the fragment is detached starts nothing.
                context?.startActivity(intent)
            }

            if (tag.equals("2", true)) {
                val eventParams = HashMap<String, String>()
                eventParams["Type of notification clicked"] = "Comment Notification Clicked"
                // Comment notifications pass the review id as the extra value.
                openAddDetail(feed.userID, feed.postId, tag, feed.reviewId)
            } else if (tag.equals("4", true)) {
                openUserProfile(feed.userID)
                val eventParams = HashMap<String, String>()
                eventParams["Type of notification clicked"] = "Follow Notification Clicked"
            } else if (tag.equals("3", true)) {
                // A missing stored user id becomes an empty string, which only equals feed.userID
                // if that is empty too.
                val userid = Prefs.getString2("userid", "")
                val eventParams = HashMap<String, String>()
                eventParams["Type of notification clicked"] = "Favorites Notification Clicked"

                // Example: a favorites notification for the current user whose message is "added
                // to your favorites" in any case goes to onFavoritesAdded; any other message, or
                // another user's id, opens the post.
                if (userid.equals(feed.userID, true) && feed.message.equals("Added to your favorites", true)) {
                    onFavoritesAdded()
                } else {
                    openAddDetail(feed.userID, feed.postId, tag, "")
                }
            } else if (tag.equals("5", true)) {
                openAddDetail(feed.userID, feed.postId, tag, "")
            } else if (tag.equals("7", true)) {
                val eventParams = HashMap<String, String>()
                eventParams["Type of notification clicked"] = "Rating Notification Clicked"

                // Rating notification: the current user counts as the seller when the stored user
                // id equals feed.sellerId, ignoring case.
                if (Prefs.getString2("userid", "").equals(feed.sellerId, true)) {
                    // I am the seller
                    if (feed.message.contains(feed.userName)) {
                        // This contains check is case-sensitive, unlike the tag comparisons, and
                        // an empty userName always matches.
                        onFavoritesAdded()
                    } else {
                        // Otherwise the seller is shown the profile of the user in the
                        // notification.
                        ActivityProfileOtherUser.start(activity, feed.userID)
                    }
                } else {
                    // Repeats the network check already done above, so within this branch it
                    // always passes.
                    if (NetworkUtils.isNetworkAvailable()) {
                        if (feed.message.contains(feed.userName)) {
                            val parentDb = parentFragment
                            // Only a DashboardFragment parent switches to the profile tab; with
                            // any other parent this tap does nothing.
                            if (parentDb is DashboardFragment) {
                                parentDb.showProfileTab()
                            }
                        } else {
                            ActivityProfileOtherUser.start(activity, feed.userID)
                        }
                    } else {
                        AppUtils.showAlertDialog(context, resources.getString(R.string.app_name), resources.getString(R.string.no_internet))
                    }
                }
            }
        } else {
            // Offline: no tag is handled and no read request is sent from this method.
            AppUtils.showAlertDialog(context, resources.getString(R.string.app_name), resources.getString(R.string.no_internet))
        }
    }

    /* ------------------------------------------------------------------ */
    /* Order Actions                                                        */
    /* ------------------------------------------------------------------ */

    private fun handleOrderAction(postId: String?, status: Int, type: String?, item: FeedItem, buttons: Array<TextView>?) {
        // Status 2 starts the accept screen with no server call here, 3 sends a return request, 4
        // opens the decline confirmation, and every other value goes through the generic flag
        // request below.
        when (status) {
            2 -> ActivityAcceptOrder.launchFromFragment(this@FeedChildFragment, item.paymentid, item.postId)
            3 -> {
                val eventParams = HashMap<String, String?>()
                eventParams["post name"] = item.postName
                // Throws NullPointerException when postId is null, before any request is built.
                eventParams["order id"] = postId!!

                val request = ManagerOrderStatusRequest()
                request.setLanguage(Prefs.getString2("languageprefkey", "1"))
                request.setUserId(Prefs.getString2("userid", ""))
                request.setOrderId(postId)
                // Only the return flag is set on this request, and the row's buttons are not
                // disabled for this path.
                request.setReturn("true")
                observeOrderStatus(request, buttons, item, status)
            }
            // The cancel request is not sent here; it goes out from the feedback screen opened by
            // the dialog's OK button.
            4 -> showDeclinedDialog(postId)
            else -> {
                // Disabled before the call so a second tap cannot send a duplicate request;
                // showErrorAndEnable or handleOrderResult re-enables them.
                if (buttons != null) {
                    for (button in buttons) {
                        button.isEnabled = false
                        button.isClickable = false
                    }
                }
                val request = ManagerOrderStatusRequest()
                request.setLanguage(Prefs.getString2("languageprefkey", "1"))
                request.setUserId(Prefs.getString2("userid", ""))
                request.setOrderId(postId)
                // Every flag is reset to empty first, so at most one flag ends up as "true".
                request.setCancel("")
                request.setDeliveryAccepted("")
                request.setAccept("")
                request.setReturn("")
                request.setStatusSix("")
                request.setStatusFive("")
                // Status 1 sets deliveryAccepted and 5 and 6 set their own flags; any other value
                // sends the request with every flag left empty.
                when (status) {
                    1 -> request.setDeliveryAccepted("true")
                    2 -> {
                        request.setAccept("true")
                        ActivityAcceptOrder.launch(activity as AppCompatActivity, postId, item.postId)
                    }
                    3 -> request.setReturn("true")
                    4 -> request.setCancel("true")
                    5 -> request.setStatusFive("true")
                    6 -> request.setStatusSix("true")
                }
                observeOrderStatus(request, buttons, item, status)
            }
        }
    }

    /**
     * Each call adds a fresh observer tied to viewLifecycleOwner, so results that arrive after the
     * view is destroyed are not delivered.
     */
    private fun observeOrderStatus(request: ManagerOrderStatusRequest, buttons: Array<TextView>?, item: FeedItem, status: Int) {
        viewModel.acceptandDeclineOrder(request).observe(viewLifecycleOwner, object : Observer<HomeBrowseResource> {
            override fun onChanged(resource: HomeBrowseResource) {
                when (resource) {
                    is HomeBrowseResource.Progress -> setLoading(resource.loading)
                    is HomeBrowseResource.Error -> showErrorAndEnable(resource.error, buttons)
                    is HomeBrowseResource.SuccessGeneric<*> -> handleOrderResult(resource.data, item, status, buttons)
                    else -> {}
                }
            }
        })
    }

    /**
     * Steps run in order: hide the overlay, notify CaltarioParser, ask the parent to refresh,
     * re-enable the buttons, then log analytics by status. The outer try means an exception in any
     * early step skips every later one.
     */
    private fun handleOrderResult(data: Any?, item: FeedItem, status: Int, buttons: Array<TextView>?) {
        setLoading(false)
        try {
            // The context is wrapped in a WeakReference so the parser does not keep the fragment's
            // context alive; the three nulls fill arguments this screen does not supply.
            CaltarioParser().notifyOrderEvent(WeakReference(context), status, null, null, null, item)
            notifyParentRefresh()

            if (buttons != null) {
                for (btn in buttons) {
                    btn.isEnabled = true
                    btn.isClickable = true
                }
            }

            when (status) {
                1 -> {
                    // An accepted delivery sends two user-info events, "Sale accepted" and then
                    // "Sale completed", for the same post.
                    trackOrderEvent(item.postId, item.postName, "Sale accepted")
                    trackOrderEvent(item.postId, item.postName, "Sale completed")
                    // Caught locally, so a failure in the Firebase event does not reach the outer
                    // handler.
                    try {
                        val bundle = Bundle()
                        bundle.putString(getString(R.string.event_buyer_accepts_delivery_postid), item.postId)
                        bundle.putString(getString(R.string.event_buyer_accepts_delivery_category), "")
                        bundle.putString(getString(R.string.event_buyer_accepts_delivery_buyitnowprice), "")
                        AppUtils.logFirebaseEvent(getString(R.string.event_buyer_accepts_delivery_activityfeed), bundle)
                    } catch (e: Exception) { e.printStackTrace() }
                }
                // Cancellation logs one "Sale cancelled" event and shows no dialog.
                4 -> trackOrderEvent(item.postId, item.postName, "Sale cancelled")
                3 -> {
                    // The inner try around the Firebase event lets the return-policy dialog still
                    // appear when that logging fails; a failure in sendUserInfo skips the dialog.
                    try {
                        val props = JSONObject()
                        props.put("post_ID", item.postId)
                        props.put("post_name", item.postName)
                        AppUtils.sendUserInfo("Purchase returned", props)

                        try {
                            val bundle = Bundle()
                            bundle.putString(getString(R.string.event_buyer_returns_delivery_details_postid), item.postId)
                            bundle.putString(getString(R.string.event_buyer_returns_delivery_details_category), "")
                            bundle.putString(getString(R.string.event_buyer_returns_delivery_details_buyitnowprice), "")
                            AppUtils.logFirebaseEvent(getString(R.string.event_buyer_returns_delivery_activityfeed), bundle)
                        } catch (e: Exception) { e.printStackTrace() }

                        showReturnPolicyDialog()
                    } catch (e: Exception) { e.printStackTrace() }
                }
            }
        } catch (e: Exception) { e.printStackTrace() }
    }

    /* ------------------------------------------------------------------ */
    /* Buying-Selling Details                                               */
    /* ------------------------------------------------------------------ */

    private fun fetchBuyingSellingDetails(orderId: String?) {
        // The parameter is the row's payment id, sent as the request's payment id.
        val request = CommonRequest()
        request.setUserId(Prefs.getString2("userid", ""))
        request.setLanguage(Prefs.getString2("languageprefkey", "1"))
        request.setPaymentId(orderId)
        // Success data must be a non-null BuyingSellingBean; the unchecked cast throws for null or
        // any other type.
        viewModel.orderDetailApiInTransactionDialog(request).observe(viewLifecycleOwner, object : Observer<HomeBrowseResource> {
            override fun onChanged(resource: HomeBrowseResource) {
                when (resource) {
                    is HomeBrowseResource.Progress -> setLoading(resource.loading)
                    is HomeBrowseResource.Error -> showError(resource.error)
                    is HomeBrowseResource.SuccessGeneric<*> -> openOrderDetailsFromBean(resource.data as BuyingSellingBean)
                    else -> {}
                }
            }
        })
    }

    /**
     * Decides the next screen by the current user's role in the order, comparing buyerid with the
     * stored user id while ignoring case.
     */
    private fun openOrderDetailsFromBean(bean: BuyingSellingBean?) {
        setLoading(false)
        if (bean != null) {
            // Example: a buyer whose order status is "Returned" gets the support chat if signed
            // in; a buyer with any other status opens order details with true; a seller opens them
            // with false.
            if (bean.buyerid.equals(Prefs.getString2("userid",""), true)) {
                if (bean.orderstatus.equals("returned", true)) {
                    val activityRef = WeakReference<Activity>(activity)
                    val sharedPreferences = CaltaRioApplication.getComponent().sharedPreferences
                    AppUtils.openChatIfSignedIn(activityRef, sharedPreferences)
                } else {
                    ActivityOrderDetails.start(activity, bean.orderId, true)
                }
            } else {
                ActivityOrderDetails.start(activity, bean.orderId, false)
            }
        }
    }

    /* ------------------------------------------------------------------ */
    /* Ratings                                                              */
    /* ------------------------------------------------------------------ */

    private fun fetchSellerRating(paymentId: String?, ratingStatus: Int, buttons: Array<TextView>?) {
        // Throws NullPointerException when buttons is null; otherwise every button is disabled
        // until the result arrives.
        for (button in buttons!!) {
            button.isEnabled = false
            button.isClickable = false
        }
        val request = CommonRequest()
        request.setUserId(Prefs.getString2("userid", ""))
        request.setLanguage(Prefs.getString2("languageprefkey", "1"))
        request.setPaymentId(paymentId)
        // Loads the order by payment id to learn the names, images and ids of both parties before
        // the rating screen opens.
        viewModel.myOrderDetailByOrderid(request).observe(viewLifecycleOwner, object : Observer<HomeBrowseResource> {
            override fun onChanged(resource: HomeBrowseResource) {
                when (resource) {
                    is HomeBrowseResource.Progress -> setLoading(resource.loading)
                    is HomeBrowseResource.Error -> {
                        // showErrorAndEnable does not touch the overlay, so it is hidden here
                        // first.
                        setLoading(false)
                        showErrorAndEnable(resource.error, buttons)
                    }
                    is HomeBrowseResource.SuccessGeneric<*> -> handleBuyingSellingResult(resource.data as BuyingSellingBean, ratingStatus, buttons)
                    else -> {}
                }
            }
        })
    }

    /**
     * Re-enables the buttons before the rating screen opens, so they work again when the user
     * comes back.
     */
    private fun handleBuyingSellingResult(bean: BuyingSellingBean?, ratingStatus: Int, buttons: Array<TextView>?) {
        setLoading(false)
        if (buttons != null) {
            for (btn in buttons) {
                btn.isEnabled = true
                btn.isClickable = true
            }
        }
        if (bean != null) {
            // Example: ratingStatus 0 rates the buyer with the buyer's name, image and id; any
            // other value, such as 1, rates the seller.
            if (ratingStatus == 0) {
                showRatingDialog(bean.buyerName, bean.buyerimage, bean.id, bean.buyerid, bean.postId, false)
            } else {
                showRatingDialog(bean.sellerName, bean.sellerimage, bean.id, bean.sellerid, bean.postId, true)
            }
        }
    }

    /**
     * isSeller tells whether the rated user is the seller; it picks the prompt, which id field is
     * filled and the last argument to ActivityFeedBack.
     */
    private fun showRatingDialog(userName: String?, userImage: String?, ratingForTransaction: String?, ratingForUserId: String?, productId: String?, isSeller: Boolean) {
        if (isSeller) {
            ActivityFeedBack.start(
                activity,
                "How was your interaction with the seller? Are you satisfied with your purchase?",
                true, userName, userImage, 0,
                object : ActivityFeedBack.FeedbackApi {
                    // The parent refresh is requested before the Call is built, so it does not
                    // wait for the rating to be stored. The Call is returned to ActivityFeedBack
                    // rather than run here.
                    override fun onSubmit(rating: String?, comment: String?): Call<CaltarioUMResponse<Any>> {
                        notifyParentRefresh()
                        val retrofit = AppAccessor.getRetrofit().create(ApiDelegates::class.java)
                        val req = RateUserRequest()
                        req.setUserId(Prefs.getString2("userid", ""))
                        // Language falls back to an empty string here, while the order requests
                        // fall back to "1".
                        req.setLanguage(Prefs.getString2("languageprefkey", ""))
                        req.setPaymentId(ratingForTransaction)
                        // The rated seller goes in sellerId and buyerId is sent empty; the buyer
                        // branch below does the reverse.
                        req.setSellerId(ratingForUserId)
                        req.setBuyerId("")
                        req.setPostId(productId)
                        req.setRating(rating)
                        req.setComment(comment)
                        // Unchecked cast of the Retrofit call to the response type that
                        // FeedbackApi requires.
                        return retrofit.giveRatingTouser(req) as Call<CaltarioUMResponse<Any>>
                    }
                },
                "1"
            )
        } else {
            // Prompt for rating a buyer; the buyer's name is inserted into the text.
            ActivityFeedBack.start(
                activity,
                "Make our community stronger by rating the buyer $userName",
                true, userName, userImage, 0,
                object : ActivityFeedBack.FeedbackApi {
                    // Same flow as the seller branch: refresh the parent, then return the rating
                    // Call for ActivityFeedBack.
                    override fun onSubmit(rating: String?, comment: String?): Call<CaltarioUMResponse<Any>> {
                        notifyParentRefresh()
                        val retrofit = AppAccessor.getRetrofit().create(ApiDelegates::class.java)
                        val req = RateUserRequest()
                        req.setUserId(Prefs.getString2("userid", ""))
                        req.setLanguage(Prefs.getString2("languageprefkey", ""))
                        req.setPaymentId(ratingForTransaction)
                        req.setSellerId("")
                        // The rated buyer goes in buyerId while sellerId is sent empty.
                        req.setBuyerId(ratingForUserId)
                        req.setPostId(productId)
                        req.setRating(rating)
                        req.setComment(comment)
                        return retrofit.giveRatingTouser(req) as Call<CaltarioUMResponse<Any>>
                    }
                },
                "0"
            )
        }
    }

    /* ------------------------------------------------------------------ */
    /* User Profile, Notification Read                                     */
    /* ------------------------------------------------------------------ */

    private fun openUserProfile(userId: String?) {
        // Checks the network itself, so callers that already checked it ask twice.
        if (NetworkUtils.isNetworkAvailable()) {
            ActivityProfileOtherUser.start(activity, userId)
        } else {
            AppUtils.showAlertDialog(activity, resources.getString(R.string.app_name), resources.getString(R.string.no_internet))
        }
    }

    private fun openAddDetail(userId: String?, postId: String?, type: String?, extra: String?) {
        // Starts ActivityAddDetail for the post id alone, passing null for the other three slots.
        ActivityAddDetail.launchWithTransition(activity, null, postId, null, null)
    }

    /**
     * Marks a row as read on the server using its postId and activityid; the row is updated
     * locally only after the server answers.
     */
    private fun markItemReadRemote(item: FeedItem) {
        val request = UpdateReadTagRequest()
        request.setLanguage(Prefs.getString2("languageprefkey", ""))
        request.setItemId(item.postId)
        request.setActivityId(item.activityid)
        // The success data is cast to a String status code; a null or non-String value makes this
        // cast throw.
        viewModel.updateReadTag(request).observe(viewLifecycleOwner, object : Observer<HomeBrowseResource> {
            override fun onChanged(resource: HomeBrowseResource) {
                when (resource) {
                    is HomeBrowseResource.Progress -> setLoading(resource.loading)
                    is HomeBrowseResource.Error -> showError(resource.error)
                    is HomeBrowseResource.SuccessGeneric<*> -> markItemRead(item, resource.data as String)
                    else -> {}
                }
            }
        })
    }

    private fun markItemRead(item: FeedItem, statusCode: String?) {
        setLoading(false)
        // Only code "1" changes the row. "True" still counts as read, because the unread checks
        // test against "false" ignoring case.
        if (statusCode == "1") {
            item.isRead = "True"
            // Rebinds every row rather than only the changed one, since the item's position is not
            // known here.
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Sends userId as the item id; on success it clears the parent's unread state instead of
     * changing the row itself.
     */
    private fun markNotificationRead(userId: String?, activityId: String?, view: View?) {
        val request = UpdateReadTagRequest()
        request.setLanguage(Prefs.getString2("languageprefkey", ""))
        request.setItemId(userId)
        request.setActivityId(activityId)
        viewModel.updateReadTag(request).observe(viewLifecycleOwner, object : Observer<HomeBrowseResource> {
            override fun onChanged(resource: HomeBrowseResource) {
                when (resource) {
                    is HomeBrowseResource.Progress -> setLoading(resource.loading)
                    is HomeBrowseResource.Error -> showError(resource.error)
                    is HomeBrowseResource.SuccessGeneric<*> -> refreshParentFeed()
                    else -> {}
                }
            }
        })
    }

    /**
     * Shared by pull-to-refresh, order results, rating submits and the return dialog's chat
     * button.
     */
    private fun notifyParentRefresh() {
        // Like the scroll callback, this assumes the parent is an FeedFragment and throws
        // otherwise. With no parent it does nothing.
        if (parentFragment != null) (parentFragment as FeedFragment).refreshFeed()
    }

    /**
     * Hides the overlay, then casts the parent to FeedFragment, which throws for any other parent
     * type.
     */
    private fun refreshParentFeed() {
        setLoading(false)
        if (parentFragment != null) (parentFragment as FeedFragment).clearDashboardUnread()
    }

    private fun onFavoritesAdded() {
    }

    /* ------------------------------------------------------------------ */
    /* Dialogs                                                              */
    /* ------------------------------------------------------------------ */

    private fun showDeclinedDialog(postId: String?) {
        try {
            // The theme wrapper gives the dialog the ThemeGreen style without changing the
            // activity's theme.
            val ctx = ContextThemeWrapper(activity, R.style.ThemeGreen)
            val builder = AlertDialog.Builder(ctx)
            builder.setTitle("")
            builder.setMessage(R.string.transactions_paid_warning)
            // Back and outside taps cannot dismiss it, so OK is the only way out and always leads
            // to the decline reason screen.
            builder.setCancelable(false)
            builder.setPositiveButton("OK", DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                ActivityFeedBack.start(
                    activity,
                    "Why have you declined it? (optional)",
                    false, null, null, 0,
                    object : ActivityFeedBack.FeedbackApi {
                        // The star rating is not read; only the comment goes in as the reason
                        // alongside the cancel flag. The Call is returned for ActivityFeedBack.
                        override fun onSubmit(rating: String?, comment: String?): Call<CaltarioUMResponse<Any>> {
                            val retrofit = AppAccessor.getRetrofit().create(ApiDelegates::class.java)
                            val req = ManagerOrderStatusRequest()
                            req.setLanguage(Prefs.getString2("languageprefkey", "1"))
                            req.setUserId(Prefs.getString2("userid", ""))
                            req.setOrderId(postId)
                            req.setCancel("true")
                            req.setReason(comment)
                            return retrofit.acceptandDeclineOrder(req) as Call<CaltarioUMResponse<Any>>
                        }
                    },
                    ""
                )
            })
            // Any exception while building or showing the dialog is caught and printed, so the
            // decline flow just stops.
            builder.create().show()
        } catch (e: Exception) { e.printStackTrace() }
    }

    private fun showReturnPolicyDialog() {
        // A language preference of "1", which is also the default, selects the English policy
        // text; any other value selects the other built-in text.
        val message = if (Prefs.getString2("languageprefkey", "1").equals("1", true))
            "A buyer may return an item if he initiates a return (by tapping on the \u201cReturn\u201d button in-app) within 3 days of receiving the item. A customer service chat window will open. Please provide the reason for which you would like to request a return.\n\nA customer service agent may contact you for more information. In such cases, the buyer is required to respond within 3 days or the return request will be canceled.\n\nValid reasons for returns include:\n- Item received is not the item that was purchased\n- Item is not as described in the posted ad or does not match the photograph in the ad\n- Item has significant flaws that greatly affect usability and these flaws were NOT mentioned in the ad\n\nInvalid reasons for returns include:\n- Buyer changed his mind\n- Buyer doesn\u2019t \u201clike\u201d the \u201ccolor\u201d or some other subjective characteristic of the item that doesn\u2019t impact usability and function\n- Item doesn\u2019t fit even though the size indicated is accurate\n- Item doesn't function in a specific manner desired by the buyer, but that is not customary of the product (e.g. an Android phone that cannot download apps from Apple App Store)\n\nIn the event that the reason for return is INVALID, a buyer may still return the item WITH SELLER\u2019S APPROVAL. The buyer will be responsible for the shipping costs (2-ways) of the original transaction and the return transaction. In most cases, the shipping cost in 40 AED, but in cases where the item is large, shipping costs will vary."
        else
            "\n\n\u064a\u062c\u0648\u0632 \u0644\u0644\u0645\u0634\u062a\u0631\u064a \u0625\u0631\u062c\u0627\u0639 \u0645\u0646\u062a\u062c \u0645\u0627 \u0625\u0630\u0627 \u0637\u0644\u0628 \u0627\u0644\u0625\u0631\u062c\u0627\u0639 (\u0645\u0646 \u062e\u0644\u0627\u0644 \u0627\u0644\u0646\u0642\u0631 \u0639\u0644\u0649 \u0632\u0631 \"\u0625\u0631\u062c\u0627\u0639\" \u0641\u064a \u0627\u0644\u062a\u0637\u0628\u064a\u0642) \u0641\u064a \u063a\u0636\u0648\u0646 3 \u0623\u064a\u0627\u0645 \u0645\u0646 \u0627\u0633\u062a\u0644\u0627\u0645 \u0627\u0644\u0645\u0646\u062a\u062c. \u0633\u064a\u062a\u0645 \u0641\u062a\u062d \u0646\u0627\u0641\u0630\u0629 \u062f\u0631\u062f\u0634\u0629 \u062e\u062f\u0645\u0629 \u0627\u0644\u0639\u0645\u0644\u0627\u0621 \u0648\u064a\u0631\u062c\u0649 \u0625\u062e\u0628\u0627\u0631\u0647\u0645 \u0628\u0633\u0628\u0628 \u0627\u0644\u0625\u0631\u062c\u0627\u0639.\n\n \n\n\u0642\u062f \u064a\u062a\u0648\u0627\u0635\u0644 \u0645\u0639\u0643 \u0645\u0645\u062b\u0644 \u062e\u062f\u0645\u0629 \u0627\u0644\u0639\u0645\u0644\u0627\u0621 \u0644\u0644\u062d\u0635\u0648\u0644 \u0639\u0644\u0649 \u0645\u0632\u064a\u062f \u0645\u0646 \u0627\u0644\u0645\u0639\u0644\u0648\u0645\u0627\u062a. \u0641\u064a \u0645\u062b\u0644 \u0647\u0630\u0647 \u0627\u0644\u062d\u0627\u0644\u0629\u060c \u064a\u0637\u0644\u0628 \u0645\u0646 \u0627\u0644\u0645\u0634\u062a\u0631\u064a \u0627\u0644\u0631\u062f \u0641\u064a \u063a\u0636\u0648\u0646 3 \u0623\u064a\u0627\u0645 \u0623\u0648 \u0633\u064a\u062a\u0645 \u0625\u0644\u063a\u0627\u0621 \u0637\u0644\u0628 \u0627\u0644\u0625\u0631\u062c\u0627\u0639.\n\n \n\n\u25cf        \u062a\u0634\u0645\u0644 \u0627\u0644\u0623\u0633\u0628\u0627\u0628 \u0627\u0644\u0645\u0642\u0628\u0648\u0644\u0629 \u0644\u0644\u0625\u0631\u062c\u0627\u0639.\n\n\u25cf        \u0627\u0644\u0645\u0646\u062a\u062c \u0627\u0644\u0645\u0633\u062a\u0644\u0645 \u0644\u064a\u0633 \u0627\u0644\u0645\u0646\u062a\u062c \u0627\u0644\u0630\u064a \u062a\u0645 \u0634\u0631\u0627\u0624\u0647.\n\n\u25cf        \u0627\u0644\u0645\u0646\u062a\u062c \u0644\u064a\u0633 \u0643\u0645\u0627 \u0647\u0648 \u0645\u0648\u0636\u062d \u0641\u064a \u0627\u0644\u0625\u0639\u0644\u0627\u0646 \u0627\u0644\u0645\u0646\u0634\u0648\u0631 \u0623\u0648 \u0644\u0627 \u064a\u062a\u0637\u0627\u0628\u0642 \u0645\u0639 \u0627\u0644\u0635\u0648\u0631\u0629 \u0641\u064a \u0627\u0644\u0625\u0639\u0644\u0627\u0646.\n\n\u25cf        \u062a\u062d\u062a\u0648\u064a \u0627\u0644\u0633\u0644\u0639\u0629 \u0639\u0644\u0649 \u0639\u064a\u0648\u0628 \u0643\u0628\u064a\u0631\u0629 \u062a\u0624\u062b\u0631 \u0628\u0634\u0643\u0644 \u0643\u0628\u064a\u0631 \u0639\u0644\u0649 \u0633\u0647\u0648\u0644\u0629 \u0627\u0644\u0627\u0633\u062a\u062e\u062f\u0627\u0645 \u0648\u0644\u0645 \u064a\u062a\u0645 \u0630\u0643\u0631 \u0647\u0630\u0647 \u0627\u0644\u0639\u064a\u0648\u0628 \u0641\u064a \u0627\u0644\u0625\u0639\u0644\u0627\u0646.\n\n \n\n\u062a\u0634\u0645\u0644 \u0623\u0633\u0628\u0627\u0628 \u0627\u0644\u0625\u0631\u062c\u0627\u0639 \u063a\u064a\u0631 \u0627\u0644\u0645\u0642\u0628\u0648\u0644\u0629 \u0645\u0627 \u064a\u0644\u064a\n\n\u25cf        \u0627\u0644\u0645\u0634\u062a\u0631\u064a \u063a\u064a\u0631 \u0631\u0623\u064a\u0647.\n\n\u25cf        \u0644\u0627 \u064a\u062d\u0628 \u0627\u0644\u0645\u0634\u062a\u0631\u064a \"\u0627\u0644\u0644\u0648\u0646\" \u0623\u0648 \u0628\u0639\u0636 \u0627\u0644\u0633\u0645\u0627\u062a \u0627\u0644\u0634\u062e\u0635\u064a\u0629 \u0627\u0644\u0623\u062e\u0631\u0649 \u0644\u0644\u0639\u0646\u0635\u0631 \u0627\u0644\u0630\u064a \u0644\u0627 \u064a\u0624\u062b\u0631 \u0639\u0644\u0649 \u0633\u0647\u0648\u0644\u0629 \u0627\u0644\u0627\u0633\u062a\u062e\u062f\u0627\u0645 \u0648\u0627\u0644\u0648\u0638\u064a\u0641\u0629\n\n\u25cf        \u0627\u0644\u0645\u0646\u062a\u062c \u0644\u0627 \u064a\u062a\u0646\u0627\u0633\u0628 \u0645\u0639 \u0623\u0646 \u0627\u0644\u062d\u062c\u0645 \u0627\u0644\u0645\u0634\u0627\u0631 \u0625\u0644\u064a\u0647 \u062f\u0642\u064a\u0642.\n\n\u25cf        \u0644\u0627 \u064a\u0639\u0645\u0644 \u0627\u0644\u0645\u0646\u062a\u062c \u0628\u0637\u0631\u064a\u0642\u0629 \u0645\u0639\u064a\u0646\u0629 \u064a\u0631\u063a\u0628 \u0641\u064a\u0647\u0627 \u0627\u0644\u0645\u0634\u062a\u0631\u064a\u060c \u0648\u0644\u0643\u0646 \u0647\u0630\u0627 \u0644\u064a\u0633 \u0645\u0646 \u0627\u0644\u0645\u0639\u062a\u0627\u062f \u0644\u0644\u0645\u0646\u062a\u062c.\u0639\u0644\u0649 \u0633\u0628\u064a\u0644 \u0627\u0644\u0645\u062b\u0627\u0644\u060c \u0647\u0627\u062a\u0641 \u0623\u0646\u062f\u0631\u0648\u064a\u062f \u0644\u0627 \u064a\u0645\u0643\u0646\u0647 \u062a\u0646\u0632\u064a\u0644 \u0627\u0644\u062a\u0637\u0628\u064a\u0642\u0627\u062a \u0645\u0646 \u0645\u062a\u062c\u0631 \u062a\u0637\u0628\u064a\u0642\u0627\u062a.\n\n \n\n\u0641\u064a \u062d\u0627\u0644\u0629 \u0643\u0648\u0646 \u0633\u0628\u0628 \u0627\u0644\u0625\u0631\u062c\u0627\u0639 \u063a\u064a\u0631 \u0635\u0627\u0644\u062d\u060c \u0642\u062f \u064a\u0633\u062a\u0645\u0631 \u0627\u0644\u0645\u0634\u062a\u0631\u064a \u0641\u064a \u0625\u0631\u062c\u0627\u0639 \u0627\u0644\u0645\u0646\u062a\u062c \u0628\u0645\u0648\u0627\u0641\u0642\u0629 \u0627\u0644\u0628\u0627\u0626\u0639. \u0633\u064a\u0643\u0648\u0646 \u0627\u0644\u0645\u0634\u062a\u0631\u064a \u0645\u0633\u0624\u0648\u0644\u0627\u064b \u0639\u0646 \u062a\u0643\u0627\u0644\u064a\u0641 \u0627\u0644\u0634\u062d\u0646 (\u062a\u0648\u0635\u064a\u0644 \u0648\u0625\u0631\u062c\u0627\u0639) \u0644\u0644\u0645\u0639\u0627\u0645\u0644\u0629 \u0627\u0644\u0623\u0635\u0644\u064a\u0629 \u0648\u0645\u0639\u0627\u0645\u0644\u0629 \u0627\u0644\u0645\u0631\u062a\u062c\u0639\u0627\u062a. \u0641\u064a \u0645\u0639\u0638\u0645 \u0627\u0644\u062d\u0627\u0644\u0627\u062a\u060c \u062a\u0643\u0648\u0646 \u062a\u0643\u0644\u0641\u0629 \u0627\u0644\u0634\u062d\u0646 40 \u062f\u0631\u0647\u0645\u064b\u0627 \u0625\u0645\u0627\u0631\u0627\u062a\u064a\u064b\u0627\u060c \u0648\u0644\u0643\u0646 \u0641\u064a \u0627\u0644\u062d\u0627\u0644\u0627\u062a \u0627\u0644\u062a\u064a \u064a\u0643\u0648\u0646 \u0641\u064a\u0647\u0627 \u0627\u0644\u0645\u0646\u062a\u062c \u0643\u0628\u064a\u0631\u064b\u0627\u060c \u062a\u062e\u062a\u0644\u0641 \u062a\u0643\u0627\u0644\u064a\u0641 \u0627\u0644\u0634\u062d\u0646.\n\n\n"
        val inflater = LayoutInflater.from(activity)
        val dialog = AppUtils.createTransparentDialog(activity)
        // Inflated with a null parent, because the dialog's own window provides the container.
        dialog.setContentView(inflater.inflate(R.layout.dialog_return_by_buyer, null))
        dialog.show()
        // Throws if the layout's tvMessage view is not a FontTextView.
        val tvMessage: TextView = dialog.findViewById<View>(R.id.tvMessage) as FontTextView
        val btnReturnRegister: AppCompatButton = dialog.findViewById(R.id.btnReturnRegister)
        tvMessage.text = message
        // Closes the dialog, refreshes the parent feed, logs a "Customer Service" screen view,
        // then opens the support chat if the user is signed in.
        btnReturnRegister.setOnClickListener {
            dialog.dismiss()
            notifyParentRefresh()
            AppUtils.sendScreenView("Customer Service", activity)
            val activityRef = WeakReference<Activity>(activity)
            val sharedPreferences = CaltaRioApplication.getComponent().sharedPreferences
            AppUtils.openChatIfSignedIn(activityRef, sharedPreferences)
        }
    }

    /* ------------------------------------------------------------------ */
    /* Helpers                                                              */
    /* ------------------------------------------------------------------ */

    fun showError(error: String) {
        // Public and also hides the overlay, unlike showErrorAndEnable, which leaves it as it is.
        setLoading(false)
        showToast(error)
    }

    /**
     * Shows the error and re-enables the buttons that were disabled before the request; a null
     * array only shows the toast.
     */
    private fun showErrorAndEnable(error: String, buttons: Array<TextView>?) {
        showToast(error)
        if (buttons != null) {
            for (btn in buttons) {
                btn.isEnabled = true
                btn.isClickable = true
            }
        }
    }

    fun setLoading(isLoading: Boolean) {
        // requireView throws once the view is gone; the observers that call this are bound to
        // viewLifecycleOwner, so they stop before that happens.
        val progressOverlay = requireView().findViewById<FrameLayout>(R.id.loadingView)
        progressOverlay.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    /**
     * Sends one user-info event with the post id and name; any exception from building the JSON or
     * sending it is printed and not rethrown.
     */
    private fun trackOrderEvent(postId: String?, productName: String?, eventType: String) {
        try {
            val props = JSONObject()
            props.put("post_ID", postId)
            props.put("post_name", productName)
            AppUtils.sendUserInfo(eventType, props)
        } catch (e: Exception) { e.printStackTrace() }
    }
}
