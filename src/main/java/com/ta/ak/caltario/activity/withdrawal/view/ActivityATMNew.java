/*
 * Hosts the ATM withdrawal screen: onCreate inflates the layout, sets up the toolbar, shows an
 * AtmFragment and asks AccountManager for balance data, which reaches the fragment through
 * setMaxAmount. submitWithdrawal sends the withdrawal to the server behind a blocking progress
 * dialog and hands the reply to a WithdrawalSubmitCallback. That callback and its helper listeners
 * use this activity as their owner. They read its retryHelper and call submitWithdrawal again
 * after a token refresh.
 */
package com.ta.ak.caltario.activity.withdrawal.view;

import android.app.ProgressDialog;
import android.content.Context;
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

import app.withdrawal.fragment.AtmFragment;
import app.util.AccountManager;
import app.util.AppUtils;
import app.util.NetworkUtils;
import app.util.ObjectUtils;
import app.util.Prefs;

public class ActivityATMNew extends PushAwareActivity {

    /**
     * Set from the first value of the balance fetch in requestToken; the same value is also passed
     * on to the fragment.
     */
    private String sessionToken;

    private Toolbar toolbar;

    private AccountManager authHelper;
    /**
     * Created in onCreate; requestToken casts it to AtmFragment, so it must hold that type.
     */
    private Fragment fragment;

    private void setupToolbar() {
        // Any exception here, such as a missing action bar, is only logged and the screen carries
        // on.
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
            // Tapping the navigation icon finishes this activity.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityATMNew.class);
        context.startActivity(intent);
    }


    /*for submitting withdrawal request*/
    AccountManager retryHelper;

    public void submitWithdrawal(String withdrawalAmount, String currency, String accountHolderName, String bankName, String accountNumber, String SWIFTCode, ActivityWithDrawal.WithdrawType withDrawType, String message) {

        // Offline, only an alert is shown and no request or dialog is created.
        if (NetworkUtils.isNetworkAvailable()) {

            WithDrawalRequest withdrawal = new WithDrawalRequest();
            String userid = Prefs.getString2("userid", "");
            String languageprefkey = Prefs.getString2("languageprefkey", "");
            String currencytype = "";
            String withdrawlamount = withdrawalAmount;
            String amount = withdrawalAmount;
            // Fixed type id; it equals BANK_ATM's id in WithdrawalMethod.WithdrawalType.
            String withdrawltypeid = "4";
            // accountNo is filled from bankName and Cnic from SWIFTCode; currency,
            // accountHolderName and accountNumber reach only the callback, which keeps every
            // argument for a retry.
            String accountno = bankName;
            String Cnic = SWIFTCode;
            withdrawal.setUserId(userid);
            withdrawal.setLanguagePrefKey(languageprefkey);
            withdrawal.setCurrencyType(currencytype);
            withdrawal.setWithdrawlAmount(withdrawlamount);
            withdrawal.setAmount(amount);
            withdrawal.setWithdrawlTypeId(withdrawltypeid);
            withdrawal.setAccountNo(accountno);
            withdrawal.setCnic(Cnic);
            ProgressDialog dialog = CaltarioProgressDialog.getProgressDialog(this);
            // Not cancelable, so the user waits until WithdrawalSubmitCallback dismisses it in
            // onResult or onUnauthorizedAccess.
            dialog.setCancelable(false);
            dialog.show();
            // The callback takes the arguments in a different order than this method's parameters;
            // OnRetryAuthListener maps them back, so a retry repeats the same call.
            new ApiCall(new WithdrawalSubmitCallback(ActivityATMNew.this, dialog, message, withdrawalAmount, withDrawType, currency, accountHolderName, bankName, accountNumber, SWIFTCode)).saveWithdrawalRequest(withdrawal);
        } else {
            AppUtils.showAlertDialog(ActivityATMNew.this, getString(R.string.app_name), getString(R.string.no_internet));
        }
    }

    public void requestToken() {
        // The handler expects at least three values: the first is stored as sessionToken, and all
        // three go to the fragment's setMaxAmount.
        authHelper.fetchBalanceForActivity(new WeakReference<>(this), new EventHandler() {
            @Override
            public void handleEvent(String... params) {
                sessionToken = params[0];
                ((AtmFragment) fragment).setMaxAmount(sessionToken, params[1], params[2]);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_credit_new);

        // authHelper must exist before requestToken runs below.
        authHelper = new AccountManager();
        setupToolbar();

        // On a new activity instance the field starts null, so a fresh AtmFragment is made here.
        if (ObjectUtils.isNull(fragment)) {
            fragment = new AtmFragment();
        }

        androidx.fragment.app.FragmentTransaction fragmentTransaction =
                getSupportFragmentManager().beginTransaction();

        // replace removes whatever fragment the container already holds before adding this one.
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commit();
        // Runs last because its handler casts fragment to AtmFragment and calls into it.
        requestToken();
    }

}
