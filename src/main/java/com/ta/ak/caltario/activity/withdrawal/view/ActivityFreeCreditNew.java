/*
 * Hosts FreeCreditFragment and sends the withdrawal request it asks for. On creation it reads the
 * withdrawal type id from the intent, places the fragment in fragment_container, fetches the
 * balance and passes it to the fragment. submitWithdrawal checks connectivity, builds the request,
 * blocks the screen with a progress dialog and hands every argument to WithdrawCallback. The
 * callback reports the reply, sends an analytics event and returns to the dashboard. On an
 * unauthorized reply it refreshes the token and calls submitWithdrawal again with the same
 * arguments.
 */
package com.ta.ak.caltario.activity.withdrawal.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.ta.ak.caltario.activity.ActivityWithDrawal;
import com.ta.ak.caltario.activity.PushAwareActivity;
import com.ta.ak.caltario.activity.R;
import com.ta.caltario.listeners.EventHandler;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.modelrequest.WithDrawalRequest;
import com.ta.caltario.view.dialog.CaltarioProgressDialog;

import java.lang.ref.WeakReference;

import app.util.AccountManager;
import app.util.AppUtils;
import app.util.NetworkUtils;
import app.util.ObjectUtils;
import app.util.Prefs;
import app.withdrawal.fragment.FreeCreditFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityFreeCreditNew extends PushAwareActivity {

    private Fragment contentFragment;
    private Toolbar toolbar;
    /**
     * Created lazily by WithdrawCallback for token refresh; separate from authManager, which
     * fetches the balance.
     */
    AccountManager sessionManager;
    /**
     * Withdrawal type id from the intent; stays 0 when the extra is missing.
     */
    private int withdrawalId;
    /**
     * First value from the balance fetch, also passed on to the fragment.
     */
    private String transactionId;
    private AccountManager authManager;

    /**
     * Sets the default title and makes Up close the screen; any exception is printed and onCreate
     * carries on.
     */
    private void setupToolbar()
    {
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            try {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                toolbar.setTitle(getString(R.string.activity_withdrawal_default_title));
            } catch (Exception e) {
                e.printStackTrace();
            }
            setSupportActionBar(toolbar);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts this screen with the type id that onCreate reads back.
     */
    public static void start(Context context,int withdrawalId) {
        context.startActivity(new Intent(context, ActivityFreeCreditNew.class).putExtra("withdrawalId",withdrawalId));
    }

    /**
     * amount and accountId are written into the request, and withdrawType and message steer the
     * reply handling. bankName, branch, holderName and accountNo go only into the callback, so a
     * retry can pass the same values back.
     */
    public void submitWithdrawal(String amount, String accountId,
                                 String bankName, String branch,
                                 String holderName, String accountNo,
                                 ActivityWithDrawal.WithdrawType withdrawType,
                                 final String message) {

        // Without a network the request is not built and only an alert is shown.
        if (NetworkUtils.isNetworkAvailable()) {
            WithDrawalRequest withDrawalRequest = new WithDrawalRequest();
            withDrawalRequest.setUserId(Prefs.getString2("userid",""));
            withDrawalRequest.setLanguage(Prefs.getString2("languageprefkey", ""));
            withDrawalRequest.setRemarks("");
            withDrawalRequest.setAmount(accountId);
            withDrawalRequest.setTotalAmount(amount);
            // The type id comes from the intent, not from withdrawType.
            withDrawalRequest.setWithdrawalTypeId(String.valueOf(withdrawalId));
            withDrawalRequest.setIban("");
            withDrawalRequest.setBankName("");
            withDrawalRequest.setAccountNumber("");
            withDrawalRequest.setSwiftCode("");
            withDrawalRequest.setAccountTitle("");
            withDrawalRequest.setFirstName("");
            withDrawalRequest.setLastName("");
            withDrawalRequest.setNationality("");
            withDrawalRequest.setCountry("");

            // The dialog cannot be cancelled, so the screen stays blocked until the callback
            // dismisses it.
            final ProgressDialog progressDialog = CaltarioProgressDialog.getProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.show();

            ApiCall apiCall = new ApiCall(new WithdrawCallback(this, progressDialog, message, amount, withdrawType, accountId, bankName, branch, holderName, accountNo));
            apiCall.saveWithdrawalRequest(withDrawalRequest);
        } else {
            AppUtils.showAlertDialog(this, getString(R.string.app_name), getString(R.string.no_internet));
        }
    }

    /**
     * Fetches the balance for this activity and passes its three values to the fragment.
     * contentFragment must already be a FreeCreditFragment, as onCreate ensures before calling
     * this.
     */
    public void initFragment() {
        authManager.fetchBalanceForActivity(new WeakReference<Activity>(
                ActivityFreeCreditNew.this), new EventHandler() {

            @Override
            public void handleEvent(String... params) {
                transactionId = params[0];
                ((FreeCreditFragment)contentFragment).setAvailableAmount(transactionId,params[1],params[2]);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_credit_new);
        // getIntExtra falls back to 1 only when the extra exists but is not an int.
        if (getIntent().hasExtra("withdrawalId"))
            withdrawalId = getIntent().getIntExtra("withdrawalId", 1);
        authManager = new AccountManager();
        setupToolbar();
        // On a new instance contentFragment is always null here, so a fresh fragment is created
        // each time.
        if (ObjectUtils.isNull(contentFragment)) {
            contentFragment = new FreeCreditFragment();
        }
        // The fragment transaction is committed before initFragment starts the balance fetch whose
        // reply fills the fragment.
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, contentFragment);
        transaction.commit();
        initFragment();
    }

    /**
     * Holds every submitWithdrawal argument, so both the reply handling and a token-refresh retry
     * use the same values.
     */
    class WithdrawCallback implements ApiCall.ResultCallback2<String> {

        final ActivityFreeCreditNew withdrawActivity;
        final ProgressDialog progressDialog;
        final String message;
        final String amount;
        final ActivityWithDrawal.WithdrawType withdrawType;
        final String accountId;
        final String bankName;
        final String branch;
        final String holderName;
        final String accountNumber;

        WithdrawCallback(ActivityFreeCreditNew activity, ProgressDialog progressDialog,
                         String message, String amount, ActivityWithDrawal.WithdrawType withdrawType,
                         String accountId, String bankName,
                         String branch, String holderName, String accountNumber) {
            this.withdrawActivity = activity;
            this.progressDialog = progressDialog;
            this.message = message;
            this.amount = amount;
            this.withdrawType = withdrawType;
            this.accountId = accountId;
            this.bankName = bankName;
            this.branch = branch;
            this.holderName = holderName;
            this.accountNumber = accountNumber;


        }

        @Override
        public void onResult(String result, String errorMessage) {
            // Dismissed first in every case, so an error alert or a retry does not stack on top of
            // it.
            progressDialog.dismiss();
            // Only a null result counts as failure here; an error message that comes with a
            // non-null result is ignored.
            if (result == null) {
                AppUtils.showAlertDialog(withdrawActivity, "", errorMessage);
            }
            else {

                AppUtils.hideKeyboard(withdrawActivity);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String withdrawalId = jsonObject.optString("withdrawlid");
                    // An empty message gives the default reference dialog, whose OK and dismiss
                    // both lead to the dashboard; any other message is shown as is.
                    if(message.equalsIgnoreCase("")) {
                        String messages = "Your withdrawal request reference#" + withdrawalId + " is being processed. We will inform you when it's done.";
                        AppUtils.showAlertDialogWithDismiss(withdrawActivity, withdrawActivity.getString(R.string.app_name),
                                messages, new OkClickListener(),
                                new DismissListener());
                    } else {
                        AppUtils.showAlertDialog(withdrawActivity, withdrawActivity.getString(R.string.app_name),
                                message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not a JSON object skips both the analytics event and the
                    // navigation.
                    return;
                }
                try {
                    JSONObject totalJsonGop = new JSONObject();
                    totalJsonGop.put("withdrawal_amount", amount);
                    // Both free-credit types report the same label; a type not listed sends the
                    // event without withdrawal_type.
                    if (withdrawType == ActivityWithDrawal.WithdrawType.WITHDRAW_TYPE_BANK) {
                        totalJsonGop.put("withdrawal_type", "Bank");
                    } else if (withdrawType == ActivityWithDrawal.WithdrawType.WITHDRAW_TYPE_WESTERN_UNION) {
                        totalJsonGop.put("withdrawal_type", "WU");
                    } else if (withdrawType == ActivityWithDrawal.WithdrawType.WITHDRAW_TYPE_FREE_CREDIT) {
                        totalJsonGop.put("withdrawal_type", "Free Credit");
                    } else if (withdrawType == ActivityWithDrawal.WithdrawType.WITHDRAW_TYPE_FREE_CREDIT_SAR) {
                        totalJsonGop.put("withdrawal_type", "Free Credit");
                    } else if (withdrawType == ActivityWithDrawal.WithdrawType.WITHDRAW_TYPE_ATM) {
                        totalJsonGop.put("withdrawal_type", "ATM");
                    }
                    AppUtils.sendUserInfo("Withdrawal requested", totalJsonGop);
                    // Navigation follows right after the event, whichever dialog was shown.
                    AppUtils.navigateToDashboard(withdrawActivity, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onUnauthorizedAccess() {
            // The dialog is dismissed first because the retry shows a new one.
            progressDialog.dismiss();
            if (withdrawActivity.sessionManager == null) {
                withdrawActivity.sessionManager = new AccountManager();
            }

            withdrawActivity.sessionManager.refreshToken(new WeakReference<Activity>(withdrawActivity), new RetryListener());
        }


        class RetryListener implements EventHandler {

            @Override
            public void handleEvent(String... args) {
                // Replays the original call with the stored arguments, including its network
                // check.
                withdrawActivity.submitWithdrawal(amount, accountId, bankName, branch, holderName, accountNumber, withdrawType, message);
            }
        }

        class OkClickListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtils.navigateToDashboard(withdrawActivity, Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        }

        class DismissListener implements DialogInterface.OnDismissListener {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AppUtils.navigateToDashboard(withdrawActivity, Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        }
    }
}
