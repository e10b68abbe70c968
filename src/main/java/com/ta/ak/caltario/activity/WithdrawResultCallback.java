/*
 * Receives the outcome of a withdrawal submission for ActivityWithDrawal and stores every
 * submitted argument so the call can be repeated. On success it shows a confirmation, returns the
 * pager to page 0, reloads the balance and reports an analytics event. On failure it shows the
 * error. On unauthorized access it refreshes the token and hands RetryListener the stored
 * arguments.
 */
package com.ta.ak.caltario.activity;

import android.app.ProgressDialog;

import com.ta.ak.caltario.activity.ActivityWithDrawal.WithdrawType;
import com.ta.caltario.network.ApiCall;

import java.lang.ref.WeakReference;

import app.util.AccountManager;
import app.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class WithdrawResultCallback implements ApiCall.ResultCallback2<String> {

    final ActivityWithDrawal withdrawal;
    final ProgressDialog dialog;
    /**
     * The note passed to submitWithdrawal. When it is empty, a default confirmation with the
     * reference id is shown instead.
     */
    final String message;
    final String amount;
    final WithdrawType type;
    final String currency;
    /**
     * Despite their names, these three fields hold whichever generic argument came in that
     * position: name, accountNo and accountId.
     */
    final String bankName;
    final String accountNumber;
    final String iban;
    final String accountHolder;

    WithdrawResultCallback(
            ActivityWithDrawal withdrawal, ProgressDialog dialog, String message, String amount, WithdrawType type,
            String currency, String bankName, String accountNumber, String iban, String accountHolder) {
        this.withdrawal = withdrawal;
        this.dialog = dialog;
        this.message = message;
        this.amount = amount;
        this.type = type;
        this.currency = currency;
        this.bankName = bankName;
        this.accountNumber = accountNumber;
        this.iban = iban;
        this.accountHolder = accountHolder;
    }

    @Override
    public void onResult(String response, String errorMessage) {
        // Dismissed before any branch, so a failed result does not leave the dialog showing.
        dialog.dismiss();
        if (response == null) {
            AppUtils.showAlertDialog(withdrawal, "", errorMessage);
            return;
        }
        AppUtils.hideKeyboard(withdrawal);
        try {
            JSONObject json = new JSONObject(response);
            // A missing "withdrawlid" key leaves the reference empty in the default message.
            String withdrawalId = json.optString("withdrawlid");
            if (message.equalsIgnoreCase(""))
                AppUtils.showAlertDialog(
                        withdrawal,
                        withdrawal.getString(R.string.app_name),
                        "Your withdrawal request reference#" + withdrawalId + " is being processed. We will inform you when it's done.");
            else
                AppUtils.showAlertDialog(
                        withdrawal,
                        withdrawal.getString(R.string.app_name),
                        message);
            // After the request is accepted, returns to the first page and fetches a fresh
            // balance.
            withdrawal.selectPage(0);
            withdrawal.bindBalanceUpdates();
            try {
                JSONObject props = new JSONObject();
                props.put("withdrawal_amount", amount);
                // KSA_POST is reported as "Bank", and both free credit methods are reported as
                // "Free Credit".
                if (type == WithdrawType.WITHDRAW_TYPE_BANK) {
                    props.put("withdrawal_type", "Bank");
                } else if (type == WithdrawType.WITHDRAW_TYPE_WESTERN_UNION) {
                    props.put("withdrawal_type", "WU");
                } else if (type == WithdrawType.WITHDRAW_TYPE_FREE_CREDIT) {
                    props.put("withdrawal_type", "Free Credit");
                } else if (type == WithdrawType.WITHDRAW_TYPE_FREE_CREDIT_SAR) {
                    props.put("withdrawal_type", "Free Credit");
                } else if (type == WithdrawType.WITHDRAW_TYPE_ATM) {
                    props.put("withdrawal_type", "ATM");
                } else if (type == WithdrawType.KSA_POST) {
                    props.put("withdrawal_type", "Bank");
                } else if (type == WithdrawType.STC_PAY) {
                    props.put("withdrawal_type", "STC Pay");
                }
                AppUtils.sendUserInfo("Withdrawal requested", props);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUnauthorizedAccess() {
        // Creates the AccountManager if it is missing, then refreshes the token with a
        // RetryListener so the same request is submitted again.
        if (withdrawal.authHelper == null)
            withdrawal.authHelper = new AccountManager();
        withdrawal.authHelper.refreshToken(new WeakReference<>(withdrawal), new RetryListener(this));
    }

}
