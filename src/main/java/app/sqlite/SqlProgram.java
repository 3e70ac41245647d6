/*
 * Declares index-based binding of null, long, double, string and byte-array values to a closeable
 * compiled SQL program.
 */
package app.sqlite;

import java.io.Closeable;

/** Binds SQL parameter values by index. */
public interface SqlProgram extends Closeable {
    void bindNull(int index);

    void bindLong(int index, long value);

    void bindDouble(int index, double value);

    void bindString(int index, String value);

    void bindBlob(int index, byte value[]);
}
