// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore, not served here): an in-memory store; not the real library.
package com.google.firebase.firestore;

/** The document add() stored; the app only receives it. */
public class DocumentReference {
}
