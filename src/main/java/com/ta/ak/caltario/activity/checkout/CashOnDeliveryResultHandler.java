/*
 * Receives the reply to an SMS code request made by ActivityCashOnDelivery.sendSmsCode, dismisses
 * its progress dialog and turns the JSON body into a BeanSendSmsForCod for the activity. It keeps
 * the activity, dialog, flag and number of that one request, so a token refresh can repeat the
 * request through CashOnDeliveryReauthListener.
 */
package com.ta.ak.caltario.activity.checkout;

import android.app.ProgressDialog;

import com.ta.ak.caltario.activity.R;
import com.ta.caltario.bean.BeanSendSmsForCod;
import com.ta.caltario.network.ApiCall;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.util.AccountManager;
import app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CashOnDeliveryResultHandler implements ApiCall.ResultCallback2<String> {

    final ActivityCashOnDelivery delivery;

    final ProgressDialog progressDialog;

    final String flag;

    final String number;

    CashOnDeliveryResultHandler(ActivityCashOnDelivery activityCashOnDelivery, ProgressDialog progressDialog, String flag, String number) {
        this.delivery = activityCashOnDelivery;
        this.progressDialog = progressDialog;
        this.flag = flag;
        this.number = number;
    }

    @Override
    public void onResult(String jsonObject, String errMsg) {
        // The dialog is dismissed before anything else, so it also closes when the reply failed.
        progressDialog.dismiss();
        if (jsonObject == null) {
            AppUtils.showAlertDialog(delivery, delivery.getString(R.string.app_name), errMsg);
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonObject);
            BeanSendSmsForCod beanSendSmsForCod =new BeanSendSmsForCod();
            // optString gives "" for a missing key, so a reply without "status" leaves
            // handleSmsStatus doing nothing.
            beanSendSmsForCod.mStatus = json.optString("status");
            beanSendSmsForCod.mOldPhoneNumber = json.optString("oldmobilenumber");
            beanSendSmsForCod.keyMatch = json.optString("keymatch");
            beanSendSmsForCod.otpStart = json.optString("otp_start");
            // A missing "codes" array gives null here and leaves the list empty.
            JSONArray jsonArray = json.optJSONArray("codes");
            ArrayList<String> stringArrayList = new ArrayList<String>();
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                stringArrayList.add((String) jsonArray.get(i));
            }
            beanSendSmsForCod.setmCodesArrayList(stringArrayList);
            // Replies to requests made with flag "-10" are parsed but not passed to the activity.
            if (!flag.equalsIgnoreCase("-10"))
                delivery.handleSmsStatus(beanSendSmsForCod);
        } catch (JSONException ex) {
            // Malformed JSON is only logged, and the activity gets no callback.
            ex.printStackTrace();
        }
    }

    @Override
    public void onUnauthorizedAccess() {
        // Reuses the activity's AccountManager when present and creates one if not, so later
        // refreshes share it.
        if (delivery.loginHelper == null)
            delivery.loginHelper = new AccountManager();
        // Retries the SMS request once the token has been refreshed
        delivery.loginHelper.refreshToken(new WeakReference<>(delivery), new CashOnDeliveryReauthListener(this));
    }
}
