/*
 * Walks the checkout screens under Robolectric against the server the rule provides, then checks
 * the orders that server ends up holding. Each test lists an item, signs in a buyer through
 * CheckoutSteps, and opens the checkout. It fills the shipping form, picks a payment, taps Buy,
 * and builds each screen the app starts from the intent nextScreen takes. finishWith returns each
 * finished screen's result to the screen that asked for it. Results are handed back innermost
 * first, so each caller sees its child's outcome before its own result is returned.
 */
package com.ta.ak.caltario.activity.checkout

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import app.util.Prefs
import com.paytabs.paytabs_sdk.payment.ui.activities.PayTabActivity
import com.ta.ak.caltario.activity.ActivityCheckout
import com.ta.ak.caltario.activity.ChatActivity
import com.ta.ak.caltario.activity.ActivityPromoCode
import com.ta.ak.caltario.activity.R
import com.ta.ak.caltario.activity.checkout.CheckoutSteps.clickPositive
import com.ta.ak.caltario.activity.checkout.CheckoutSteps.dialogMessage
import com.ta.ak.caltario.activity.signup.nextScreen
import com.ta.ak.caltario.activity.signup.until
import com.ta.ak.caltario.activity.otheruserprofile.ActivityOrderListing
import com.ta.ak.caltario.activity.signup.emailverification.EmailVerification
import com.ta.ak.caltario.activity.signup.emailverification.EmailVerificationCodeActivity
import com.ta.ak.caltario.activity.signup.lastSmsCode
import com.ta.ak.caltario.activity.signup.mobileverification.ActivitySocialConnect
import com.ta.ak.caltario.activity.signup.phone.FirebaseOtpVerificationActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import standin.AccountApi
import standin.MarketplaceApi
import standin.OrdersApi
import standin.StandInServer

