package com.ta.ak.caltario.activity.checkout

import android.app.Dialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.widget.TextView
import app.util.AppAccessor
import app.util.CountryManager
import app.util.Prefs
import com.ta.ak.caltario.activity.signup.until
import com.ta.caltario.bean.BeanGetAllPosts
import com.ta.caltario.network.ApiCall
import com.ta.ak.caltario.activity.otheruserprofile.ProfileOtherUserTest
import com.ta.caltario.network.ApiCallTest
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** Steps the checkout and order tests share: a seller's listing, a signed-in buyer, screens and dialogs. */
object CheckoutSteps {
    /** The message of the alert dialog shown last, once one with a message is showing. */
    fun dialogMessage(): String {
        // Stays empty while no AppCompat alert with a message is showing, so the wait keeps
        // polling.
        var message = ""
        until("an alert") {
            val dialog = ShadowDialog.getLatestDialog()
            // Only AppCompat alerts are read. A platform AlertDialog, or one already dismissed,
            // reads as empty.
            message = (dialog as? androidx.appcompat.app.AlertDialog)?.takeIf { it.isShowing }
                ?.findViewById<TextView>(android.R.id.message)?.text?.toString() ?: ""
            message.isNotEmpty()
        }
        return message
    }

    /** Taps the positive button of the alert shown last (AppCompat's or the platform's). */
    fun clickPositive() {
        var dialog: Dialog? = null
        until("an alert to confirm") {
            // The latest dialog may be the progress spinner shown while a request runs.
            dialog = ShadowDialog.getLatestDialog()
            (dialog is androidx.appcompat.app.AlertDialog || dialog is android.app.AlertDialog && dialog !is ProgressDialog)
                    && dialog!!.isShowing
        }
        // The wait has ensured the dialog is one of the two kinds, so the platform cast only runs
        // when the AppCompat cast gives null.
        val button = (dialog as? androidx.appcompat.app.AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)
            ?: (dialog as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
        button.performClick()
    }

    /**
     * Runs one request on a fresh ApiCall and returns the Got it answered into, once await gives
     * it back.
     */
    fun <T> call(request: (ApiCall) -> Unit): ApiCallTest.Got<T> {
        val got = ApiCallTest.Got<T>()
        request(ApiCall(got))
        return got.await()
    }

    /**
     * The seller lists an item at the price; then the buyer signs in as the app's phone sign-in leaves it (verified
     * phone and e-mail, the country of the IP lookup with its states). Returns the item as the chat keeps it for
     * the checkout (LAST_SELECTED_POST).
     */
    fun listAndSignInBuyer(sellerPhone: String, buyerPhone: String, price: String): BeanGetAllPosts {
        RuntimeEnvironment.getApplication() // the app starts now that the stand-in server is up
        ProfileOtherUserTest.signIn(sellerPhone, "Sam") // named as the sign-up's details screen names a user
        // Read before the buyer signs in, because the buyer's sign-in replaces "userid".
        val sellerId = Prefs.getString2("userid", "")
        val item = JSONObject().put("ProductName", "Desk lamp").put("ListingPrice", price)
            .put("buyItNowPrice", (price.toInt() * 9 / 10).toString()).put("CategoryName", "Home").put("CurrencyName", "AED")
        val saved = call<String> { it.saveItem(item) }
        ProfileOtherUserTest.signIn(buyerPhone, "Bea")
        Prefs.putString2("contactno", buyerPhone)
        Prefs.putBoolean2("Isphoneverified", true)
        Prefs.putBoolean2("IsEmailverified", true)
        call<String> { it.getGlobalSettings() }
        CountryManager.saveSelectedLocation(CountryManager.getCountries()[0])
        // The country's states arrive asynchronously; they are stored as a JSON array.
        until("the states") { Prefs.getString2("LOCAL_STATE_JSON", "").startsWith("[") }
        val post = BeanGetAllPosts()
        post.setmPostId(JSONObject(saved.result).getString("PostId"))
        post.setmSellerId(sellerId)
        post.setmProductName("Desk lamp")
        post.setmCategoryName("Home")
        post.setmListingPrice(price)
        // For a price of 300: net 270 and commission 30, both truncated by integer division.
        post.setmNetPrice((price.toInt() * 9 / 10).toString())
        post.setmCommission((price.toInt() / 10).toString())
        post.setmShippingPrice("0")
        Prefs.putString2("LAST_SELECTED_POST", AppAccessor.getGson().toJson(post, BeanGetAllPosts::class.java))
        return post
    }
}
