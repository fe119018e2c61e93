/*
 * A SQL string together with a method that binds its arguments through a statement binder.
 */
package db.sqlite;

public interface SqliteQuery {
    void bindTo(SqliteStatementBinder binder);

    String getSql();
}
