/*
 * Runs the screen where a user enters the SMS code sent to their mobile number, either during
 * sign-up or during guest checkout. onCreate sets guest mode when the launch intent carries a
 * "from" extra, then sets up the toolbar and views. A text watcher keeps the submit, resend and
 * change-number buttons in step with whether the code field is empty. Submitting sends the code,
 * the "mobile" extra and the "promocode" extra to the server. A successful reply is stored in
 * preferences and passed to the user-profile and analytics helpers, then finishFlow either runs at
 * once or runs after the user taps a promo dialog. Both network calls repeat themselves after a
 * token refresh when the server reports unauthorized access.
 */
package com.ta.ak.caltario.activity.signup.mobileverification;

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
import com.synevik.library.core.SyneVik;
import com.synevik.library.core.models.user.HCUser;
import com.ta.ak.caltario.activity.CaltaRioApplication;
import com.ta.ak.caltario.activity.R;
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

/**
 * Handles its own button clicks through onClick, which dispatches on the view id, so every button
 * registered with this listener must have a matching case there.
 */
public class OtpVerificationActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;

    private EditText otpCodeInput;

    private FontTextView verifyText;

    private FontTextView resendSmsText;

    private FontTextView changeNumberButton;

    private FontTextView resendSmsButton;

    private AppCompatButton submitButton;

    private ProgressBar progressBar;

    /**
     * Weak reference to this activity, created in onCreate and handed to the account helper for
     * navigation to the location screen, so that helper does not hold a strong reference to the
     * screen.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Created in onCreate; the unauthorized-access callbacks still create a new one if it is null
     * before asking it to refresh the token.
     */
    private AccountManager authHelper;

    /**
     * True when the launch intent has any "from" extra, whatever its value; it selects the toolbar
     * title, where finishFlow and onBackPressed go, and whether a failed verification sets
     * RESULT_CANCELED.
     */
    private boolean isGuestCheckout = false;

    private NestedScrollView scrollView;

    SharedPreferences sp;

    private void readScreenHeight() {
        int screenHeight = getDisplaySize(getWindowManager().getDefaultDisplay()).y;
    }

    /**
     * Gets the dimension of the display to display the view.
     */
    private Point getDisplaySize(Display display) {
        Point point = new Point();
        // Display.getSize fills the point with the default display's width in x and height in y,
        // in pixels.
        getWindowManager().getDefaultDisplay().getSize(point);
        return point;
    }

    /**
     * Picks the next screen after a successful verification, based on whether the stored account's
     * email is verified, on guest mode and on whether a location is already known. Example: email
     * verified and guest mode broadcasts GUEST_CHECKOUT with status "true" so the waiting checkout
     * can resume; email unverified and guest mode opens the social-connect screen with
     * from=from_guest_checkout. In every branch this activity ends with finish().
     */
    private void finishFlow() {
        if (authHelper.isEmailVerified()) {
            if (isGuestCheckout) {
                HashMap<String, String> checkoutData = new HashMap<>();
                checkoutData.put("GuestCheckoutstatus", "true");
                ((CaltaRioApplication) AppAccessor.getContext()).sendLocalBroadcast("GUEST_CHECKOUT", checkoutData);
                finish();
            } else {
                // Outside guest checkout, users who already have a location go straight to the
                // dashboard with the back stack cleared; the others are sent to the location
                // screen through the account helper.
                if (authHelper.hasLocation()) {
                    AppUtils.navigateToDashboard(OtpVerificationActivity.this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    authHelper.openLocationWithIpFlag(activityRef);
                }
            }
            finish();
        } else {
            if (isGuestCheckout) {
                startActivity(new Intent(activityRef.get(), ActivitySocialConnect.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra("from", "from_guest_checkout"));
                finish();
            } else {
                if (authHelper.hasLocation()) {
                    AppUtils.navigateToDashboard(OtpVerificationActivity.this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    authHelper.openLocationWithIpFlag(activityRef);
                }
                finish();
            }
        }
        finish();
    }

    /**
     * Every step is wrapped in try/catch, so a missing toolbar or action bar only prints a stack
     * trace and the screen still opens without a title.
     */
    private void setupToolbar() {
        try {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            try {
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            setSupportActionBar(toolbar);
            // isGuestCheckout must already be set when this runs, which onCreate guarantees by
            // reading the intent first; guest checkout shows the confirm-phone title and sign-up
            // shows the enter-code title.
            if (isGuestCheckout) {
                getSupportActionBar().setTitle(getString(R.string.confirm_phone_number));
            } else {
                getSupportActionBar().setTitle(getString(R.string.enter_code));
            }
            // The toolbar's up arrow goes through onBackPressed, so it gets the same broadcast and
            // navigation rules as the hardware back key.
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

    private void bindViews() {
        TextInputLayout tilVerificationCode = findViewById(R.id.tilVerificationCode);
        verifyText = findViewById(R.id.tvVerifyText);
        submitButton = findViewById(R.id.btnSubmit);
        otpCodeInput = findViewById(R.id.etMobileVerifyCode);
        scrollView = findViewById(R.id.scroll_view);
        changeNumberButton = findViewById(R.id.btnChangeNumber);
        resendSmsButton = findViewById(R.id.btnResendSms);
        resendSmsText = findViewById(R.id.tvResendSms);
        progressBar = findViewById(R.id.progress_bar);

        changeNumberButton.setOnClickListener(this);
        resendSmsButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        AppUtils.applyRegularFont(verifyText);
        AppUtils.applyRegularFont(otpCodeInput);
        AppUtils.applyMediumFont(submitButton);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            changeNumberButton.setLetterSpacing(0.05f);
            resendSmsButton.setLetterSpacing(0.05f);
            submitButton.setLetterSpacing(0.05f);
        }

        // Shows the number the code was sent to; if the intent has no "mobile" extra, an empty
        // string is put into the message instead.
        verifyText.setText(String.format(getString(R.string.confirmation_code_to_user),
                getIntent().hasExtra("mobile") ? getIntent().getStringExtra("mobile") : ""));

        otpCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // && binds tighter than ||, so this fires on a hardware Enter key event or on the
                // keyboard's Done action even when event is null.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                    if (otpCodeInput.length() > 0) {
                        // Goes through the button's click so the submit path stays in one place;
                        // an empty field gets a toast instead.
                        submitButton.performClick();
                    } else {
                        Toast.makeText(OtpVerificationActivity.this, getString(R.string.input_missed_call_number), Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning false leaves the event unconsumed, so the keyboard's default handling
                // for the action still runs after this.
                return false;
            }
        });

        // Sets the starting button state before the watcher is attached; the field starts empty,
        // so the first screen shows resend and change-number and hides submit.
        updateButtonsVisibility();

        otpCodeInput.addTextChangedListener(new OtpTextWatcher(otpCodeInput));
    }

    /**
     * Toggles between two states: with text, only submit is shown and clickable and the scroll
     * view moves down 100 px; when empty, submit is hidden and its listener removed, so it cannot
     * fire, and the progress bar is hidden too. Clearing the field after a failed verification
     * therefore also hides the spinner.
     */
    private void updateButtonsVisibility() {
        if (otpCodeInput.length() > 0) {
            changeNumberButton.setVisibility(View.GONE);
            resendSmsButton.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setAlpha(1);
            submitButton.setOnClickListener(this);
            scrollView.scrollTo(0, 100);
        } else {
            changeNumberButton.setVisibility(View.VISIBLE);
            resendSmsButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            submitButton.setOnClickListener(null);
        }
    }

    /**
     * Asks the server to send a new code to the "mobile" extra, passing the "promocode" extra too;
     * only a null data result is reported, as a long toast with the server message. A success
     * gives no feedback beyond the countdown started in onClick.
     */
    private void resendOtp() {
        new ApiCall(new ApiCall.ResultCallback2<String>() {
            @Override
            public void onResult(String data, String message) {
                if (data == null) {
                    Toast toast = Toast.makeText(OtpVerificationActivity.this, message,Toast.LENGTH_LONG);
                    toast.show();
                }
            }

            @Override
            public void onUnauthorizedAccess() {
                if (OtpVerificationActivity.this.authHelper == null) {
                    authHelper = new AccountManager();
                }
                // On unauthorized access the token is refreshed and the handler calls resendOtp
                // again, so each rejected call triggers one more refresh-and-retry round.
                authHelper.refreshToken(new WeakReference<Activity>(OtpVerificationActivity.this), new EventHandler() {
                    @Override
                    public void handleEvent(String... params) {
                        resendOtp();
                    }
                });
            }
        }).sendOtpOnMobile2(String.format(getIntent().hasExtra("mobile") ? getIntent().getStringExtra("mobile") : ""),
                getIntent().hasExtra("promocode") ? getIntent().getStringExtra("promocode") : "");
    }

    /**
     * Shows the server's promo message in a transparent dialog; finishFlow waits until the user
     * taps apply, so this path leaves the screen only after that tap.
     */
    private void showPromoSuccessDialog(String promotext) {
        LayoutInflater inflater = LayoutInflater.from(OtpVerificationActivity.this);
        final Dialog dialog = AppUtils.createTransparentDialog(OtpVerificationActivity.this);
        dialog.setContentView(inflater.inflate(R.layout.dialog_promo_code_success, null));
        dialog.show();

        TextView etPassword = dialog.findViewById(R.id.etPassword);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        tv_title.setText("CALTARIO");
        etPassword.setText(promotext);

        TextView btnApply = dialog.findViewById(R.id.tvApply);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            btnApply.setLetterSpacing(0.05f);
        }
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finishFlow();
            }
        });
        dialog.show();
    }

    /**
     * Pushes the stored user id, name, email, language and image url, plus the mobile extra, to
     * the user-profile library and the analytics helpers. An empty loginType leaves out the
     * login_type attribute, and any exception from the sync calls is printed and ignored. It must
     * run after verifyOtp has written the new values to Prefs, or old values would be sent.
     */
    private void updateUserProfile(String loginType) {
        HashMap<String, String> customAttributes = new HashMap<>();
        customAttributes.put("app language", Prefs.getString2("language", "English"));
        customAttributes.put("image_url", Prefs.getString2("imgurl", ""));
        if (!loginType.isEmpty()) {
            customAttributes.put("login_type", loginType);
        }
        HCUser user = new HCUser.Builder()
                .withUserId(Prefs.getString2("userid", ""))
                .withName(Prefs.getString2("username", ""))
                .withEmail(Prefs.getString2("email", ""))
                .withCustomData(customAttributes)
                .withPhone(getIntent().hasExtra("mobile") ? getIntent().getStringExtra("mobile") : "")
                .build();
        SyneVik.updateUser(user);
        AppUtils.setUserId(Prefs.getString2("userid", ""));
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("email", Prefs.getString2("email", ""));
            AppUtils.syncUserData(jsonObject);
            AppUtils.reportDetails(Prefs.getString2("fname", ""), Prefs.getString2("lname", "")
                    , Prefs.getString2("email", ""), Prefs.getString2("userid", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the spinner, then sends the code from the field with the mobile number and promo code
     * from the intent; onResult hides the spinner again, and a null data value is handled as
     * failure.
     */
    private void verifyOtp() {
        progressBar.setVisibility(View.VISIBLE);
        PromoCode promoCode = new PromoCode();
        promoCode.setPromocode(getIntent().hasExtra("promocode") ? getIntent().getStringExtra("promocode") : "");
        promoCode.setMobilenumberwithcountrycode(getIntent().hasExtra("mobile") ? getIntent().getStringExtra("mobile") : "");
        promoCode.setOtpNumber(otpCodeInput.getText().toString());
        new ApiCall(new ApiCall.ResultCallback2<String>() {
            @Override
            public void onResult(String data, String message) {
                progressBar.setVisibility(View.GONE);
                if (data != null) {
                    //Success
                    try {
                        // A malformed reply throws JSONException, which is only printed, so the
                        // user stays on this screen with the spinner already hidden.
                        JSONObject response = new JSONObject(data);
                        // optString and optBoolean return "" and false for missing keys, so a
                        // reply without a field stores an empty string or false instead of
                        // failing.
                        String Id = response.optString("Userid");
                        String fullName = response.optString("username");
                        String caltarioBalanceAmount = response.optString("melltoopaybalance");
                        String email = response.optString("email");
                        String profileImage = response.optString("profilepic");
                        String activeMemberTag = response.optString("Active");
                        boolean isEMailVerified = response.optBoolean("IsEmailverified");
                        boolean isMobileVerified = response.optBoolean("Isphoneverified");
                        String tagType = response.optString("tag");
                        String msg = response.optString("message");

                        Prefs.putString2("userid", Id);
                        Prefs.putString2("imgurl", profileImage);
                        Prefs.putString2("username", fullName);
                        // The new access and refresh tokens are stored here, so requests made
                        // after this, including those in updateUserProfile, use the verified
                        // session.
                        Prefs.putString2("AUTH_TOKEN_KEY", response.optString("jwt_token"));
                        Prefs.putString2("REFRESH_TOKEN_KEY", response.optString("refresh_token_id"));
                        // The power-seller flag is written only when the key is present: 1 gives
                        // true and any other number gives false, while an absent key keeps the
                        // earlier stored value.
                        if (response.has("fbmtag")) {
                            if (response.optInt("fbmtag") == 1) {
                                Prefs.putBoolean2("IsPowerSeller", true);
                            } else {
                                Prefs.putBoolean2("IsPowerSeller", false);
                            }
                        }

                        Prefs.putString2("email", email);
                        String userMobile = getIntent().hasExtra("mobile") ? getIntent().getStringExtra("mobile") : "";
                        // String.replace removes every plus sign, so "+15551234" is stored as
                        // "15551234".
                        if (userMobile.startsWith("+")) {
                            userMobile = userMobile.replace("+", "");
                        }
                        Prefs.putString2("contactno", userMobile);
                        Prefs.putString2("00000000000", userMobile);
                        Prefs.putBoolean2("IsEmailverified", isEMailVerified);
                        Prefs.putBoolean2("Isphoneverified", isMobileVerified);

                        AppUtils.sendEvent("CaltaRio-main", "Mobile Number Verified"
                                    , "Mobile Verification", OtpVerificationActivity.this);

                        Prefs.putBoolean2("signedin", true);
                        // The login type passed on depends on verification state: email verified
                        // with a non-blank promo code gives "Login Via Referral" and marks the
                        // user as coming from a referral, email verified without one gives "Login
                        // Via Mobile & Email", and email not verified gives "Login Via Phone".
                        if (isEMailVerified) {
                            AppUtils.setUserId(Id);
                            if (getIntent() != null) {
                                if (!AppUtils.isBlank(getIntent().hasExtra("promocode") ? getIntent().getStringExtra("promocode") : "")) {
                                    Prefs.putBoolean2("isUserFromReferral", true);
                                    updateUserProfile("Login Via Referral");
                                } else {
                                    updateUserProfile("Login Via Mobile & Email");
                                }
                            }
                        } else {
                            updateUserProfile("Login Via Phone");
                        }
                        // optString never returns null, so this checks for an empty or missing
                        // "tag": then the flow goes on at once; any other tag value shows the
                        // server message in the promo dialog first.
                        if(tagType != null && tagType.isEmpty()) {
                            finishFlow();
                        }else{
                            showPromoSuccessDialog(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    //Failure
                    Toast toast = Toast.makeText(OtpVerificationActivity.this, message,Toast.LENGTH_LONG);
                    toast.show();
                    // Clearing the field fires the text watcher, which hides submit and shows
                    // resend and change-number again, ready for another try.
                    clearOtpInput();
                    if (isGuestCheckout) {
                        setResult(RESULT_CANCELED);
                    }
                }
            }

            @Override
            public void onUnauthorizedAccess() {
                if (OtpVerificationActivity.this.authHelper == null) {
                    authHelper = new AccountManager();
                }
                // After the token refresh the handler calls verifyOtp again, which reads the field
                // at that moment and shows the spinner once more.
                authHelper.refreshToken(new WeakReference<Activity>(OtpVerificationActivity.this), new EventHandler() {
                    @Override
                    public void handleEvent(String... params) {
                        verifyOtp();
                    }
                });
            }
        }).verifyOtpByMobileNumber(promoCode);
    }

    public void clearOtpInput() {
        otpCodeInput.setText("");
    }

    /**
     * The default back handling runs first, then the keyboard is hidden. Guest checkout broadcasts
     * GUEST_CHECKOUT with status "false", so the waiting checkout learns that the phone was not
     * confirmed. Outside guest checkout it navigates to the dashboard or the location screen, as
     * finishFlow does.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        KeyboardUtils.hideKeyboard(otpCodeInput);
        if (isGuestCheckout) {
            HashMap<String, String> checkoutData = new HashMap<>();
            checkoutData.put("GuestCheckoutstatus", "false");
            ((CaltaRioApplication) AppAccessor.getContext()).sendLocalBroadcast("GUEST_CHECKOUT", checkoutData);
            finish();
        } else {
            if (authHelper.hasLocation()) {
                AppUtils.navigateToDashboard(OtpVerificationActivity.this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                authHelper.openLocationWithIpFlag(activityRef);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnResendSms:
                // The request is sent first, then the button is disabled and dimmed for 90
                // seconds, so it cannot be tapped again during that time.
                resendOtp();
                resendSmsButton.setEnabled(false);
                resendSmsButton.setAlpha(0.5f);
                resendSmsText.setVisibility(View.VISIBLE);
                new CountDownTimer(90000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        if (resendSmsText != null) {
                            // Whole seconds left, by integer division: 45300 ms remaining shows
                            // 45.
                            resendSmsText.setText(String.format(getString(R.string.send_code_again_after_seconds), String.valueOf(millisUntilFinished / 1000)));
                        }
                    }

                    public void onFinish() {
                        if (resendSmsText != null) {
                            resendSmsText.setVisibility(View.GONE);
                            // Turns the resend button back on at the end of the countdown,
                            // alongside hiding the countdown text.
                            resendSmsButton.setEnabled(true);
                            resendSmsButton.setAlpha(1.0f);
                        }
                    }
                }.start();
                break;

            case R.id.btnChangeNumber:
                // Opens the number-entry screen again and closes this one, so going back from
                // there does not return to this code entry.
                startActivity(new Intent(this, ActivityMobileVerification.class));
                finish();
                break;

            case R.id.btnSubmit:
                // Repeats the empty check because performClick from the keyboard action and a
                // direct tap both come through here.
                if (otpCodeInput.length() > 0) {
                    verifyOtp();
                } else {
                    Toast.makeText(this, getString(R.string.input_missed_call_number), Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        activityRef = new WeakReference<>(this);
        authHelper = new AccountManager();
        // Opens the app's default shared preferences for this screen.
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sp.edit();
        readScreenHeight();

        AppUtils.setStatusBarColor2(this);
        setContentView(R.layout.activity_verify_mobile_code);
        // Only the presence of "from" matters here; its value is not read.
        if (getIntent() != null && getIntent().hasExtra("from")) {
            isGuestCheckout = true;
        }

        setupToolbar();

        bindViews();
        // Reported once per creation, while onResume reports a screen view each time the activity
        // comes back to the front.
        AppUtils.sendUserInfo("View OTP phone", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.ta.ak.caltario.activity.support.PauseHook.noOp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.sendScreenView("Mobile Verification", this);
        // The delayed keyboard opens on the code field each time the screen resumes, not only on
        // first creation.
        KeyboardUtils.showKeyboardDelayed(otpCodeInput);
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
     * Text watcher holding the view it was created for; it reacts only when that view's id is the
     * code field.
     */
    private class OtpTextWatcher implements TextWatcher {
        private View targetView;

        private OtpTextWatcher(View view) {
            this.targetView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String s = editable.toString();
            switch (targetView.getId()) {
                case R.id.etMobileVerifyCode:
                    // Runs after each edit, so typing the first character shows submit and
                    // deleting the last one hides it.
                    updateButtonsVisibility();
                    break;
            }
        }
    }
}
