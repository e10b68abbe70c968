/*
 * Receives the reply to a cash-on-delivery SMS request, turns its JSON into a BeanSendSmsForCod
 * and passes that back to CashDeliveryFragment. When access is refused, it instead asks
 * AccountManager to refresh the token and hands over SmsUnauthorizedHandler to resend. The flag
 * and phone are kept so that a resend repeats the same request.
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

class SmsCodCallback implements ApiCall.ResultCallback2<String> {

    final CashDeliveryFragment fragment;
    final ProgressDialog dialog;
    final String flag;
    final String phone;

    SmsCodCallback(CashDeliveryFragment fragment, ProgressDialog dialog, String flag, String phone) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.flag = flag;
        this.phone = phone;
    }

    @Override
    public void onResult(String result, String error) {
        // The progress dialog is dismissed first on every result, so it also closes on errors. A
        // null result shows the error text instead.
        dialog.dismiss();
        if (result == null) {
            AppUtils.showAlertDialog(fragment.getActivity(),fragment.getString(R.string.app_name),error);
        }
        else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                BeanSendSmsForCod mBeanSendSmsForCod = new BeanSendSmsForCod();
                // optString yields an empty string for a missing key, so a missing status reaches
                // handleSmsResponse as empty and is ignored there.
                mBeanSendSmsForCod.mStatus = jsonObject.optString("status");
                mBeanSendSmsForCod.mOldPhoneNumber = jsonObject.optString("oldmobilenumber");
                mBeanSendSmsForCod.keyMatch = jsonObject.optString("keymatch");
                mBeanSendSmsForCod.otpStart = jsonObject.optString("otp_start");
                // optJSONArray returns null when "codes" is absent, so the loop below is then skipped.
                JSONArray array = jsonObject.optJSONArray("codes");

                ArrayList<String> arrayList = new ArrayList<String>();
                for (int i = 0; array != null && i < array.length(); i++) {
                    arrayList.add((String) array.get(i));
                }

                mBeanSendSmsForCod.setmCodesArrayList(arrayList);

                // Replies to flag "-10" are parsed but not handed on.
                if (!flag.equalsIgnoreCase("-10")) {
                    fragment.handleSmsResponse(mBeanSendSmsForCod);
                }

            }
            catch (JSONException e) {
                // A malformed reply is only logged, and the user sees no message.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUnauthorizedAccess() {
        // Creates the fragment's AccountManager on first use, then passes a handler that resends
        // with the same phone and flag.
        if (fragment.phoneHelper == null) {
            fragment.phoneHelper = new AccountManager();
        }
        fragment.phoneHelper.refreshToken(new WeakReference<>(fragment.getActivity()),new SmsUnauthorizedHandler(this));
    }
}
