/*
 * Indexed, releasable, iterable and closeable view of items by position.
 */
package app.databuffer;

import com.google.android.gms.common.api.Releasable;

import java.io.Closeable;

public interface DataBuffer<T> extends Releasable, Iterable<T>, Closeable {
    T get(int index);

    int getCount();
}
