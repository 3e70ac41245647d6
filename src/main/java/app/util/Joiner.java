/*
 * Joins the elements an iterator yields into a StringBuilder, placing the fixed separator only
 * between neighbours, so a, b, c joined with ", " gives "a, b, c" and an empty iterator appends
 * nothing.
 */
package app.util;

import java.io.IOException;
import java.util.Iterator;
import java.util.Objects;

public final class Joiner {
    public final String separator;

    public Joiner(String separator) {
        // Forces a NullPointerException here for a null separator.
        separator.getClass();
        this.separator = separator;
    }

    public final void appendTo(StringBuilder sb, Iterator it) {
        try {
            if (it.hasNext()) {
                Object next = it.next();
                // Null elements throw NullPointerException instead of being printed; CharSequence
                // elements are appended as they are, others through toString.
                Objects.requireNonNull(next);
                ((Appendable) sb).append(next instanceof CharSequence ? (CharSequence) next : next.toString());
                while (it.hasNext()) {
                    ((Appendable) sb).append(this.separator);
                    Object part = it.next();
                    Objects.requireNonNull(part);
                    ((Appendable) sb).append(part instanceof CharSequence ? (CharSequence) part : part.toString());
                }
            }
        } catch (IOException e) {
            // StringBuilder's append declares IOException but does not throw it, so this path is
            // treated as impossible.
            throw new AssertionError(e);
        }
    }
}
