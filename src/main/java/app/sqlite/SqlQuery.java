/*
 * Pairs SQL text from getSql with a bindTo step that applies its arguments.
 */
package app.sqlite;

import androidx.sqlite.db.SupportSQLiteProgram;

/** An SQL query together with the binding of its parameters. */
public interface SqlQuery {
    String getSql();

    void bindTo(SupportSQLiteProgram statement);
}
