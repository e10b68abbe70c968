/*
 * Runs the cash-on-delivery phone check: it shows which number a code was sent to and lets the
 * user enter the code, resend it or change the number. Submitting, by button or by the keyboard's
 * Done or Enter, calls verifyCode, which sends the request through ApiCall with a VerifyCallback;
 * on success that callback calls goToNextStep. A resend calls sendSmsCode with flag "-10" and
 * starts a 90-second timer that keeps the resend button disabled. Both requests show a progress
 * dialog that cannot be cancelled, and the callbacks dismiss it. After an unauthorized response,
 * the callbacks refresh the token through authHelper and repeat the same request.
 */
package app.checkout.buynow;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.ta.ak.caltario.activity.ActivityCheckout;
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

/**
 * Fragment to handle Cash on Delivery with OTP creation flow.
 */

public class CodVerificationFragment extends Fragment implements View.OnClickListener {

    private AppCompatTextView verifyText;
    private EditText codeInput;
    private AppCompatButton changeNumberButton;
    private AppCompatButton resendButton;
    private AppCompatTextView resendText;
    private AppCompatButton submitButton;

    private String phoneNumber = "";
    /**
     * Milliseconds left on the resend countdown, written on each tick while resendText exists.
     */
    private long remainingMillis;

    /**
     * Created on demand by either callback after its first unauthorized response, then reused by
     * both.
     */
    AccountManager authHelper;


