/*
 * Drives the wallet screens under Robolectric against the server the rule provides. Each test
 * signs a user in with some cash, opens the dashboard's balance tab, the balance screen or a
 * withdrawal screen, fills in fields, and checks both the views and the balances the server holds.
 * signedInWith seeds the account, tapWithdraw and chooseMethod walk from the dashboard to a
 * method's intent, open builds the screen that intent names, and submitted waits for the server's
 * cash to drop. All waiting goes through until, and started screens are taken one at a time, so
 * nextScreen calls must follow the order in which the app starts screens.
 */
package com.ta.ak.caltario.activity.balance

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import java.time.Duration
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import app.util.Prefs
import androidx.appcompat.app.AppCompatActivity
import app.util.CountryManager
import com.google.gson.JsonObject
import com.ta.ak.caltario.activity.ActivityWithDrawal
import com.ta.ak.caltario.activity.withdrawal.view.ActivityATMNew
import com.ta.ak.caltario.activity.withdrawal.view.ActivityOtpWithdrawal
import com.ta.ak.caltario.activity.withdrawal.view.ActivityWesternUnionNew
import com.ta.ak.caltario.activity.withdrawal.view.ActivityWithDrawByPhone
import com.ta.ak.caltario.activity.withdrawalmethod.viewmodel.WithdrawalAmountViewModel
import com.ta.caltario.view.AdapterLinearLayout
import com.google.android.material.tabs.TabLayout
import com.ta.ak.caltario.activity.R
import com.ta.ak.caltario.activity.signup.mobileverification.ActivityMobileVerification
import com.ta.ak.caltario.activity.signup.texts
import com.ta.ak.caltario.activity.withdrawal.view.ActivityBankTransferNew
import com.ta.ak.caltario.activity.withdrawal.view.ActivityFreeCreditNew
import com.ta.ak.caltario.activity.withdrawal.view.ActivityWithdrawalListing
import com.ta.caltario.activity.dashboard.DashboardActivity
import com.ta.caltario.network.ApiCallTest
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import standin.AccountApi
import standin.StandInServer
import standin.WalletApi

/** Runs the main looper until the check gives a value other than null or false (up to 10 s). */
fun <T> until(what: String, check: () -> T?): T {
    // Polls at most 200 times with a 50 ms sleep, so it sleeps for about 10 s at most. Each round
    // first runs the main looper's pending work, so callbacks posted to the main thread run before
    // the check.
    for (i in 0 until 200) {
        shadowOf(Looper.getMainLooper()).idle()
        // A Boolean check passes only on true, because false is filtered out just like null. Any
        // other non-null value is returned as it stands, so a caller can wait for a view and use
        // it in one step.
        check()?.takeIf { it != false }?.let { return it }
        Thread.sleep(50)
    }
    // Reached only after all 200 rounds gave null or false; the message names what was awaited.
    throw AssertionError("timed out waiting for $what")
}

