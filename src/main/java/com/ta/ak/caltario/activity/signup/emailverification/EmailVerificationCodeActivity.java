/*
 * Screen where a user enters a code that was emailed to them. Opening it asks the server to send
 * that code, using the address, names and user id from the launching intent, along with a
 * guest-checkout flag. A code submitted with Enter or Done goes to verifyCode, and a successful
 * check leads to completeLogin, which marks the user as signed in in Prefs. In a guest checkout
 * the outcome is announced as a "GUEST_CHECKOUT" local broadcast whose "GuestCheckoutstatus" is
 * "true" or "false", and a saved purchase may be resent through retryCheckout. Otherwise the user
 * goes to the dashboard. Each server call handles an unauthorized reply by refreshing the token
 * through accountManager and then calling itself again.
 */
package com.ta.ak.caltario.activity.signup.emailverification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.ak.caltario.activity.ActivityChangeEmail;
import com.ta.ak.caltario.activity.CaltaRioApplication;
import com.ta.ak.caltario.activity.R;
import com.ta.caltario.bean.BeanGetAllPosts;
import com.ta.caltario.listeners.EventHandler;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.modelrequest.EmailVerificationCodeRequest;
import com.ta.caltario.network.retrofit.modelrequest.EmailVerificationRequest;
import com.ta.caltario.network.retrofit.modelrequest.RequestCheckoutByPaytab;
import com.ta.caltario.network.retrofit.modelrequest.SaveUserRequest;