    private void InitUI(View v) {
        verifyText = v.findViewById(R.id.tvVerifyText);
        codeInput = v.findViewById(R.id.etMobileVerifyCode);
        changeNumberButton = v.findViewById(R.id.btnChangeNumber);
        resendButton = v.findViewById(R.id.btnResendSms);
        resendText = v.findViewById(R.id.tvResendSms);
        submitButton = v.findViewById(R.id.frag_buynow_submit_btn);

        changeNumberButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // phoneNumber is still empty here unless it was set earlier; setPhoneNumber repeats this
        // same formatting with the new number.
        verifyText.setText(String.format(getString(R.string.confirmation_code_to_user), phoneNumber));

        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either an Enter key event or the soft keyboard's Done action; event can
                // be null for editor actions, hence the null check.
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    final String enteredCodeValue = codeInput.getText().toString().trim();
                    if(enteredCodeValue.equalsIgnoreCase("")) {
                        AppUtils.showAlertDialog(getActivity(),
                                "",
                                "Please enter a valid verification code.");
                        // Returning true marks the action as handled; after a verify attempt,
                        // control falls through and the method returns false.
                        return true;
                    }
                    KeyboardUtils.hideKeyboard(codeInput);
                    verifyCode(enteredCodeValue, phoneNumber);
                }
                return false;
            }
        });
        applyTextStyles(v);

    }

    private void applyTextStyles(View v) {
        AppUtils.applyMediumFont(verifyText);
        AppUtils.applyMediumFont(codeInput);
        AppUtils.applyRegularFont(submitButton);
        AppUtils.applyMediumFont(changeNumberButton);
        AppUtils.applyMediumFont(resendButton);
        // setLetterSpacing exists only from API 21, so on older devices these buttons keep their
        // default spacing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            submitButton.setLetterSpacing(0.05f);
            changeNumberButton.setLetterSpacing(0.05f);
            resendButton.setLetterSpacing(0.05f);
        }

    }

    /**
     * An inner class, so each tick can reach the fragment's views and remainingMillis; the context
     * is held weakly and is used only to look up the countdown string.
     */
    private class ResendCountdownTimer extends CountDownTimer {
        private WeakReference<Context> contextRef;

        public ResendCountdownTimer(long millisInFuture, long countDownInterval, WeakReference<Context> context) {
            super(millisInFuture, countDownInterval);
            this.contextRef = context;
        }

        @Override
        public void onFinish() {
            if(resendText != null) {
                resendText.setVisibility(View.GONE);
                resendButton.setEnabled(true);
                resendButton.setAlpha(1f);
            }

        }

        @Override
        @SuppressLint("StringFormatMatches")
        public void onTick(long millisUntilFinished) {
            if(resendText != null) {
                if(contextRef != null && contextRef.get() != null) {
                    // Integer division floors to whole seconds, e.g. 89400 ms left shows 89.
                    resendText.setText(String.format(contextRef.get().getString(R.string.send_code_again_after_seconds), millisUntilFinished / 1000));
                }
                remainingMillis = millisUntilFinished;
            }

        }
    }

    /**
     * Flag "-10" or "1" sends resend flag "1", and any other value sends an empty flag.
     * SendCodeCallback keeps the flag so that a retry after a token refresh repeats the same
     * request.
     */
    final void sendSmsCode(final String phone, final String requestFlag) {
        if (NetworkUtils.isNetworkAvailable()) {
            SmsCodRequest smsCodRequest = new SmsCodRequest();
            smsCodRequest.setUserId(Prefs.getString2("userid",""));
            smsCodRequest.setLanguage(Prefs.getString2("languageprefkey",""));
            smsCodRequest.setMobileNumber(phone);
            if (requestFlag.equalsIgnoreCase("-10") || requestFlag.equalsIgnoreCase("1")) {
                smsCodRequest.setResendFlag("1");
            } else {
                smsCodRequest.setResendFlag("");
            }

            // The dialog stays up until SendCodeCallback.onResult dismisses it, which blocks
            // further taps while the request runs.
            ProgressDialog progressDialog = CaltarioProgressDialog.getProgressDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            new ApiCall(new SendCodeCallback(this, progressDialog, requestFlag, phone)).sendSmsCodeForCod2(smsCodRequest);
        } else {
            AppUtils.showAlertDialog(getActivity(), getString(com.synevik.library.R.string.app_name), getString(R.string.no_internet));
        }
    }

    /**
     * Builds the request from the stored user id and language preferences plus the code and phone.
     * VerifyCallback keeps the code and phone so that a retry after a token refresh sends the same
     * values.
     */
    final void verifyCode(final String code, final String phone) {
        if (NetworkUtils.isNetworkAvailable()) {
            CodVerificationRequest codVerificationRequest = new CodVerificationRequest();
            codVerificationRequest.setUserId(Prefs.getString2("userid", ""));
            codVerificationRequest.setLanguage(Prefs.getString2("languageprefkey", ""));
            codVerificationRequest.setMobileNumber(phone);
            codVerificationRequest.setCode(code);
            ProgressDialog progressDialog = CaltarioProgressDialog.getProgressDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            new ApiCall(new VerifyCallback(this, progressDialog, code, phone)).verifyCodOtp(codVerificationRequest);
        } else {
            AppUtils.showAlertDialog(getActivity(), getString(com.synevik.library.R.string.app_name), getString(R.string.no_internet));
        }
    }


    /**
     * Casts the host to ActivityCheckout, records verification as "1" and the verified phone in
     * its shared checkout data, and only then switches to step 2.
     */
    public void goToNextStep() {
        ActivityCheckout activityCheckout = (ActivityCheckout) getActivity();
        activityCheckout.getCheckoutData().isCodVerified = "1";
        activityCheckout.getCheckoutData().mobileNumber = phoneNumber;
        activityCheckout.goToStep(2, null);
    }


    /**
     * Writes verifyText directly, so this may only be called after onCreateView has run InitUI.
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        verifyText.setText(String.format(getString(R.string.confirmation_code_to_user), this.phoneNumber));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.frag_buynow_submit_btn: {
                final String enteredCodeValue = codeInput.getText().toString().trim();
                if(enteredCodeValue.equalsIgnoreCase("")) {
                    AppUtils.showAlertDialog(getActivity(),
                            "",
                            "Please enter a valid verification code.");
                    return;
                }
                KeyboardUtils.hideKeyboard(codeInput);
                verifyCode(enteredCodeValue, phoneNumber);
                break;
            }
            case R.id.btnResendSms: {
                // The request goes out first. The button is then dimmed and disabled, and a 90000
                // ms timer ticking every 1000 ms updates resendText each second; its onFinish
                // re-enables the button, so only one countdown runs per enabled tap.
                sendSmsCode(phoneNumber, "-10");
                resendButton.setEnabled(false);
                resendButton.setAlpha(0.5f);
                resendText.setVisibility(View.VISIBLE);
                new ResendCountdownTimer(90 * 1000, 1000, new WeakReference<Context>(getActivity())).start();
                break;
            }
            case R.id.btnChangeNumber: {
                // The keyboard is hidden before leaving, as on submit.
                KeyboardUtils.hideKeyboard(codeInput);
                ((ActivityCheckout) getActivity()).goToStep(3, null);
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_cod_verification_new, container, false);

        InitUI(v);
        return v;
    }

    /**
     * Called by SendCodeCallback only for requests whose flag is not "-10". The bean is not read
     * here; the server message is toasted and the text switches to the "sent again" wording.
     */
    public void onSmsCodeSent(BeanSendSmsForCod beanSendSmsForCod, String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        verifyText.setText(String.format(getString(R.string.confirmation_code_to_user_again), phoneNumber));
    }

}
