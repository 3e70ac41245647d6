/*
 * Abstract per-char test: subclasses define matches, indexIn scans forward for the first match,
 * and apply adapts the same test to a Guava Predicate over boxed chars.
 */
package app.util;

import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;

public abstract class CharMatcher implements Predicate {
    public abstract boolean matches(char c);

    public int indexIn(int i, CharSequence sequence) {
        int length = sequence.length();
        // A start equal to the length is allowed and yields -1; a negative or larger start throws
        // IndexOutOfBoundsException.
        Preconditions.checkPositionIndex(i, length);
        while (i < length) {
            if (matches(sequence.charAt(i))) {
                return i;
            }
            i++;
        }
        return -1;
    }
    @Override
    public final boolean apply(Object obj) {
        // A non-Character argument fails with ClassCastException.
        return matches(((Character) obj).charValue());
    }
}
