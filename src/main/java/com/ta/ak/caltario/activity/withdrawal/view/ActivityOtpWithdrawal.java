/*
 * Collects the confirmation code sent to the user's phone and, once the server accepts it, files
 * the withdrawal described by the intent extras. start2 packs the phone number, the
 * Gson-serialized withdrawal method and the amounts into extras, and onCreate reads them back into
 * fields. onSubmit verifies the code first and calls requestWithdrawal only on success, which
 * posts the request and then leads to the dashboard. Both network paths rerun themselves after a
 * token refresh. From the verify call until the withdrawal call returns, the submit button stays
 * disabled and the progress bar stays shown.
 */
package com.ta.ak.caltario.activity.withdrawal.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ta.ak.caltario.activity.PushAwareActivity;
import com.ta.ak.caltario.activity.R;
import com.ta.ak.caltario.activity.withdrawalmethod.model.WithdrawalMethod;
import com.ta.caltario.listeners.EventHandler;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.modelrequest.WithDrawalRequest;
import com.ta.caltario.view.utils.ViewUtils;

import java.lang.ref.WeakReference;

import app.util.AccountManager;
import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.ObjectUtils;
import app.util.TextUtils2;
import app.util.Prefs;

import org.json.JSONObject;

public class ActivityOtpWithdrawal extends PushAwareActivity {
    private View resendLayout;
    private TextView showNumberView;
    private EditText otpInput;
    private TextView timerTextView;
    /**
     * Disabled while a verify or withdrawal call is in flight, and re-enabled only by their result
     * callbacks.
     */
    TextView submitButton;
    ProgressBar progressBar;
    /**
     * Set from the IK_PH_NUMBER extra; it is shown to the user and sent with the code for
     * verification.
     */
    private String phoneNumber;
    private String withdrawalAmount;
    private String fees;
    /**
     * Rebuilt from the JSON string in IK_WITHDRAW_BEAN; it supplies the type id for the request
     * and the method name for the analytics event.
     */
    private WithdrawalMethod withdrawBean;
    /**
     * Created the first time either call reports unauthorized access, then reused for later
     * refreshes.
     */
    AccountManager authHelper;

    private String getExtra(String key) {
        return getIntent().getStringExtra(key);
    }

