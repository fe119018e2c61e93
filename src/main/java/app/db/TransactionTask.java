/*
 * Empties one table inside a transaction, as a Callable picked by kind. Kind 0 clears the cookie
 * DAO's table and any other kind clears the history DAO's table, each through that DAO's
 * ClearTableAdapter. Both cases use the same order: acquire the shared DELETE statement, begin the
 * transaction, execute, mark success, run refreshInvalidation(), then release the statement.
 */
package app.db;

import kotlin.Unit;

import io.github.lanveza.tumblrdownloader.db.AppDatabase;

import java.util.concurrent.Callable;

import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class TransactionTask implements Callable {

    /**
     * 0 casts target to TumblrCookieDao; any other value casts it to DownloadHistoryDao.
     */
    public final int kind;
    public final Object target;

    public TransactionTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                TumblrCookieDao tumblrCookieDao = (TumblrCookieDao) this.target;
                SharedSQLiteStatement clearAdapter = tumblrCookieDao.clearAdapter;
                AppDatabase appDatabase = tumblrCookieDao.database;
                // The statement is obtained before the transaction starts and released in the
                // outer finally, after refreshInvalidation() has run.
                SupportSQLiteStatement statement = clearAdapter.acquire();
                try {
                    appDatabase.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        // This is reached only when the delete did not throw. Otherwise the inner
                        // finally runs refreshInvalidation() without it.
                        appDatabase.setTransactionSuccessful();
                    } finally {
                        appDatabase.refreshInvalidation();
                    }
                } finally {
                    clearAdapter.release(statement);
                }
                // Returns Unit; the deleted row count from executeUpdateDelete is not passed on.
                return Unit.INSTANCE;
            // Same nesting as case 0, applied to the history DAO's clear statement and database.
            default:
                DownloadHistoryDao downloadHistoryDao = (DownloadHistoryDao) this.target;
                SharedSQLiteStatement clearAdapter2 = (ClearTableAdapter) downloadHistoryDao.clearAdapter;
                AppDatabase appDatabase2 = (AppDatabase) downloadHistoryDao.database;
                SupportSQLiteStatement statement2 = clearAdapter2.acquire();
                try {
                    appDatabase2.beginTransaction();
                    try {
                        statement2.executeUpdateDelete();
                        // As in case 0, a throwing delete skips this call, and the finally blocks
                        // still run in the same order.
                        appDatabase2.setTransactionSuccessful();
                    } finally {
                        appDatabase2.refreshInvalidation();
                    }
                } finally {
                    clearAdapter2.release(statement2);
                }
                return Unit.INSTANCE;
        }
    }
}
