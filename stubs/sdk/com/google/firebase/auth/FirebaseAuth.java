/*
 * Stand-in for Firebase Authentication, which is not served here (not the real SDK). It signs
 * nobody in: there is never a current user, so signing out has nothing to forget.
 */
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return null;
    }

    public void signOut() {
    }
}
