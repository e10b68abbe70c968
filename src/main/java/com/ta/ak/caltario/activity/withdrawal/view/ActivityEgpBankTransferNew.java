/*
 * Handles a bank-transfer withdrawal. The user enters an amount in a currency-masked field, a
 * first and last name, a national ID number and a photo of the ID, and the form is sent as a
 * withdrawal request. The photo comes back from the gallery in onActivityResult and is uploaded at
 * once, and the server's image name is stored in imageName, which validateForm requires before
 * onSubmit sends anything. The amount listener keeps amount, fee and netAmount in step with the
 * field, and loadBalance fills balance asynchronously. Both network callbacks refresh the token on
 * an unauthorized reply and then repeat their own call.
 */
package com.ta.ak.caltario.activity.withdrawal.view;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.io.File;
import java.lang.ref.WeakReference;

import app.util.AccountManager;
import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.IntentHelper;
import app.util.ObjectUtils;
import app.util.Prefs;
import app.util.TextUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityEgpBankTransferNew extends PushAwareActivity {

    private EditText withdrawNumberField, firstNameField, lastNameField, icNumberField;
    AccountManager authManager;
    /**
     * Amount minus fee, recomputed on each edit of the amount field; set to 0 when the field is
     * emptied.
     */
    private int netAmount;
    /**
     * Cash balance set by loadBalance; it stays 0 until that reply arrives, so until then any
     * amount of 100 or more fails validation.
     */
    private int balance;
    /**
     * Raw digits from the masked field, kept as text; validateForm parses it again and the request
     * sends it as is.
     */
    String amount = "";
    /**
     * The name and ID values are copied from the fields in onSubmit; imagePath is set from the
     * gallery result.
     */
    private String firstName, lastName, nationalId, imagePath;
    WithdrawalMethod withdrawMethod;
    private TextView netAmountView;
    ProgressBar progressBar;
    TextView submitButton;
    /**
     * Fee for the current amount from withdrawMethod.calculateFee, sent separately in the request.
     */
    public int fee;
    /**
     * Filled from the upload reply; imageName is what the request carries and what validation
     * checks.
     */
    public String imageUrl;
    public String imageName;
    private ImageView placeholderView, idImageView;
    private com.redmadrobot.inputmask.MaskedTextChangedListener amountWatcher;


    /**
     * Uploads the file at imagePath and stores the returned URL and name. An error string is shown
     * as a toast and leaves the earlier values in place.
     */
    private void uploadIdImage() {

        ApiCall apiCall = new
                ApiCall(new ApiCall.ResultCallback2<String>() {

                    @Override
                    public void onResult(String result, String errorMsg) {

                        if (errorMsg != null) {
                            ViewUtils.showToast(errorMsg);
                        } else {
                            try {
                                // The reply is read as a JSON array. Every element with
                                // imagefullurl overwrites both fields, so the last such element
                                // wins, and a reply with none leaves imageName as it was.
                                JSONArray jsonArray = new JSONArray(result);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject json = jsonArray.getJSONObject(i);
                                    if (json.has("imagefullurl")) {
                                        imageUrl = json.optString("imagefullurl");
                                        imageName = json.optString("imagename");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onUnauthorizedAccess() {

                        // The AccountManager is created lazily and reused by later refreshes,
                        // including those made by SubmitCallback.
                        if (authManager == null) {
                            authManager = new AccountManager();
                        }
                        authManager.refreshToken(new WeakReference<Activity>(ActivityEgpBankTransferNew.this), new EventHandler() {

                            @Override
                            public void handleEvent(String... params) {
                                // After the token refresh, the same imagePath is uploaded again.
                                uploadIdImage();
                            }
                        });
                    }
                });

        apiCall.uploadUserImage(new File(imagePath));
    }

    /**
     * Runs the checks in order and stops at the first failure, which is shown as a toast.
     */
    private boolean validateForm() {

        // Catches an empty field and also an amount the fee uses up entirely: if calculateFee
        // returned 100 for an amount of 100, netAmount is 0 and the form is rejected here.
        if (netAmount == 0) {
            ViewUtils.showToast("Please enter amount greater than 0");
            return false;
        }
        // An amount of 99 is rejected here and 100 passes.
        if (Integer.valueOf(amount) < 100) {
            ViewUtils.showToast(String.format("Please enter amount equal or greater than 100 %1$s", AppUtils.getCountryCurrencyPref()));
            return false;
        }
        // Compares the gross amount, before the fee, with balance: with a balance of 500, 500
        // passes and 501 fails.
        if (Integer.valueOf(amount) > balance) {
            ViewUtils.showToast("Amount to be withdraw should be less than your current cash balance.");
            return false;
        } else if (TextUtils2.isNullOrEmpty(firstName)) {
            ViewUtils.showToast("First Name is required");
            return false;
        } else if (TextUtils2.isNullOrEmpty(lastName)) {
            ViewUtils.showToast("Last Name is required");
            return false;
        } else if (TextUtils2.isNullOrEmpty(nationalId)) {
            ViewUtils.showToast("National ID number is required");
            return false;
        } else if (TextUtils2.isNullOrEmpty(imageName)) {
            ViewUtils.showToast("National ID image is required");
            return false;
        }

        return true;
    }

    /**
     * Titles the bar with the method name, so withdrawMethod must be set before this runs, as
     * onCreate does.
     */
    public void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(withdrawMethod.getWithdrawalName());
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(withdrawMethod.getWithdrawalName());
        // Up navigation only closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Fetches the balance asynchronously; params[0] is parsed with Integer.valueOf, so a
     * non-numeric value throws inside the handler.
     */
    public void loadBalance() {
        new AccountManager().fetchBalance(new EventHandler() {

            @Override
            public void handleEvent(String... params) {
                ActivityEgpBankTransferNew.this.balance = Integer.valueOf(params[0]);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1122: image picked for the national ID
        if (Activity.RESULT_OK == resultCode && 1122 == requestCode) {
            // The content URI is resolved to a file path because uploadUserImage takes a File.
            imagePath = IntentHelper.getRealPath(this, data.getData());
            if (ObjectUtils.isNull(imagePath)) {
                ViewUtils.showToast("Invalid Image!");
            } else {
                ViewUtils.transferVisibility(idImageView, placeholderView);
                AppAccessor.getSettings().getImageLoader(null).load("file://" + imagePath, idImageView);
                uploadIdImage();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wd_egy_bank_transfer);
        // withdrawMethod is needed by the toolbar, the fee calculation and the request, so it is
        // parsed first.
        withdrawMethod = AppAccessor.getGson().fromJson(getIntent().getStringExtra("IK_WITHDRAWAL_OBJ"), WithdrawalMethod.class);
        setupToolbar((Toolbar) findViewById(R.id.toolbar));

        withdrawNumberField = (EditText) findViewById(R.id.withdraw_number);
        firstNameField = (EditText) findViewById(R.id.first_name);
        lastNameField = (EditText) findViewById(R.id.last_name);
        icNumberField = (EditText) findViewById(R.id.ic_number);
        placeholderView = (ImageView) findViewById(R.id.placeholder_imgview);
        idImageView = (ImageView) findViewById(R.id.image_id_view);
        netAmountView = (TextView) findViewById(R.id.net_amount);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        submitButton = (TextView) findViewById(R.id.submitBtn);
        // The listener clears amount and netAmount on empty text, so a cleared field fails
        // validation.
        amountWatcher = new com.redmadrobot.inputmask.MaskedTextChangedListener(AppUtils.getCountryCurrencyPref() + " [0999]", false, withdrawNumberField, null, new com.redmadrobot.inputmask.MaskedTextChangedListener.ValueListener() {
            @Override
            public void onTextChanged(boolean hasFocus, String text) {
                String s = text.toString();
                if (TextUtils2.isNullOrEmpty(s)) {
                    amount = "";
                    netAmount = 0;
                    return;
                }
                try {
                    // amount keeps the text even if the parse below fails; from here the local int
                    // shadows the field.
                    amount = s;
                    int amount = Integer.valueOf(s);
                    // Example: for 500 with a fee of 15, netAmount is 485 and the label shows 485
                    // followed by the currency code.
                    fee = withdrawMethod.calculateFee(amount);
                    netAmount = amount - fee;

                    // Every '0' character in the string resource is replaced by the net amount
                    // text.
                    netAmountView.setText(getString(R.string.youll_get_withdraw).replace("0", netAmount + " " + AppUtils.getCountryCurrencyPref()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        withdrawNumberField.addTextChangedListener(amountWatcher);
        withdrawNumberField.setOnFocusChangeListener(amountWatcher);

        loadBalance();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1: storage permission requested in updateImage
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            updateImage(null);
        }
    }

    /**
     * Reads the text fields at submit time, validates them and sends the request. The button stays
     * disabled and the progress bar visible until SubmitCallback runs, which blocks a second
     * submit in the meantime.
     */
    public void onSubmit(View view) {
        firstName = ViewUtils.getText(firstNameField);
        lastName = ViewUtils.getText(lastNameField);
        nationalId = ViewUtils.getText(icNumberField);

        if (validateForm()) {
            ViewUtils.setClickable(submitButton, false);
            progressBar.setVisibility(View.VISIBLE);
            WithDrawalRequest withDrawalRequest = new WithDrawalRequest();
            withDrawalRequest.setUserId(Prefs.getString2("userid", ""));
            withDrawalRequest.setLanguage(Prefs.getString2("languageprefkey", ""));
            withDrawalRequest.setRemarks("");
            // Amount and total both carry the gross amount entered; the fee is sent separately.
            withDrawalRequest.setAmount(amount);
            withDrawalRequest.setTotalAmount(amount);
            withDrawalRequest.setFees(String.valueOf(fee));
            withDrawalRequest.setCnic(nationalId);
            withDrawalRequest.setImageName(imageName);
            withDrawalRequest.setWithdrawalTypeId(String.valueOf(withdrawMethod.getWithdrawalId()));

            // For this method the bank, account, nationality and country fields are sent empty.
            withDrawalRequest.setIban("");
            withDrawalRequest.setBankName("");
            withDrawalRequest.setAccountNumber("");
            withDrawalRequest.setSwiftCode("");
            withDrawalRequest.setAccountTitle("");
            withDrawalRequest.setFirstName(firstName);
            withDrawalRequest.setLastName(lastName);
            withDrawalRequest.setNationality("");
            withDrawalRequest.setCountry("");

            // The callback keeps the view so that a token refresh can call onSubmit again with it.
            ApiCall apiCall = new ApiCall(new SubmitCallback(this, view));

            apiCall.saveWithdrawalRequest(withDrawalRequest);
        }
    }

    /**
     * Without read-storage permission it requests it with code 1 and returns, and
     * onRequestPermissionsResult calls back here. With permission it opens the gallery, whose
     * result arrives in onActivityResult.
     */
    public void updateImage(View view) {
        if (androidx.core.content.ContextCompat.checkSelfPermission(AppAccessor.getContext(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            return;
        }
        IntentHelper.openGallery(this);
    }

    public void onInfoClick(View view) {
    }

    /**
     * Handles the withdrawal reply: restores the button and the progress bar, then shows either an
     * error or a reference dialog that leads to the dashboard, and sends an analytics event.
     */
    class SubmitCallback implements ApiCall.ResultCallback2<String> {

        final ActivityEgpBankTransferNew withdrawActivity;
        final View view;

        SubmitCallback(ActivityEgpBankTransferNew activity, View view) {
            this.withdrawActivity = activity;
            this.view = view;
        }

        @Override
        public void onResult(String result, String errorMessage) {
            ViewUtils.setClickable(withdrawActivity.submitButton, true);
            withdrawActivity.progressBar.setVisibility(View.GONE);
            // A non-null error message wins over any result.
            if (!ObjectUtils.isNull(errorMessage)) {
                ViewUtils.showToast(errorMessage);
            } else {
                if (!ObjectUtils.isNull(result)) {
                    AppUtils.hideKeyboard(withdrawActivity);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The reference number comes from the withdrawlid key; if the key is
                        // missing, the message is built without a number.
                        String withdrawalId = jsonObject.optString("withdrawlid");
                        String message = "Your withdrawal request reference#" + withdrawalId + " is being processed. We will inform you when it's done.";
                        AppUtils.showAlertDialogWithDismiss(withdrawActivity, withdrawActivity.getString(R.string.app_name),
                                message, new OkClickListener(),
                                new DismissListener());

                        // A failure here does not affect the dialog, which is already shown;
                        // amount and withdrawMethod are read from the activity's current fields.
                        try {
                            JSONObject totalJsonGop = new JSONObject();
                            totalJsonGop.put("withdrawal_amount", amount);
                            totalJsonGop.put("withdrawal_type", withdrawMethod.getWithdrawalName());
                            AppUtils.sendUserInfo("Withdrawal requested", totalJsonGop);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ViewUtils.showToast(errorMessage);
                }
            }
        }

        @Override
        public void onUnauthorizedAccess() {
            // The UI is reset first because the retry goes through onSubmit, which disables it
            // again; if the form no longer validates, the retry sends nothing.
            ViewUtils.setClickable(withdrawActivity.submitButton, true);
            withdrawActivity.progressBar.setVisibility(View.GONE);
            if (withdrawActivity.authManager == null) {
                withdrawActivity.authManager = new AccountManager();
            }

            withdrawActivity.authManager.refreshToken(new WeakReference<Activity>(withdrawActivity), new RetryListener());
        }

        /**
         * Confirming and dismissing the dialog both go to the dashboard with
         * FLAG_ACTIVITY_CLEAR_TOP.
         */
        class OkClickListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtils.navigateToDashboard(withdrawActivity, Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        }

        class DismissListener implements DialogInterface.OnDismissListener {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AppUtils.navigateToDashboard(withdrawActivity, Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        }

        /**
         * Repeats the whole submit after a token refresh, reading the fields again.
         */
        class RetryListener implements EventHandler {

            @Override
            public void handleEvent(String... args) {
                withdrawActivity.onSubmit(view);
            }
        }
    }
}
