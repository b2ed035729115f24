/*
 * Walks a DataBuffer forward one index at a time using its get and getCount, and refuses removal.
 */
package app.databuffer;

import com.google.android.gms.common.internal.Preconditions;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class DataBufferIterator<T> implements Iterator<T> {
    protected final DataBuffer buffer;
    protected int position;

    public DataBufferIterator(DataBuffer buffer) {
        this.buffer = Preconditions.checkNotNull(buffer);
        // Starts before the first item, so the first next() returns index 0; with a count of 3,
        // next() gives 0, 1, 2, then hasNext is false.
        position = -1;
    }

    @Override
    public final boolean hasNext() {
        return position < buffer.getCount() - 1;
    }

    @Override
    public T next() {
        if (hasNext()) {
            DataBuffer dataBuffer = buffer;
            int nextPosition = position + 1;
            position = nextPosition;
            return (T) dataBuffer.get(nextPosition);
        }
        throw new NoSuchElementException("Cannot advance the iterator beyond " + position);
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Cannot remove elements from a DataBufferIterator");
    }
}
