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
import app.withdrawal.fragment.BankTransferFragment
import com.google.android.material.tabs.TabLayout
import com.ta.ak.caltario.activity.R
import com.ta.ak.caltario.activity.withdrawal.view.ActivityBankTransferNew
import com.ta.ak.caltario.activity.withdrawal.view.ActivityFreeCreditNew
import com.ta.ak.caltario.activity.withdrawal.view.ActivityWithdrawalListing
import com.ta.caltario.activity.dashboard.DashboardActivity
import com.ta.caltario.network.ApiCallTest
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer
import standin.WalletApi

/** Runs the main looper until the check gives a value (up to 10 s). */
fun <T> until(what: String, check: () -> T?): T {
    for (i in 0 until 200) {
        shadowOf(Looper.getMainLooper()).idle()
        check()?.let { return it }
        Thread.sleep(50)
    }
    throw AssertionError("timed out waiting for $what")
}

/** The wallet: the balance tab shows the server's amounts; withdrawals by each method lower the server's balance. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class WalletTest {
    @get:Rule
    val standIn = StandInServer.rule()

    private fun nextScreen(): Intent = until("a screen") { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }

    private fun <T : Activity> open(type: Class<T>, intent: Intent): T {
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** A signed-in user with a verified phone, a location and the cash a sale paid out. */
    private fun signedInWith(cash: Int): String {
        RuntimeEnvironment.getApplication()
        ApiCallTest.signIn("971500000301")
        val userId = Prefs.getString2("userid", "")
        Prefs.putString2("latitude", "25.2048")
        Prefs.putString2("longitude", "55.2708")
        Prefs.putBoolean2("Isphoneverified", true)
        WalletApi.earn(userId, cash)
        return userId
    }

    /** Opens the withdrawal listing from the dashboard's balance tab and taps the method at the position. */
    private fun chooseMethod(position: Int): Intent {
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        until("tabs") { dashboard.findViewById<TabLayout>(R.id.dashboard_tabs) }.getTabAt(2)!!.view.performClick()
        until("balance") { dashboard.findViewById<TextView>(R.id.tvTotalAvailable)?.takeIf { it.text.isNotEmpty() } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the tap guard ignores taps in the first second
        dashboard.findViewById<View>(R.id.llBalance).performClick()
        val listing = open(ActivityWithdrawalListing::class.java, nextScreen())
        val rows = (listing.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as RecyclerView
        until("methods") { rows.adapter!!.itemCount.takeIf { it > position } }
        rows.scrollToPosition(position)
        until("the row") { rows.findViewHolderForAdapterPosition(position) }.itemView.performClick()
        return nextScreen()
    }

    private fun answerDialog(button: Int) {
        val dialog = until("a dialog") { ShadowDialog.getLatestDialog() as? AlertDialog }
        dialog.getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun balanceTabShowsTheServersAmounts() {
        signedInWith(120)
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        until("tabs") { dashboard.findViewById<TabLayout>(R.id.dashboard_tabs) }.getTabAt(2)!!.view.performClick()
        val total = until("balance") { dashboard.findViewById<TextView>(R.id.tvTotalAvailable)?.takeIf { it.text.isNotEmpty() } }
        val currency = AppUtils.getCountryCurrencyPref()
        assertEquals("170 $currency", total.text.toString())
        assertEquals("Cash: 120$currency\nFree credit: 50$currency\nPending: 0$currency",
            dashboard.findViewById<TextView>(R.id.tvBalanceDetails).text.toString())
        assertEquals("CAL" + Prefs.getString2("userid", ""), dashboard.findViewById<TextView>(R.id.tvInviteCode).text.toString())
    }

    @Test
    fun freeCreditTakesTheCashIntoCredit() {
        val userId = signedInWith(120)
        val screen = open(ActivityFreeCreditNew::class.java, chooseMethod(0))
        val amount = screen.findViewById<EditText>(R.id.frag_free_credit_edit_txt)
        until("the cash") { amount.takeIf { it.text.startsWith("120") } }
        amount.setText("100 " + AppUtils.getCountryCurrencyPref())
        screen.findViewById<View>(R.id.frag_free_credit_submit_button).performClick()
        answerDialog(DialogInterface.BUTTON_POSITIVE)
        until("the withdrawal") { WalletApi.balanceOf(userId).takeIf { it[0] < 120 } }
        // cash 120 - 100; credit: the 50 given at sign-up + 100 with the settings' WITHDRAWAL_CAPPING_VALUE bonus (1000 %)
        assertArrayEquals(intArrayOf(20, 0, 50 + 100 + 1000), WalletApi.balanceOf(userId))
    }

    @Test
    fun bankTransferRefusesMoreThanTheBalanceThenSends() {
        val userId = signedInWith(120)
        val screen = open(ActivityBankTransferNew::class.java, chooseMethod(1))
        val currency = AppUtils.getCountryCurrencyPref()
        val form = until("the form") { screen.supportFragmentManager.fragments.firstOrNull() }
        val balance = BankTransferFragment::class.java.getDeclaredField("balance").apply { isAccessible = true }
        until("the cash") { (balance.get(form) as Int).takeIf { it == 120 } } // the screen fetched the balance
        screen.findViewById<EditText>(R.id.frag_bank_credit_iban_edit_txt).setText("AE070331234567890123456")
        screen.findViewById<EditText>(R.id.frag_bank_credit_bank_name_edit_txt).setText("Emirates NBD")
        screen.findViewById<EditText>(R.id.frag_bank_branch_edit_txt).setText("Deira")
        screen.findViewById<EditText>(R.id.frag_bank_name_edit_txt).setText("Sara Ali")
        val amount = screen.findViewById<EditText>(R.id.frag_bank_credit_amount_edit_txt)
        amount.setText("200 $currency")
        screen.findViewById<View>(R.id.frag_bank_submit_button).performClick()
        answerDialog(DialogInterface.BUTTON_POSITIVE) // "enter a smaller amount": the field gets the whole balance
        assertEquals("120 $currency", amount.text.toString())
        assertArrayEquals(intArrayOf(120, 0, 50), WalletApi.balanceOf(userId))

        amount.setText("80 $currency")
        screen.findViewById<View>(R.id.frag_bank_submit_button).performClick()
        until("the withdrawal") { WalletApi.balanceOf(userId).takeIf { it[0] < 120 } }
        assertArrayEquals(intArrayOf(40, 80, 50), WalletApi.balanceOf(userId))
    }
}
