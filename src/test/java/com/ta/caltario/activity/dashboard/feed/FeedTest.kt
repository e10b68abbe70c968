package com.ta.caltario.activity.dashboard.feed

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.util.Prefs
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.ta.ak.caltario.activity.ActivityAddDetail
import com.ta.ak.caltario.activity.ActivityChatFirebase
import com.ta.ak.caltario.activity.R
import com.ta.ak.caltario.activity.balance.until
import com.ta.ak.caltario.activity.checkout.CheckoutSteps
import com.ta.ak.caltario.activity.checkout.CheckoutSteps.call
import com.ta.ak.caltario.activity.otheruserprofile.ActivityFeedBack
import com.ta.ak.caltario.activity.otheruserprofile.ActivityOrderDetails
import com.ta.ak.caltario.activity.otheruserprofile.ActivityProfileOtherUser
import com.ta.ak.caltario.activity.otheruserprofile.ProfileOtherUserTest
import com.ta.ak.caltario.activity.signup.nextScreen
import com.ta.caltario.activity.dashboard.DashboardActivity
import com.ta.caltario.bean.ShippingLocationBean
import com.ta.caltario.network.ApiCallTest
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest
import com.ta.caltario.network.retrofit.modelrequest.RequestCheckoutByPaytab
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.experimental.LazyApplication
import standin.OrdersApi
import standin.StandInServer

/** The user signs in through the app's SMS sign-in, with a location stored, and the dashboard opens. */
fun signedInDashboard(phone: String): ActivityController<DashboardActivity> {
    // ApiCallTest.signIn stores the user id and tokens in Prefs. The coordinates are stored beside
    // them before the activity is built, so they are already there when it is created; setup()
    // takes it through create, start, resume and visible.
    ApiCallTest.signIn(phone)
    Prefs.putString2("latitude", "25.2048")
    Prefs.putString2("longitude", "55.2708")
    return Robolectric.buildActivity(DashboardActivity::class.java).setup()
}

