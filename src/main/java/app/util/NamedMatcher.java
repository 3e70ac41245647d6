/*
 * Base matcher whose toString returns the fixed text "CharMatcher.none()" for whatever subclass
 * extends it.
 */
package app.util;

public abstract class NamedMatcher extends CharMatcher {
    public final String description = "CharMatcher.none()";

    public NamedMatcher() {
    }

    @Override
    public final String toString() {
        return this.description;
    }
}
