/*
 * Runs Firebase phone-number verification for the OTP screen and hands a successful sign-in back
 * to the activity. sendCode and resendCode start verification through one shared callbacks object,
 * which signs in directly when Firebase completes verification itself, toasts a failure, or stores
 * the verification id and resend token when an SMS goes out. verifyCode pairs the stored id with
 * the typed code to build a credential and signs in. A successful sign-in calls the activity's
 * requestLogin, which logs in against the app's own backend. resendCode and a usable verifyCode
 * both depend on onCodeSent having run first.
 */
package com.ta.ak.caltario.activity.signup.phone;

import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.ta.caltario.view.utils.ViewUtils;

import java.util.concurrent.TimeUnit;

public class FirebaseOtpPresenter {

    /**
     * Kept so signIn can reach back into the screen for toasts and for requestLogin after Firebase
     * accepts the credential.
     */
    private FirebaseOtpVerificationActivity activity;
    private FirebaseAuth firebaseAuth;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;
    /**
     * Written only by onCodeSent and read by verifyCode; it stays null until the first SMS has
     * been sent.
     */
    private String verificationId;
    /**
     * Written only by onCodeSent; until it is set, resendCode does nothing.
     */
    private PhoneAuthProvider.ForceResendingToken resendToken;

    public FirebaseOtpPresenter(FirebaseOtpVerificationActivity activity) {
        this.activity = activity;

        // One callbacks instance serves both sendCode and resendCode, so a resent SMS overwrites
        // the same id and token fields.
        callbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                // Firebase reached a credential without the user typing a code, so sign-in starts
                // straight away.
                signIn(credential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                Toast.makeText(FirebaseOtpPresenter.this.activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken token) {
                super.onCodeSent(s, token);
                // Codes typed after a resend are paired with the newest id, not the first one.
                verificationId = s;
                resendToken = token;
            }
        };

        // Building the subscriber registers it with the injection component; no reference to it is
        // kept.
        final OtpEventSubscriber otpEventSubscriber = new OtpEventSubscriber(this);
    }

    // sign in using otp
    private void signIn(PhoneAuthCredential credential) {
        // Fetched on every sign-in attempt, not in the constructor.
        firebaseAuth = FirebaseAuth.getInstance();

        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        // On success, control passes to the activity, which posts the OTP to the
                        // backend.
                        if (task.isSuccessful()) {
                            Log.d("FirebaseOtpPresenter", "signInWithCredential:success");

                            FirebaseUser user = task.getResult().getUser();
                            activity.requestLogin();
                        } else {
                            // Sign in failure, display a message
                            Log.w("FirebaseOtpPresenter", "signInWithCredential:failure", task.getException());
                            // Only invalid-credential and too-many-requests failures reach the
                            // user as a toast; any other failure is only logged.
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                FirebaseAuthInvalidCredentialsException e = (FirebaseAuthInvalidCredentialsException)task.getException();
                                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                            } else if (task.getException() instanceof FirebaseTooManyRequestsException) {
                                FirebaseTooManyRequestsException e = (FirebaseTooManyRequestsException)task.getException();
                                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
    }

    public void resendCode(String mobile) {
        // A tap before the first onCodeSent does nothing, because there is no token to force a
        // resend with.
        if (resendToken != null)
            PhoneAuthProvider.getInstance().verifyPhoneNumber(mobile, 60, TimeUnit.SECONDS, activity, callbacks, resendToken);
    }

    public void sendCode(String mobile) {
        // Firebase waits up to 60 seconds for automatic retrieval. The activity argument ties the
        // callbacks to that screen.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(mobile, 60, TimeUnit.SECONDS, activity, callbacks);
    }

    public void verifyCode(String code) {

        try {
            // Uses the id from the most recent onCodeSent. Any exception thrown here or in
            // signIn's setup ends in the fixed wrong-code toast below.
            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
            signIn((credential));
        }catch (Exception e)
        {
            e.printStackTrace();
            ViewUtils.showToast("Verification Code is wrong");
        }

    }


}
