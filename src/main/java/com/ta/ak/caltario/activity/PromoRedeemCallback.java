/*
 * Handles the backend reply to a promo code redemption for ActivityPromoCode. On success it parses
 * the JSON, stores the cash, pending and free credit balances in preferences, and logs the
 * redemption when free credit is non-empty. It then shows a non-cancelable dialog whose OK button
 * sets RESULT_OK and finishes the activity. On an unauthorized reply it refreshes the token and,
 * through RetryOnAuthListener, redeems the same code again.
 */
package com.ta.ak.caltario.activity;

import android.app.ProgressDialog;

import androidx.appcompat.app.AlertDialog;

import com.ta.caltario.network.ApiCall;

import androidx.appcompat.view.ContextThemeWrapper;

import java.lang.ref.WeakReference;

import app.util.AccountManager;
import app.util.AppUtils;
import app.util.Prefs;

import org.json.JSONObject;

class PromoRedeemCallback implements ApiCall.ResultCallback2<String> {

    /**
     * Held for the callback's lifetime: the spinner to dismiss, the activity to update, and the
     * code to log and retry.
     */
    final ProgressDialog dialog;
    final ActivityPromoCode promoActivity;
    final String promoCode;

    PromoRedeemCallback(ActivityPromoCode promoActivity, ProgressDialog dialog, String promoCode) {
        this.promoActivity = promoActivity;
        this.dialog = dialog;
        this.promoCode = promoCode;
    }

    @Override
    public void onResult(String result, String message) {
        // The spinner is dismissed before either result path.
        dialog.dismiss();
        if (result == null) {
            // A null result means failure; the message is shown with an empty title.
            AppUtils.showAlertDialog(promoActivity, "", message);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);

                // optString yields "" for missing keys, so tag and msg are never null; getString
                // below throws for a missing key, and the outer catch then skips saving balances
                // and showing any dialog.
                String tag = jsonObject.optString("tag");
                String msg = jsonObject.optString("message");
                String freeCredit = jsonObject.getString("freecredit");

                String pending = jsonObject.getString("pending");
                String availableInCash = jsonObject.getString("availableincash");

                String percentage = jsonObject.getString("percentageoffreecredit");
                String amountReceived = jsonObject.getString("amountrecivedbypromocode");

                // Balances are saved before any dialog is built.
                Prefs.putString2("USER_BALANCE", availableInCash);
                Prefs.putString2("USER_PENDING_BALANCE", pending);
                Prefs.putString2("USER_FREE_CREDIT_BALANCE", freeCredit);

                if (!freeCredit.equalsIgnoreCase("")) {
                    try {
                        JSONObject promoCodeParams = new JSONObject();
                        promoCodeParams.put("promo_code_string", promoCode);
                        promoCodeParams.put("free_credit_received", freeCredit);
                        AppUtils.sendUserInfo("Promo code redeemed", promoCodeParams);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                if (!pending.equalsIgnoreCase("")) {

                }
                if (!availableInCash.equalsIgnoreCase("")) {

                }

                // A tag of "2" shows the server's own message; any other tag, including an empty
                // one, shows the credit-added dialog.
                if (tag != null && !tag.isEmpty() && tag.equalsIgnoreCase("2")) {
                    ContextThemeWrapper themeWrapper = new ContextThemeWrapper(promoActivity, R.style.ThemeGreen);
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(themeWrapper);
                    alertDialog.setTitle(promoActivity.getString(R.string.app_name));
                    alertDialog.setMessage(msg);
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton(promoActivity.getString(R.string.make_dialog_ok_string), new ResultDismissListener(PromoRedeemCallback.this));
                    alertDialog.create().show();
                } else {
                    ContextThemeWrapper themeWrapper = new ContextThemeWrapper(promoActivity, R.style.ThemeGreen);
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(themeWrapper);
                    // Example: amountReceived "5" gives a title of 5, then the currency
                    // preference, then "free credit added".
                    alertDialog.setTitle(amountReceived + " " + AppUtils.getCountryCurrencyPref() + " free credit added");
                    // The callback message is the format for the credit details
                    msg = String.format(message, percentage,
                            Prefs.getString2("FREE_CREDIT_MAX_LIMIT", ""), AppUtils.getCountryCurrencyPref());
                    // msg now holds message with its placeholders filled by the percentage, the
                    // stored free credit limit (empty if unset) and the currency, in that order.
                    alertDialog.setMessage(msg);
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton(promoActivity.getString(R.string.make_dialog_ok_string), new ResultDialogDismissListener(PromoRedeemCallback.this));
                    AlertDialog alert = alertDialog.create();
                    alert.show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onUnauthorizedAccess() {
        // authHelper lives on the activity, so it is created once and shared with later retries.
        if (promoActivity.authHelper == null) {
            promoActivity.authHelper = new AccountManager();
        }
        promoActivity.authHelper.refreshToken(new WeakReference<>(promoActivity),
                new RetryOnAuthListener(PromoRedeemCallback.this));
    }
}
