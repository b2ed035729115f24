// Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served here); not the real library.
package com.google.firebase.auth;

/** The signed-in user. */
public class FirebaseUser {
    private final String uid;

    public FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
