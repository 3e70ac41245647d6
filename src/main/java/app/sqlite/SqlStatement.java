/*
 * Adds execution to a bindable program: update/delete returns an int, insert a long.
 */
package app.sqlite;

/** Pernyataan SQL terkompilasi yang dapat dieksekusi. */
public interface SqlStatement extends SqlProgram {
    int executeUpdateDelete();

    long executeInsert();
}
