/*
 * Activity that asks the user to type a verification code sent by SMS to the number in the "Phone"
 * intent extra, and hands that number back to the caller once the server accepts the code.
 * sendCodeSms and verifyCode build requests from the stored user id and language preferences. Each
 * shows a progress dialog the user cannot dismiss and passes the network result to
 * SendCodeCallback or VerifyCodeCallback, which dismiss the dialog in onResult and call back into
 * this activity. On an unauthorized response those callbacks refresh the token through the shared
 * unauthorizedHandler and replay the same call. Resending is throttled by a 90-second ResendTimer
 * that re-enables the resend button.
 */
package com.ta.ak.caltario.activity.checkout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.ta.ak.caltario.activity.PushAwareActivity;
import com.ta.ak.caltario.activity.R;
import com.ta.caltario.bean.BeanSendSmsForCod;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.modelrequest.CodVerificationRequest;
import com.ta.caltario.network.retrofit.modelrequest.SmsCodRequest;
import com.ta.caltario.view.dialog.CaltarioProgressDialog;

import java.lang.ref.WeakReference;

import app.util.AccountManager;
import app.util.AppUtils;
import app.util.KeyboardUtils;
import app.util.NetworkUtils;
import app.util.Prefs;

public class ActivityCodVerification extends PushAwareActivity implements View.OnClickListener {
    /**
     * Number the code is sent to and verified against. It keeps its initial value when the
     * launching intent has no "Phone" extra, and it is what returnPhoneResult reports back.
     */
    private String phoneNumber = "";
    private AppCompatTextView verifyText, resendSmsText;
    private EditText verifyCodeInput;
    private AppCompatButton submitButton, changeNumberButton, resendSmsButton;
    private Toolbar toolbar;
    private long remainingMillis;

    /**
     * Package-private so RetrySendListener can replay it after a token refresh. The server only
     * ever receives "1" or an empty flag, while SendCodeCallback gets the flag unchanged. For
     * example, a resend passes "-10": the request carries "1" and the callback still sees "-10".
     */
    final void sendCodeSms(String phone, String flag) {
        // Without a connection no request is built and no dialog is shown; only an alert appears.
        if (NetworkUtils.isNetworkAvailable()) {
            SmsCodRequest request = new SmsCodRequest();

            request.setUserId(Prefs.getString2("userid", ""));
            request.setLanguage(Prefs.getString2("languageprefkey", ""));
            request.setPhoneNumber(phone);
            if (flag.equalsIgnoreCase("-10") || flag.equalsIgnoreCase("1")) {
                request.setFlag("1");
            } else {
                request.setFlag("");
            }

            // The user cannot cancel the dialog, so it stays up until SendCodeCallback.onResult
            // dismisses it.
            final ProgressDialog pdialog = CaltarioProgressDialog.getProgressDialog(this);
            pdialog.setCanceledOnTouchOutside(false);
            pdialog.setCancelable(false);
            pdialog.show();
            // The callback keeps the activity, dialog, flag and phone so that a retry after a
            // token refresh repeats exactly this call.
            ApiCall.ResultCallback2<String> skuResult = new SendCodeCallback(this, pdialog, flag, phone);
            ApiCall mProductApi = new ApiCall(skuResult);
            mProductApi.sendSmsCodeForCod2(request);
        } else {
            AppUtils.showAlertDialog(this, getString(R.string.app_name), getString(R.string.no_internet));
        }
    }

    /**
     * Package-private so RetryVerifyListener can re-run it with the same code and phone after a
     * token refresh. A successful result makes VerifyCodeCallback finish this activity through
     * returnPhoneResult.
     */
    final void verifyCode(String code, String phone) {
        if (NetworkUtils.isNetworkAvailable()) {
            CodVerificationRequest request = new CodVerificationRequest();
            request.setUserId(Prefs.getString2("userid", ""));
            request.setLanguage(Prefs.getString2("languageprefkey", ""));
            request.setMobileNumber(phone);
            request.setCode(code);

            final ProgressDialog pdialog = CaltarioProgressDialog.getProgressDialog(this);
            pdialog.setCanceledOnTouchOutside(false);
            pdialog.setCancelable(false);
            pdialog.show();
            ApiCall.ResultCallback2<String> skuResult = new VerifyCodeCallback(this, pdialog, code, phone);
            ApiCall mProductApi = new ApiCall(skuResult);
            mProductApi.verifyCodOtp(request);
        } else {
            AppUtils.showAlertDialog(this, getString(R.string.app_name), getString(R.string.no_internet));
        }
    }

