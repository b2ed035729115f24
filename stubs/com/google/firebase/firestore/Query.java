// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore, not served here): an in-memory store; not the real library.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** A filtered, ordered view of one collection; listeners get the full result now and on every change. */
public class Query {
    public enum Direction {
        ASCENDING, DESCENDING
    }

    final CollectionReference collection;
    final List<Filter> filters;
    final String orderField;
    final Direction direction;

    Query(CollectionReference collection, List<Filter> filters, String orderField, Direction direction) {
        this.collection = collection;
        this.filters = filters;
        this.orderField = orderField;
        this.direction = direction;
    }

    public Query where(Filter filter) {
        List<Filter> f = new ArrayList<>(filters);
        f.add(filter);
        return new Query(collection, f, orderField, direction);
    }

    public Query orderBy(String field, Direction direction) {
        return new Query(collection, filters, field, direction);
    }

    @SuppressWarnings("unchecked")
    QuerySnapshot run() {
        List<QueryDocumentSnapshot> docs = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : collection.documents().entrySet()) {
            boolean ok = true;
            for (Filter f : filters) ok &= f.matches(e.getValue());
            if (ok) docs.add(new QueryDocumentSnapshot(e.getValue()));
        }
        if (orderField != null) {
            Collections.sort(docs, (a, b) -> {
                Object x = a.get(orderField), y = b.get(orderField);
                if (x == null || y == null) return x == null ? (y == null ? 0 : -1) : 1;
                int c = ((Comparable<Object>) x).compareTo(y);
                return direction == Direction.DESCENDING ? -c : c;
            });
        }
        return new QuerySnapshot(docs);
    }

    /** As in Firestore, events reach the listener on the main thread, whichever thread adds it or writes. */
    public ListenerRegistration addSnapshotListener(final EventListener<QuerySnapshot> listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Runnable notifier = () -> main.post(() -> listener.onEvent(run(), null));
        collection.listeners().add(notifier);
        notifier.run();
        return () -> collection.listeners().remove(notifier);
    }
}
