/*
 * Handles the send-code response. It first dismisses the progress dialog, shows an alert with
 * errorMsg for a null result, and otherwise parses the JSON body into a BeanSendSmsForCod. An
 * unauthorized response refreshes the token through the activity's shared AccountManager, passing
 * a RetrySendListener that repeats the same request. The fields are package-private so that
 * listener can read the activity, phone and flag.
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

class SendCodeCallback implements ApiCall.ResultCallback2<String> {

    final ActivityCodVerification verification;
    final ProgressDialog dialog;
    final String flag;
    final String phone;

    SendCodeCallback(ActivityCodVerification verification, ProgressDialog dialog, String flag, String phone) {
        this.verification = verification;
        this.dialog = dialog;
        this.flag = flag;
        this.phone = phone;
    }

    @Override
    public void onResult(String result, String errorMsg) {
        dialog.dismiss();
        if (null == result) {
            AppUtils.showAlertDialog(
                    verification,
                    verification.getString(R.string.app_name),
                    errorMsg);
        } else {
            try {
                // A malformed body throws JSONException, which is only logged; the dialog is
                // already dismissed and the user sees no message.
                JSONObject jObject = new JSONObject(result);
                BeanSendSmsForCod sendSms = new BeanSendSmsForCod();
                // optString returns an empty string for a missing key, so these bean fields never
                // hold null from this parse.
                sendSms.mStatus = jObject.optString("status");
                sendSms.mOldPhoneNumber = jObject.optString("oldmobilenumber");
                sendSms.keyMatch = jObject.optString("keymatch");
                sendSms.otpStart = jObject.optString("otp_start");
                // optJSONArray returns null when "codes" is missing or not an array, and the
                // list is then left empty.
                JSONArray jarray = jObject.optJSONArray("codes");
                ArrayList<String> codesArrayList = new ArrayList<String>();
                // Codes are added in the order they appear in the array.
                for (int i = 0; jarray != null && i < jarray.length(); i++) {
                    codesArrayList.add((String) jarray.get(i));
                }
                sendSms.setmCodesArrayList(codesArrayList);
                // requests flagged "-10" (resend) skip the confirmation message
                if (!flag.equalsIgnoreCase("-10")) {
                    verification.onCodeResent(sendSms, errorMsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUnauthorizedAccess() {
        // The handler is created lazily on the activity so that both callbacks share one instance
        // across refreshes.
        if (verification.unauthorizedHandler == null) {
            verification.unauthorizedHandler = new AccountManager();
        }
        verification.unauthorizedHandler.refreshToken(new WeakReference<>(verification), new RetrySendListener(this));
    }
}