    /**
     * Action-bar setup is wrapped in try blocks, so a missing action bar or title only logs a
     * stack trace instead of crashing onCreate; the navigation arrow finishes the screen.
     */
    private void setupToolbar(Toolbar toolbar) {

        try {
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

    /**
     * Dims and disables the resend area and shows the countdown, then re-enables the area when the
     * timer ends; runs on first display and on every resend tap.
     */
    private void startResendTimer() {
        resendLayout.setAlpha(0.50f);
        ViewUtils.setClickable(resendLayout, false);
        timerTextView.setVisibility(View.VISIBLE);


        // Sixty-second timer that ticks once a second; the label shows whole seconds left, so
        // 42,700 ms remaining displays as 42.
        new CountDownTimer(1000 * 60, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (!ObjectUtils.isNull(resendLayout))
                    timerTextView.setText(String.format(AppAccessor.getResources().getString(R.string.send_code_again_after_seconds), String.valueOf(millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                if (!ObjectUtils.isNull(resendLayout)) {
                    timerTextView.setVisibility(View.GONE);
                    resendLayout.setAlpha(1.0f);
                    ViewUtils.setClickable(resendLayout, true);
                }
            }
        }.start();
    }

    /**
     * Opens this screen and finishes the calling activity, so back navigation from here does not
     * return to it. The method object goes in as a Gson JSON string, and onCreate parses it back
     * with the same class.
     */
    public static void start2(Activity activity,
                              String phoneNumber,
                              WithdrawalMethod withdrawBean,
                              String withdrawalNetAmount,
                              String withdrawalAmount,
                              String fees) {

        Intent intent = new Intent(activity, ActivityOtpWithdrawal.class);
        intent.putExtra("IK_PH_NUMBER", phoneNumber);

        String jsonString = AppAccessor.getGson().toJson(withdrawBean, WithdrawalMethod.class);

        intent.putExtra("IK_WITHDRAW_BEAN", jsonString);
        intent.putExtra("IK_NET_AMOUNT", withdrawalNetAmount);
        intent.putExtra("IK_TOTAL_AMOUNT", withdrawalAmount);
        intent.putExtra("IK_FEES", fees);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Builds the withdrawal request from the fields filled in onCreate and posts it; onSubmit
     * calls it only after the code was verified.
     */
    final void requestWithdrawal() {

        WithDrawalRequest request = new WithDrawalRequest();
        request.setUserId(Prefs.getString2("userid", ""));
        request.setLanguage(Prefs.getString2("languageprefkey", ""));
        request.setRemarks("");
        // Amount and total both carry the IK_TOTAL_AMOUNT extra; the bank, account and personal
        // fields are sent as empty strings in this flow.
        request.setAmount(withdrawalAmount);
        request.setTotalAmount(withdrawalAmount);
        request.setFees(fees);
        request.setWithdrawalTypeId(String.valueOf(withdrawBean.getWithdrawalId()));
        request.setBankName("");
        request.setAccountTitle("");
        request.setAccountNumber("");
        request.setIban("");
        request.setSwiftCode("");
        request.setFirstName("");
        request.setCountry("");
        request.setLastName("");
        request.setNationality("");

        new ApiCall(new ApiCall.ResultCallback2<String>() {
            @Override
            public void onResult(String result, String error) {

                // Runs for success and failure alike, undoing the busy state set in onSubmit
                // before any branch returns.
                ViewUtils.setClickable(submitButton, true);
                progressBar.setVisibility(View.GONE);

                // A null result counts as failure: the error text is toasted and the user stays
                // here to try again.
                if (ObjectUtils.isNull(result)) {
                    ViewUtils.showToast(error);
                    return;
                }

                AppUtils.hideKeyboard(ActivityOtpWithdrawal.this);
                try {
                    // The reference number comes from the withdrawlid key; optString gives an
                    // empty string if the key is missing, so the dialog is still shown.
                    JSONObject jo = new JSONObject(result);
                    String message = "Your withdrawal request reference#" +
                            jo.optString("withdrawlid") +
                            " is being processed. We will inform you when it's done.";

                    // Tapping the button and dismissing the dialog both go to the dashboard with
                    // FLAG_ACTIVITY_CLEAR_TOP, so either way of closing it leaves this screen.
                    AppUtils.showAlertDialogWithDismiss(ActivityOtpWithdrawal.this, getString(R.string.app_name), message,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AppUtils.navigateToDashboard(ActivityOtpWithdrawal.this,
                                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }
                            }, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    AppUtils.navigateToDashboard(ActivityOtpWithdrawal.this,
                                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }
                            });

                    // Kept in its own try so that a failure while building or sending the
                    // analytics event does not touch the dialog already shown.
                    try {
                        JSONObject jo2 = new JSONObject();
                        jo2.put("withdrawal_amount", withdrawalAmount);
                        jo2.put("withdrawal_type", withdrawBean.getWithdrawalName());
                        AppUtils.sendUserInfo("Withdrawal requested", jo2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    // If the response is not valid JSON, only the stack trace is logged: no
                    // dialog, no navigation, and the button is already re-enabled.
                    e.printStackTrace();
                }

            }

            @Override
            public void onUnauthorizedAccess() {

                if (authHelper == null) {
                    authHelper = new AccountManager();
                }
                // The busy state from onSubmit is still in place here; after the refresh the whole
                // request is rebuilt and posted again.
                authHelper.refreshToken(new WeakReference<>(ActivityOtpWithdrawal.this), new EventHandler() {
                    @Override
                    public void handleEvent(String... data) {

                        requestWithdrawal();
                    }
                });
            }
        }).saveWithdrawalRequest(request);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_otp_withdrawal);

        setupToolbar((Toolbar) findViewById(R.id.toolbar));

        resendLayout = findViewById(R.id.resend_layout);
        showNumberView = (TextView) findViewById(R.id.show_number);
        otpInput = (EditText) findViewById(R.id.withdraw_otp);
        timerTextView = (TextView) findViewById(R.id.timer_text_view);
        submitButton = (TextView) findViewById(R.id.submitBtn);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        phoneNumber = getExtra("IK_PH_NUMBER");
        getExtra("IK_NET_AMOUNT");
        withdrawalAmount = getExtra("IK_TOTAL_AMOUNT");
        fees = getExtra("IK_FEES");

        String data = getExtra("IK_WITHDRAW_BEAN");
        // Gson returns null for a missing extra, which would leave withdrawBean null for
        // requestWithdrawal.
        withdrawBean = AppAccessor.getGson().fromJson(data, WithdrawalMethod.class);

        String message = String.format(getString(R.string.confirmation_code_to_user), phoneNumber);
        showNumberView.setText(message);

        // Locks the resend area for its first sixty seconds as soon as the screen opens.
        startResendTimer();

        otpInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only the button's opacity follows the input; the button stays clickable, and
                // onSubmit itself rejects an empty code.
                if (TextUtils2.isNullOrEmpty(s.toString())) {
                    submitButton.setAlpha(0.5f);
                } else {
                    submitButton.setAlpha(1f);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Restarts the countdown lock; this method makes no request.
     */
    public void onResendRequest(View v) {
        startResendTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * An empty field is rejected locally with a toast before any network call; otherwise the code
     * is verified and the withdrawal follows.
     */
    public void onSubmit(View view) {

        if (TextUtils2.isNullOrEmpty(ViewUtils.getText(otpInput))) {
            ViewUtils.showToast("Please provide code which we have sent on your phone");
            return;
        }

        ViewUtils.setClickable(submitButton, false);
        progressBar.setVisibility(View.VISIBLE);

        ApiCall apiCall = new ApiCall(new ApiCall.ResultCallback2() {
            @Override
            public void onResult(Object result, String error) {

                // Success is judged by a null error rather than by the result, since the verify
                // response body is not used.
                if (!ObjectUtils.isNull(error)) {
                    ViewUtils.setClickable(submitButton, true);
                    progressBar.setVisibility(View.GONE);

                    ViewUtils.showToast(error);
                    return;
                }

                // Button and progress bar stay busy here; the callback in requestWithdrawal
                // restores them.
                requestWithdrawal();
            }

            @Override
            public void onUnauthorizedAccess() {
                if (authHelper == null) {
                    authHelper = new AccountManager();
                }
                // After the refresh, onSubmit runs again with the same view and rereads the code
                // field, so the current text is what gets verified.
                authHelper.refreshToken(new WeakReference<>(ActivityOtpWithdrawal.this), new EventHandler() {
                    @Override
                    public void handleEvent(String... data) {
                        onSubmit(view);
                    }
                });
            }
        });
        // Sends the phone number from the extras together with the code now in the field.
        apiCall.verifyOtpForWithdrawal(phoneNumber, ViewUtils.getText(otpInput));
    }
}
