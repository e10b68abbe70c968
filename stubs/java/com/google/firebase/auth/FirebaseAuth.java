// Stand-in for com.google.firebase.auth.FirebaseAuth (not served here): nobody signs in to Firebase
// on this path, so signOut has nothing to clear.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public void signOut() {
    }
}
