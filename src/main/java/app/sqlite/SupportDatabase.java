/*
 * Declares a closeable SQLite connection contract. It covers Cursor queries (by SqlQuery,
 * optionally cancellable through a CancellationSignal, or by raw text), statements compiled from
 * SQL, transaction begin/success/end, direct SQL execution with or without bind arguments, and
 * open, transaction and write-ahead-logging state checks.
 */
package app.sqlite;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.io.Closeable;

/** An SQLite database connection: queries, transactions and SQL execution. */
public interface SupportDatabase extends Closeable {
    Cursor queryWithSignal(SqlQuery query, CancellationSignal signal);

    Cursor queryWithQuery(SqlQuery query);

    Cursor queryWithString(String query);

    SqlStatement compileStatement(String sql);

    void setTransactionSuccessful();

    void beginTransaction();

    void beginTransactionNonExclusive();

    void endTransaction();

    void execSqlWithArgs(String sql, Object[] bindArgs);

    void execSql(String sql);

    boolean isWriteAheadLoggingEnabled();

    boolean isOpen();

    boolean inTransaction();
}
