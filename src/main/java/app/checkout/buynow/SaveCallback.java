/*
 * Handles the reply to the save-location request made by BuyNowLocationFragment.saveLocation. A
 * reply body is parsed into a new ShippingLocationBean and passed to the fragment's storeLocation.
 * A null body shows the message as a toast. An unauthorized reply refreshes the token and, through
 * RetryListener, repeats the whole save with the same bean, creating a new dialog and a new
 * callback.
 */
package app.checkout.buynow;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.ta.caltario.bean.ShippingLocationBean;
import com.ta.caltario.network.ApiCall;

import java.lang.ref.WeakReference;

import app.util.AccountManager;

import org.json.JSONException;
import org.json.JSONObject;

class SaveCallback implements ApiCall.ResultCallback2<String> {
    final ShippingLocationBean bean;
    final ProgressDialog progressDialog;
    final BuyNowLocationFragment fragment;

    SaveCallback(BuyNowLocationFragment fragment, ProgressDialog progressDialog, ShippingLocationBean bean) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
        this.bean = bean;
    }

    @Override
    public void onResult(String result, String message) {
        // Dismissed first, so the dialog closes on every outcome, including a JSON parse failure,
        // which leaves nothing stored.
        progressDialog.dismiss();
        if (result == null) {
            Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_LONG).show();
        }
        else {
            try {
                JSONObject json = new JSONObject(result);
                ShippingLocationBean shippingLocationBean = new ShippingLocationBean();
                // optString returns "" for a missing key, so every bean field ends up non-null.
                shippingLocationBean.setmAddress1(json.optString("address1"));
                shippingLocationBean.setmAddress2(json.optString("address2"));
                shippingLocationBean.setmIsSaveByUser(json.optString("issavebyuser"));
                shippingLocationBean.setLocation(json.optString("location"));
                shippingLocationBean.setmLocationId(json.optString("locationid"));
                shippingLocationBean.setmPinCode(json.optString("pincode"));
                shippingLocationBean.setmCity(json.optString("city"));
                shippingLocationBean.setmDefaultTag(json.optString("isdefault"));
                shippingLocationBean.setmAvailibility(json.optString("availabilityofuser"));
                shippingLocationBean.setmPhoneNumber(json.optString("addressphone"));

                /*set emirate*/
                if(json.has("state") && json.optString("state") != null && !json.optString("state").equalsIgnoreCase("")){
                    shippingLocationBean.setmState(json.optString("state"));
                }
                else {
                    shippingLocationBean.setmState(json.optString("pincode"));
                }

                /*set country*/
                if(json.has("country") && json.optString("country") != null && !json.optString("country").equalsIgnoreCase("")){
                    shippingLocationBean.setmCountry(json.optString("country"));
                }
                else {
                    shippingLocationBean.setmCountry("");
                }

                fragment.storeLocation(shippingLocationBean);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUnauthorizedAccess() {
        if (fragment.sessionHelper == null) {
            fragment.sessionHelper = new AccountManager();
        }
        fragment.sessionHelper.refreshToken(new WeakReference<>(fragment.getActivity()), new RetryListener(this));
    }
}
