/*
 * Adds execution to a bindable program: update/delete returns an int, insert a long.
 */
package app.sqlite;

/** A compiled SQL statement that can be executed. */
public interface SqlStatement extends SqlProgram {
    int executeUpdateDelete();

    long executeInsert();
}
