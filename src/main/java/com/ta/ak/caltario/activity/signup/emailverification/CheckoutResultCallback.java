/*
 * Handles the server's reply to a checkout that is sent again after a guest verifies their email.
 * When the reply is flagged as successful, it sends purchase analytics, clears the saved guest
 * request and shows a dialog that cannot be cancelled. PurchaseDialogClickListener handles that
 * dialog's OK button. When the flag is not successful, it shows the server message as a toast and
 * also clears the saved request. On an unauthorized reply it refreshes the token, and
 * RetryCheckoutListener then asks the activity to run retryCheckout again with the same request.
 * The fields are package-visible so those two helper classes can reach them.
 */
package com.ta.ak.caltario.activity.signup.emailverification;

import androidx.appcompat.app.AlertDialog;

import com.ta.ak.caltario.activity.R;
import com.ta.caltario.bean.BeanGetAllPosts;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.modelrequest.RequestCheckoutByPaytab;
import com.ta.caltario.view.utils.ViewUtils;

import androidx.appcompat.view.ContextThemeWrapper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import app.util.AccountManager;
import app.util.AppUtils;
import app.util.Prefs;

import org.json.JSONObject;

class CheckoutResultCallback implements ApiCall.ResultCallback2<String> {

    final BeanGetAllPosts posts;
    final RequestCheckoutByPaytab paytab;
    final EmailVerificationCodeActivity activity;

    CheckoutResultCallback(final EmailVerificationCodeActivity activity, final BeanGetAllPosts posts, final RequestCheckoutByPaytab paytab) {
        this.activity = activity;
        this.posts = posts;
        this.paytab = paytab;
    }

    @Override
    public void onResult(String result, String errorMessage) {
        try {
            if (result != null) {
                final JSONObject jsource = new JSONObject(result);
                // The flag is read as text and counts as success when it is "true" or "1", in any
                // letter case. A missing key throws JSONException, which the outer catch turns
                // into an error toast.
                String issuccess = jsource.getString("IsSucess");
                if (issuccess.equalsIgnoreCase("true") || issuccess.equalsIgnoreCase("1")) {
                    Map<String, String> purchasedate = new HashMap<>();
                    purchasedate.put("Item Purchased", posts.getmProductName());
                    purchasedate.put("Item Category", posts.getmCategoryName());
                    AppUtils.sendEvent("CaltaRio-main", "Purchased made",
                            posts.getmCategoryName(), activity);


                    // Analytics errors are caught here, so a failure while building or sending the
                    // event does not stop the success dialog.
                    try {
                        JSONObject purobj = new JSONObject();
                        purobj.put("payment_type", "COD");
                        purobj.put("post_ID", posts.getmPostId());
                        purobj.put("post_name", posts.getmProductName());
                        purobj.put("post_category", posts.getmCategoryName()+ "/" + posts.getmSubCategoryName());
                        AppUtils.sendUserInfo("Purchase completed", purobj);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // On success, the second callback argument serves as the message template.
                    // Each "%@" is filled in turn, first by the product name and then by the
                    // listing price.
                    String msg = AppUtils.replaceSequentially("%@", errorMessage, posts.getmProductName(), posts.getmListingPrice());
                    // Clearing the stored guest request and the existing-user flag marks this
                    // purchase as handled.
                    Prefs.putString2("GuestPurReq", "");
                    Prefs.putBoolean2("isUserExistsAlready", false);

                    try {
                        // The builder gets a context wrapped in the ThemeGreen style, so the
                        // dialog uses that theme instead of the activity's own.
                        ContextThemeWrapper wrapper = new ContextThemeWrapper(activity, R.style.ThemeGreen);
                        final AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
                        builder.setTitle("Well done!");
                        builder.setMessage(msg);
                        // Because the dialog cannot be cancelled, OK is the only way out, and OK
                        // is what opens the order listing.
                        builder.setCancelable(false);
                        builder.setPositiveButton("OK", new PurchaseDialogClickListener(this));
                        AlertDialog alertdilog = builder.create();
                        alertdilog.show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        ViewUtils.showToast("Error : " + ex.getLocalizedMessage());
                    }

                } else {
                    // A failed checkout leaves the screen open and clears the saved request, just
                    // as a success does.
                    ViewUtils.showToast(jsource.getString("Message"));
                    Prefs.putString2("GuestPurReq", "");
                }
            } else if (errorMessage != null) {
                ViewUtils.showToast(errorMessage);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ViewUtils.showToast("Error : " + ex.getMessage());
        }
    }

    @Override
    public void onUnauthorizedAccess() {
        if (activity.accountManager == null)
            activity.accountManager = new AccountManager();
        // The refresh gets a weak reference to the activity. Once the token is renewed, the
        // listener resends the same paytab request through a new callback.
        activity.accountManager.refreshToken(new WeakReference<>(activity), new RetryCheckoutListener(this));
    }
}
