/*
 * Handles the balance reply for fetchBalanceForActivity. On success it parses the balance JSON,
 * stores the three amounts and reports them to the handler. Home and dashboard activities get one
 * formatted total; other screens get three separate strings. Errors appear as alert dialogs on the
 * referenced activity. An unauthorized reply starts a token refresh, and if that succeeds
 * RetryBalanceListener reruns the request.
 */
package app.util;

import android.content.Context;

import com.ta.ak.caltario.activity.CaltaRioHomeActivity;
import com.ta.caltario.activity.dashboard.DashboardActivity;
import com.ta.caltario.listeners.EventHandler;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.client.CaltarioUMResponse;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class BalanceCallback implements ApiCall.ResultCallback2<CaltarioUMResponse> {

    /**
     * These fields are package-visible because RetryBalanceListener reads them to rebuild the same
     * request.
     */
    final AccountManager accountManager;
    final WeakReference activityRef;
    final EventHandler handler;

    BalanceCallback(AccountManager accountManager, WeakReference activityRef, EventHandler handler) {
        this.accountManager = accountManager;
        this.activityRef = activityRef;
        this.handler = handler;
    }

    @Override
    public void onResult(CaltarioUMResponse caltarioUMResponse, String errorMessage) {

        if (caltarioUMResponse == null) {
            // The dialog uses whatever the weak reference still holds as its context, with an
            // empty title and the server's message.
            AppUtils.showAlertDialog((Context) activityRef.get(), "", errorMessage);
            return;
        }
        String result = caltarioUMResponse.getError();
        if (result.equalsIgnoreCase("0")) {
            try {
                JSONObject jsonObject = new JSONObject(errorMessage);
                String freeCreditAmount = jsonObject.getString("freecredit");
                String pendingAmount = jsonObject.getString("pending");
                String cashAvailable = jsonObject.getString("availableincash");

                Prefs.putString2("USER_BALANCE", cashAvailable);
                Prefs.putString2("USER_PENDING_BALANCE", pendingAmount);
                Prefs.putString2("USER_FREE_CREDIT_BALANCE", freeCreditAmount);
                if (freeCreditAmount.equalsIgnoreCase("")) {
                    freeCreditAmount = "0";
                }
                if (pendingAmount.equalsIgnoreCase("")) {
                    pendingAmount = "0";
                }
                if (cashAvailable.equalsIgnoreCase("")) {
                    cashAvailable = "0";
                }

                Map<String, Integer> map = new HashMap<>();
                map.put("Free credit amount", Integer.valueOf(freeCreditAmount));
                map.put("Pending amount", Integer.valueOf(pendingAmount));
                map.put("Cash available amount", Integer.valueOf(cashAvailable));
                int totalAmount = (Integer.parseInt(cashAvailable) + Integer.parseInt(freeCreditAmount));

                // Home and dashboard activities get cash plus free credit, with pending left out,
                // formatted as the total, a space and the stored currency; cash "10" and free "5"
                // send "15" followed by the currency. Other activities get the three strings
                // without summing.
                if (activityRef.get() instanceof CaltaRioHomeActivity) {

                    handler.handleEvent(String.format("%s" + " " + AppUtils.getCountryCurrencyPref(), totalAmount));
                } else if (activityRef.get() instanceof DashboardActivity) {
                    handler.handleEvent(String.format("%s" + " " + AppUtils.getCountryCurrencyPref(), totalAmount));
                } else {

                    handler.handleEvent(cashAvailable, freeCreditAmount, pendingAmount);
                }
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            AppUtils.showAlertDialog((Context) activityRef.get(), "", errorMessage);
        }
    }

    @Override
    public void onUnauthorizedAccess() {
        // Each unauthorized reply triggers one refresh; if it succeeds, the listener issues a new
        // request with a new BalanceCallback.
        accountManager.refreshToken(activityRef, new RetryBalanceListener(this));
    }
}
