// Stand-in for com.google.firebase.FirebaseTooManyRequestsException (firebase-common, not served
// here); the phone sign-in stand-in sets no request quota, so nothing throws it.
package com.google.firebase;

public class FirebaseTooManyRequestsException extends FirebaseException {
    public FirebaseTooManyRequestsException(String message) {
        super(message);
    }
}
