// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore, not served here): an in-memory store; not the real library.
package com.google.firebase.firestore;

import java.util.Map;

/** A condition on a document's fields: field equality, combined with and/or. */
public abstract class Filter {
    abstract boolean matches(Map<String, Object> data);

    public static Filter equalTo(final String field, final Object value) {
        return new Filter() {
            @Override
            boolean matches(Map<String, Object> data) {
                Object v = data.get(field);
                return value == null ? v == null : value.equals(v);
            }
        };
    }

    public static Filter and(final Filter... filters) {
        return new Filter() {
            @Override
            boolean matches(Map<String, Object> data) {
                for (Filter f : filters) if (!f.matches(data)) return false;
                return true;
            }
        };
    }

    public static Filter or(final Filter... filters) {
        return new Filter() {
            @Override
            boolean matches(Map<String, Object> data) {
                for (Filter f : filters) if (f.matches(data)) return true;
                return false;
            }
        };
    }
}
