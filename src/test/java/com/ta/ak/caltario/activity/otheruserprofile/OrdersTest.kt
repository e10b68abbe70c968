package com.ta.ak.caltario.activity.otheruserprofile

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.Prefs
import com.ta.ak.caltario.activity.ActivityAcceptOrder
import com.ta.ak.caltario.activity.R
import com.ta.ak.caltario.activity.checkout.CheckoutSteps
import com.ta.ak.caltario.activity.checkout.CheckoutSteps.call
import com.ta.ak.caltario.activity.checkout.CheckoutSteps.clickPositive
import com.ta.ak.caltario.activity.signup.nextScreen
import com.ta.ak.caltario.activity.signup.texts
import com.ta.ak.caltario.activity.signup.until
import com.ta.ak.caltario.activity.shippingdetails.ActivityShippingDetails
import com.ta.caltario.bean.BeanGetAllPosts
import com.ta.caltario.bean.ShippingLocationBean
import com.ta.caltario.network.ApiCallTest
import com.ta.caltario.network.retrofit.modelrequest.CodVerificationRequest
import com.ta.caltario.network.retrofit.modelrequest.RequestCheckoutByPaytab
import com.ta.caltario.network.retrofit.modelrequest.SmsCodRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import standin.OrdersApi
import standin.StandInServer

