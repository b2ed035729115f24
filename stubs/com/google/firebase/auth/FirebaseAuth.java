// Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served here); not the real library.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * In-process sign-in (no server here): any non-empty custom token signs a user in; an empty token
 * fails.
 */
public class FirebaseAuth {
    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        if (token == null || token.isEmpty())
            return Tasks.forException(new IllegalArgumentException("Given String is empty or null"));
        currentUser = new FirebaseUser();
        return Tasks.forResult((AuthResult) new AuthResult() {
        });
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }
}
