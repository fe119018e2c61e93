package app.db;

import A1.k;

import io.github.lanveza.tumblrdownloader.db.AppDatabase;

import java.util.concurrent.Callable;

import o0.s;

/**
 * kind 0 clears the cookie table and any other value clears the download history table, each
 * inside a block that always ends with j().
 */
public final class TransactionTask implements Callable {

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
                s clearAdapter = tumblrCookieDao.clearAdapter;
                AppDatabase appDatabase = tumblrCookieDao.database;
                // The statement is obtained before the transaction starts and released in the
                // outer finally, after j() has run.
                s0.j_2 statement = clearAdapter.a();
                try {
                    appDatabase.a();
                    appDatabase.a();
                    s0.c_2 writableDatabase = appDatabase.g().getWritableDatabase();
                    appDatabase.e.c(writableDatabase);
                    if (writableDatabase.O()) {
                        writableDatabase.l();
                    } else {
                        writableDatabase.b();
                    }
                    try {
                        statement.l();
                        // This is reached only when the delete did not throw. Otherwise the inner
                        // finally runs j() without it.
                        appDatabase.g().getWritableDatabase().S();
                    } finally {
                        appDatabase.j();
                    }
                } finally {
                    clearAdapter.d(statement);
                }
                return k.a;
            default:
                DownloadHistoryDao downloadHistoryDao = (DownloadHistoryDao) this.target;
                s clearAdapter2 = (ClearTableAdapter) downloadHistoryDao.clearAdapter;
                AppDatabase appDatabase2 = (AppDatabase) downloadHistoryDao.database;
                s0.j_2 statement2 = clearAdapter2.a();
                try {
                    appDatabase2.a();
                    appDatabase2.a();
                    s0.c_2 writableDatabase2 = appDatabase2.g().getWritableDatabase();
                    appDatabase2.e.c(writableDatabase2);
                    if (writableDatabase2.O()) {
                        writableDatabase2.l();
                    } else {
                        writableDatabase2.b();
                    }
                    try {
                        statement2.l();
                        appDatabase2.g().getWritableDatabase().S();
                    } finally {
                        appDatabase2.j();
                    }
                } finally {
                    clearAdapter2.d(statement2);
                }
                return k.a;
        }
    }
}
