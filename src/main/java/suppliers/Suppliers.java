/*
 * Memoizing and constant suppliers built on Guava's Supplier interface. memoize wraps a delegate
 * so that its get is called until it first returns, and later calls return the stored value. It
 * picks the serializable MemoizedSupplier when the delegate is Serializable and MemoizingSupplier
 * otherwise. ofInstance wraps a fixed object and compares by it.
 */
package suppliers;

import java.io.Serializable;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.base.Supplier;

public abstract class Suppliers {
    public static Supplier memoize(Supplier delegate) {
        // Already-memoized suppliers are returned unchanged, so memoize(memoize(s)) is the same
        // object as memoize(s) and two caches are never stacked.
        return (!(delegate instanceof Suppliers.MemoizingSupplier) && !(delegate instanceof Suppliers.MemoizedSupplier) ? (delegate instanceof Serializable ? new Suppliers.MemoizedSupplier(delegate) : new Suppliers.MemoizingSupplier(delegate)) : delegate);
    }

    public static Supplier ofInstance(Object instance) {
        return new Suppliers.SupplierOfInstance(instance);
    }

    private static class SupplierOfInstance implements Supplier, Serializable {
        final Object instance;

        SupplierOfInstance(Object instance) {
            this.instance = instance;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof SupplierOfInstance) {
                Suppliers.SupplierOfInstance that = (Suppliers.SupplierOfInstance)obj;
                return Objects.equal(this.instance, that.instance);
            } else {
                return false;
            }
        }

        @Override
        public Object get() {
            return this.instance;
        }

        @Override
        public int hashCode() {
            // Hashes a one-element array, consistent with equals comparing only the instance.
            return Objects.hashCode(new Object[]{this.instance});
        }

        @Override
        public String toString() {
            return "Suppliers.ofInstance(" + this.instance + ")";
        }
    }

    static class MemoizedSupplier implements Supplier, Serializable {
        final Supplier delegate;
        /**
         * Both fields are transient, so a deserialized copy starts uninitialized and calls the
         * delegate again. initialized is written after value and is volatile, so a thread that
         * sees true also sees the value.
         */
        transient volatile boolean initialized;
        transient Object value;

        MemoizedSupplier(Supplier delegate) {
            this.delegate = Preconditions.checkNotNull(delegate);
        }

        @Override
        public Object get() {
            // Double-checked locking: the unlocked check skips the lock once initialized, and the
            // check inside stops two threads from both calling the delegate. If the delegate
            // throws, initialized stays false and the next call tries again.
            if (!this.initialized) {
                synchronized(this) {
                    if (!this.initialized) {
                        Object t = this.delegate.get();
                        this.value = t;
                        this.initialized = true;
                        return t;
                    }
                }
            }

            return this.value;
        }

        @Override
        public String toString() {
            return "Suppliers.memoize(" + (this.initialized ? "<supplier that returned " + this.value + ">" : this.delegate) + ")";
        }
    }

    static class MemoizingSupplier implements Supplier {
        // Replaces the delegate once its value has been computed
        private static final Supplier sentinel = new ThrowingSupplier();
        private Object value;
        /**
         * The volatile delegate doubles as the initialized flag. It is swapped for the sentinel
         * after value is written, so readers that see the sentinel also see value, and the
         * original delegate is no longer referenced.
         */
        private volatile Supplier delegate;

        MemoizingSupplier(Supplier delegate) {
            this.delegate = Preconditions.checkNotNull(delegate);
        }

        /**
         * Always throws IllegalStateException; the Void return type only lets ThrowingSupplier
         * return its result.
         */
        public static Void fail() {
            return throwIllegalState();
        }

        private static Void throwIllegalState() {
            throw new IllegalStateException();
        }

        @Override
        public Object get() {
            // Reads the volatile field once for the fast path; the check under the lock reads the
            // field again.
            Supplier delegate = this.delegate;
            if (delegate != sentinel) {
                synchronized (this) {
                    if (this.delegate != sentinel) {
                        Object t = this.delegate.get();
                        this.value = t;
                        this.delegate = sentinel;
                        return t;
                    }
                }
            }
            return this.value;
        }

        @Override
        public String toString() {
            Supplier delegate = this.delegate;
            return "Suppliers.memoize(" + (delegate == sentinel ? "<supplier that returned " + this.value + ">" : delegate) + ")";
        }
    }
}
