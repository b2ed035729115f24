/*
 * Declares a single no-argument method that returns a value of type T.
 */
package app.databuffer;

public interface ObjectSupplier<T> {
    T get();
}
