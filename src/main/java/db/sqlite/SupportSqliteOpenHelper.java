/*
 * Gives access to a writable database, switches write-ahead logging on or off, and can be closed.
 */
package db.sqlite;

import java.io.Closeable;

public interface SupportSqliteOpenHelper extends Closeable {

    s0.c_2 getWritableDatabase();

    void setWriteAheadLoggingEnabled(boolean enabled);
}
