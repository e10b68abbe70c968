/*
 * Handles the reply to submitCheckout. A reply whose IsSucess is "true" or "1" clears the PayTabs
 * prefs, logs purchase events and shows a non-cancelable success dialog built from the server
 * message. Its OK button closes the flow and opens the order list. A server rejection, a null
 * result with an error or any exception shows the error and re-enables Buy Now and the form fields
 * that choosePaymentMethod disabled. An unauthorized reply refreshes the token and resubmits the
 * same order through CheckoutResultRetryListener.
 */
package com.ta.ak.caltario.activity.checkout;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.ta.ak.caltario.activity.CaltaRioApplication;
import com.ta.ak.caltario.activity.CaltaRioHomeActivity;
import com.ta.ak.caltario.activity.R;
import com.ta.ak.caltario.activity.otheruserprofile.ActivityOrderListing;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.view.utils.ViewUtils;

import androidx.appcompat.view.ContextThemeWrapper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import app.util.AccountManager;
import app.util.AppUtils;
import app.util.Prefs;

import org.json.JSONObject;

class CheckoutResultCallback implements ApiCall.ResponseListener<String> {

    final ActivityCheckoutNew activity;
    /**
     * The original submit arguments, kept so a retry after a token refresh resends exactly the
     * same order.
     */
    final String transactionId,statusCode,statusDescription;
    final boolean isSuccess;

    CheckoutResultCallback(ActivityCheckoutNew activity, String transactionId, boolean isSuccess, String statusCode, String statusDescription) {
        this.activity = activity;
        this.transactionId = transactionId;
        this.isSuccess = isSuccess;
        this.statusCode = statusCode;
        this.statusDescription = statusDescription;
    }