    private void setupToolbar() {
        // The whole setup sits in a try/catch, so a missing toolbar view or a null action bar only
        // logs a stack trace and does not stop onCreate.
        try {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            try {
                if (null != getSupportActionBar()) {
                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(getString(R.string.confirm_purchase));
            // Up navigation goes through onBackPressed, so it reports RESULT_CANCELED just like
            // the back key.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after onCreate has read the "Phone" extra, because the prompt text below is
     * formatted with phoneNumber.
     */
    private void bindViews() {
        verifyText = findViewById(R.id.tvVerifyText);
        verifyCodeInput = findViewById(R.id.etMobileVerifyCode);
        changeNumberButton = findViewById(R.id.btnChangeNumber);
        resendSmsButton = findViewById(R.id.btnResendSms);
        resendSmsText = findViewById(R.id.tvResendSms);
        submitButton = findViewById(R.id.frag_buynow_submit_btn);
        submitButton.setText(getString(R.string.confirm));

        changeNumberButton.setOnClickListener(this);
        resendSmsButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        verifyText.setText(String.format(getString(R.string.confirmation_code_to_user), phoneNumber));
        verifyCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Either a hardware Enter key or the keyboard Done action submits the code, with
                // the same empty-input check as the submit button.
                if ((keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    String code = verifyCodeInput.getText().toString().trim();
                    if (code.equalsIgnoreCase("")) {
                        AppUtils.showAlertDialog(ActivityCodVerification.this, "", "Please enter a valid verification code.");
                        return true;
                    }
                    KeyboardUtils.hideKeyboard(verifyCodeInput);
                    verifyCode(code, phoneNumber);
                }
                return false;
            }
        });

        styleButtons();
    }

    private void styleButtons() {
        AppUtils.applyMediumFont(verifyText);
        AppUtils.applyMediumFont(verifyCodeInput);
        AppUtils.applyRegularFont(submitButton);
        AppUtils.applyMediumFont(changeNumberButton);
        AppUtils.applyMediumFont(resendSmsButton);

        // setLetterSpacing exists only from API 21, so older devices keep the default spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            submitButton.setLetterSpacing(0.05F);
            changeNumberButton.setLetterSpacing(0.05F);
            resendSmsButton.setLetterSpacing(0.05F);
        }
    }

    /**
     * Called by SendCodeCallback. The second argument is shown as a toast, and the prompt switches
     * to the "sent again" wording for the same number.
     */
    public void onCodeResent(BeanSendSmsForCod sendSms, String statusMessage) {
        Toast.makeText(this, statusMessage, Toast.LENGTH_SHORT).show();
        verifyText.setText(String.format(getString(R.string.confirmation_code_to_user_again), phoneNumber));
    }

    /**
     * Success exit: reports RESULT_OK with the verified number under "Phone", the same key
     * onCreate reads.
     */
    public void returnPhoneResult() {
        Intent intent = new Intent();
        intent.putExtra("Phone", phoneNumber);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Every other exit, including the Change number button and toolbar Up, returns RESULT_CANCELED
     * with no data.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnChangeNumber:
                KeyboardUtils.hideKeyboard(verifyCodeInput);
                onBackPressed();
                break;

            case R.id.btnResendSms:
                sendCodeSms(phoneNumber, "-10");
                // The resend button is disabled and the countdown text shown right after the
                // request starts. ResendTimer re-enables the button after 1000 * 90 = 90000 ms,
                // ticking once per second.
                resendSmsButton.setEnabled(false);
                resendSmsButton.setAlpha(0.5f);
                resendSmsText.setVisibility(View.VISIBLE);
                new ResendTimer((1000 * 90), 1000, new WeakReference<Context>(this)).start();
                break;
            case R.id.frag_buynow_submit_btn:
                // Input of only whitespace trims to empty and is rejected before any request is
                // made.
                String code = verifyCodeInput.getText().toString().trim();
                if (code.equalsIgnoreCase("")) {
                    AppUtils.showAlertDialog(this, "", "Please enter a valid verification code.");
                } else {
                    KeyboardUtils.hideKeyboard(verifyCodeInput);
                    verifyCode(code, phoneNumber);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cod_verification);

        // When the extra is absent, phoneNumber keeps its field initializer value.
        if (getIntent() != null && getIntent().hasExtra("Phone")) {
            Intent intent = getIntent();
            phoneNumber = intent.getStringExtra("Phone");
        }
        AppUtils.setStatusBarColor2(this);
        setupToolbar();
        bindViews();
    }

    /**
     * Inner timer that writes straight to this activity's resend views each second and restores
     * the resend button when it finishes. The context reference is used only to look up the format
     * string.
     */
    private class ResendTimer extends CountDownTimer {
        private WeakReference<Context> contextRef;

        public ResendTimer(long millisInFuture, long countDownInterval, WeakReference<Context> context) {
            super(millisInFuture, countDownInterval);
            contextRef = context;
        }

        @Override
        public void onFinish() {
            if (resendSmsText != null) {
                resendSmsText.setVisibility(View.GONE);
                resendSmsButton.setEnabled(true);
                resendSmsButton.setAlpha(1.0f);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (resendSmsText != null) {
                if (contextRef != null && contextRef.get() != null) {
                    // Seconds are truncated by integer division: for example, 89600 ms left shows
                    // 89.
                    resendSmsText.setText(String.format(contextRef.get().getString(R.string.send_code_again_after_seconds), millisUntilFinished / 1000));
                }
                remainingMillis = millisUntilFinished;
            }
        }
    }

    /**
     * Shared by SendCodeCallback and VerifyCodeCallback. The first unauthorized response creates
     * it, and later token refreshes reuse it.
     */
    AccountManager unauthorizedHandler;
}
