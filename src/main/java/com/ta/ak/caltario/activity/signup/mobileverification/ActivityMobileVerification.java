/*
 * Collects a phone number during sign-up and sends the user on to OTP verification, with optional
 * promo-code entry. onCreate starts an IP-based lookup that pre-fills the calling code. It then
 * either leaves the screen, when the phone is already verified, or wires the views. The masked
 * input keeps mobileNumber current and reveals the submit button once more than three characters
 * are present. Submit signs out of FirebaseAuth, asks for RECEIVE_SMS if needed, and opens
 * FirebaseOtpVerificationActivity with the number and any accepted promoCode. When launched with a
 * "from" extra, the screen runs in result mode and relays the OTP outcome back to its caller.
 */
package com.ta.ak.caltario.activity.signup.mobileverification;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;

import com.google.firebase.auth.FirebaseAuth;
import com.ta.ak.caltario.activity.R;
import com.ta.ak.caltario.activity.signup.phone.FirebaseOtpVerificationActivity;
import com.ta.caltario.bean.ip.IpLocationObject;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.view.FontTextView;
import com.ta.caltario.view.utils.ViewUtils;

import java.lang.ref.WeakReference;

import app.util.AccountManager;
import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.CountryManager;
import app.util.KeyboardUtils;
import app.util.NetworkUtils;
import app.util.ObjectUtils;
import app.util.Prefs;
import com.redmadrobot.inputmask.MaskedTextChangedListener;

public class ActivityMobileVerification extends AppCompatActivity implements View.OnClickListener {

    private FontTextView skipView;
    private FontTextView whyMobileView;
    private FontTextView referralCodeView;
    private FontTextView promoAppliedView;
    private AppCompatEditText mobileInput;
    private AppCompatButton submitButton;
    private FrameLayout submitContainer;
    private ProgressBar progressBar;
    private NestedScrollView scrollView;
    private LinearLayout chatLayout;
    /**
     * Display height in pixels, read once in onCreate. It feeds the scroll heuristics and the
     * promo label margin, and stays 0 until read.
     */
    private int screenHeight;
    /**
     * Makes the auto-scroll run once each time the number grows past three characters. It is reset
     * when the number drops back, on Done and on back.
     */
    private boolean scrolled;
    /**
     * Holds the value from the mask listener or the IP calling code, without the plus sign;
     * proceedToOtp adds it.
     */
    private String mobileNumber = "";
    /**
     * Written by PromoCodeCallback when the server accepts a code. It is always sent as the
     * "promocode" extra, so an unapplied code goes out as an empty string.
     */
    public String promoCode = "";
    /**
     * True when the launching intent carries a "from" extra. It switches proceedToOtp,
     * onActivityResult and onBackPressed to result mode.
     */
    private boolean fromIntent = false;
    private WeakReference<Activity> selfRef;

    /**
     * Package-visible so PromoCodeCallback can create and use it. onCreate assigns it only after
     * fetchIpLocation has started, which is why the callbacks create it when missing.
     */
    AccountManager verificationHelper;