/** The wallet: the balance tab shows the server's amounts; withdrawals by each method lower the server's balance. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class WalletTest {
    @get:Rule
    val standIn = StandInServer.rule()

    /**
     * Robolectric's nextStartedActivity removes the intent it returns, so each call consumes one
     * started screen. Waiting also covers screens started later from callbacks.
     */
    private fun nextScreen(): Intent = until("a screen") { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }

    private fun <T : Activity> open(type: Class<T>, intent: Intent): T {
        // Fails before building anything when the app opened a different screen than the test
        // expects.
        assertEquals(type.name, intent.component!!.className)
        // setup() runs create, start, postCreate, resume and visible. The extra idle lets work
        // that the screen posted during those steps run before the caller touches its views.
        return Robolectric.buildActivity(type, intent).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /** A signed-in user with a verified phone and e-mail, a location and the cash a sale paid out. */
    private fun signedInWith(cash: Int): String {
        // With LazyApplication on, the application is built only when first asked for, so it is
        // touched here before the sign-in and Prefs use it.
        RuntimeEnvironment.getApplication()
        ApiCallTest.signIn("971500000301")
        // The sign-in stores the user's id in Prefs. It is read back so the server calls can
        // address this account.
        val userId = Prefs.getString2("userid", "")
        Prefs.putString2("latitude", "25.2048")
        Prefs.putString2("longitude", "55.2708")
        Prefs.putBoolean2("Isphoneverified", true)
        Prefs.putBoolean2("IsEmailverified", true) // else the dashboard sends the user to connect an e-mail
        // Only the cash is seeded here. The 50 of free credit seen in the totals comes with the
        // sign-up, so 120 of cash shows as a 170 total.
        WalletApi.earn(userId, cash)
        return userId
    }

    /** A signed-in user with the cash and a friend who signed up with the user's referral code: gives the friend's id. */
    private fun withReferredFriend(cash: Int): String {
        val userId = signedInWith(cash)
        // The friend signs up with the user's invite code, which the balance tab shows as CAL
        // followed by the user id.
        ApiCallTest.signIn("971500000302", "CAL$userId")
        // Read before switching back, because Prefs holds the id of whichever account signed in
        // last.
        val friendId = Prefs.getString2("userid", "")
        // Signing in again makes the user the owner of the screens the test opens next.
        ApiCallTest.signIn("971500000301") // the user again
        return friendId
    }

    /** Taps withdraw on the dashboard's balance tab once it shows the balance; gives the screen the app opens. */
    private fun tapWithdraw(): Intent {
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        // Tab index 2 is the balance tab; until returns the tab bar as soon as it can be found.
        until("tabs") { dashboard.findViewById<TabLayout>(R.id.dashboard_tabs) }.getTabAt(2)!!.view.performClick()
        // A non-empty total shows that the balance has arrived, so the withdraw tap below is made
        // with a loaded balance.
        until("balance") { dashboard.findViewById<TextView>(R.id.tvTotalAvailable)?.takeIf { it.text.isNotEmpty() } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the tap guard ignores taps in the first second
        dashboard.findViewById<View>(R.id.llBalance).performClick()
        // The started screen depends on the account: the tests expect the withdrawal listing for a
        // verified phone and the mobile verification screen otherwise.
        return nextScreen()
    }

    /** Opens the withdrawal listing from the dashboard's balance tab and taps the method at the position. */
    private fun chooseMethod(position: Int): Intent {
        val listing = open(ActivityWithdrawalListing::class.java, tapWithdraw())
        // The content view's first child is the activity's layout root, and that root's second
        // child is taken as the list of methods.
        val rows = (listing.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(1) as RecyclerView // below the toolbar
        // Waits until the adapter holds the wanted row; for example, position 4 needs at least 5
        // methods.
        until("methods") { rows.adapter!!.itemCount.takeIf { it > position } }
        // A RecyclerView binds holders only for rows it has laid out, so scrolling first lets
        // findViewHolderForAdapterPosition return the row.
        rows.scrollToPosition(position)
        until("the row") { rows.findViewHolderForAdapterPosition(position) }.itemView.performClick()
        return nextScreen()
    }

    /** Waits until the screen's form holds the cash the screen fetched (in the field the form keeps it in). */
    private fun awaitCash(screen: AppCompatActivity, field: String, cash: Int) {
        // The form is the first fragment attached to the screen; until returns it once the
        // fragment manager holds one.
        val form = until("the form") { screen.supportFragmentManager.fragments.firstOrNull() }
        // The held cash is a private field of the form, so it is read by reflection. Renaming that
        // field breaks this helper without a compile error.
        val held = form.javaClass.getDeclaredField(field).apply { isAccessible = true }
        // Waiting for the exact seeded number means any later amount check runs against the
        // fetched cash.
        until("the cash") { (held.get(form) as Int).takeIf { it == cash } }
    }

    /**
     * Each pair is a view id and the text to put into that EditText.
     */
    private fun Activity.type(vararg fields: Pair<Int, String>) = fields.forEach { (id, text) -> findViewById<EditText>(id).setText(text) }

    /**
     * Matches by prefix, so a number matches whatever currency suffix follows it; for example, 170
     * matches "170 AED". Returns the view once it matches.
     */
    private fun <T : TextView> Activity.showing(id: Int, amount: String): T =
        until("the amount") { findViewById<T>(id)?.takeIf { it.text.startsWith(amount) } }

    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

    /** The ATM form: three taps up from 100 in steps of 100 (only the first within the 250 held), the name and country, then submit. */
    private fun withdrawAtm(screen: Activity) {
        repeat(3) { screen.tap(R.id.add_atm_layout) }
        // The counter stops at the held cash: 100 plus one step of 100 fits within 250, while a
        // further step would give 300.
        assertEquals("200", screen.findViewById<TextView>(R.id.atm_value_textview).text.toString().trim())
        screen.type(R.id.fragment_atm_name_edittext to "Sara Ali", R.id.fragment_atm_nation_edittext to "UAE")
        screen.tap(R.id.frag_atm_submit)
    }

    /**
     * Depth-first search from this view. A view is checked before its children, and the first
     * match is returned, or null if nothing matches.
     */
    private fun View.find(test: (View) -> Boolean): View? = if (test(this)) this
        else (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).find(test) } }

    private fun submitted(userId: String, cash: Int): JsonObject {
        // The server's first slot is the cash. A drop below the starting cash shows that the
        // withdrawal reached the server.
        until("the withdrawal") { WalletApi.balanceOf(userId).takeIf { it[0] < cash } }
        // The tests compare the fields of this last withdrawal as strings.
        return AccountApi.lastWithdrawal(userId)
    }

    private fun answerDialog(button: Int) {
        // Only platform AlertDialogs match, not androidx ones; the most recently shown dialog is
        // taken.
        val dialog = until("a dialog") { ShadowDialog.getLatestDialog() as? AlertDialog }
        dialog.getButton(button).performClick()
        // Idling runs whatever the button's handler posted before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun balanceTabShowsTheServersAmounts() {
        signedInWith(120)
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        until("tabs") { dashboard.findViewById<TabLayout>(R.id.dashboard_tabs) }.getTabAt(2)!!.view.performClick()
        val total = until("balance") { dashboard.findViewById<TextView>(R.id.tvTotalAvailable)?.takeIf { it.text.isNotEmpty() } }
        val currency = AppUtils.getCountryCurrencyPref()
        // The total has a space before the currency and the detail lines do not, so each string is
        // compared whole.
        assertEquals("170 $currency", total.text.toString())
        assertEquals("Cash: 120$currency\nFree credit: 50$currency\nPending: 0$currency",
            dashboard.findViewById<TextView>(R.id.tvBalanceDetails).text.toString())
        // This is the same code withReferredFriend hands to a friend's sign-up.
        assertEquals("CAL" + Prefs.getString2("userid", ""), dashboard.findViewById<TextView>(R.id.tvInviteCode).text.toString())
    }

    @Test
    fun withdrawSendsAUserWithoutAVerifiedPhoneToVerifyIt() {
        signedInWith(120)
        // Cleared after the sign-in, so the dashboard reads an unverified phone when withdraw is
        // tapped.
        Prefs.putBoolean2("Isphoneverified", false)
        assertEquals(ActivityMobileVerification::class.java.name, tapWithdraw().component!!.className)
    }

    @Test
    fun balanceListsAFriendWhoJoinedByTheCodeAndRemindsThem() {
        val friendId = withReferredFriend(0)
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        until("tabs") { dashboard.findViewById<TabLayout>(R.id.dashboard_tabs) }.getTabAt(2)!!.view.performClick()
        // Waits for the friend row's tv_price view, which the test taps as the remind control.
        val remind = until("the friend") { dashboard.findViewById<TextView>(R.id.tv_price) }
        assertEquals("971500000302", dashboard.findViewById<TextView>(R.id.tv_username).text.toString())
        // The same one-second wait as in tapWithdraw, so the remind tap is not dropped by the tap
        // guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        remind.performClick()
        // Exactly one reminder must reach the server; a duplicate request would make the count 2,
        // and the wait would time out.
        until("the reminder") { WalletApi.remindersOf(friendId).takeIf { it == 1 } }
        // This alert is an androidx AlertDialog, which answerDialog would not match.
        until("the reminder's alert") { (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)
            ?.findViewById<TextView>(android.R.id.message)?.text?.toString() == "We sent your friend a reminder." }
    }

    @Test
    fun balanceScreenShowsTheAmountsAndRemindsAFriend() {
        val friendId = withReferredFriend(120)
        val screen = Robolectric.buildActivity(ActivityBalance::class.java, // as the tabbed withdrawal's earn-cash row opens it
            Intent(RuntimeEnvironment.getApplication(), ActivityBalance::class.java)).setup().get()
        // This screen shows the amounts without a currency, as the details string below also
        // shows.
        screen.showing<TextView>(R.id.tvTotalAvailable, "170")
        assertEquals("Cash: 120\nFree credit: 50\nPending: 0", screen.findViewById<TextView>(R.id.tvBalanceDetails).text.toString())
        until("the friend") { screen.findViewById<TextView>(R.id.tv_price) }.performClick()
        // A reminder sent from this screen reaches the server just as one sent from the dashboard
        // does.
        until("the reminder") { WalletApi.remindersOf(friendId).takeIf { it == 1 } }
    }

    @Test
    fun freeCreditTakesTheCashIntoCredit() {
        val userId = signedInWith(120)
        // Position 0 of the method list is the free credit method in the default country.
        val screen = open(ActivityFreeCreditNew::class.java, chooseMethod(0))
        // The amount field starts with the whole cash, 120.
        val amount = screen.showing<EditText>(R.id.frag_free_credit_edit_txt, "120")
        amount.setText("100 " + AppUtils.getCountryCurrencyPref())
        // 125 is the 100 entered plus 25 %.
        screen.showing<TextView>(R.id.frag_free_credit_you_get_price, "125 " + AppUtils.getCountryCurrencyPref()) // the credit the user gets
        screen.tap(R.id.frag_free_credit_submit_button)
        // The positive button confirms the conversion. Without it nothing is sent, and submitted
        // would time out.
        answerDialog(DialogInterface.BUTTON_POSITIVE)
        submitted(userId, 120)
        // cash 120 - 100; credit: the 50 given at sign-up + 100 with the settings' WITHDRAWAL_CAPPING_VALUE bonus (25 %)
        assertArrayEquals(intArrayOf(20, 0, 50 + 100 + 25), WalletApi.balanceOf(userId))
    }

    @Test
    fun bankTransferRefusesMoreThanTheBalanceThenSends() {
        val userId = signedInWith(120)
        val screen = open(ActivityBankTransferNew::class.java, chooseMethod(1))
        val currency = AppUtils.getCountryCurrencyPref()
        // The refusal below compares the 200 entered with this field, so the field must hold 120
        // first.
        awaitCash(screen, "balance", 120)
        screen.findViewById<EditText>(R.id.frag_bank_credit_iban_edit_txt).setText("AE070331234567890123456")
        screen.findViewById<EditText>(R.id.frag_bank_credit_bank_name_edit_txt).setText("Emirates NBD")
        screen.findViewById<EditText>(R.id.frag_bank_branch_edit_txt).setText("Deira")
        screen.findViewById<EditText>(R.id.frag_bank_name_edit_txt).setText("Sara Ali")
        val amount = screen.findViewById<EditText>(R.id.frag_bank_credit_amount_edit_txt)
        amount.setText("200 $currency")
        screen.findViewById<View>(R.id.frag_bank_submit_button).performClick()
        answerDialog(DialogInterface.BUTTON_POSITIVE) // "enter a smaller amount": the field gets the whole balance
        assertEquals("120 $currency", amount.text.toString())
        // Nothing is sent for the refused amount: the server still holds 120 of cash, 0 in the
        // middle slot and 50 of credit.
        assertArrayEquals(intArrayOf(120, 0, 50), WalletApi.balanceOf(userId))

        amount.setText("80 $currency")
        // 80 fits within 120, so no dialog appears and the request goes straight out.
        screen.findViewById<View>(R.id.frag_bank_submit_button).performClick()
        until("the withdrawal") { WalletApi.balanceOf(userId).takeIf { it[0] < 120 } }
        // 120 − 80 leaves 40 in cash, the 80 moves to the middle slot, and the free credit is
        // untouched.
        assertArrayEquals(intArrayOf(40, 80, 50), WalletApi.balanceOf(userId))
    }

    @Test
    fun westernUnionSendsThePayeeAndLowersTheCash() {
        val userId = signedInWith(2000)
        val screen = open(ActivityWesternUnionNew::class.java, chooseMethod(2))
        // This form keeps the cash in a field named creditLimit.
        awaitCash(screen, "creditLimit", 2000)
        screen.type(R.id.frag_ws_credit_amount_edit_txt to "1500 " + AppUtils.getCountryCurrencyPref(), R.id.fragment_ws_fname_edittext to "Sara",
            R.id.fragment_ws_lname_edittext to "Ali", R.id.fragment_ws_nationality_edittext to "Emirati", R.id.fragment_ws_country_edittext to "Egypt")
        screen.tap(R.id.frag_ws_submit_button)
        // Waits for the cash to drop below 2000, then takes the withdrawal record.
        val taken = submitted(userId, 2000)
        assertArrayEquals(intArrayOf(500, 1500, 50), WalletApi.balanceOf(userId))
        // The record carries method type 3 and the payee fields exactly as typed.
        assertEquals(listOf("3", "Sara", "Ali", "Emirati", "Egypt"),
            listOf("withdrawalTypeId", "firstName", "lastName", "nationality", "country").map { taken.get(it).asString })
    }

    @Test
    fun atmStepsByHundredsUpToTheCash() {
        // 250 of cash lets the counter take one step of 100 but not two.
        val userId = signedInWith(250)
        // Position 3 is the ATM method.
        val screen = open(ActivityATMNew::class.java, chooseMethod(3))
        // The counter starts at 100.
        screen.showing<TextView>(R.id.atm_value_textview, "100")
        withdrawAtm(screen)
        assertEquals("4", submitted(userId, 250).get("withdrawlTypeId").asString)
        // 250 − 200 leaves 50 in cash, with 200 in the middle slot.
        assertArrayEquals(intArrayOf(50, 200, 50), WalletApi.balanceOf(userId))
    }

    @Test
    fun stcPaySendsTheCashInSaudiArabia() {
        val userId = signedInWith(300)
        // Choosing the country with id 3 changes the method list, so position 2 opens the bank
        // transfer screen here.
        CountryManager.saveSelectedLocation(until("the countries") { CountryManager.getCountries() }.first { it.countryid == "3" })
        val screen = open(ActivityBankTransferNew::class.java, chooseMethod(2))
        awaitCash(screen, "balance", 300)
        // The 25 % offer shows in this screen's free credit texts.
        assertEquals("Get 25% more as free credit", screen.findViewById<TextView>(R.id.activity_withdrawal_free_credit_left).text.toString())
        assertEquals("25% more", screen.findViewById<TextView>(R.id.activity_withdrawal_free_credit_small_tagline).text.toString())
        screen.type(R.id.frag_bank_name_edit_txt to "Sara Ali", R.id.frag_bank_credit_amount_edit_txt to "250 SAR")
        screen.tap(R.id.frag_bank_submit_button)
        assertEquals("12", submitted(userId, 300).get("payMethod").asString)
        // 300 − 250 leaves 50 in cash.
        assertArrayEquals(intArrayOf(50, 250, 50), WalletApi.balanceOf(userId))
    }

    @Test
    fun mobileWalletConfirmsTheNumberByCodeThenSendsLessTheFee() {
        val userId = signedInWith(300)
        // Position 4 is the mobile wallet method.
        val screen = open(ActivityWithDrawByPhone::class.java, chooseMethod(4))
        val root = screen.findViewById<View>(android.R.id.content)
        screen.findViewById<EditText>(R.id.withdraw_amount).setText("250")
        (root.find { (it as? EditText)?.hint == "Etisalat Wallet Number" } as EditText).setText("+971500000399")
        assertEquals("You'll get 247 ", screen.findViewById<TextView>(R.id.net_amount).text.toString()) // 1% and a half, rounded: 3
        // The view model is a private field of the screen, read by reflection to see when its
        // balance has loaded.
        val form = ActivityWithDrawByPhone::class.java.getDeclaredField("viewModel").apply { isAccessible = true }.get(screen)
        until("the cash") { (form as WithdrawalAmountViewModel).balance.takeIf { it == 300 } } // the form checks the amount against it
        // The Withdraw button is found by its text.
        root.find { (it as? TextView)?.text == "Withdraw" }!!.performClick()
        // The code screen opens only after the amount and number are accepted.
        val otp = open(ActivityOtpWithdrawal::class.java, nextScreen())
        // The code entered is the one the server issued for that wallet number.
        otp.type(R.id.withdraw_otp to WalletApi.withdrawalOtpFor("+971500000399"))
        otp.tap(R.id.submitBtn)
        val taken = submitted(userId, 300)
        assertEquals(listOf("8", "250", "3"), listOf("withdrawalTypeId", "amount", "fees").map { taken.get(it).asString })
        // The fee comes out of the cash on top of the amount: 300 − 250 − 3 = 47, while 250 moves
        // to the middle slot.
        assertArrayEquals(intArrayOf(47, 250, 50), WalletApi.balanceOf(userId))
    }

    @Test
    fun tabbedWithdrawalTakesTheAtmTab() {
        val userId = signedInWith(250)
        val screen = Robolectric.buildActivity(ActivityWithDrawal::class.java,
            Intent(RuntimeEnvironment.getApplication(), ActivityWithDrawal::class.java)).setup().get()
        // The pager makes its pages on the first frame, which runs only when the test's clock moves: the balance
        // asked for in onCreate may come back before the pages exist, so it is asked again, as after a withdrawal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        screen.bindBalanceUpdates()
        screen.showing<TextView>(R.id.frag_money_available_val, "250")
        // Switches the pager to the methods page.
        screen.tap(R.id.frag_money_withdraw_layout)
        val list = screen.findViewById<AdapterLinearLayout>(R.id.fragment_fund_withdrwal_gridview)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // a frame lays the page out
        // The five methods stand one under another, each as wide as the page, each with its left texts in its left
        // layout (the free credit's percentage shows there).
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(5, rows.size)
        // Each row's top lies below the previous row's top, so the rows stack vertically.
        rows.zipWithNext { above, below -> assertTrue(below.top > above.top) }
        // Each row is as wide as the list's parent, which is the page.
        rows.forEach { assertEquals((list.parent as View).width, it.width) }
        // Each row's left layout holds three texts.
        rows.forEach { assertEquals(3, it.findViewById<ViewGroup>(R.id.withdraw_left_txtview_layout).childCount) }
        // The first row, free credit, shows the percentage.
        assertTrue(texts(rows[0].findViewById(R.id.withdraw_left_txtview_layout)).any { it.endsWith("% more") })
        list.getChildAt(3).performClick() // ATM
        withdrawAtm(screen)
        // The record names type 4, and 250 − 200 leaves 50 in cash.
        assertEquals("4", submitted(userId, 250).get("withdrawalTypeId").asString)
        assertArrayEquals(intArrayOf(50, 200, 50), WalletApi.balanceOf(userId))
        screen.showing<TextView>(R.id.frag_money_available_val, "50") // back on the balance page
    }

    @Test
    fun balanceScreenListsAFriendOnceAfterAPromoCodeReloadsIt() {
        // 120 of cash plus 50 of credit gives the 170 the screen shows first.
        withReferredFriend(120)
        val screen = Robolectric.buildActivity(ActivityBalance::class.java,
            Intent(RuntimeEnvironment.getApplication(), ActivityBalance::class.java)).setup().get()
        screen.showing<TextView>(R.id.tvTotalAvailable, "170")
        // The friend row must exist before the reload, so that a copy added by the reload would
        // show in the count below.
        until("the friend") { screen.findViewById<TextView>(R.id.tv_username) }
        // tvMore starts the promo code screen, which nextScreen then takes from the queue.
        screen.tap(R.id.tvMore)
        val toPromo = nextScreen()
        val promo = Robolectric.buildActivity(com.ta.ak.caltario.activity.ActivityPromoCode::class.java, toPromo).setup().get()
        promo.findViewById<EditText>(R.id.activity_promo_code_edittext).setText("SAVE20")
        promo.findViewById<View>(R.id.submit_promo_code).performClick()
        // Confirms the dialog that reports the added credit.
        com.ta.ak.caltario.activity.checkout.CheckoutSteps.clickPositive()
        until("the promo screen to close") { promo.isFinishing }
        // Hands the promo screen's result to the balance screen as its answer to the request
        // intent, which makes the screen reload.
        shadowOf(screen).receiveResult(toPromo, shadowOf(promo).resultCode, shadowOf(promo).resultIntent)
        // 170 + 20 = 190 once the credit is added.
        screen.showing<TextView>(R.id.tvTotalAvailable, "190") // reloaded with the 20 of free credit
        val sections = screen.findViewById<ViewGroup>(R.id.ll_dynamic)
        // Counts the sections holding a tv_username. One means the reload replaced the friend row
        // rather than adding it a second time.
        assertEquals(1, (0 until sections.childCount).count { sections.getChildAt(it).findViewById<View>(R.id.tv_username) != null })
    }

    @Test
    fun mobileWalletTakesExactlyOnePercentOfARoundAmount() {
        signedInWith(300)
        val screen = open(ActivityWithDrawByPhone::class.java, chooseMethod(4))
        // 200 is a round amount, unlike the 250 in the fee test above.
        screen.findViewById<EditText>(R.id.withdraw_amount).setText("200")
        assertEquals("You'll get 198 ", screen.findViewById<TextView>(R.id.net_amount).text.toString()) // 1% of 200: 2
    }

    @Test
    fun mobileWalletRefusesAnAmountTheUserCleared() {
        signedInWith(300)
        val screen = open(ActivityWithDrawByPhone::class.java, chooseMethod(4))
        val root = screen.findViewById<View>(android.R.id.content)
        val amount = screen.findViewById<EditText>(R.id.withdraw_amount)
        amount.setText("250")
        (root.find { (it as? EditText)?.hint == "Etisalat Wallet Number" } as EditText).setText("+971500000399")
        val form = ActivityWithDrawByPhone::class.java.getDeclaredField("viewModel").apply { isAccessible = true }.get(screen)
        // Waiting for the balance makes sure the refusal comes from the empty amount and not from
        // a balance that has not loaded yet.
        until("the cash") { (form as WithdrawalAmountViewModel).balance.takeIf { it == 300 } }
        // The field is cleared after 250 was typed and accepted.
        amount.setText("")
        root.find { (it as? TextView)?.text == "Withdraw" }!!.performClick()
        until("the refusal") { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "Please enter amount greater than 0" }
        // A second of idling gives any late start of the code screen time to enter the queue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity) // no code asked for the old amount
    }
}
