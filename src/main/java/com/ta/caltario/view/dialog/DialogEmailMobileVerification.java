/*
 * Builds and shows one alert dialog whose message and buttons depend on the type string fixed at
 * construction. For "email" in any letter case, it shows the saved address with resend and change
 * buttons; for any other type, it shows a single verify button. Both buttons that open a screen go
 * through the given activity with the stored request code, so that activity's result handling sees
 * the outcome. The resend button builds a request from saved preferences and sends it through
 * ApiCall, telling the user only when it fails.
 */
package com.ta.caltario.view.dialog;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.ta.ak.caltario.activity.ActivityChangeEmail;
import com.ta.ak.caltario.activity.R;
import com.ta.ak.caltario.activity.signup.mobileverification.ActivityMobileVerification;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.modelrequest.EmailVerificationCodeRequest;
import com.ta.caltario.view.utils.ViewUtils;

import app.util.Prefs;

/**
 * Asks the user to verify the stored email ("email": resend the link or change the address) or
 * the phone (any other type: opens mobile verification). The request code is used for the screen
 * it opens; a negative one starts it without a result.
 */
public class DialogEmailMobileVerification {
    private final Activity activity;
    private final int requestCode;
    private final String type;

    public DialogEmailMobileVerification(Activity activity, int requestCode, String type) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.type = type;
    }

    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(R.string.app_name);
        if ("email".equalsIgnoreCase(type)) {
            // The message is a format string filled with the saved email, or with an empty string
            // when none is saved. As with any AlertDialog button, the positive and neutral buttons
            // close the dialog before their lambdas run.
            builder.setMessage(String.format(activity.getString(R.string.confirmation_mail_to_user), Prefs.getString2("email", "")))
                    .setPositiveButton(R.string.resend_link, (dialog, which) -> resendLink())
                    .setNeutralButton(R.string.change_email, (dialog, which) ->
                            activity.startActivityForResult(new Intent(activity, ActivityChangeEmail.class), requestCode));
        } else {
            builder.setMessage(R.string.confirm_phone_number)
                    .setPositiveButton(R.string.verify, (dialog, which) ->
                            activity.startActivityForResult(new Intent(activity, ActivityMobileVerification.class), requestCode));
        }
        // Later has no listener, so it only closes the dialog. It is added after the branch, so
        // both types show it.
        builder.setNegativeButton(R.string.later, null).show();
    }

    private void resendLink() {
        EmailVerificationCodeRequest request = new EmailVerificationCodeRequest();
        // Every field is read from preferences when the button is tapped, so an address changed
        // through the change screen is the one sent. The language falls back to "1" and the other
        // fields to empty strings.
        request.setLanguage(Prefs.getString2("languageprefkey", "1"));
        request.setFirstName(Prefs.getString2("fname", ""));
        request.setLastName(Prefs.getString2("lname", ""));
        request.setEmail(Prefs.getString2("email", ""));
        request.setUserId(Prefs.getString2("userid", ""));
        new ApiCall(new ApiCall.ResultCallback2<String>() {
            @Override
            public void onResult(String result, String error) {
                // A successful resend shows nothing. Only a non-null error reaches the user, as a
                // toast.
                if (error != null) {
                    ViewUtils.showToast(error);
                }
            }

            @Override
            public void onUnauthorizedAccess() {
            }
        }).resendEmailVerificationLink(request);
    }
}
