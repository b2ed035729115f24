// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore, not served here): an in-memory store; not the real library.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class QueryDocumentSnapshot {
    private final Map<String, Object> data;

    QueryDocumentSnapshot(Map<String, Object> data) {
        this.data = new HashMap<>(data);
    }

    Object get(String field) {
        return data.get(field);
    }

    /** Fills a new T (no-argument constructor) field by field from the document's values of the same names. */
    public <T> T toObject(Class<T> valueType) {
        try {
            T obj = valueType.getDeclaredConstructor().newInstance();
            for (Class<?> c = valueType; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) || !data.containsKey(f.getName())) continue;
                    Object v = data.get(f.getName());
                    if (v instanceof Timestamp && f.getType() == Date.class) v = ((Timestamp) v).toDate();
                    if (v instanceof Number) {
                        Number n = (Number) v;
                        Class<?> t = f.getType();
                        if (t == int.class || t == Integer.class) v = n.intValue();
                        else if (t == long.class || t == Long.class) v = n.longValue();
                        else if (t == double.class || t == Double.class) v = n.doubleValue();
                        else if (t == float.class || t == Float.class) v = n.floatValue();
                    }
                    if (v == null && f.getType().isPrimitive()) continue;
                    // Unlike Firestore, which maps only public fields and setters, this stub
                    // writes any non-static field, private and transient ones too, and never calls
                    // a setter.
                    f.setAccessible(true);
                    f.set(obj, v);
                }
            }
            return obj;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object to " + valueType.getName(), e);
        }
    }
}
