// Stand-in for com.google.firebase.auth.PhoneAuthProvider (firebase-auth, not served here). No SMS
// leaves the machine: verifyPhoneNumber makes a random 6-digit code for the number and "sends" it
// to the log (tag PhoneAuthProvider, "code for <number>: <code>"), where a test or run reads it;
// FirebaseAuth.signInWithCredential accepts only that code for that verification id.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    private final Map<String, String[]> sent = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        verifyPhoneNumber(phoneNumber, timeout, unit, activity, callbacks, null);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks, ForceResendingToken token) {
        // Timeout, activity and token are ignored, and only onCodeSent is ever called: unlike the
        // library, no number is rejected and no sign-in completes on its own.
        final String verificationId = UUID.randomUUID().toString();
        final String code = String.format("%06d", random.nextInt(1_000_000));
        synchronized (sent) {
            sent.put(verificationId, new String[]{phoneNumber, code});
        }
        Log.i("PhoneAuthProvider", "code for " + phoneNumber + ": " + code);
        new Handler(Looper.getMainLooper()).post(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    /**
     * Whether this code went to this number: what the marketplace's server checks (through Firebase) before
     * it trusts a phone the app signed in with Firebase.
     */
    public static boolean wasSent(String phoneNumber, String code) {
        synchronized (INSTANCE.sent) {
            for (String[] entry : INSTANCE.sent.values()) {
                if (entry[0].equals(phoneNumber) && entry[1].equals(code)) return true;
            }
            return false;
        }
    }

    /** The number the credential's code was sent to, or null when the code is not that one. */
    String phoneNumberFor(PhoneAuthCredential credential) {
        synchronized (sent) {
            String[] entry = sent.get(credential.verificationId);
            return entry != null && entry[1].equals(credential.code) ? entry[0] : null;
        }
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }
}
