/*
 * Matcher that rejects every char, shared through its INSTANCE singleton.
 */
package app.util;

import com.google.common.base.Preconditions;

public final class NoneMatcher extends NamedMatcher {
    public static final NoneMatcher INSTANCE;

    static {
        INSTANCE = new NoneMatcher();
    }

    public NoneMatcher() {
    }

    @Override
    public final boolean matches(char c) {
        return false;
    }

    @Override
    public final int indexIn(int i, CharSequence sequence) {
        // Validates the start index before returning -1, so bad input throws just as the base scan
        // would.
        Preconditions.checkPositionIndex(i, sequence.length());
        return -1;
    }
}