    @Override
    public void onResult(String result, String errorMsg) {
        // Hides the progress dialog shown by submitCheckout before any branch runs.
        activity.hideProgress();
        try {
            if (result != null) {
                JSONObject jsonObject = new JSONObject(result);
                // Reads the "IsSucess" key as spelled here. A missing key throws into the outer
                // catch, which resets the form as on failure.
                String isSuccess = jsonObject.getString("IsSucess");

                if (isSuccess.equalsIgnoreCase("true") || isSuccess.equalsIgnoreCase("1")) {
                    activity.clearPaytabPrefs();
                    Map<String, String> eventAttributes = new HashMap<>();
                    eventAttributes.put("Item Purchased", activity.post.getmProductName());
                    eventAttributes.put("Item Category", activity.post.getmCategoryName());
                    AppUtils.sendEvent(
                            "CaltaRio-main",
                            "Purchased made",
                            activity.post.getmCategoryName(),
                            activity
                    );
                    // The amount is the payable text without its currency suffix.
                    // Double.parseDouble throws for any other format, and the outer catch turns
                    // that into an error toast.
                    String amount = activity.payableView.getText().toString().replace(" " + AppUtils.getCountryCurrencyPref(), "");

                    Bundle bundle = new Bundle();
                    bundle.putString("item_name", activity.post.getmProductName());
                    bundle.putString("item_id", activity.post.getmPostId());
                    bundle.putString("item_category", activity.post.getmCategoryName());
                    bundle.putDouble("price", Double.parseDouble(amount));
                    bundle.putString("currency", AppUtils.getCountryCurrencyPref());
                    AppUtils.logPurchaseEvent(bundle, new WeakReference<>(activity));

                    // A failure in this event alone is only logged and does not stop the success
                    // dialog.
                    try {
                        Bundle bundle2 = new Bundle();
                        bundle2.putString(
                                activity.getString(R.string.event_purchase_postid),
                                activity.post.getmPostId()
                        );
                        bundle2.putString(
                                activity.getString(R.string.event_purchase_category),
                                activity.post.getmCategoryName()
                        );
                        bundle2.putString(
                                activity.getString(R.string.event_purchase_buyitnowprice),
                                amount
                        );
                        AppUtils.logFirebaseEvent(
                                activity.getString(R.string.event_purchase),
                                bundle2
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String dialogTitle = activity.getString(R.string.well_done);
                    String dialogMessage = "";

                    // On success, errorMsg is passed as the message template with "%@" as marker.
                    // The values are the product name followed by the cash due: balanceDue for
                    // balance+COD, the listing price for plain COD. Other methods pass only the
                    // product name.
                    if (activity.paymentMethod == ActivityCheckoutNew.PaymentMethod.PAYMENT_COD || activity.paymentMethod == ActivityCheckoutNew.PaymentMethod.PAYMENT_BALANCE_COD) {
                        if (activity.paymentMethod == ActivityCheckoutNew.PaymentMethod.PAYMENT_BALANCE_COD) {
                            dialogMessage = AppUtils.replaceSequentially("%@", errorMsg, activity.post.getmProductName(), String.valueOf(ActivityCheckoutNew.balanceDue));
                        } else if (activity.paymentMethod == ActivityCheckoutNew.PaymentMethod.PAYMENT_COD) {
                            dialogMessage = AppUtils.replaceSequentially("%@", errorMsg, activity.post.getmProductName(), activity.post.getmListingPrice());
                        }
                    } else {
                        dialogMessage = AppUtils.replaceSequentially("%@", errorMsg, activity.post.getmProductName());
                    }

                    try {
                        ContextThemeWrapper ad = new ContextThemeWrapper(activity, R.style.ThemeGreen);
                        AlertDialog.Builder adb;
                        adb = new AlertDialog.Builder(ad);
                        adb.setTitle(dialogTitle);
                        adb.setMessage(dialogMessage);
                        // Not cancelable, so only OK leaves it. OK resets the home screen's browse
                        // posts, closes activities for the entry mode, opens the order list and
                        // finishes checkout.
                        adb.setCancelable(false);
                        adb.setPositiveButton(activity.getString(R.string.make_dialog_ok_string), (dialog, which) -> {
                            dialog.dismiss();
                            if (CaltaRioHomeActivity.getInstance2() != null) {
                                CaltaRioHomeActivity.getInstance2().setBrowsePosts(null);
                            }
                            ((CaltaRioApplication) activity.getApplication()).finishActivities(activity.getEntryMode());
                            ActivityOrderListing.start(activity, Prefs.getString2("userid", ""));
                            activity.finish();
                        });

                        AlertDialog alertDialog = adb.create();
                        alertDialog.show();
                    } catch (Exception e) {
                        // If the dialog cannot be shown, the PayTabs prefs are cleared again and
                        // the error toasted while the screen stays open.
                        e.printStackTrace();
                        activity.clearPaytabPrefs();
                        ViewUtils.showToast("Error : " + e.getLocalizedMessage());
                    }
                } else {
                    // On a server rejection, the Message is toasted and Buy Now and the form
                    // fields become usable again.
                    String resultCode = jsonObject.getString("Message");
                    activity.clearPaytabPrefs();
                    ViewUtils.showToast(resultCode);
                    ViewUtils.setEnableState(activity.buyNowButton);
                    activity.enableViews(activity.addressField, activity.cityField, activity.address2Field, activity.phoneField);
                }
            } else {
                // A null result with a null errorMsg changes nothing, so the controls stay
                // disabled.
                if (errorMsg != null) {
                    activity.clearPaytabPrefs();
                    ViewUtils.showToast(errorMsg);
                    ViewUtils.setEnableState(activity.buyNowButton);
                    activity.enableViews(activity.addressField, activity.cityField, activity.address2Field, activity.phoneField);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.clearPaytabPrefs();
            ViewUtils.showToast("Error : " + e.getMessage());
            activity.enableViews(activity.addressField, activity.cityField, activity.address2Field, activity.phoneField);
            ViewUtils.setEnableState(activity.buyNowButton);
        }
    }

    @Override
    public void onUnauthorizedAccess() {
        if (activity.userSession == null) {
            activity.userSession = new AccountManager();
        }
        activity.userSession.refreshToken(new WeakReference<>(activity), new CheckoutResultRetryListener(this));
    }
}
