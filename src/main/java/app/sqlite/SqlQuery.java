/*
 * Pairs SQL text from getSql with a bindTo step that applies its arguments.
 */
package app.sqlite;

import androidx.sqlite.db.SupportSQLiteProgram;

/** Kueri SQL beserta pengikatan parameternya. */
public interface SqlQuery {
    String getSql();

    void bindTo(SupportSQLiteProgram statement);
}
