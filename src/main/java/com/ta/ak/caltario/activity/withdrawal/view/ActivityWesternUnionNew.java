/*
 * Hosts the Western Union withdrawal form fragment, feeds it balance data and sends the resulting
 * withdrawal request. onCreate creates authHelper, sets up the toolbar, swaps the fragment into
 * the container and only then calls observeEvents, which pushes balance values into the fragment.
 * submitWithdrawal takes the form values and checks connectivity, then posts the request under a
 * progress dialog. It reports the outcome, sends the user to the dashboard, and reruns itself
 * after a token refresh when access is refused.
 */
package com.ta.ak.caltario.activity.withdrawal.view;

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
import app.withdrawal.fragment.WesternUnionFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityWesternUnionNew extends PushAwareActivity {
    private Toolbar toolbar;
    private Fragment fragment;
    /**
     * Holds data[0] of the most recent balance event.
     */
    private String selectedOption;
    /**
     * Created on first unauthorized response and used only for token refresh; balance fetching
     * uses the separate authHelper built in onCreate.
     */
    AccountManager unauthorizedHandler;
    private AccountManager authHelper;

    /**
     * Exceptions during toolbar setup are logged so the form still opens; the navigation arrow
     * finishes the activity.
     */
    private void setupToolbar() {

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
                public void onClick(View view) {

                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityWesternUnionNew.class);
        context.startActivity(intent);
    }

    /**
     * The arguments are final so the refresh callback can resend exactly the same values. type and
     * message only shape the feedback and analytics, and totalAmount is only passed along on
     * retry.
     */
    public void submitWithdrawal(final String amount,
                                 final String totalAmount,
                                 final String firstName,
                                 final String lastName,
                                 final String country,
                                 final String nationality,
                                 final ActivityWithDrawal.WithdrawType type,
                                 final String message) {

        // When offline, only an alert is shown; no request or progress dialog is created.
        if (NetworkUtils.isNetworkAvailable()) {

            String userId = Prefs.getString2("userid", "");
            String languageKey=Prefs.getString2("languageprefkey", "");
            WithDrawalRequest request = new WithDrawalRequest();
            request.setUserId(userId);
            request.setLanguage(languageKey);
            request.setRemarks("");
            request.setAmount(amount);
            // Amount and total both come from amount; the type id is the fixed "3" whatever type
            // is passed, and the bank fields go empty.
            request.setTotalAmount(amount);
            request.setWithdrawalTypeId("3");
            request.setBankName("");
            request.setAccountTitle("");
            request.setAccountNumber("");
            request.setIban("");
            request.setSwiftCode("");
            request.setFirstName(firstName);
            request.setCountry(country);
            request.setLastName(lastName);
            request.setNationality(nationality);

            final ProgressDialog progressDialog = CaltarioProgressDialog.getProgressDialog(this);
            // Not cancelable, so the screen stays blocked until a callback dismisses it; both
            // callbacks dismiss it first.
            progressDialog.setCancelable(false);
            progressDialog.show();

            new ApiCall(new ApiCall.ResultCallback2<String>() {
                @Override
                public void onResult(String result, String error) {

                    progressDialog.dismiss();

                    // A null result shows the error in an alert with an empty title and leaves the
                    // form open for another try.
                    if (result == null) {
                        AppUtils.showAlertDialog(ActivityWesternUnionNew.this, "", error);
                        return;
                    }

                    AppUtils.hideKeyboard(ActivityWesternUnionNew.this);
                    JSONObject jo;
                    try {

                        jo = new JSONObject(result);

                        String withdrawId = jo.optString("withdrawlid");

                        // An empty message selects the generated reference text, whose dialog
                        // leads to the dashboard however it is closed; any other message is shown
                        // as given in a plain alert.
                        if (message.equalsIgnoreCase("")) {
                            String message = "Your withdrawal request reference#" + withdrawId + " is being processed. We will inform you when it's done.";
                            AppUtils.showAlertDialogWithDismiss(ActivityWesternUnionNew.this, getString(R.string.app_name), message, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AppUtils.navigateToDashboard(ActivityWesternUnionNew.this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }
                            }, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    AppUtils.navigateToDashboard(ActivityWesternUnionNew.this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }
                            });
                        } else {
                            AppUtils.showAlertDialog(ActivityWesternUnionNew.this, getString(R.string.app_name), message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Unparseable JSON stops here, so the analytics event and the dashboard
                        // navigation below are both skipped.
                        return;
                    }

                    try {
                        JSONObject jo1 = new JSONObject();
                        jo1.put("withdrawal_amount", amount);

                        // Maps the type to an analytics label; a type outside these four leaves
                        // withdrawal_type out of the event.
                        if (type == ActivityWithDrawal.WithdrawType.WITHDRAW_TYPE_BANK) {
                            jo1.put("withdrawal_type", "Bank");
                        } else if (type == ActivityWithDrawal.WithdrawType.WITHDRAW_TYPE_WESTERN_UNION) {
                            jo1.put("withdrawal_type", "WU");
                        } else if (type == ActivityWithDrawal.WithdrawType.WITHDRAW_TYPE_FREE_CREDIT) {
                            jo1.put("withdrawal_type", "Free Credit");
                        } else if (type == ActivityWithDrawal.WithdrawType.WITHDRAW_TYPE_ATM) {
                            jo1.put("withdrawal_type", "ATM");
                        }

                        AppUtils.sendUserInfo("Withdrawal requested", jo1);

                        // Runs right after whichever dialog was shown, so the dashboard is opened
                        // here as well as from the reference dialog's buttons.
                        AppUtils.navigateToDashboard(ActivityWesternUnionNew.this, Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onUnauthorizedAccess() {
                    progressDialog.dismiss();
                    if (unauthorizedHandler == null)
                        unauthorizedHandler = new AccountManager();

                    // After the refresh, submitWithdrawal runs with the same arguments, which
                    // checks the network again and shows a new progress dialog.
                    unauthorizedHandler.refreshToken(new WeakReference<>(ActivityWesternUnionNew.this),
                            new EventHandler() {
                                @Override
                                public void handleEvent(String... data) {
                                    submitWithdrawal(amount, totalAmount, firstName, lastName, country,
                                            nationality, type, message);
                                }
                            });
                }
            }).saveWithdrawalRequest(request);
        } else {
            AppUtils.showAlertDialog(this, getString(R.string.app_name), getString(R.string.no_internet));
        }
    }

    /**
     * Needs authHelper, which onCreate sets first, and a WesternUnionFragment in fragment for the
     * cast. The handler reads data[0] to data[2], so every event must carry at least three
     * strings.
     */
    public void observeEvents() {
        this.authHelper.fetchBalanceForActivity(new WeakReference<>(this), new EventHandler() {
            @Override
            public void handleEvent(String... data) {
                selectedOption = data[0];
                ((WesternUnionFragment) fragment).setMaxAmount(selectedOption, data[1], data[2]);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_credit_new);
        authHelper = new AccountManager();
        setupToolbar();

        // fragment is null on a new instance, so this creates the form; replace puts it into
        // fragment_container, removing whatever was there.
        if (ObjectUtils.isNull(fragment)) {
            fragment = new WesternUnionFragment();
        }

        androidx.fragment.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commit();
        // Called after commit, so fragment already holds the WesternUnionFragment when balance
        // events arrive.
        observeEvents();
    }
}
