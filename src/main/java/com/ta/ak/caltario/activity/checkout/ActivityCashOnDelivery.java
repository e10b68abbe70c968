/*
 * Collects a phone number for cash on delivery, has the user confirm it and asks the server to
 * send an SMS code to it. A tap on the verify button builds the full number from the selected
 * calling code and the typed digits, then shows a confirmation dialog. On confirm it calls
 * sendSmsCode, which posts the request through ApiCall with CashOnDeliveryResultHandler as the
 * callback. The handler passes the parsed reply back to handleSmsStatus, which either offers to
 * replace a stored number or opens ActivityCodVerification under request code 111. That activity's
 * result, or a back press, is passed on to this activity's caller before it finishes.
 */
package com.ta.ak.caltario.activity.checkout;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.ta.ak.caltario.activity.PushFragmentActivity;
import com.ta.ak.caltario.activity.R;
import com.ta.caltario.bean.BeanSendSmsForCod;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.modelrequest.SmsCodRequest;
import com.ta.caltario.view.dialog.CaltarioProgressDialog;

import app.util.AccountManager;
import app.util.AppUtils;
import app.util.KeyboardUtils;
import app.util.NetworkUtils;
import app.util.Prefs;

public class ActivityCashOnDelivery extends PushFragmentActivity implements View.OnClickListener {

    private AppCompatEditText phoneEditText;
    private TextView countryCodeView;
    private Button verifyButton;
    /**
     * Full number, calling code plus digits, from the last verify tap; handleSmsStatus reuses it
     * for the resend and for the verification screen.
     */
    private String phoneNumber;
    /**
     * Created lazily by CashOnDeliveryResultHandler when the server reports unauthorized access,
     * then kept for later token refreshes.
     */
    AccountManager loginHelper;

    /**
     * Only the flags "-10" and "1" send "1" to the server; any other flag, such as the "" used
     * after confirmation, sends an empty flag. The original flag is also kept in the result
     * handler, which skips handleSmsStatus for "-10". Without a network it shows an alert and
     * sends nothing.
     */
    final void sendSmsCode(String number, String flag) {
        if (NetworkUtils.isNetworkAvailable()) {
            SmsCodRequest request = new SmsCodRequest();
            request.setUserId(Prefs.getString2("userid", ""));
            request.setLanguage(Prefs.getString2("languageprefkey", ""));
            request.setPhoneNumber(number);
            if (flag.equalsIgnoreCase("-10") || flag.equalsIgnoreCase("1")) {
                request.setFlag("1");
            } else {
                request.setFlag("");
            }

            // The user cannot dismiss the dialog; CashOnDeliveryResultHandler.onResult dismisses
            // it when the reply arrives.
            ProgressDialog progressDialog = CaltarioProgressDialog.getProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            new ApiCall(new CashOnDeliveryResultHandler(this, progressDialog, flag, number)).sendSmsCodeForCod2(request);
        } else {
            AppUtils.showAlertDialog(this, getString(R.string.app_name),
                    getString(R.string.no_internet));
        }
    }

    /**
     * Expects initViews to have set phoneEditText and verifyButton already, which is why it runs
     * last there.
     */
    private void applyFonts() {
        AppUtils.applyRegularFont(phoneEditText);
        AppUtils.applyMediumFont(verifyButton);
        AppUtils.applyRegularFont((TextView) findViewById(R.id.cash_delivery_header));
        AppUtils.applyRegularFont((TextView) findViewById(R.id.cash_delivery_tag));
        AppUtils.applyRegularFont((TextView) findViewById(R.id.cash_delivery_number_lbl));
    }

