/*
 * Screen where the user enters the SMS code for a phone number passed in the "mobile" extra.
 * onCreate builds the presenter and asks it to send the code. Submitting the code goes through the
 * presenter's Firebase sign-in, which then calls requestLogin. requestLogin posts the code, the
 * number and any promo code to the backend and stores the returned user data and tokens in Prefs.
 * It then either navigates directly or first shows a promo dialog. A "from" extra switches the
 * screen into guest-checkout mode. In that mode, leaving the screen sends a GUEST_CHECKOUT local
 * broadcast instead of going to the dashboard or the location flow.
 */
package com.ta.ak.caltario.activity.signup.phone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.ak.caltario.activity.CaltaRioApplication;
import com.ta.ak.caltario.activity.R;
import com.ta.ak.caltario.activity.signup.mobileverification.ActivityMobileVerification;
import com.ta.ak.caltario.activity.signup.mobileverification.ActivitySocialConnect;
import com.ta.caltario.bean.PromoCode;
import com.ta.caltario.listeners.EventHandler;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.view.FontTextView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.util.AccountManager;
import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.KeyboardUtils;
import app.util.Prefs;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseOtpVerificationActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private AppCompatButton submitButton;
    private FontTextView verifyText;
    private FontTextView resendSmsText;
    public EditText codeInput;
    private NestedScrollView scrollView;
    private FontTextView changeNumberButton;
    private FontTextView resendSmsButton;
    SharedPreferences preferences;
    private ProgressBar progressBar;

    /**
     * Passed to AccountManager's location flow and used as the context when the social-connect
     * screen is opened.
     */
    private WeakReference<Activity> activityRef;
    private AccountManager authManager;
    FirebaseOtpPresenter presenter;
    /**
     * Set in onCreate before setupToolbar and initViews read it. It selects the toolbar title, the
     * navigation targets and the cancel result.
     */
    private boolean guestCheckout = false;

    /**
     * Measures the default display through the window manager, whatever Display is passed in.
     */
    private Point getScreenSize(Display d) {
        Point size = new Point();
        this.getWindowManager().getDefaultDisplay().getSize(size);

        return size;
    }

    /**
     * Four outcomes. Guest with verified email: broadcast status "true". Guest without verified
     * email: open ActivitySocialConnect flagged "from_guest_checkout". Non-guest, either case: go
     * to the dashboard when a location is known, otherwise start the location flow. Every branch
     * ends by finishing this screen.
     */
    private void navigateAfterVerification() {
        if (this.authManager.isEmailVerified()) {
            if (this.guestCheckout) {
                HashMap<String, String> stringStringHashMap = new HashMap();
                stringStringHashMap.put("GuestCheckoutstatus", "true");
                ((CaltaRioApplication) AppAccessor.getContext()).sendLocalBroadcast("GUEST_CHECKOUT", stringStringHashMap);
                this.finish();
            } else {
                if (this.authManager.hasLocation())
                    AppUtils.navigateToDashboard(this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                else
                    this.authManager.openLocationWithIpFlag(this.activityRef);
            }
            this.finish();
        } else {
            if (this.guestCheckout) {
                this.startActivity(new Intent(this.activityRef.get(), ActivitySocialConnect.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("from", "from_guest_checkout"));
                this.finish();
            } else {
                if (this.authManager.hasLocation())
                    AppUtils.navigateToDashboard(this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                else
                    this.authManager.openLocationWithIpFlag(this.activityRef);

                this.finish();
            }
        }
        this.finish();
    }

    /**
     * Must run after guestCheckout is set, because the title depends on it. Exceptions are printed
     * instead of thrown, so a missing toolbar or action bar leaves the screen running without a
     * title.
     */
    private void setupToolbar() {
        try {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            try {
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            setSupportActionBar(toolbar);
            if (this.guestCheckout)
                getSupportActionBar().setTitle(getString(R.string.confirm_phone_number));
            else
                getSupportActionBar().setTitle(getString(R.string.enter_code));

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routes the toolbar arrow through onBackPressed, so the guest broadcast and
                    // the dashboard/location logic also apply there.
                    onBackPressed();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initViews() {
        TextInputLayout layout = findViewById(R.id.tilVerificationCode);
        this.verifyText = findViewById(R.id.tvVerifyText);
        this.submitButton = findViewById(R.id.btnSubmit);
        this.codeInput = findViewById(R.id.etMobileVerifyCode);
        this.scrollView = findViewById(R.id.scroll_view);
        this.changeNumberButton = findViewById(R.id.btnChangeNumber);
        this.resendSmsButton = findViewById(R.id.btnResendSms);
        this.resendSmsText = findViewById(R.id.tvResendSms);
        this.progressBar = findViewById(R.id.progress_bar);
        this.changeNumberButton.setOnClickListener(this);
        this.resendSmsButton.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        AppUtils.applyRegularFont(this.verifyText);
        AppUtils.applyRegularFont(this.codeInput);
        AppUtils.applyMediumFont(this.submitButton);
        // setLetterSpacing exists only from API 21, so older devices keep the default spacing.
        if (Build.VERSION.SDK_INT >= 21) {
            this.changeNumberButton.setLetterSpacing(0.05f);
            this.resendSmsButton.setLetterSpacing(0.05f);
            this.submitButton.setLetterSpacing(0.05f);
        }
        // Falls back to an empty number when no "mobile" extra was passed.
        this.verifyText.setText(String.format(this.getString(R.string.confirmation_code_to_user), (this.getIntent().hasExtra("mobile")) ? this.getIntent().getStringExtra("mobile") : ""));
        this.codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both a hardware Enter key and the keyboard's Done action. Returning
                // false lets the default editor handling continue.
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                    if (codeInput.length() > 0) {
                        submitButton.performClick();
                    } else {
                        Toast.makeText(FirebaseOtpVerificationActivity.this, getString(R.string.input_missed_call_number), Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });
        // Sets the initial button state before the watcher is attached. From then on, the watcher
        // keeps the buttons in sync with every edit.
        this.updateButtonVisibility();
        this.codeInput.addTextChangedListener(new FirebaseOtpVerificationActivity.VerificationCodeWatcher(this.codeInput));
    }

    /**
     * With at least one character typed, only submit shows. With an empty field, change-number and
     * resend show, and submit is hidden, detached from the listener and the progress bar is
     * hidden.
     */
    private void updateButtonVisibility() {
        if (this.codeInput.length() > 0) {
            this.changeNumberButton.setVisibility(View.GONE);
            this.resendSmsButton.setVisibility(View.GONE);
            this.submitButton.setVisibility(View.VISIBLE);
            this.submitButton.setAlpha(1.0f);
            // Reattached here because the empty-field branch set it to null.
            this.submitButton.setOnClickListener(this);
            this.scrollView.scrollTo(0, 100);
        } else {
            this.changeNumberButton.setVisibility(View.VISIBLE);
            this.resendSmsButton.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.GONE);
            this.submitButton.setVisibility(View.GONE);
            this.submitButton.setOnClickListener(null);
        }
    }

    /**
     * Shows the server's message and defers navigation until the user taps the dialog's button, so
     * the screen stays open while the dialog is up.
     */
    private void showPromoSuccessDialog(String errorString) {
        LayoutInflater inflater = LayoutInflater.from(this);
        final Dialog dialog = AppUtils.createTransparentDialog(this);
        dialog.setContentView(inflater.inflate(R.layout.dialog_promo_code_success, null));
        dialog.show();

        FontTextView txtContent = dialog.findViewById(R.id.etPassword);
        FontTextView title = dialog.findViewById(R.id.tv_title);
        title.setText("SHOPAPP");
        txtContent.setText(errorString);

        TextView Apply = dialog.findViewById(R.id.tvApply);

        if (Build.VERSION.SDK_INT >= 21) {
            Apply.setLetterSpacing((float) 0.05);
        }
        Apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                navigateAfterVerification();
            }
        });
        dialog.show();
    }
    /**
     * Reads userid, email and names back from Prefs, so it must run after requestLogin has stored
     * them. Any exception from the sync or report calls is printed and ignored.
     */
    private void onLoginComplete(String facebook) {
        AppUtils.setUserId(Prefs.getString2("userid", ""));
        try {
            org.json.JSONObject  jsonObject = new org.json.JSONObject ();
            jsonObject.put("email", Prefs.getString2("email", ""));
            AppUtils.syncUserData(jsonObject);
            AppUtils.reportDetails(Prefs.getString2("fname", ""), Prefs.getString2("lname", ""), Prefs.getString2("email", ""), Prefs.getString2("userid", ""));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    private void logScreenHeight() {
        int displayHeight = getScreenSize(getWindowManager().getDefaultDisplay()).y;
    }

    /**
     * Called by the presenter after Firebase sign-in succeeds. Shows the progress bar until the
     * backend answers, and sends the promo code and mobile extras (empty when absent) together
     * with the typed OTP.
     */
    public void requestLogin() {
        progressBar.setVisibility(View.VISIBLE);
        PromoCode promoCode = new PromoCode();
        promoCode.setPromocode(getIntent().hasExtra("promocode") ? getIntent().getStringExtra("promocode") : "");
        promoCode.setMobilenumberwithcountrycode(getIntent().hasExtra("mobile") ? getIntent().getStringExtra("mobile") : "");

        // Read at call time, so a retry after a token refresh sends whatever the field holds then.
        promoCode.setOtpNumber(codeInput.getText().toString());

        new ApiCall(new ApiCall.ResultCallback2<String>() {
            @Override
            public void onResult(String result, String error) {
                progressBar.setVisibility(View.GONE);
                // A non-null result is treated as a successful login. A body that is not valid
                // JSON is only printed, leaving the user on this screen.
                if (result != null) {
                    try {
                        JSONObject json = new JSONObject(result);
                        String userId = json.optString("Userid");
                        String userName = json.optString("username");
                        String caltarioPayBalance = json.optString("melltoopaybalance");
                        String emailId = json.optString("email");
                        String profilePic = json.optString("profilepic");
                        String isActive = json.optString("Active");
                        boolean isEmailVerified = json.optBoolean("IsEmailverified");
                        boolean isPhoneVerified = json.optBoolean("Isphoneverified");
                        String tag = json.optString("tag");
                        String message = json.optString("message");

                        Prefs.putString2("userid", userId);
                        Prefs.putString2("imgurl", profilePic);
                        Prefs.putString2("username", userName);

                        // optString yields an empty string for a missing key, so an absent token
                        // overwrites the stored one with "".
                        Prefs.putString2("AUTH_TOKEN_KEY", json.optString("jwt_token"));
                        Prefs.putString2("REFRESH_TOKEN_KEY", json.optString("refresh_token_id"));
                        // IsPowerSeller is only written when fbmtag is present: 1 stores true, any
                        // other number stores false.
                        if (json.has("fbmtag")) {
                            if (json.optInt("fbmtag") == 1) {
                                Prefs.putBoolean2("IsPowerSeller", true);
                            } else {
                                Prefs.putBoolean2("IsPowerSeller", false);
                            }
                        }

                        Prefs.putString2("email", emailId);
                        String mobile = "";
                        if (getIntent().hasExtra("mobile"))
                            mobile = getIntent().getStringExtra("mobile");
                        // Removes every '+' in the number, not only the leading one. For example,
                        // "+441234" is stored as "441234".
                        if (mobile.startsWith("+"))
                            mobile = mobile.replace("+", "");
                        Prefs.putString2("contactno", mobile);
                        Prefs.putString2("00000000000", mobile);

                        Prefs.putBoolean2("IsEmailverified", isEmailVerified);
                        Prefs.putBoolean2("Isphoneverified", isPhoneVerified);

                        AppUtils.sendEvent("ShopApp-main", "Mobile Number Verified", "Mobile Verification", FirebaseOtpVerificationActivity.this);
                        Prefs.putBoolean2("signedin", true);
                        // The user id is set here only for verified emails. onLoginComplete sets
                        // it again from Prefs on every branch.
                        if (isEmailVerified) {
                            AppUtils.setUserId(userId);
                            if (getIntent() != null) {

                                String promoCode = getIntent().hasExtra("promocode") ? getIntent().getStringExtra("promocode") : "";
                                if (!AppUtils.isBlank(promoCode)) {
                                    Prefs.putBoolean2("isUserFromReferral", true);
                                    onLoginComplete("Login Via Referral");
                                } else {
                                    onLoginComplete("Login Via Mobile & Email");
                                }
                            }
                        } else {
                            onLoginComplete("Login Via Phone");
                        }

                        // optString returns "" for a missing tag, so a missing or empty tag
                        // navigates at once. Any other tag shows the dialog, and navigation waits
                        // for its button.
                        if (tag != null && tag.isEmpty()) {

                            navigateAfterVerification();
                        } else {

                            showPromoSuccessDialog(message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Clearing the field fires the watcher, which hides submit and brings back the
                    // change-number and resend buttons for another try.
                    Toast.makeText(FirebaseOtpVerificationActivity.this, error, Toast.LENGTH_LONG).show();
                    clearCodeInput();
                    if (guestCheckout) {
                        setResult(RESULT_CANCELED);
                    }
                }
            }

            @Override
            public void onUnauthorizedAccess() {
                if (authManager == null)
                    authManager = new AccountManager();

                authManager.refreshToken(new WeakReference<Activity>(FirebaseOtpVerificationActivity.this), new EventHandler() {
                    @Override
                    public void handleEvent(String... param) {
                        requestLogin();
                    }
                });
            }
        }).verifyOtpByMobileNumber(promoCode);
    }

    @Override
    public void onBackPressed() {
        // super runs first and by default finishes the screen. The guest broadcast with status
        // "false", or the dashboard/location navigation, then happens on top of that.
        super.onBackPressed();
        KeyboardUtils.hideKeyboard(this.codeInput);
        if (this.guestCheckout) {
            HashMap<String, String> stringStringHashMap = new HashMap();
            stringStringHashMap.put("GuestCheckoutstatus", "false");
            ((CaltaRioApplication) AppAccessor.getContext()).sendLocalBroadcast("GUEST_CHECKOUT", stringStringHashMap);
            this.finish();
        } else {
            if (this.authManager.hasLocation())
                AppUtils.navigateToDashboard(this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
            else
                this.authManager.openLocationWithIpFlag(this.activityRef);
        }
    }

    @Override
    public void onClick(View v) {
        // Change-number reopens the number-entry screen and closes this one.
        switch (v.getId()) {
            case R.id.btnChangeNumber: {
                startActivity(new Intent(this, ActivityMobileVerification.class));
                finish();
                break;
            }
            case R.id.btnResendSms: {
                // The resend button is disabled and counted down even when the presenter sends
                // nothing because no resend token exists yet.
                presenter.resendCode((getIntent().hasExtra("mobile") ? getIntent().getStringExtra("mobile") : ""));
                resendSmsButton.setEnabled(false);
                resendSmsButton.setAlpha(0.5f);
                resendSmsText.setVisibility(View.VISIBLE);

                // 90000 ms with 1000 ms ticks. The label shows whole seconds from integer
                // division, so 89999 ms displays as 89.
                new CountDownTimer(90000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Guarded in case the timer ticks when the view field is not set.
                        if (resendSmsText != null) {
                            resendSmsText.setText(String.format(getString(R.string.send_code_again_after_seconds), String.valueOf(millisUntilFinished / 1000L)));
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (resendSmsText != null) {
                            resendSmsText.setVisibility(View.GONE);
                            resendSmsButton.setEnabled(true);
                            resendSmsButton.setAlpha(1.0f);
                        }
                    }
                }.start();
                break;
            }
            case R.id.btnSubmit:
                // Submit only starts Firebase verification. The backend login follows later
                // through requestLogin once sign-in succeeds.
                if(this.codeInput.length() > 0) {
                    presenter.verifyCode(this.codeInput.getText().toString());
                }
                else {
                    Toast.makeText(FirebaseOtpVerificationActivity.this, getString(R.string.input_missed_call_number), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the views exist. Its callbacks only use the activity later, after
        // sendCode at the end of onCreate.
        presenter = new FirebaseOtpPresenter(this);
        activityRef = new WeakReference(this);
        authManager = new AccountManager();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferences.edit();
        logScreenHeight();

         AppUtils.setStatusBarColor2(this);

        setContentView(R.layout.activity_verify_mobile_code);
        if (getIntent() != null) {
            // Any "from" extra enables guest mode, whatever its value.
            if (getIntent().hasExtra("from")) {
                guestCheckout = true;
            }
        }
        setupToolbar();
        initViews();
        AppUtils.sendUserInfo("View OTP phone", null);

        if (getIntent() != null)
            presenter.sendCode(getIntent().hasExtra("mobile") ? getIntent().getStringExtra("mobile") : "");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.sendScreenView("Mobile Verification", this);
        // Brings up the keyboard for the code field each time the screen returns to the
        // foreground.
        KeyboardUtils.showKeyboardDelayed(this.codeInput);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Reacts only to edits in etMobileVerifyCode, refreshing the button state after each change.
     */
    private class VerificationCodeWatcher implements TextWatcher {
        private View view;

        private VerificationCodeWatcher(View view) {
            this.view = view;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();

            switch (this.view.getId()) {
                case R.id.etMobileVerifyCode: {
                    FirebaseOtpVerificationActivity.this.updateButtonVisibility();
                    break;
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * Setting empty text triggers the watcher, so the buttons switch back to their empty-field
     * state.
     */
    public void clearCodeInput() {
        this.codeInput.setText("");
    }
}