/** Buying an item from the chat's Buy button: shipping form, payment, the order on the server. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CheckoutTest {
    /**
     * Each test runs against the server this rule supplies.
     */
    @get:Rule
    val standIn = StandInServer.rule()

    /** Opens the checkout as the chat does, waits for the balance, fills the shipping form and taps Buy. */
    private fun openCheckoutAndFillForm(): ActivityCheckoutNew {
        // Only create runs here, so the hint can be checked before the later lifecycle steps fill
        // in the data.
        val opening = Robolectric.buildActivity(ActivityCheckoutNew::class.java, Intent().putExtra("key", "chat")).create()
        // The emirate's hint shows once the checkout's data fills the emirate.
        assertEquals(View.GONE, opening.get().findViewById<View>(R.id.buy_now_location_emirates_hint).visibility)
        // The remaining lifecycle steps run one by one; topActivityResumed(true) marks the screen
        // as the top resumed activity.
        val checkout = opening.start().postCreate(null).resume().visible().topActivityResumed(true).get()
        val payable = checkout.findViewById<TextView>(R.id.frag_paynow_price_val)
        // 300 less the 50 of free credit the sign-up gave
        until("the balance") { payable.text.toString() == "250 AED" }
        // Dubai is the emirate the checkout's data fills in for this buyer.
        assertEquals("Dubai", checkout.findViewById<TextView>(R.id.buy_now_location_emirates).text.toString())
        // A signed-in buyer sees the hint, the balance and the payment options; no earlier balance is owed and the
        // chosen payment's details never show.
        assertEquals(listOf(true, true, true, false, false, false), checkout.shown(R.id.buy_now_location_emirates_hint,
            R.id.frag_buynow_frm_bal_txtview_val, R.id.pay_with_val, R.id.frag_prev_balance_price_val,
            R.id.selected_payment_lbl, R.id.payment_edit_textview))
        // Fills the address, landmark and city; the callers tap Buy themselves after checking or
        // changing the payment.
        checkout.findViewById<EditText>(R.id.frag_buy_now_location_address).setText("Villa 12, Street 4")
        checkout.findViewById<EditText>(R.id.frag_buy_now_location_land).setText("Near the park")
        checkout.findViewById<EditText>(R.id.frag_buy_now_location_city).setText("Deira")
        return checkout
    }

    /** Whether each view is on screen (it and the containers holding it shown). */
    private fun Activity.shown(vararg ids: Int) = ids.map { findViewById<View>(it).isShown }

    private fun finishWith(caller: Activity, request: Intent, screen: Activity) {
        // receiveResult gives the caller the finished screen's result code and data as the answer
        // to the request intent, through the caller's onActivityResult.
        shadowOf(caller).receiveResult(request, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    @Test
    fun cashOnDeliveryCheckoutChecksThePhoneAndCreatesTheOrder() {
        // Returns the listed post. The buyer is the account signed in afterwards, whose id Prefs
        // then holds.
        val post = CheckoutSteps.listAndSignInBuyer("971500000301", "971500000302", "300")
        val buyerId = Prefs.getString2("userid", "")
        val checkout = openCheckoutAndFillForm()
        // Cash on delivery is the payment already chosen before any tap.
        assertEquals(checkout.getString(R.string.pay_method_cod), checkout.findViewById<TextView>(R.id.pay_with_val).text.toString())
        checkout.findViewById<View>(R.id.frag_buynow_buy_now_btn).performClick()

        // Cash on delivery: the phone is checked first.
        val codIntent = nextScreen()
        assertEquals(ActivityCashOnDelivery::class.java.name, codIntent.component!!.className)
        val cod = Robolectric.buildActivity(ActivityCashOnDelivery::class.java, codIntent).setup().get()
        // The number is typed without its prefix; the next intent shows that it is sent on as
        // +971500000302.
        cod.findViewById<EditText>(R.id.cash_delivery_number_edittext).setText("500000302")
        cod.findViewById<View>(R.id.cash_delivery_verify_button).performClick()
        clickPositive()
        val verifyIntent = nextScreen()
        assertEquals("+971500000302", verifyIntent.getStringExtra("Phone"))
        val verify = Robolectric.buildActivity(ActivityCodVerification::class.java, verifyIntent).setup().get()
        val code = OrdersApi.codCodeFor("+971500000302")
        // Picks a code that is sure to be wrong: 1111 when the real code is 0000, and 0000
        // otherwise.
        verify.findViewById<EditText>(R.id.etMobileVerifyCode).setText(if (code == "0000") "1111" else "0000")
        verify.findViewById<View>(R.id.frag_buynow_submit_btn).performClick()
        assertEquals("The verification code is not valid", dialogMessage())
        // A wrong code keeps the verification screen open.
        assertFalse(verify.isFinishing)
        verify.findViewById<EditText>(R.id.etMobileVerifyCode).setText(code)
        verify.findViewById<View>(R.id.frag_buynow_submit_btn).performClick()
        until("the code to be accepted") { verify.isFinishing }
        // Innermost first: the verification answers the cash-on-delivery screen, which then
        // answers the checkout.
        finishWith(cod, verifyIntent, verify)
        finishWith(checkout, codIntent, cod)

        // The order is placed: the success dialog leads to the orders list.
        clickPositive()
        // The success dialog's positive button leads to the order list.
        assertEquals(ActivityOrderListing::class.java.name, nextScreen().component!!.className)
        val order = OrdersApi.orders().single()
        assertEquals(post.getmPostId(), order.get("PostId").asString)
        assertEquals(buyerId, order.get("buyerid").asString)
        assertEquals(post.getmSellerId(), order.get("sellerid").asString)
        assertEquals("orderedcod", order.get("Orderstatus").asString)
        // 250 is the 300 price less the 50 of free credit, which the order records separately.
        assertEquals("250", order.get("amountforcod").asString)
        assertEquals("50", order.get("freecredit").asString)
        // In this API the buyer's first slot is the free credit, and the order spends all of it.
        assertEquals(0, OrdersApi.balanceOf(buyerId)[0])
    }

    @Test
    fun cardPaymentIsRefusedUnpaidAndPlacesTheOrderOncePaid() {
        CheckoutSteps.listAndSignInBuyer("971500000311", "971500000312", "300")
        val checkout = openCheckoutAndFillForm()
        // Tapping the payment value opens a popup menu of the payment methods.
        checkout.findViewById<View>(R.id.pay_with_val).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        val card = (0 until menu.menu.size()).map { menu.menu.getItem(it) }
            .first { it.title == checkout.getString(R.string.pay_method_credit_card) }
        // The item's listener is called directly, as a tap on the menu item would call it.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(card)

        // The gateway stand-in answers unpaid: the checkout shows its answer and no order is made.
        PayTabActivity.payNextWith("TX-UNPAID")
        // The next gateway screen will return the unpaid transaction id.
        checkout.findViewById<View>(R.id.frag_buynow_buy_now_btn).performClick()
        var pay = nextScreen()
        assertEquals(PayTabActivity::class.java.name, pay.component!!.className)
        // The gateway is asked for 250, which is the price less the free credit.
        assertEquals(250.0, pay.getDoubleExtra("pt_amount", 0.0), 0.0)
        // The gateway screen is built, and its result is handed straight back to the checkout.
        finishWith(checkout, pay, Robolectric.buildActivity(PayTabActivity::class.java, pay).setup().get())
        until("the refusal") { ShadowToast.getTextOfLatestToast() == "Payment is not completed" }
        // An unpaid transaction leaves the server with no order.
        assertTrue(OrdersApi.orders().isEmpty())

        // A payment the test marks paid goes through.
        MarketplaceApi.markPaid("TX-PAID")
        // The server now holds TX-PAID as paid, and the gateway screen will return that id.
        PayTabActivity.payNextWith("TX-PAID")
        checkout.findViewById<View>(R.id.frag_buynow_buy_now_btn).performClick()
        pay = nextScreen()
        finishWith(checkout, pay, Robolectric.buildActivity(PayTabActivity::class.java, pay).setup().get())
        clickPositive()
        assertEquals(ActivityOrderListing::class.java.name, nextScreen().component!!.className)
        val order = OrdersApi.orders().single()
        // The order is marked paid with the transaction id, and the 250 is recorded in
        // otherpayment instead of amountforcod.
        assertEquals("paid", order.get("Orderstatus").asString)
        assertEquals("TX-PAID", order.get("TransactionId").asString)
        assertEquals("250", order.get("otherpayment").asString)
    }

    @Test
    fun stepsCarryOnAfterTheCheckoutIsRecreated() {
        CheckoutSteps.listAndSignInBuyer("971500000341", "971500000342", "300")
        // setup() returns the controller rather than the activity, so the screen can be recreated
        // later.
        val screen = Robolectric.buildActivity(ActivityCheckout::class.java, Intent()).setup()
        // Reads from the current activity on every call, because recreate replaces it.
        val emirate = { screen.get().findViewById<TextView>(R.id.buy_now_location_emirates).text.toString() }
        until("the checkout's data") { emirate() == "Dubai" }
        screen.get().findViewById<View>(R.id.continue_button).performClick()
        // The phone is turned on the location step: the screen is built again and its data fetched again.
        screen.recreate()
        // The rebuilt activity fetches its data again, so the emirate must show again before its
        // fields are used.
        until("the data on the rebuilt screen") { emirate() == "Dubai" }
        // Taken after recreate, because the earlier instance has been replaced.
        val checkout = screen.get()
        checkout.findViewById<EditText>(R.id.frag_buy_now_location_address).setText("Villa 12, Street 4")
        checkout.findViewById<EditText>(R.id.frag_buy_now_location_land).setText("Near the park")
        checkout.findViewById<EditText>(R.id.frag_buy_now_location_city).setText("Deira")
        checkout.findViewById<View>(R.id.frag_buynow_save_btn).performClick()
        // Saved, the payment step shows the amount due.
        val payable = checkout.findViewById<TextView>(R.id.frag_paynow_price_val)
        // The payment step must be both visible and showing 250, which is 300 less the 50 of
        // credit.
        until("the amount due") { payable.isShown && payable.text.toString() == "250 AED" }
    }

    @Test
    fun openedFromChatAfterItsPostIsGoneItUsesTheSavedPost() {
        CheckoutSteps.listAndSignInBuyer("971500000343", "971500000344", "300")
        ChatActivity.currentPost = null // as after the process was restored
        val screen = Robolectric.buildActivity(ActivityCheckout::class.java, Intent().putExtra("key", "chat")).setup()
        until("the checkout's data") { screen.get().findViewById<TextView>(R.id.buy_now_location_emirates).text.toString() == "Dubai" }
        // The checkout keeps chat as its source even when ChatActivity holds no post.
        assertEquals("chat", screen.get().source)
    }

    @Test
    fun promoCodeAddsFreeCreditOnce() {
        CheckoutSteps.listAndSignInBuyer("971500000321", "971500000322", "300")
        val buyerId = Prefs.getString2("userid", "")
        val checkout = openCheckoutAndFillForm()
        checkout.findViewById<View>(R.id.frag_buynow_have_promo_txtview).performClick()
        val toPromo = nextScreen()
        val promo = Robolectric.buildActivity(ActivityPromoCode::class.java, toPromo).setup().get()
        val code = promo.findViewById<EditText>(R.id.activity_promo_code_edittext)
        code.setText("NOPE")
        promo.findViewById<View>(R.id.submit_promo_code).performClick()
        // An unknown code is refused with a dialog, and no credit is added.
        assertEquals("This promo code is not valid", dialogMessage())
        // The code is accepted in lower case, and the SAVE20 retry below counts as the same code.
        code.setText("save20")
        promo.findViewById<View>(R.id.submit_promo_code).performClick()
        assertEquals("20 AED free credit is added to your balance.", dialogMessage())
        clickPositive()
        until("the promo screen to close") { promo.isFinishing }
        // 50 from the sign-up plus 20 makes 70 of free credit.
        assertEquals(70, OrdersApi.balanceOf(buyerId)[0])
        finishWith(checkout, toPromo, promo)
        val payable = checkout.findViewById<TextView>(R.id.frag_paynow_price_val)
        // 300 − 70 = 230 once the checkout reloads after the promo result.
        until("the new balance") { payable.text.toString() == "230 AED" }

        // A code is redeemed once.
        val again = Robolectric.buildActivity(ActivityPromoCode::class.java, toPromo).setup().get()
        // A fresh promo screen built from the same intent tries the code again.
        again.findViewById<EditText>(R.id.activity_promo_code_edittext).setText("SAVE20")
        again.findViewById<View>(R.id.submit_promo_code).performClick()
        assertEquals("You have already used this promo code", dialogMessage())
        // The refusal leaves the credit at 70.
        assertEquals(70, OrdersApi.balanceOf(buyerId)[0])
    }

    @Test
    fun guestCheckoutSignsUpThenReplaysTheCashOrder() {
        // The returned post is used at the end to match the replayed order.
        val post = CheckoutSteps.listAndSignInBuyer("971500000331", "971500000332", "300")
        // A guest: nobody is signed in; the location screen left the position.
        for (key in listOf("userid", "AUTH_TOKEN_KEY", "REFRESH_TOKEN_KEY")) Prefs.putString2(key, "")
        // The flags are cleared too, so the checkout treats the user as a guest.
        for (key in listOf("Isphoneverified", "IsEmailverified", "signedin")) Prefs.putBoolean2(key, false)
        Prefs.putString2("latitude", "25.2048")
        Prefs.putString2("longitude", "55.2708")
        // RECEIVE_SMS is granted before the code screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS)
        val checkout = Robolectric.buildActivity(ActivityCheckoutNew::class.java, Intent()).setup().get()
        // A guest sees the sign-in prompt and the payment options, not the balance, its promo code and info.
        assertEquals(listOf(true, true, false, false, false), checkout.shown(R.id.tv_is_login, R.id.pay_with_val,
            R.id.frag_buynow_frm_bal_txtview_val, R.id.frag_buynow_have_promo_txtview, R.id.frag_buynow_info_imgview))
        checkout.findViewById<View>(R.id.pay_with_val).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        assertEquals(1, menu.menu.size()) // a guest pays cash on delivery
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(0))
        checkout.findViewById<EditText>(R.id.frag_buy_now_location_address).setText("Villa 12, Street 4")
        checkout.findViewById<EditText>(R.id.frag_buy_now_location_land).setText("Near the park")
        checkout.findViewById<EditText>(R.id.frag_buy_now_location_city).setText("Deira")
        // A guest enters a phone number here; the code screen receives it with a plus sign, as
        // checked below.
        checkout.findViewById<EditText>(R.id.frag_buy_now_ph_land).setText("971500000333")
        checkout.findViewById<View>(R.id.frag_buynow_buy_now_btn).performClick()

        // The guest proves the phone by SMS code, then connects an e-mail address.
        val toOtp = nextScreen()
        assertEquals("+971500000333", toOtp.getStringExtra("mobile"))
        val otp = Robolectric.buildActivity(FirebaseOtpVerificationActivity::class.java, toOtp).setup().get()
        // lastSmsCode gives the code most recently sent by SMS.
        otp.findViewById<EditText>(R.id.etMobileVerifyCode).setText(lastSmsCode())
        otp.findViewById<View>(R.id.btnSubmit).performClick()
        val toConnect = nextScreen()
        assertEquals(ActivitySocialConnect::class.java.name, toConnect.component!!.className)
        val connect = Robolectric.buildActivity(ActivitySocialConnect::class.java, toConnect).setup().get()
        // A second passes before the tap, the same wait the wallet tests allow before tapping a
        // newly opened screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        connect.findViewById<View>(R.id.btnEmail).performClick()
        val form = Robolectric.buildActivity(EmailVerification::class.java, nextScreen()).setup().get()
        form.findViewById<EditText>(R.id.etEmail).setText("guest@mail.test")
        form.findViewById<EditText>(R.id.etFname).setText("Gus")
        form.findViewById<EditText>(R.id.etLname).setText("Tan")
        form.findViewById<View>(R.id.btnSubmit).performClick()
        val screen = Robolectric.buildActivity(EmailVerificationCodeActivity::class.java, nextScreen()).setup().get()
        // The code is mailed from a callback, so the test waits until the server holds one instead
        // of reading null.
        until("a code mailed") { AccountApi.mailedCode("guest@mail.test") != null }
        val code = screen.findViewById<EditText>(R.id.etEmailVerifyCode)
        code.setText(AccountApi.mailedCode("guest@mail.test"))
        // The code is submitted through the keyboard's done action rather than a button.
        code.onEditorAction(EditorInfo.IME_ACTION_DONE)

        // Signed up: the stored cash-on-delivery purchase is sent again and the order is placed.
        assertTrue(dialogMessage().contains("Desk lamp"))
        // single() also fails if the replay placed the order twice.
        val order = OrdersApi.orders().single()
        assertEquals(post.getmPostId(), order.get("PostId").asString)
        // The buyer is the new account that the sign-up stored.
        assertEquals(Prefs.getString2("userid", ""), order.get("buyerid").asString)
        assertEquals("orderedcod", order.get("Orderstatus").asString)
        // The stored guest purchase is cleared once it has been replayed.
        assertEquals("", Prefs.getString2("GuestPurReq", ""))
    }
}