    private void initViews() {
        phoneEditText = (AppCompatEditText) findViewById(R.id.cash_delivery_number_edittext);
        verifyButton = (Button) findViewById(R.id.cash_delivery_verify_button);

        countryCodeView = (TextView) findViewById(R.id.country_code);
        String eesProtected = getString(R.string.buy_cod_number);
        TextView numberLabelView = (TextView) findViewById(R.id.cash_delivery_number_lbl);
        numberLabelView.setText(eesProtected + "UAE & Cairo");

        findViewById(R.id.cash_delivery_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(phoneEditText);
                ActivityCashOnDelivery.this.onBackPressed();
            }
        });

        // Shows a green bar under the number field while it has focus and a grey one otherwise;
        // any exception here is swallowed.
        phoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View focusedView, boolean boolean1) {
                try {
                    if (boolean1) {
                        findViewById(R.id.number_layout).setBackgroundResource(R.drawable.green_bar);
                    } else {
                        findViewById(R.id.number_layout).setBackgroundResource(R.drawable.grey_bar);
                    }
                } catch (Exception e) {
                }
            }
        });

        verifyButton.setOnClickListener(this);

        // The calling code shown here is the same one onClick later prepends to the digits.
        countryCodeView.setText(AccountManager.getSelectedCountryCallingCode());

        // Groups the typed digits with spaces while the user types
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Spaces are removed first, so length counts digits only and all spaces are placed
                // again from scratch. Example: typing the ninth digit of "501234567" gives "50
                // 1234567" after the first step and "50 123 4567" after the second.
                String text = s.toString().replace(" ", "");

                int length = text.length();

                if (length > 2 && text.charAt(2) != ' ') {
                    text = text.substring(0, 2) +
                            " " +
                            text.substring(2, text.length());
                }

                // Index 6 is checked after the first space is in, so this splits after the fifth
                // digit; it runs only when there are at least seven digits.
                if (length > 6 && text.charAt(6) != ' ') {
                    text = text.substring(0, 6) +
                            " " +
                            text.substring(6, text.length());
                }

                // The listener is removed before setText because setText fires onTextChanged
                // again, which would otherwise recurse without end.
                phoneEditText.removeTextChangedListener(this);
                phoneEditText.setText(text);
                try {
                    // Puts the cursor after the last character of the reformatted text.
                    phoneEditText.setSelection(text.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                phoneEditText.addTextChangedListener(this);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        applyFonts();
    }

    /**
     * Acts on the parsed server reply; an empty status does nothing. Status "O" asks whether to
     * replace the stored number: OK resends with flag "1", and CANCEL refills the field with the
     * old number and reopens the keyboard. Any other status opens ActivityCodVerification with the
     * full number under request code 111.
     */
    public void handleSmsStatus(BeanSendSmsForCod beanSendSmsForCod) {
        if (!beanSendSmsForCod.mStatus.equalsIgnoreCase("")) {
            if (beanSendSmsForCod.mStatus.equalsIgnoreCase("O")) {
                KeyboardUtils.hideKeyboard(phoneEditText);
                androidx.appcompat.view.ContextThemeWrapper wrapper = new androidx.appcompat.view.ContextThemeWrapper(ActivityCashOnDelivery.this,
                        R.style.ThemeGreen);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(wrapper);

                alertDialog.setMessage("Would you like to replace your previously stored mobile number with this number?");

                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        sendSmsCode(phoneNumber, "1");
                    }
                });

                alertDialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (beanSendSmsForCod.mOldPhoneNumber != null && !beanSendSmsForCod.mOldPhoneNumber.isEmpty()) {
                            // Strips the selected calling code
                            // before refilling the field; other numbers are shown unchanged.
                            if (beanSendSmsForCod.mOldPhoneNumber.startsWith(AccountManager.getSelectedCountryCallingCode())) {
                                // With a calling code "971" and an old number "971501234567", the
                                // field gets "501234567", which the text watcher shows as "50 123
                                // 4567".
                                phoneEditText.setText(beanSendSmsForCod.mOldPhoneNumber.substring(AccountManager.getSelectedCountryCallingCode().length(), beanSendSmsForCod.mOldPhoneNumber.length()));
                            } else {
                                phoneEditText.setText(beanSendSmsForCod.mOldPhoneNumber);
                            }
                        }
                        KeyboardUtils.showKeyboardDelayed(phoneEditText);
                    }
                });

                AlertDialog materialDialog = alertDialog.create();
                materialDialog.show();
            } else {
                Intent intent = new Intent(this, ActivityCodVerification.class);
                intent.putExtra("Phone", phoneNumber);
                startActivityForResult(intent, 111);
            }
        }
    }

    /**
     * Finishes on every activity result. For request 111, RESULT_OK passes the verified number on
     * as the "Phone" extra when data came back, RESULT_CANCELED passes a cancel, and any other
     * result code finishes without setting a result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 111 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            if (data != null) {
                intent.putExtra("Phone", data.getStringExtra("Phone"));
                setResult(RESULT_OK, intent);
            } else {
                setResult(RESULT_OK);
            }
        } else if (requestCode == 111 && resultCode == RESULT_CANCELED) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * Sets RESULT_CANCELED so the caller sees the back press as a cancelled verification.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cash_delivery_verify_button:
                // Keeps digits only, so spaces from the text watcher and any other characters are
                // dropped; "50 123 4567" becomes "501234567".
                phoneNumber = phoneEditText.getText().toString().replaceAll("[^\\d]", "");
                phoneNumber = AccountManager.getSelectedCountryCallingCode() + phoneNumber;

                // Patterns.PHONE checks the whole string, calling code included; a failed match
                // only shows an alert and sends nothing.
                if (Patterns.PHONE.matcher(phoneNumber).matches()) {
                    KeyboardUtils.hideKeyboard(phoneEditText);
                    androidx.appcompat.view.ContextThemeWrapper wrapper = new androidx.appcompat.view.ContextThemeWrapper(ActivityCashOnDelivery.this,
                            R.style.ThemeGreen);
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(wrapper);

                    alertDialog.setTitle(getString(R.string.app_name));
                    alertDialog.setMessage("Please check that the number " + phoneNumber + ", you've entered is correct to ensure receipt of the SMS code.");

                    alertDialog.setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The empty flag makes sendSmsCode send an empty flag and lets the
                            // reply reach handleSmsStatus.
                            sendSmsCode(phoneNumber, "");
                        }
                    });

                    alertDialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Cancel keeps the typed number and brings back the keyboard so the
                            // user can correct it.
                            KeyboardUtils.showKeyboardDelayed(phoneEditText);
                        }
                    });

                    AlertDialog materialDialog = alertDialog.create();
                    materialDialog.show();
                } else {
                    AppUtils.showAlertDialog(this, "", "Please enter a valid phone number.");
                }
                break;
        }
    }

    /**
     * setContentView must come before initViews, whose findViewById calls need the inflated
     * layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_on_delivery);

        AppUtils.setStatusBarColor2(this);

        initViews();
    }
}
