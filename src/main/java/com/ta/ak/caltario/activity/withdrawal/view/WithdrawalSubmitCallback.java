/*
 * Receives the server's answer to a withdrawal submitted by ActivityATMNew. It always dismisses
 * the progress dialog first. It then shows the error, a reference-number message or the caller's
 * own message, and records an analytics event. On an unauthorized reply it refreshes the token
 * through the activity's shared retryHelper, and OnRetryAuthListener submits again with the stored
 * arguments, which opens a new dialog with a new callback.
 */
package com.ta.ak.caltario.activity.withdrawal.view;

import android.app.ProgressDialog;

import com.ta.ak.caltario.activity.ActivityWithDrawal;
import com.ta.ak.caltario.activity.R;
import com.ta.caltario.network.ApiCall;

import java.lang.ref.WeakReference;

import app.util.AccountManager;
import app.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class WithdrawalSubmitCallback implements ApiCall.ResultCallback2<String> {

    /**
     * The activity that started the request; the dialog listeners and the retry listener read it
     * too.
     */
    final ActivityATMNew owner;
    final ProgressDialog dialog;
    final String message;
    final String amount;
    final ActivityWithDrawal.WithdrawType withdrawType;
    final String currency;
    final String payee;
    final String account;
    final String bankCode;
    final String note;

    WithdrawalSubmitCallback(ActivityATMNew owner, ProgressDialog dialog, String message, String amount, ActivityWithDrawal.WithdrawType withdrawType,
                             String currency, String payee, String account, String bankCode, String note) {
        this.owner = owner;
        this.dialog = dialog;
        this.message = message;
        this.amount = amount;
        this.withdrawType = withdrawType;
        this.currency = currency;
        this.payee = payee;
        this.account = account;
        this.bankCode = bankCode;
        this.note = note;
    }

    @Override
    public void onResult(String result, String error) {
        dialog.dismiss();
        // A null result means failure: the error text is shown under an empty title, and nothing
        // else runs, including the analytics event.
        if (result == null) {
            AppUtils.showAlertDialog(owner, "", error);
            return;
        }

        AppUtils.hideKeyboard(owner);
        JSONObject jsonObject = null;
        try {

            jsonObject = new JSONObject(result);
            // The id is read from the "withdrawlid" key; optString does not throw when the key is
            // absent.
            String withdrawId = jsonObject.optString("withdrawlid");

            // With no caller message, the reference dialog is shown, and both pressing its button
            // and dismissing it go to the dashboard; otherwise the caller's message is shown in a
            // plain alert.
            if (message.equalsIgnoreCase("")) {
                String msg = "Your withdrawal request reference#" + withdrawId + " is being processed. We will inform you when it's done.";

                AppUtils.showAlertDialogWithDismiss(owner,
                        owner.getString(R.string.app_name), msg,
                        new OnConfirmClickListener(WithdrawalSubmitCallback.this),
                        new OnDismissReturnListener(WithdrawalSubmitCallback.this));
            } else {
                AppUtils.showAlertDialog(owner,
                        owner.getString(R.string.app_name), message);
            }
        } catch (JSONException e) {
            // Unparseable JSON is only logged, and the return skips the analytics event as well as
            // any dialog.
            e.printStackTrace();
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("withdrawal_amount", amount);
            // Types outside these four leave withdrawal_type unset; the amount is sent as the
            // original text.
            if (withdrawType == ActivityWithDrawal.WithdrawType.WITHDRAW_TYPE_BANK)
                jsonObj.put("withdrawal_type", "Bank");
            else if (withdrawType == ActivityWithDrawal.WithdrawType.WITHDRAW_TYPE_WESTERN_UNION)
                jsonObj.put("withdrawal_type", "WU");
            else if (withdrawType == ActivityWithDrawal.WithdrawType.WITHDRAW_TYPE_FREE_CREDIT)
                jsonObj.put("withdrawal_type", "Free Credit");
            else if (withdrawType == ActivityWithDrawal.WithdrawType.WITHDRAW_TYPE_ATM)
                jsonObj.put("withdrawal_type", "ATM");

            AppUtils.sendUserInfo("Withdrawal requested", jsonObj);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onUnauthorizedAccess() {
        dialog.dismiss();
        // retryHelper lives on the activity, so repeated unauthorized replies reuse one
        // AccountManager.
        if (owner.retryHelper == null) {
            owner.retryHelper = new AccountManager();
        }
        owner.retryHelper.refreshToken(new WeakReference<>(owner), new OnRetryAuthListener(WithdrawalSubmitCallback.this));
    }
}
