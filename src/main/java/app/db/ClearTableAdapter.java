/*
 * Supplies Room's shared statement with a DELETE that empties one table, chosen by kind. The
 * cookie and history DAOs each hold one, and TransactionTask executes it inside a transaction.
 */
package app.db;

import io.github.lanveza.tumblrdownloader.db.AppDatabase;

import androidx.room.SharedSQLiteStatement;

public final class ClearTableAdapter extends SharedSQLiteStatement {

    /** 0 selects the cookie table, any other value the download history table. */
    public final int kind;

    public ClearTableAdapter(AppDatabase appDatabase, int kind) {
        super(appDatabase);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM tumblr_cookies";
            default:
                return "DELETE FROM download_history";
        }
    }
}