    private void readScreenHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = getDisplaySize(display);
        screenHeight = size.y;
    }


    private void fetchIpLocation() {
        ApiCall call = new ApiCall(new ApiCall.ResultCallback2<IpLocationObject>() {
            @Override
            public void onResult(IpLocationObject response, String error) {

                if (!ObjectUtils.isNull(error)) {
                    ViewUtils.showToast("we're unable to find your location...");
                    return;
                }

                if (ObjectUtils.isNull(response)) {
                    ViewUtils.showToast("we're unable to find your location...");
                    return;
                }

                // Only a supported country is applied, but the calling code below fills the field
                // in either case.
                if (CountryManager.isCountrySupported(response.getCountryCode()))
                    CountryManager.applyIpLocation(response);

                // mobileInput stays null when onCreate skipped initViews for an already verified
                // phone; only the country step then applies.
                if (ObjectUtils.isNull(mobileInput))
                    return;

                // Replaces whatever the field holds, including the calling code preset in
                // initViews.
                mobileNumber = response.getCallingCode();

                mobileInput.setText(response.getCallingCode());

                try {
                    mobileInput.setSelection(mobileInput.getText().toString().length());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }


            @Override
            public void onUnauthorizedAccess() {
                if (verificationHelper == null) {
                    verificationHelper = new AccountManager();
                }
                verificationHelper.loadProfile(new WeakReference<>(ActivityMobileVerification.this), null);
            }
        });
        call.fetchIpLocation();
    }

    private Point getDisplaySize(final Display display) {
        final Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        return point;
    }


    private void initViews() {

        skipView = (FontTextView) findViewById(R.id.tvSkip);
        whyMobileView = (FontTextView) findViewById(R.id.tvWhyMobile);
        referralCodeView = (FontTextView) findViewById(R.id.tvReferalCode);
        promoAppliedView = (FontTextView) findViewById(R.id.tvPromoApplied);
        mobileInput = (AppCompatEditText) findViewById(R.id.etMobile);
        submitButton = (AppCompatButton) findViewById(R.id.btnSubmit);
        submitContainer = (FrameLayout) findViewById(R.id.frm_submit);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        chatLayout = (LinearLayout) findViewById(R.id.ll_customer_chat);

        progressBar.setVisibility(View.GONE);

        AppUtils.applyRegularFont(mobileInput);
        AppUtils.applyMediumFont(submitButton);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            referralCodeView.setLetterSpacing(0.05f);
            skipView.setLetterSpacing(0.05f);
            submitButton.setLetterSpacing(0.05f);
        }

        whyMobileView.setOnClickListener(this);
        referralCodeView.setOnClickListener(this);
        skipView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        chatLayout.setOnClickListener(this);

        // The mask is a fixed plus followed by digit groups of 3, 2, 3 and 4. The listener
        // receives the entered value and whether every slot is filled.
        MaskedTextChangedListener phoneFormatter = new MaskedTextChangedListener("+[000] [00] [000] [0000]",
                true, mobileInput, null, new MaskedTextChangedListener.ValueListener() {
            @Override
            public void onTextChanged(boolean allFilled, String mobile) {
                Log.d(ActivityMobileVerification.class.getSimpleName(), mobile);
                Log.d(ActivityMobileVerification.class.getSimpleName(), String.valueOf(allFilled));

                // For example, "91" hides the submit container while "9198" shows it and stores
                // the number.
                if (mobile.length() > 3) {
                    mobileNumber = mobile;
                    submitContainer.setVisibility(View.VISIBLE);

                    if (!scrolled) {
                        // Posted so the position is read after this text-change callback returns
                        // rather than in the middle of it.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {

                                // The gap is screenHeight minus the container's bottom. A gap of
                                // 300 with the container at y = 1000 scrolls to 1000 - 620 = 380.
                                // A gap from 400 to 500, or exactly 1000, falls through to the
                                // last branch, which scrolls by the gap itself.
                                if (screenHeight - submitContainer.getBottom() < 400) {
                                    scrollView.scrollTo(0, (int) submitContainer.getY() - (((int) submitContainer.getY() * 62) / 100));
                                } else if (screenHeight - submitContainer.getBottom() > 500 && screenHeight - submitContainer.getBottom() < 1000) {
                                    scrollView.scrollTo(0, (int) submitContainer.getY() - (((int) submitContainer.getY() * 72) / 100));
                                } else if (screenHeight - submitContainer.getBottom() > 1000) {
                                    scrollView.scrollTo(0, (int) submitContainer.getY() - (((int) submitContainer.getY() * 82) / 100));
                                } else {
                                    scrollView.scrollTo(0, screenHeight - submitContainer.getBottom());
                                }
                            }
                        });
                        scrolled = true;
                    }

                } else {
                    submitContainer.setVisibility(View.GONE);
                    scrolled = false;
                }
            }
        });

        mobileInput.addTextChangedListener(phoneFormatter);
        mobileInput.setOnFocusChangeListener(phoneFormatter);
        mobileInput.setHint(phoneFormatter.placeholder());
        // Presets both the field and mobileNumber with the selected country's calling code; a
        // later IP lookup result may replace it.
        mobileInput.setText(AccountManager.getSelectedCountryCallingCode());
        mobileNumber = AccountManager.getSelectedCountryCallingCode();
        mobileInput.requestFocus();
        mobileInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
                // Done resets the scroll flag and submits. Returning false lets the default editor
                // action handling still run.
                if (keyCode == EditorInfo.IME_ACTION_DONE) {
                    scrolled = false;
                    submitButton.performClick();
                }
                return false;
            }
        });

        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }


    /**
     * A new PromoCodeCallback is bound to each code, so RetryHandler can resend exactly this code
     * after a token refresh.
     */
    final void applyPromoCode(final String code) {
        new ApiCall(new PromoCodeCallback(this, code)).checkPromoCode(code);
    }


    /**
     * For example, mobileNumber "919812345678" is sent as "+919812345678". In result mode the
     * screen stays open for request code 589; otherwise it finishes right after starting the OTP
     * screen.
     */
    private void proceedToOtp() {
        if (fromIntent) {
            startActivityForResult(new Intent(this, FirebaseOtpVerificationActivity.class)
                    .putExtra("mobile", String.format("+%s", mobileNumber))
                    .putExtra("promocode", promoCode), 589);
        } else {
            startActivity(new Intent(this, FirebaseOtpVerificationActivity.class)
                    .putExtra("mobile", String.format("+%s", mobileNumber))
                    .putExtra("promocode", promoCode));
            finish();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // Code 1 comes from the RECEIVE_SMS request in onClick. The flow proceeds to OTP
            // whether or not the permission was granted.
            case 1:
                proceedToOtp();
                break;
        }
    }


    /**
     * Puts the server message into the dialog's etPassword view. Apply replaces the referral link
     * with the applied label.
     */
    final void showPromoSuccess(final String text) {

        LayoutInflater inflater = LayoutInflater.from(this);
        final Dialog dialog = AppUtils.createTransparentDialog(this);
        dialog.setContentView(inflater.inflate(R.layout.dialog_promo_code_success, null));
        dialog.show();

        FontTextView textView = (FontTextView) dialog.findViewById(R.id.etPassword);
        textView.setText(text);

        TextView tvApply = (TextView) dialog.findViewById(R.id.tvApply);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tvApply.setLetterSpacing(0.05f);
        }

        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                referralCodeView.setVisibility(View.GONE);
                promoAppliedView.setVisibility(View.VISIBLE);

                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                if (screenHeight > 0) {
                    // The top margin is 15 percent of the screen height, e.g. 1920 gives 288 px,
                    // with a fixed 20 px bottom margin.
                    params.setMargins(0, (screenHeight * 15) / 100, 0, 20);
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    promoAppliedView.setLayoutParams(params);
                }

            }
        });

        dialog.show();

    }


    private void showPromoDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        final Dialog dialog = AppUtils.createTransparentDialog(this);
        dialog.setContentView(inflater.inflate(R.layout.dialog_input_verify_code, null));
        dialog.show();

        TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
        TextView tvApply = (TextView) dialog.findViewById(R.id.tvApply);
        final AppCompatEditText codeInput = (AppCompatEditText) dialog.findViewById(R.id.etPassword);

        AppUtils.applyRegularFont(codeInput);
        KeyboardUtils.showKeyboardDelayed(codeInput);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tvApply.setLetterSpacing(0.05f);
            tvCancel.setLetterSpacing(0.05f);
        }

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty code leaves the dialog open and only shows a toast.
                if (codeInput.length() > 0) {
                    dialog.dismiss();
                    KeyboardUtils.hideKeyboard(codeInput);
                    applyPromoCode(codeInput.getText().toString());
                } else {
                    Toast.makeText(ActivityMobileVerification.this, "Please input promo code", Toast.LENGTH_SHORT).show();
                }

            }
        });

        dialog.show();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the OTP screen started in result mode finishes this
        // screen. Any other result marks it cancelled but leaves it open.
        if ((requestCode == 589) && (resultCode == Activity.RESULT_OK)) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            setResult(RESULT_CANCELED);
        }
    }


    @Override
    public void onBackPressed() {
        // super runs first. In result mode the result is set to cancelled and nothing else
        // happens; otherwise routing matches the skip button.
        super.onBackPressed();
        scrolled = false;

        if (fromIntent) {
            setResult(Activity.RESULT_CANCELED);
            return;
        }

        if (verificationHelper.hasLocation())
            AppUtils.navigateToDashboard(this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        else
            verificationHelper.openLocationWithIpFlag(selfRef);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tvSkip:
                // Goes to the dashboard with FLAG_ACTIVITY_CLEAR_TOP when a location is known,
                // otherwise to the location step.
                if (verificationHelper.hasLocation())
                    AppUtils.navigateToDashboard(this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                else
                    verificationHelper.openLocationWithIpFlag(selfRef);
                break;

            case R.id.btnSubmit:
                try {
                    // The FirebaseAuth user is signed out before every OTP attempt; any failure is
                    // printed and ignored.
                    FirebaseAuth.getInstance().signOut();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                KeyboardUtils.hideKeyboard(mobileInput);

                // Without the permission, the request uses code 1, and the flow resumes in
                // onRequestPermissionsResult.
                if (androidx.core.content.ContextCompat.checkSelfPermission(AppAccessor.getContext(), Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED) {
                    proceedToOtp();

                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECEIVE_SMS}, 1);
                }
                break;

            case R.id.tvReferalCode:
                showPromoDialog();
                break;

            case R.id.ll_customer_chat:
                // The chat is opened only when the network is reported available; otherwise an
                // alert shows the no_internet string.
                if (NetworkUtils.isNetworkAvailable())
                    AppUtils.showSyneVikChat(this);
                else
                    AppUtils.showAlertDialog(this, AppAccessor.getResources().getString(R.string.app_name), AppAccessor.getResources().getString(R.string.no_internet));
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created first because the routing below passes it to openLocationWithIpFlag.
        selfRef = new WeakReference<Activity>(this);

        AppUtils.setStatusBarColor2(this);

        setContentView(R.layout.activity_mobile_verification_new_flow);

        if ((getIntent() != null) && (getIntent().hasExtra("from")))
            fromIntent = true;

        // The lookup starts before the verified-phone check, so it also runs when the screen is
        // left at once.
        fetchIpLocation();

        readScreenHeight();


        verificationHelper = new AccountManager();

        // The "signedin" flag is set only on the verified-with-location path. An unverified phone
        // always gets the input views.
        if (verificationHelper.isPhoneVerified()) {
            if (verificationHelper.hasLocation()) {
                Prefs.putBoolean2("signedin", true);
                AppUtils.navigateToDashboard(this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else
                verificationHelper.openLocationWithIpFlag(selfRef);
        } else
            initViews();
    }


}
