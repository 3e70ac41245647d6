/*
 * Computes a value once from a delegate Supplier and returns that same value on later calls,
 * across threads, using double-checked locking on a volatile flag. The delegate must be set before
 * the first get; after it runs, the reference is cleared. toString then uses that cleared field to
 * decide between describing the delegate and describing the stored value.
 */
package app.util;

import com.google.common.base.Supplier;
import java.util.Objects;

public final class LazySupplier implements Supplier {
    public volatile Supplier delegate;
    public volatile boolean initialized;
    /**
     * Written before the volatile initialized flag, so a thread that reads the flag as true also
     * sees this value.
     */
    public Object value;

    public LazySupplier() {
    }

    @Override
    public final Object get() {
        // Fast path without locking; the second check under the lock keeps two racing threads from
        // both calling the delegate.
        if (!this.initialized) {
            synchronized (this) {
                if (!this.initialized) {
                    Supplier supplier = this.delegate;
                    // An unset delegate fails here with NullPointerException, leaving initialized
                    // false so a later call tries again.
                    Objects.requireNonNull(supplier);
                    Object obj = supplier.get();
                    this.value = obj;
                    this.initialized = true;
                    this.delegate = null;
                    return obj;
                }
            }
        }
        return this.value;
    }

    @Override
    public final String toString() {
        Object obj = this.delegate;
        if (obj == null) {
            String valueText = String.valueOf(this.value);
            StringBuilder sb = new StringBuilder(valueText.length() + 25);
            sb.append("<supplier that returned ");
            sb.append(valueText);
            sb.append(">");
            obj = sb.toString();
        }
        String described = String.valueOf(obj);
        StringBuilder result = new StringBuilder(described.length() + 19);
        result.append("Suppliers.memoize(");
        result.append(described);
        result.append(")");
        return result.toString();
    }
}