/** A buyer's cash-on-delivery order in both users' lists, the seller's accept with a pickup address, tracking. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class OrdersTest {
    @get:Rule
    val standIn = StandInServer.rule()

    /**
     * Two accounts, used by every test; the tests' order of sign-ins decides whose view each
     * screen shows.
     */
    private val sellerPhone = "971500000401"
    private val buyerPhone = "971500000402"

    /** The buyer orders the seller's item by cash on delivery through the checkout's calls. */
    private fun placeOrder(): BeanGetAllPosts {
        // Lists a 300 item as the seller; the buyer is signed in afterwards.
        val post = CheckoutSteps.listAndSignInBuyer(sellerPhone, buyerPhone, "300")
        val userId = Prefs.getString2("userid", "")
        val sms = SmsCodRequest()
        sms.setUserId(userId)
        sms.setPhoneNumber("+$buyerPhone")
        // Cash on delivery needs the buyer's phone checked by SMS: a code is sent, then verified.
        call<String> { it.sendSmsCodeForCod2(sms) }
        val check = CodVerificationRequest()
        check.setUserId(userId)
        check.setMobileNumber("+$buyerPhone")
        check.setCode(OrdersApi.codCodeFor("+$buyerPhone"))
        call<String> { it.verifyCodOtp(check) }
        val order = RequestCheckoutByPaytab()
        order.setUserId(userId)
        order.setPostId(post.getmPostId())
        order.setListingPrice("300")
        order.setFinalPrice("300")
        // Cash on delivery, with the cash amount equal to the 300 final price.
        order.setCashOnDelivery("1")
        order.setCashAmount("300")
        order.setLocation("Villa 12, Street 4")
        call<String> { it.checkoutByPaytab(order) }
        return post
    }

    /**
     * The listing's fragments are its tabs in order; the tests use 0 for the buyer's purchases and
     * 1 for the seller's sold items. The wait ends once the list has laid out a row.
     */
    private fun ordersTab(userId: String, tab: Int): RecyclerView {
        val listing = Robolectric.buildActivity(ActivityOrderListing::class.java,
            Intent().putExtra("UserId", userId)).setup().get()
        // requireView throws if the tab's fragment has no view yet.
        val list = listing.supportFragmentManager.fragments[tab].requireView().findViewById<RecyclerView>(R.id.recycler_view)
        until("the orders") { list.childCount > 0 }
        return list
    }

    private fun openOrder(orderId: String): ActivityOrderDetails {
        val details = Robolectric.buildActivity(ActivityOrderDetails::class.java,
            Intent().putExtra("ORDER_DETAIL_IK", orderId)).setup().get()
        until("the order") { details.findViewById<RecyclerView>(R.id.recyclerview).childCount > 0 }
        return details
    }

    /**
     * The cast lets createViewHolder and bindViewHolder take plain ViewHolders; the tests read
     * each step's state from its view type.
     */
    @Suppress("UNCHECKED_CAST")
    private fun timeline(details: Activity) =
        details.findViewById<RecyclerView>(R.id.recyclerview).adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>

    /** A step of the order's timeline, bound as the list binds it (off screen too). */
    private fun timelineRow(details: Activity, row: Int): View {
        val adapter = timeline(details)
        // A holder is created and bound outside the list, so a step can be read even when the
        // RecyclerView hasn't laid it out.
        val holder = adapter.createViewHolder(details.findViewById(R.id.recyclerview), adapter.getItemViewType(row))
        adapter.bindViewHolder(holder, row)
        return holder.itemView
    }

    private fun timelineText(details: Activity, row: Int) =
        timelineRow(details, row).findViewById<TextView>(R.id.order_placed_head).text.toString()

    /** Whether each of these views under v shows on screen. */
    private fun shown(v: View, vararg ids: Int) = ids.map { v.findViewById<View>(it).isShown }

    /** Taps the face on the step, sends the rating screen it opens (checking its remark) and returns the rated step. */
    private fun rate(details: ActivityOrderDetails, row: Int, face: Int, remark: String): View {
        // The step's view type before rating; a sent rating moves it to the next type, which the
        // wait below watches for.
        val type = timeline(details).getItemViewType(row)
        timelineRow(details, row).findViewById<View>(face).performClick()
        val toFeedback = nextScreen()
        val feedback = Robolectric.buildActivity(ActivityFeedBack::class.java, toFeedback).setup().get()
        // Each face opens the feedback screen with its own remark.
        assertEquals(remark, feedback.findViewById<TextView>(R.id.rating_remark).text.toString())
        feedback.findViewById<View>(R.id.done_textView).performClick()
        until("the rating to be sent") { feedback.isFinishing }
        // The result is fed back by hand, which makes the details screen reload the order.
        shadowOf(details).receiveResult(toFeedback, Activity.RESULT_OK, null)
        until("the rated step") { timeline(details).getItemViewType(row) == type + 1 }
        return timelineRow(details, row)
    }

    /** The alpha of the rated step's faces: the given one stands out, each shows its art. */
    private fun faces(step: View) = listOf(R.id.sad, R.id.nearly_sad, R.id.fine, R.id.good, R.id.loving)
        .map { step.findViewById<ImageView>(it) }.onEach { assertTrue(it.drawable != null) }.map { it.alpha }

    @Test
    fun orderShowsForBothAndTheSellerAcceptsWithAPickupAddress() {
        val post = placeOrder()
        // single() fails unless the server holds exactly one order. Reading this object again
        // later shows the server's status changes.
        val order = OrdersApi.orders().single()
        val orderId = order.get("id").asString

        // The buyer's purchases list.
        val purchases = ordersTab(order.get("buyerid").asString, 0)
        assertEquals("Desk lamp", purchases.getChildAt(0).findViewById<TextView>(R.id.name).text.toString())
        // The price shows as the amount, then the currency.
        assertEquals("300 AED", purchases.getChildAt(0).findViewById<TextView>(R.id.price).text.toString())

        // The seller's sold list opens the order, whose first step asks the seller to accept.
        ApiCallTest.signIn(sellerPhone)
        // The seller is signed in again and opens tab 1 with their own id.
        val sold = ordersTab(post.getmSellerId(), 1)
        assertEquals("Desk lamp", sold.getChildAt(0).findViewById<TextView>(R.id.name).text.toString())
        sold.getChildAt(0).performClick()
        val toDetails = nextScreen()
        assertEquals(orderId, toDetails.getStringExtra("ORDER_DETAIL_IK"))
        val details = openOrder(orderId)
        // Row 0 is laid out on screen, so the first child is the first step.
        val sellerStep = details.findViewById<RecyclerView>(R.id.recyclerview).getChildAt(0)
        // For the seller, accept and decline show, and the payout line shows but the cash balance
        // doesn't.
        assertEquals(listOf(true, true, true, false),
            shown(sellerStep, R.id.accept, R.id.decline) + shown(details.window.decorView, R.id.you_will_get, R.id.cash_balance))
        sellerStep.findViewById<View>(R.id.accept).performClick()
        val toAccept = nextScreen()
        assertEquals(ActivityAcceptOrder::class.java.name, toAccept.component!!.className)

        // The pickup address: Save stays off while a field is missing.
        val accept = Robolectric.buildActivity(ActivityAcceptOrder::class.java, toAccept).setup().get()
        // The state field opens a popup menu, and its listener is called with item 0, which the
        // stored address below shows is Dubai.
        accept.findViewById<View>(R.id.emirate_layout).performClick()
        val states = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(states).onMenuItemClickListener.onMenuItemClick(states.menu.getItem(0))
        accept.findViewById<EditText>(R.id.frag_buy_now_location_land).setText("Warehouse 3")
        accept.findViewById<EditText>(R.id.frag_buy_now_location_city).setText("Deira")
        accept.findViewById<EditText>(R.id.frag_buy_now_ph_land).setText("500000401")
        val save = accept.findViewById<View>(R.id.frag_buynow_save_btn)
        // Save stays off while the address line is empty, even with the other three fields filled.
        assertFalse(save.isEnabled)
        accept.findViewById<EditText>(R.id.frag_buy_now_location_address).setText("Al Quoz, Street 8")
        assertTrue(save.isEnabled)
        save.performClick()
        // Saving asks for confirmation.
        clickPositive()
        until("the pickup address to be saved") { accept.isFinishing }
        // The accept screen's real result code and intent go back to the details screen, after
        // which the order reaches Accepted on the server.
        shadowOf(details).receiveResult(toAccept, shadowOf(accept).resultCode, shadowOf(accept).resultIntent)
        until("the order to be accepted") { order.get("Orderstatus").asString == "Accepted" }
        // The stored pickup joins address, second line, city and state in that order.
        assertEquals("Al Quoz, Street 8, Warehouse 3, Deira, Dubai", order.get("sellerLocation").asString)

        // The buyer sees it accepted, and the courier's tracking.
        ApiCallTest.signIn(buyerPhone)
        val buyerView = openOrder(orderId)
        assertEquals(buyerView.getString(R.string.accepted_by_seller), timelineText(buyerView, 1))
        val steps = buyerView.findViewById<RecyclerView>(R.id.recyclerview) // no Accept/Decline; only the buyer's payment
        // For the buyer, neither of the first two steps has accept or decline, and the cash
        // balance shows instead of the payout: four false, then true, false.
        assertEquals(listOf(false, false, false, false, true, false), shown(steps.getChildAt(0), R.id.accept, R.id.decline) +
            shown(steps.getChildAt(1), R.id.accept, R.id.decline) + shown(buyerView.window.decorView, R.id.cash_balance, R.id.you_will_get))
        // View type -1 marks a step not reached yet; first() throws if there is none.
        val next = (0 until timeline(buyerView).itemCount).first { timeline(buyerView).getItemViewType(it) == -1 }
        val step = timelineRow(buyerView, next) // a step not reached yet: its text alone
        assertEquals(listOf(step.findViewById<TextView>(R.id.disabled_textview).text.toString()), texts(step))
        buyerView.findViewById<View>(R.id.tvSeeMoreDetails).performClick()
        val toTracking = nextScreen()
        val tracking = Robolectric.buildActivity(ActivityShippingDetails::class.java, toTracking).setup().get()
        val trackingId = tracking.findViewById<TextView>(R.id.trackingId)
        // The tracking label ends with the number the server gave the order.
        until("the tracking") { trackingId.text.toString().endsWith(order.get("shippingtrackingnumber").asString) }
        // The adapter holds one entry before its row is laid out, and the next wait is for that
        // row to appear.
        assertEquals(1, tracking.findViewById<RecyclerView>(R.id.shippingRecyler).adapter!!.itemCount)
        until("the tracking list") { tracking.findViewById<RecyclerView>(R.id.shippingRecyler).childCount == 1 }
        val boxes = listOf(R.id.backview, R.id.refreshView, R.id.tvRefresh, R.id.trackingId, R.id.shippingRecyler).map {
            // Each view's box in screen coordinates, built from its location and size.
            val v = tracking.findViewById<View>(it); val at = IntArray(2); v.getLocationOnScreen(at)
            Rect(at[0], at[1], at[0] + v.width, at[1] + v.height)
        }
        assertTrue(boxes.none { it.isEmpty })
        // No box is empty and no two overlap; the pairs are checked once each, with the indices as
        // the failure message.
        for (a in boxes.indices) for (b in a + 1 until boxes.size) assertFalse("$a, $b", Rect.intersects(boxes[a], boxes[b]))
    }

    @Test
    fun buyerAcceptsTheDeliveryAndRatesTheSeller() {
        val post = placeOrder()
        val order = OrdersApi.orders().single()
        val orderId = order.get("id").asString
        // The seller accepts with a pickup address (the accept screen's calls); the courier delivers.
        ApiCallTest.signIn(sellerPhone)
        // The pickup is sent as the accept screen sends it, here with no city.
        val pickup = ShippingLocationBean()
        pickup.setmAddress1("Al Quoz, Street 8")
        pickup.setmAddress2("Warehouse 3")
        pickup.setmState("Dubai")
        pickup.setmPhoneNumber("+$sellerPhone")
        call<String> { it.D(pickup, post.getmPostId()) }
        call<String> { it.updateOrderStatus(orderId, 2) }
        OrdersApi.courierDelivered(orderId)
        // The seller rates the courier from its step's faces: the rated step shows that face.
        val rated = rate(openOrder(orderId), 3, R.id.good, "Good delivery")
        // The chosen face is fully opaque, the others at half alpha; good is the fourth face.
        assertEquals(listOf(.5f, .5f, .5f, 1f, .5f), faces(rated))

        // The buyer accepts the delivered item: the seller is paid.
        ApiCallTest.signIn(buyerPhone)
        val details = openOrder(orderId)
        // The buyer's accept sits on step 4 and needs confirming.
        timelineRow(details, 4).findViewById<View>(R.id.accept).performClick()
        clickPositive()
        until("the order to complete") { order.get("Orderstatus").asString == "complete" }
        // The seller's balance entry at index 1 is 270: the 300 price less the one tenth that
        // CheckoutSteps sets as commission (300 * 9 / 10).
        assertEquals(270, OrdersApi.balanceOf(post.getmSellerId())[1])

        // Then rates the seller from the completed step.
        until("the completed step") { timeline(details).itemCount == 6 && timeline(details).getItemViewType(5) == 6 }
        // The buyer's good face gives a rating of 4, as the stored rating shows.
        timelineRow(details, 5).findViewById<View>(R.id.user_good).performClick()
        val toFeedback = nextScreen()
        assertEquals(ActivityFeedBack::class.java.name, toFeedback.component!!.className)
        val feedback = Robolectric.buildActivity(ActivityFeedBack::class.java, toFeedback).setup().get()
        feedback.findViewById<TextView>(R.id.edit_text).text = "Quick and friendly"
        feedback.findViewById<View>(R.id.done_textView).performClick()
        until("the rating to be sent") { feedback.isFinishing }
        val rating = OrdersApi.ratings().single()
        assertEquals(post.getmSellerId(), rating.get("toUserId").asString)
        assertEquals("4", rating.get("rating").asString)
        assertEquals("Quick and friendly", rating.get("comment").asString)
        // The order's own record also keeps the rating given to the seller.
        assertEquals("4", order.get("ratetoseller").asString)

        // The seller rates the buyer from the completed step's faces.
        ApiCallTest.signIn(sellerPhone)
        // The fine face gives 3 and is the third face, the one at full alpha.
        assertEquals(listOf(.5f, .5f, 1f, .5f, .5f), faces(rate(openOrder(orderId), 5, R.id.user_fine, "Okay")))
        assertEquals("3", order.get("ratetobuyer").asString)
    }

    @Test
    fun sellerDeclinesWithAReasonAndRepostsTheItem() {
        val post = placeOrder()
        val order = OrdersApi.orders().single()
        ApiCallTest.signIn(sellerPhone)
        val details = openOrder(order.get("id").asString)
        details.findViewById<RecyclerView>(R.id.recyclerview).getChildAt(0).findViewById<View>(R.id.decline).performClick()
        // Decline asks for confirmation and then opens the feedback screen for a reason.
        clickPositive()
        val toFeedback = nextScreen()
        val feedback = Robolectric.buildActivity(ActivityFeedBack::class.java, toFeedback).setup().get()
        feedback.findViewById<TextView>(R.id.edit_text).text = "Sold in the shop already"
        feedback.findViewById<View>(R.id.done_textView).performClick()
        until("the decline to be sent") { feedback.isFinishing }
        // The server has cancelled the order and kept the reason before the result reaches the
        // details screen.
        assertEquals("cancelled", order.get("Orderstatus").asString)
        assertEquals("Sold in the shop already", order.get("ordernote").asString)

        // The declined order offers to repost the item.
        shadowOf(details).receiveResult(toFeedback, Activity.RESULT_OK, null)
        // Once the result is fed back, the reloaded timeline has two steps, the second with view
        // type 7, which offers the repost.
        until("the declined step") { timeline(details).itemCount == 2 && timeline(details).getItemViewType(1) == 7 }
        timelineRow(details, 1).findViewById<View>(R.id.repost_txtview).performClick()
        clickPositive()
        until("the repost") { ShadowToast.getTextOfLatestToast() == "Repost successful" }
        // The repost is flagged on the order and keeps the same post id.
        assertTrue(order.get("isrepost").asBoolean)
        assertEquals(post.getmPostId(), order.get("PostId").asString)
    }

    @Test
    fun theBuyersCompletedStepAsksForRatingsUntilGiven() {
        val post = placeOrder()
        val order = OrdersApi.orders().single()
        val orderId = order.get("id").asString
        order.addProperty("sellerImage", System.getProperty(StandInServer.HOST_PROPERTY) + "/uploads/seller.jpg") // a seller with a photo
        ApiCallTest.signIn(sellerPhone)
        call<String> { it.D(ShippingLocationBean().apply { setmAddress1("Al Quoz"); setmState("Dubai"); setmPhoneNumber("+$sellerPhone") }, post.getmPostId()) }
        call<String> { it.updateOrderStatus(orderId, 2) }
        OrdersApi.courierDelivered(orderId)
        ApiCallTest.signIn(buyerPhone)
        call<String> { it.updateOrderStatus(orderId, 1) } // the buyer accepts the item, rating no one yet
        val details = openOrder(orderId)
        until("the completed step") { timeline(details).itemCount == 6 && timeline(details).getItemViewType(5) == 6 }
        val step = timelineRow(details, 5)
        // With no rating given yet, both tap-to-rate prompts show and neither feedback line does.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE),
            listOf(R.id.experience_lbl, R.id.ship_tap_to_rate, R.id.user_tap_to_rate, R.id.feedback_ship, R.id.feedback_user)
                .map { step.findViewById<View>(it).visibility })
    }
}
