// Stand-in for com.google.firebase.auth.FirebaseUser (firebase-auth, not served here): the user a
// phone sign-in made.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String phoneNumber;

    FirebaseUser(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
