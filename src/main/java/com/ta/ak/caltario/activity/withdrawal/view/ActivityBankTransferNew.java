/*
 * Hosts a withdrawal form, sends the withdrawal request to the server and reports a completed one
 * before returning to the dashboard. A pay-method code given at launch picks the toolbar title and
 * the form fragment: 12 gets the STC Pay form, and any other value gets the bank transfer form.
 * onCreate stores the code in payMethod, builds the toolbar and fragment, and then fetches the
 * balance and pushes it into the fragment. The fragment calls submitWithdrawal, which sends the
 * request with the same payMethod. On an unauthorized response it refreshes the session and sends
 * the identical request again.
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
import androidx.fragment.app.FragmentTransaction;

import com.ta.ak.caltario.activity.ActivityWithDrawal;
import com.ta.ak.caltario.activity.PushAwareActivity;
import com.ta.ak.caltario.activity.R;
import com.ta.caltario.listeners.EventHandler;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.modelrequest.WithDrawalRequest;
import com.ta.caltario.view.dialog.CaltarioProgressDialog;

import java.lang.ref.WeakReference;

import app.withdrawal.fragment.BankTransferFragment;
import app.withdrawal.fragment.StcPayWithdrawalFragment;
import app.util.AccountManager;
import app.util.AppUtils;
import app.util.NetworkUtils;
import app.util.ObjectUtils;
import app.util.Prefs;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityBankTransferNew extends PushAwareActivity {

    private Toolbar toolbar;
    /**
     * The form fragment shown in the container. It is chosen and created in onCreate, and the
     * balance callback checks its concrete type to decide which setBalance to call.
     */
    private Fragment contentFragment;
    /**
     * Pay-method code from the launch intent, read by setupToolbar, by the fragment choice and by
     * each request. When the extra is missing it is 2.
     */
    private int payMethod;
    /**
     * First argument of the latest balance event, kept after the fragment has been given it.
     */
    private String selectedValue;
    /**
     * Created in onCreate before registerEventHandler runs, which relies on it being non-null.
     */
    private AccountManager handlerRegistry;

    /**
     * Created on the first unauthorized response and reused for any later session refresh.
     */
    AccountManager authHandler;

    /**
     * Builds the event payload with the amount and a label for the type. KSA_POST is reported as
     * "Bank", the same as a bank transfer, and a type matching no branch leaves withdrawal_type
     * out. Any failure is only logged.
     */
    final void recordWithdrawal(final JSONObject response, final String amount, final ActivityWithDrawal.WithdrawType withdrawType) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("withdrawal_amount", amount);


            if (withdrawType == ActivityWithDrawal.WithdrawType.WITHDRAW_TYPE_BANK) {
                jsonObject.put("withdrawal_type", "Bank");
            } else if (withdrawType == ActivityWithDrawal.WithdrawType.WITHDRAW_TYPE_WESTERN_UNION) {
                jsonObject.put("withdrawal_type", "WU");
            } else if (withdrawType == ActivityWithDrawal.WithdrawType.WITHDRAW_TYPE_FREE_CREDIT) {
                jsonObject.put("withdrawal_type", "Free Credit");
            } else if (withdrawType == ActivityWithDrawal.WithdrawType.WITHDRAW_TYPE_ATM) {
                jsonObject.put("withdrawal_type", "ATM");
            } else if (withdrawType == ActivityWithDrawal.WithdrawType.KSA_POST) {
                jsonObject.put("withdrawal_type", "Bank");
            } else if (withdrawType == ActivityWithDrawal.WithdrawType.STC_PAY) {
                jsonObject.put("withdrawal_type", "STC Pay");
            }

            AppUtils.sendUserInfo("Withdrawal requested", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads payMethod, so it must run after onCreate has set it. A missing action bar throws
     * inside the try and is only logged, which can leave the title and back handling unset.
     */
    private void setupToolbar() {
        try {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            try {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                // pay method 12 is STC Pay
                if (payMethod == 12) {
                    toolbar.setTitle(R.string.stc_pay_transfer);
                } else {
                    toolbar.setTitle(getString(R.string.activity_withdrawal_default_title));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            setSupportActionBar(toolbar);
            // The back arrow closes this screen instead of moving up a parent chain.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The extra key must match the one onCreate reads, or the screen falls back to pay method 2.
     */
    public static void launch(final Context context, final int payMethod) {
        final Intent intent = new Intent(context, ActivityBankTransferNew.class);
        intent.putExtra("payMethod", payMethod);
        context.startActivity(intent);
    }

    /**
     * recipientName is not put into the request; it is only passed along unchanged when the
     * request is sent again after a session refresh.
     */
    public void submitWithdrawal(final String amount, final String recipientName, final String accountNumber, final String bankName, final String branchName, final String routingCode, final ActivityWithDrawal.WithdrawType type, final String message) {
        // Without a network the user sees an alert and no request or progress dialog is created.
        if (!NetworkUtils.isNetworkAvailable()) {
            AppUtils.showAlertDialog(ActivityBankTransferNew.this, getString(R.string.app_name), getString(R.string.no_internet));
            return;
        }

        WithDrawalRequest wireTransferRequest = new WithDrawalRequest();
        // Missing preferences become empty strings rather than null.
        wireTransferRequest.setUserId(Prefs.getString2("userid", ""));
        wireTransferRequest.setLanguage(Prefs.getString2("languageprefkey", ""));

        wireTransferRequest.setWithdrawalId("");
        wireTransferRequest.setAmount(amount);
        // The same amount goes into both amount fields, and fields the form does not collect are
        // sent as empty strings.
        wireTransferRequest.setRequestedAmount(amount);

        wireTransferRequest.setPayMethod(String.valueOf(payMethod));

        wireTransferRequest.setAccountNumber(accountNumber);
        wireTransferRequest.setBankName(bankName);
        wireTransferRequest.setBranchName(branchName);
        wireTransferRequest.setBankAddress("");
        wireTransferRequest.setRoutingCode(routingCode);
        wireTransferRequest.setCity("");

        wireTransferRequest.setMobileNumber("");
        wireTransferRequest.setCountry("");
        wireTransferRequest.setAtmLocation("");

        final ProgressDialog progressDialog = CaltarioProgressDialog.getProgressDialog(ActivityBankTransferNew.this);
        // The non-cancelable dialog blocks the screen until a callback dismisses it, so the user
        // cannot submit twice while a request is pending.
        progressDialog.setCancelable(false);
        progressDialog.show();


        ApiCall apiCall = new ApiCall(new ApiCall.ResultCallback2<String>() {
            @Override
            public void onResult(String data, final String errorMessage) {
                try {
                    progressDialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // A null body means the call failed, and the server's error text is shown in its
                // place.
                if (data == null) {
                    AppUtils.showAlertDialog(ActivityBankTransferNew.this, "", errorMessage);
                    return;
                }
                AppUtils.hideKeyboard(ActivityBankTransferNew.this);
                try {
                    final JSONObject jsonObject = new JSONObject(data);
                    // optString gives an empty string when the key is absent, so the default text
                    // would read "reference#" followed by nothing.
                    String withDrawalId = jsonObject.optString("withdrawlid");
                    // An empty caller message selects the built-in text with the reference number.
                    // For example, id 4711 gives "Your withdrawal request reference#4711 is being
                    // processed…". Any other message is shown as given.
                    if (message.equalsIgnoreCase("")) {
                        final String fullMessage = "Your withdrawal request reference#" + withDrawalId + " is being processed. We will inform you when it's done.";
                        AppUtils.showAlertDialogWithDismiss(ActivityBankTransferNew.this, ActivityBankTransferNew.this.getString(R.string.app_name), fullMessage, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Both tapping the button and dismissing the dialog record the
                                // withdrawal and clear the back stack to the dashboard, so neither
                                // path leaves the user on this form.
                                recordWithdrawal(jsonObject, amount, type);
                                AppUtils.navigateToDashboard(ActivityBankTransferNew.this, Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            }
                        }, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                recordWithdrawal(jsonObject, amount, type);
                                AppUtils.navigateToDashboard(ActivityBankTransferNew.this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            }
                        });
                    } else {

                        AppUtils.showAlertDialogWithDismiss(ActivityBankTransferNew.this, ActivityBankTransferNew.this.getString(R.string.app_name), message, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                recordWithdrawal(jsonObject, amount, type);
                                AppUtils.navigateToDashboard(ActivityBankTransferNew.this, Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            }
                        }, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                recordWithdrawal(jsonObject, amount, type);
                                AppUtils.navigateToDashboard(ActivityBankTransferNew.this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            }
                        });
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onUnauthorizedAccess() {
                try {
                    progressDialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // refresh the session, then send the same request again
                if (authHandler == null) {
                    authHandler = new AccountManager();
                }
                authHandler.refreshToken(new WeakReference<Activity>(ActivityBankTransferNew.this), new EventHandler() {
                    @Override
                    public void handleEvent(String... args) {
                        submitWithdrawal(amount, recipientName, accountNumber, bankName, branchName,
                                routingCode, type, message);
                    }
                });
            }
        });

        apiCall.saveWithdrawalRequest(wireTransferRequest);
    }

    /**
     * The callback expects at least three arguments. The first is kept in selectedValue, and all
     * three go to whichever of the two fragment types is showing. Any other fragment type ignores
     * the event.
     */
    public void registerEventHandler() {
        handlerRegistry.fetchBalanceForActivity(new WeakReference<Activity>(this), new EventHandler() {
            @Override
            public void handleEvent(String... args) {
                selectedValue = args[0];
                if (contentFragment instanceof StcPayWithdrawalFragment) {
                    ((StcPayWithdrawalFragment) contentFragment).setBalance(ActivityBankTransferNew.this.selectedValue, args[1], args[2]);
                } else if (contentFragment instanceof BankTransferFragment) {
                    ((BankTransferFragment) contentFragment).setBalance(ActivityBankTransferNew.this.selectedValue, args[1], args[2]);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_credit_new);

        this.handlerRegistry = new AccountManager();

        if (getIntent() != null) {
            // If the intent is null, payMethod keeps its field default of 0 and the bank transfer
            // form is used.
            payMethod = getIntent().hasExtra("payMethod") ? getIntent().getIntExtra("payMethod", 2) : 2;
        }
        setupToolbar();
        // Code 12 picks the STC Pay form, matching the toolbar title choice. For example,
        // launch(context, 12) shows the STC Pay title and form, while launch(context, 5) shows the
        // default title and the bank form.
        if (ObjectUtils.isNull(contentFragment)) {
            if (payMethod == 12) {
                contentFragment = new StcPayWithdrawalFragment();
            } else {
                contentFragment = new BankTransferFragment();
            }
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container before adding this one.
        transaction.replace(R.id.fragment_container, this.contentFragment);

        transaction.commit();
        // Runs after the fragment is chosen, so the balance callback has a contentFragment to
        // check.
        registerEventHandler();

    }
}
