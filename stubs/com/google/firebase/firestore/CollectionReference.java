// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore, not served here): an in-memory store; not the real library.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** A collection of documents kept in memory, in insertion order. */
public class CollectionReference extends Query {
    private final Map<String, Map<String, Object>> docs = new LinkedHashMap<>();
    private final List<Runnable> listeners = new ArrayList<>();

    CollectionReference() {
        super(null, new ArrayList<Filter>(), null, Direction.ASCENDING);
    }

    @Override
    public Query where(Filter filter) {
        return new Query(this, new ArrayList<Filter>(), null, Direction.ASCENDING).where(filter);
    }

    Map<String, Map<String, Object>> documents() {
        return docs;
    }

    List<Runnable> listeners() {
        return listeners;
    }

    /** Stores a copy of data under a new id and notifies every listener of this collection. */
    public Task<DocumentReference> add(Map<String, Object> data) {
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        docs.put(id, new HashMap<>(data));
        for (Runnable r : new ArrayList<>(listeners)) r.run();
        return Tasks.forResult(new DocumentReference());
    }
}
