/*
 * Stand-in for Firebase Authentication's signed-in user (not the real SDK); FirebaseAuth never
 * has one.
 */
package com.google.firebase.auth;

public abstract class FirebaseUser {
}