/** The activity feed: what other users did shows as rows under the dashboard's activity tab, by filter. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class FeedTest {
    @get:Rule
    val standIn = StandInServer.rule()

    private val sellerPhone = "971500000402"
    private val buyerPhone = "971500000401"
    private lateinit var dashboard: DashboardActivity

    /**
     * Filled by listedAndBuyerSignedIn with the seller's user id, for calls made later as the
     * buyer.
     */
    private var sellerId = ""

    /** The seller lists an item, then the buyer signs in; the post's id. */
    private fun listedAndBuyerSignedIn(): String {
        RuntimeEnvironment.getApplication()
        ProfileOtherUserTest.signIn(sellerPhone, "Sam") // named as the sign-up's details screen names a user
        // Read right after the seller's sign-in, before the buyer's sign-in writes its own userid.
        sellerId = Prefs.getString2("userid", "")
        val saved = call<String> { it.saveItem(JSONObject().put("ProductName", "Desk lamp").put("ListingPrice", "40")
            .put("CurrencySymbol", "AED").put("CategoryID", "3").put("SubCategoryID", "301").put("CountryId", "1")) }
        ProfileOtherUserTest.signIn(buyerPhone, "Bea")
        // The saved item's answer is JSON text; its PostId ties the later comments, likes and
        // chats to this post.
        return JSONObject(saved.result).getString("PostId")
    }

    private fun comment(postId: String, text: String) =
        call<Any> { it.addComment(CommonRequest().apply { this.postId = postId; comment = text }) }

    /** The user signs in and opens the dashboard's activity tab. */
    private fun openFeed(phone: String): ViewPager {
        dashboard = signedInDashboard(phone).get()
        return activityTab()
    }

    private fun activityTab(): ViewPager {
        // The click goes through the tab's view, as a user's tap would.
        tabs().getTabAt(1)!!.view.performClick()
        // Only a pager that is attached and already holds a FeedPagerAdapter is taken.
        return until("the feed") { dashboard.findViewById<ViewPager>(R.id.pager)?.takeIf { it.isAttachedToWindow && it.adapter is FeedPagerAdapter } }
    }

    private fun tabs() = until("tabs") { dashboard.findViewById<TabLayout>(R.id.dashboard_tabs) }

    private fun rows(pager: ViewPager, page: Int): RecyclerView {
        // Selecting the page makes the pager build it; the wait lasts until that page's fragment
        // has a view holding the feed list.
        pager.currentItem = page
        val child = (pager.adapter as FeedPagerAdapter).getItem(page)
        return until("page $page") { child.view?.findViewById<RecyclerView>(R.id.feedsRecycler) }
    }

    /**
     * Waits for exactly count items, so a list that is still loading, or one that loaded more,
     * keeps the wait going.
     */
    private fun RecyclerView.shows(count: Int) = until("$count rows") { adapter?.itemCount?.takeIf { it == count } }

    /** A row as the list binds it (off screen too). */
    private fun RecyclerView.row(position: Int): View {
        // Creates and binds a holder outside the RecyclerView's own layout, so rows off the screen
        // can be read and clicked. Each call binds again, so the row shows the adapter's current
        // data.
        val feed = adapter as FeedAdapter
        val holder = feed.createViewHolder(this, feed.getItemViewType(position))
        feed.bindViewHolder(holder, position)
        return holder.itemView
    }

    @Test
    fun commentAndLikeShowUnderTheirFilters() {
        val postId = listedAndBuyerSignedIn() // the buyer comments on the post and likes it, as the post's screen does
        comment(postId, "Is it still available?")
        call<Any> { it.likeOrUnlikeFeed(postId, true) }

        val pager = openFeed(sellerPhone)
        // Page 0 holds both events, the comment page and the likes page hold one each, and page 1
        // holds neither.
        rows(pager, 0).shows(2)
        rows(pager, 2).shows(1)
        rows(pager, 3).shows(1)
        assertEquals(0, rows(pager, 1).adapter!!.itemCount)
    }

    @Test
    fun aRowsTapOpensItsScreenAndMarksItReadOnTheServer() {
        val postId = listedAndBuyerSignedIn()
        // After listedAndBuyerSignedIn, the stored userid is the buyer's.
        val buyerId = Prefs.getString2("userid", "")
        comment(postId, "Is it still available?")
        call<Any> { it.followUser(sellerId, false) }
        // For the seller this makes three events in order: comment, follow, chat. Newest first,
        // row 0 is the chat, row 1 the follow and row 2 the comment, and the tab's badge counts
        // all 3 as unread.
        call<Any> { it.saveChat2(buyerId, sellerId, "Hello", "1", 0, postId) }

        val all = rows(openFeed(sellerPhone), 0)
        all.shows(3)
        assertEquals(3, tabs().getTabAt(1)!!.badge!!.number)
        all.row(0).findViewById<View>(R.id.llRoot).performClick() // the chat
        val chat = nextScreen()
        assertEquals(ActivityChatFirebase::class.java.name, chat.component!!.className)
        assertEquals(buyerId, chat.getStringExtra("chatOtherUserActivity"))
        assertEquals(postId, chat.getStringExtra("chatProductId"))
        all.row(2).findViewById<View>(R.id.activity_main_row_name).performClick() // the commenter
        assertEquals(buyerId, nextScreen().getStringExtra("activityOtherUserProfile"))
        all.row(2).findViewById<View>(R.id.llRoot).performClick() // the post commented on
        val post = nextScreen()
        assertEquals(ActivityAddDetail::class.java.name, post.component!!.className)
        assertEquals(postId, post.getStringExtra("postId"))

        // Back on the activity tab the feed loads again with the read marks the server kept: only the follow row is unread.
        tabs().getTabAt(0)!!.view.performClick()
        // Waits until the old list has left the window, so that activityTab finds the pager built
        // on this second visit.
        until("the home tab") { (!all.isAttachedToWindow).takeIf { it } }
        val again = rows(activityTab(), 0)
        again.shows(3)
        until("the unread count from the server") { (tabs().getTabAt(1)!!.badge?.number == 1).takeIf { it } }
        // The chat, opened above, comes back read with its shadow hidden, while the follow row,
        // never tapped, keeps its shadow.
        assertEquals(View.GONE, again.row(0).findViewById<View>(R.id.shadow_img).visibility)
        assertEquals(View.VISIBLE, again.row(1).findViewById<View>(R.id.shadow_img).visibility)
    }

    @Test
    fun olderRowsLoadAtTheEndOfEachTabOnce() {
        val postId = listedAndBuyerSignedIn()
        call<Any> { it.likeOrUnlikeFeed(postId, true) } // the oldest row: a like, taken back
        call<Any> { it.likeOrUnlikeFeed(postId, false) }
        // Events in order: like, unlike, 19 comments, like, follow. The unlike adds no row and
        // leaves the first like's row, so the whole feed holds 22 rows: follow, like, 19 comments,
        // old like.
        repeat(19) { comment(postId, "Question $it") }
        call<Any> { it.likeOrUnlikeFeed(postId, true) }
        call<Any> { it.followUser(sellerId, false) }
        val pager = openFeed(sellerPhone)
        val likes = rows(pager, 3)
        likes.shows(3) // the newest 20 rows hold two of the likes tab; its next page, asked once they are laid out, the older like
        // The likes page also lists the follow, checked here by the rows' texts.
        assertEquals(listOf("started following you", "liked your item", "liked your item"),
            (0..2).map { likes.row(it).findViewById<TextView>(R.id.activity_main_row_time_ago).text.toString() })
        val all = rows(pager, 0)
        assertEquals(List(3) { View.GONE }, (0..2).map { all.row(it).findViewById<View>(R.id.rlReturnAccept).visibility }) // follow, like, comment: no order button
        val comments = rows(pager, 2)
        // The first page holds 20 rows: the follow, the like and the 18 newest comments, which are
        // also the comment page's 18.
        assertEquals(listOf(20, 18), listOf(all, comments).map { it.adapter!!.itemCount }) // no row of theirs came again
        // Scrolling to the last row asks for the next page. Two more rows, the oldest comment and
        // the oldest like, bring the total to 22; the comment page gets its 19th row the same way.
        all.scrollToPosition(19)
        all.shows(22)
        comments.scrollToPosition(17)
        comments.shows(19)
    }

    /** The buyer pays the seller's item from the balance, the seller accepts it and the courier delivers it. */
    private fun deliveredOrder(): JsonObject {
        val post = CheckoutSteps.listAndSignInBuyer(sellerPhone, buyerPhone, "40")
        call<String> { it.applyPromoCode(CommonRequest().apply { promoCode = "SPRING50" }) }
        call<String> { it.checkoutByPaytab(RequestCheckoutByPaytab().apply {
            setUserId(Prefs.getString2("userid", "")); setPostId(post.getmPostId()); setFinalPrice("40")
            setPayByBalance("1"); setCreditUsed("40"); setLocation("Villa 12, Street 4") }) }
        val order = OrdersApi.orders().single()
        val orderId = order.get("id").asString
        // Later steps run in the seller's session until someone signs in again.
        ApiCallTest.signIn(sellerPhone) // the seller accepts with a pickup address; the courier delivers
        call<String> { it.D(ShippingLocationBean().apply { setmAddress1("Al Quoz"); setmState("Dubai"); setmPhoneNumber("+$sellerPhone") }, post.getmPostId()) }
        call<String> { it.updateOrderStatus(orderId, 2) }
        OrdersApi.courierDelivered(orderId)
        return order
    }

    @Test
    fun theBuyerAcceptsTheDeliveryFromItsRowWhichOpensTheOrder() {
        val order = deliveredOrder()
        val all = rows(openFeed(buyerPhone), 0)
        // The buyer's two rows; row 0, the newest, shows the rlReturnAccept block.
        all.shows(2)
        assertEquals(View.VISIBLE, all.row(0).findViewById<View>(R.id.rlReturnAccept).visibility)
        all.row(0).findViewById<View>(R.id.tvAccept).performClick()
        // Tapping accept completes the order on the server, which shows in the object
        // deliveredOrder returned.
        until("the order to complete") { (order.get("Orderstatus").asString == "complete").takeIf { it } }
        // row() binds again on each call, so the wait ends once the adapter's data no longer shows
        // the block.
        until("the row without its buttons") { (all.row(0).findViewById<View>(R.id.rlReturnAccept).visibility == View.GONE).takeIf { it } }

        all.row(0).findViewById<View>(R.id.activity_main_row_time_ago).performClick()
        val details = nextScreen()
        assertEquals(ActivityOrderDetails::class.java.name, details.component!!.className)
        assertEquals(order.get("id").asString, details.getStringExtra("ORDER_DETAIL_IK"))
        assertTrue(details.getBooleanExtra("AS_BUYER_IK", false))
    }

    @Test
    fun theSellerRatesTheBuyerFromTheCompletedOrdersRow() {
        val order = deliveredOrder()
        ApiCallTest.signIn(buyerPhone)
        call<String> { it.updateOrderStatus(order.get("id").asString, 1) } // the buyer accepts the item
        val all = rows(openFeed(sellerPhone), 0)
        all.shows(2)
        val row = all.row(0)
        // Once the buyer has accepted, the seller's newest row shows both the rlReturnAccept block
        // and the rate button.
        assertEquals(List(2) { View.VISIBLE }, listOf(R.id.rlReturnAccept, R.id.tvRateSeller).map { row.findViewById<View>(it).visibility })
        row.findViewById<View>(R.id.tvRateSeller).performClick()
        val toFeedback = nextScreen()
        assertEquals(ActivityFeedBack::class.java.name, toFeedback.component!!.className)
        // The feedback screen is built from the intent nextScreen returned, so it gets that row's
        // extras.
        val feedback = Robolectric.buildActivity(ActivityFeedBack::class.java, toFeedback).setup().get()
        // Index 3 picks the fourth face. Only the rating's recipient and comment are checked
        // below, not its score.
        feedback.findViewById<ViewGroup>(R.id.faces).getChildAt(3).performClick()
        feedback.findViewById<TextView>(R.id.edit_text).text = "Paid on time"
        feedback.findViewById<View>(R.id.done_textView).performClick()
        until("the rating to be sent") { feedback.isFinishing.takeIf { it } }
        assertEquals(order.get("buyerid").asString, OrdersApi.ratings().single().get("toUserId").asString)
        assertEquals("Paid on time", OrdersApi.ratings().single().get("comment").asString)
    }
}
