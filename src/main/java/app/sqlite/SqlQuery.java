/*
 * Pairs SQL text from getSql with a bindTo step that applies its arguments.
 */
package app.sqlite;

import androidx.room.p_2;

/** Kueri SQL beserta pengikatan parameternya. */
public interface SqlQuery {
    String getSql();

    void bindTo(p_2 statement);
}
