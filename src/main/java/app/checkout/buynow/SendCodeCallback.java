/*
 * Handles the send-code response. It dismisses the progress dialog, and a null body means failure,
 * with s1 shown as the alert text. Otherwise it parses the status fields and the "codes" array
 * into a BeanSendSmsForCod and passes it to the fragment unless the request was a resend. On
 * unauthorized access it refreshes the token and re-runs sendSmsCode with the same phone and flag
 * through SendCodeRetryListener.
 */
package app.checkout.buynow;

import android.app.ProgressDialog;

import com.synevik.library.R;
import com.ta.caltario.bean.BeanSendSmsForCod;
import com.ta.caltario.network.ApiCall;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.util.AccountManager;
import app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields are package-private so that SendCodeRetryListener can read the phone, flag and
 * fragment for its retry.
 */
class SendCodeCallback implements ApiCall.ResultCallback2<String> {
    final CodVerificationFragment fragment;
    final ProgressDialog progressDialog;
    final String requestFlag;
    final String phone;

    SendCodeCallback(CodVerificationFragment fragment, ProgressDialog progressDialog, String requestFlag, String phone) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
        this.requestFlag = requestFlag;
        this.phone = phone;
    }

    @Override
    public void onResult(String s, String s1) {
        // Dismissed before anything else, so the dialog closes on the failure, success and
        // parse-error paths alike.
        progressDialog.dismiss();

        if (s == null) {
            AppUtils.showAlertDialog(fragment.getActivity(), fragment.getString(R.string.app_name), s1);
        } else {

            try {

                JSONObject jObjectStatus = new JSONObject(s);
                BeanSendSmsForCod beanSendSmsForCod = new BeanSendSmsForCod();
                // optString returns an empty string for a missing key, so absent fields leave
                // empty values instead of throwing.
                beanSendSmsForCod.mStatus = jObjectStatus.optString("status");
                beanSendSmsForCod.mOldPhoneNumber = jObjectStatus.optString("oldmobilenumber");
                beanSendSmsForCod.keyMatch = jObjectStatus.optString("keymatch");
                beanSendSmsForCod.otpStart = jObjectStatus.optString("otp_start");

                // optJSONArray gives null when "codes" is missing, which leaves the list
                // empty.
                JSONArray msgArray = jObjectStatus.optJSONArray("codes");
                ArrayList<String> codeslist = new ArrayList<>();
                for (int i = 0; msgArray != null && i < msgArray.length(); i++) {
                    codeslist.add((String)msgArray.get(i));
                }
                beanSendSmsForCod.setmCodesArrayList(codeslist);

                // a resend ("-10") does not update the screen
                if (!requestFlag.equalsIgnoreCase("-10")) {
                    fragment.onSmsCodeSent(beanSendSmsForCod, s1);
                }

            } catch (JSONException e) {
                // A body that is not valid JSON is only logged; the fragment is not notified, and
                // the dialog is already closed.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUnauthorizedAccess() {
        // Stores the helper on the fragment so that both callbacks and later refreshes share one
        // instance.
        if(fragment.authHelper == null) {
            fragment.authHelper = new AccountManager();
        }
        fragment.authHelper.refreshToken(new WeakReference<>(fragment.getActivity()), new SendCodeRetryListener(this));
    }
}