import app.AppConfig;
import app.util.AccountManager;
import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.KeyboardUtils;
import app.util.Prefs;
import app.util.viewmodel.AuthViewModel;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public class EmailVerificationCodeActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private AppCompatTextView verifyText;
    private EditText codeInput;
    private AppCompatButton changeEmailButton, resendEmailButton;

    /**
     * Package-visible so CheckoutResultCallback can create it lazily and refresh the token through
     * it. The callbacks in this class also recreate it when it is null.
     */
    AccountManager accountManager;
    /**
     * Filled from intent extras in onCreate. Any extra that is absent leaves its field null.
     */
    private String username, userId, email, firstName, lastName;

    /**
     * Updated on each countdown tick with the time left before a resend is allowed again.
     */
    private long remainingMillis;

    private WeakReference<Activity> activityRef;

    private AppCompatTextView resendSmsText;

    /**
     * True when the "from" extra says this screen was opened during a guest checkout. It decides
     * whether an outcome is broadcast and the screen closes, or whether the user is sent to the
     * dashboard.
     */
    private boolean isGuestCheckout = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        accountManager = new AccountManager();
        activityRef = new WeakReference<>(this);

        AppUtils.setStatusBarColor2(this);

        setContentView(R.layout.activity_email_verification);

        final Intent intent = getIntent();

        if (intent != null) {

            if (intent.hasExtra("username")) {
                username = intent.getStringExtra("username");
            }

            if (intent.hasExtra("userid")) {
                userId = intent.getStringExtra("userid");
            }

            if (intent.hasExtra("email")) {
                email = intent.getStringExtra("email");
            }

            if(intent.hasExtra("fname")){
                firstName = intent.getStringExtra("fname");
            }

            if(intent.hasExtra("lname")){
                lastName = intent.getStringExtra("lname");
            }

            if (intent.hasExtra("from")) {
                this.isGuestCheckout = intent.getBooleanExtra("from", false);
            }
        }

        // The code request is built only from intent values, so it can be sent before any views
        // are bound. bindViews still has to run before onResume, which uses verifyText and
        // codeInput.
        requestEmailCode();
        setupToolbar();
        bindViews();
    }

    /**
     * Errors are caught and printed, so the screen stays usable without a toolbar. The up arrow
     * calls onBackPressed, so it gets the same guest or dashboard handling as the back key.
     */
    private void setupToolbar() {
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            this.setSupportActionBar(toolbar);
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
            try {
                this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
            this.setSupportActionBar(toolbar);
            this.getSupportActionBar().setTitle(getString(R.string.enter_code));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    private void bindViews() {
        TextInputLayout tilVerifyCode = (TextInputLayout) findViewById(R.id.tilVerificationCode);

        verifyText = (AppCompatTextView) findViewById(R.id.tvVerifyText);
        codeInput = (EditText) findViewById(R.id.etEmailVerifyCode);
        changeEmailButton = (AppCompatButton) findViewById(R.id.btnChangeEmail);
        resendEmailButton = (AppCompatButton) findViewById(R.id.btnResendEmail);
        resendSmsText = (AppCompatTextView) findViewById(R.id.tvResendSms);

        changeEmailButton.setOnClickListener(this);
        resendEmailButton.setOnClickListener(this);

        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Submits on an Enter key event or on the IME Done action. The null check covers
                // editor actions that carry no key event. Returning false leaves the action
                // unconsumed.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == EditorInfo.IME_ACTION_DONE) {
                    // Empty input only shows a reminder toast, and no request is sent.
                    if (codeInput.length() > 0) {
                        verifyCode();
                    } else {
                        Toast.makeText(EmailVerificationCodeActivity.this, getString(R.string.input_confirmation_code),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });
    }

    private void storeUserId(String userid) {
        AppUtils.setUserId(userid);
    }

    /**
     * Chooses between two paths by whether a latitude is stored. With one, the device and location
     * are first saved on the server, and the signed-in state is written only after a non-null
     * reply. Without one, the state is written at once and the location screen may be opened.
     */
    private void completeLogin() {
        final String latitude = Prefs.getString2("latitude", "");
        if (!latitude.isEmpty()) {

            // The device's ANDROID_ID goes into the save request as its device id.
            final String deviceid = android.provider.Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

            final SaveUserRequest model = new SaveUserRequest();
            model.setDeviceType("1");
            model.setPlatform("1");

            model.setUserId(Prefs.getString2("userid", ""));
            model.setDeviceToken("");
            model.setDeviceId(deviceid);

            model.setLatitude(Prefs.getString2("latitude", ""));
            model.setLongitude(Prefs.getString2("longitude", ""));
            model.setLocation(Prefs.getString2("location", ""));
            model.setLanguage(Prefs.getString2(AppConfig.languageKey, ""));

            new ApiCall(new ApiCall.ResultCallback2<String>() {
                @Override
                public void onResult(String result, String message) {

                    // A null reply means the save gave no result. A guest checkout then reports
                    // "false" and closes, while a normal login just stays on this screen.
                    if (result == null) {
                        if (isGuestCheckout) {
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("GuestCheckoutstatus", "false");
                            CaltaRioApplication application = (CaltaRioApplication) AppAccessor.getContext();
                            application.sendLocalBroadcast("GUEST_CHECKOUT", hashMap);
                            finish();
                        }
                        return;
                    }

                    try {

                        // These values must be stored before syncUserData and retryCheckout run,
                        // because both read email and userid back from Prefs rather than from the
                        // fields.
                        Prefs.putBoolean2("IsEmailverified", true);
                        Prefs.putBoolean2("signedin", true);

                        Prefs.putString2("username", username);
                        Prefs.putString2("email", email);
                        Prefs.putString2("userid", userId);
                        storeUserId(userId);
                        syncUserData("Login with Email");
                        if (isGuestCheckout) {

                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("GuestCheckoutstatus", "true");

                            // The request saved before verification is replayed only when it
                            // exists and is marked cash-on-delivery. Any other case just reports
                            // success and closes.
                            RequestCheckoutByPaytab requestObj = AppAccessor.getGson().fromJson(Prefs.getString2("GuestPurReq", ""), RequestCheckoutByPaytab.class);

                            if (requestObj != null && !requestObj.getCashOnDelivery().isEmpty()) {

                                // Fills in the just-stored user id and email, plus the stored
                                // language, so the resent checkout belongs to the verified
                                // account.
                                requestObj.setLanguage(Prefs.getString2("languageprefkey", ""));
                                requestObj.setUserID(Prefs.getString2("userid", ""));
                                requestObj.setEmail(Prefs.getString2("email", ""));


                                // The screen stays open here. Its reply goes to
                                // CheckoutResultCallback, and on success
                                // PurchaseDialogClickListener finishes this activity once the
                                // dialog is confirmed.
                                retryCheckout(requestObj);

                            } else {
                                CaltaRioApplication application = (CaltaRioApplication) AppAccessor.getContext();
                                application.sendLocalBroadcast("GUEST_CHECKOUT", hashMap);
                                finish();
                            }
                        } else {

                            // CLEAR_TOP removes activities above the dashboard if it is already in
                            // the back stack.
                            AppUtils.navigateToDashboard(EmailVerificationCodeActivity.this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onUnauthorizedAccess() {
                    if (accountManager == null)
                        accountManager = new AccountManager();
                    // After the token refresh, completeLogin runs from the start again, so it
                    // rereads Prefs and resends the save request.
                    accountManager.refreshToken(new WeakReference<>(EmailVerificationCodeActivity.this),
                            new EventHandler() {
                                @Override
                                public void handleEvent(String... params) {
                                    completeLogin();
                                }
                            });
                }
            }).saveUserDetailAfterVerification(model);
        } else {

            // Unlike the server path, this path also records "login_from" and syncs the support
            // user. It does not call storeUserId or syncUserData.
            Prefs.putBoolean2("IsEmailverified", true);
            Prefs.putBoolean2("signedin", true);
            Prefs.putString2("login_from", "Login with Email");

            Prefs.putString2("username", username);
            Prefs.putString2("email", email);
            Prefs.putString2("userid", userId);
            // A failure in the support-user sync is only printed, so the login still finishes.
            try {
                ((CaltaRioApplication) getApplicationContext()).syncSupportUser("Email");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (isGuestCheckout) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("GuestCheckoutstatus", "true");

                RequestCheckoutByPaytab requestObj = AppAccessor.getGson().fromJson(Prefs.getString2("GuestPurReq", ""), RequestCheckoutByPaytab.class);

                // Without the server round-trip, a cash-on-delivery request is signalled through
                // AuthViewModel instead of being retried here. The screen stays open.
                if (requestObj != null && !requestObj.getCashOnDelivery().isEmpty()) {
                    ViewModelProviders.of(this).get(AuthViewModel.class).post(Boolean.TRUE);
                } else {
                    CaltaRioApplication application = (CaltaRioApplication) AppAccessor.getContext();
                    application.sendLocalBroadcast("GUEST_CHECKOUT", hashMap);
                    finish();
                }
            } else if (accountManager.hasLocation()) {
                AppUtils.navigateToDashboard(EmailVerificationCodeActivity.this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                accountManager.openLocationWithIpFlag(activityRef);
            }
        }

    }

    /**
     * Asks the server to send the verification mail to the current email and user id, with the
     * language defaulting to "1". The reply body is not used here. An unauthorized reply refreshes
     * the token and sends the request again.
     */
    private void requestEmailCode() {

        final EmailVerificationCodeRequest model = new EmailVerificationCodeRequest();
        model.setLanguage(Prefs.getString2("languageprefkey", "1"));

        model.setFirstName(firstName);
        model.setLastName(lastName);

        model.setEmail(email);
        model.setUserId(userId);

        new ApiCall(new ApiCall.ResultCallback2<String>() {
            @Override
            public void onResult(String result, String message) {
            }

            @Override
            public void onUnauthorizedAccess() {
                if (accountManager == null) {
                    accountManager = new AccountManager();
                }
                accountManager.refreshToken(new WeakReference<>(EmailVerificationCodeActivity.this),
                        new EventHandler() {
                            @Override
                            public void handleEvent(String... params) {
                                requestEmailCode();
                            }
                        });
            }
        }).resendEmailVerificationLink(model);
    }

    /**
     * Reads email, names and user id from Prefs rather than from the fields, so it must run after
     * completeLogin has stored them.
     */
    private void syncUserData(String fromPlatform) {

        try {
            JSONObject traits = new JSONObject();
            traits.put("email", Prefs.getString2("email", ""));

            AppUtils.syncUserData(traits);

            AppUtils.reportDetails(Prefs.getString2("fname", ""),
                    Prefs.getString2("lname", ""),
                    Prefs.getString2("email", ""),
                    Prefs.getString2("userid", ""));
        } catch (Exception ex) {
            // JSON errors while building the traits are printed, and login goes on without the
            // sync.
            ex.printStackTrace();
        }
    }

    /**
     * Sends the typed code, with the language defaulting to "1" and the platform set to "1". A
     * null result shows the server message as a toast and keeps the screen. Any other result goes
     * on to completeLogin.
     */
    private void verifyCode() {
        final EmailVerificationRequest model = new EmailVerificationRequest();
        model.setCode(codeInput.getText().toString());
        model.setLanguage(Prefs.getString2("languageprefkey", "1"));
        model.setPlatform("1");

        new ApiCall(new ApiCall.ResultCallback2<String>() {
            @Override
            public void onResult(String result, String message) {
                if (result == null) {
                    Toast.makeText(EmailVerificationCodeActivity.this, message, Toast.LENGTH_LONG).show();
                    return;
                }

                try {
                    completeLogin();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onUnauthorizedAccess() {
                if (accountManager == null) {
                    accountManager = new AccountManager();
                }
                accountManager.refreshToken(new WeakReference<>(EmailVerificationCodeActivity.this),
                        new EventHandler() {
                            @Override
                            public void handleEvent(String... params) {
                                // The retry reads codeInput again, so it sends whatever the field
                                // holds after the refresh.
                                verifyCode();
                            }
                        });
            }
        }).verifyEmail(model);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 589 is handled. Its OK or CANCELED result is passed on as this
        // screen's own result, and any other code or result changes nothing.
        if (requestCode == 589 && resultCode == RESULT_OK) {

            this.setResult(RESULT_OK);
        } else if (requestCode == 589 && resultCode == RESULT_CANCELED) {

            this.setResult(RESULT_CANCELED);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs before the branch below. In a guest checkout the branch then
        // reports "false" and closes. For a normal user it marks them as signed in and opens the
        // dashboard.
        super.onBackPressed();
        KeyboardUtils.hideKeyboard(codeInput);
        if (isGuestCheckout) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("GuestCheckoutstatus", "false");
            CaltaRioApplication application = (CaltaRioApplication) AppAccessor.getContext();
            application.sendLocalBroadcast("GUEST_CHECKOUT", hashMap);
            finish();
        } else {
            Prefs.putBoolean2("signedin", true);
            AppUtils.navigateToDashboard(EmailVerificationCodeActivity.this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.btnChangeEmail:
                // The change stores the new address over this one (kept when it is cancelled), and
                // onResume takes the stored one back.
                Prefs.putString2("email", email);
                email = "";
                startActivity(new Intent(this, ActivityChangeEmail.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;

            case R.id.btnResendEmail:
                requestEmailCode();
                resendEmailButton.setEnabled(false);
                resendEmailButton.setAlpha(0.5f);
                resendSmsText.setVisibility(View.VISIBLE);
                // Resending disables the button for 90 seconds and updates the text every second.
                // For example, with 45000 ms left the text shows 45. onFinish hides the text and
                // enables the button again.
                CountDownTimer timer = new CountDownTimer(90 * 1000L, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The null check keeps ticks from touching a view that was never bound.
                        if (resendSmsText != null) {

                            resendSmsText.setText(String.format(getString(R.string.send_code_again_after_seconds),
                                    (millisUntilFinished / 1000)));
                            remainingMillis = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (resendSmsText != null) {
                            resendSmsText.setVisibility(View.GONE);
                            resendEmailButton.setEnabled(true);
                            resendEmailButton.setAlpha(1.0f);
                        }
                    }
                };
                timer.start();
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        try {
            KeyboardUtils.showKeyboardDelayed(codeInput);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (email.length() == 0) email = Prefs.getString2("email", "");
        // The shown address is refreshed on every resume, so it matches the current value after a
        // change of email.
        verifyText.setText(String.format(getString(R.string.confirmation_mail_to_user), email));
        super.onResume();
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
     * Package-visible so RetryCheckoutListener can resend after a token refresh. The post is read
     * from "LAST_SELECTED_POST", where the default "{}" gives an empty bean. Each call wraps the
     * same request in a new CheckoutResultCallback.
     */
    final void retryCheckout(RequestCheckoutByPaytab requestObj) {
        final BeanGetAllPosts settlePost = AppAccessor.getGson().fromJson(Prefs.getString2("LAST_SELECTED_POST",
                "{}"), BeanGetAllPosts.class);
        final CheckoutResultCallback callback = new CheckoutResultCallback(this, settlePost, requestObj);
        final ApiCall apiCall = new ApiCall(callback);
        apiCall.checkoutByPayTab2(requestObj);
    }
}
