/*
 * Serializable supplier with a fixed delegate: get calls the delegate once under double-checked
 * locking and caches the result. toString shows the delegate until the first get and the cached
 * value afterwards.
 */
package app.util;

import com.google.common.base.Supplier;
import java.io.Serializable;

public final class MemoizingSupplier implements Supplier, Serializable {
    public final Supplier delegate;
    /**
     * Transient, so a deserialized copy starts uninitialized and calls the delegate again on its
     * first get.
     */
    public transient volatile boolean initialized;
    public transient Object value;

    public MemoizingSupplier(Supplier supplier) {
        this.delegate = supplier;
    }

    @Override
    public final Object get() {
        if (!this.initialized) {
            synchronized (this) {
                if (!this.initialized) {
                    Object result = this.delegate.get();
                    this.value = result;
                    this.initialized = true;
                    return result;
                }
            }
        }
        return this.value;
    }

    @Override
    public final String toString() {
        Object obj = this.delegate;
        if (this.initialized) {
            String valueText = String.valueOf(this.value);
            // Capacity 25 is the length of the fixed text around the value, as 19 below is the
            // length of the outer wrapper text.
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
