/*
 * Binds values to a statement's placeholders by index, with one method for each value type. It is
 * also Closeable.
 */
package db.sqlite;

import java.io.Closeable;

public interface SqliteStatementBinder extends Closeable {
    void bindLong(int index, long value);

    void bindBlob(int index, byte[] value);

    void bindString(int index, String value);

    void bindNull(int index);

    void bindDouble(int index, double value);
}
