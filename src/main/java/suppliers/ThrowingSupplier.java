/*
 * Supplier whose get always throws IllegalStateException through MemoizingSupplier.fail; it serves
 * as the sentinel that replaces a memoized delegate.
 */
package suppliers;

import com.google.common.base.Supplier;

public final class ThrowingSupplier implements Supplier {
    @Override
    public final Object get() {
        return Suppliers.MemoizingSupplier.fail();
    }
}
