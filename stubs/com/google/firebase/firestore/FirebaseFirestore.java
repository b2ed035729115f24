// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore, not served here): an in-memory store; not the real library.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

/** One in-memory database per process; collections are kept by path. */
public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    private final Map<String, CollectionReference> collections = new HashMap<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) instance = new FirebaseFirestore();
        return instance;
    }

    public synchronized CollectionReference collection(String collectionPath) {
        CollectionReference c = collections.get(collectionPath);
        if (c == null) {
            c = new CollectionReference();
            collections.put(collectionPath, c);
        }
        return c;
    }
}
