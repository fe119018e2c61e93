package app.db;

import android.os.CancellationSignal;

import io.github.lanveza.tumblrdownloader.db.AppDatabase;

import o0.q_2;

public final class TumblrCookieDao {
    public final AppDatabase database;
    public final EntityUpsertAdapter insertAdapter;
    public final ClearTableAdapter clearAdapter;

    public TumblrCookieDao(AppDatabase appDatabase) {
        this.database = appDatabase;
        this.insertAdapter = new EntityUpsertAdapter(appDatabase, 0);
        this.clearAdapter = new ClearTableAdapter(appDatabase, 0);
    }

    public final Object getCookie(E1.d_2 continuation) {
        // Only the row with id 0 is read. The mask constructor of CookieEntity always assigns id
        // 0, so cookies built that way match this query, and the result is null when no such row
        // exists.
        q_2 query = q_2.u("SELECT * FROM tumblr_cookies WHERE id = 0");
        CancellationSignal cancellationSignal = new CancellationSignal();
        DatabaseTask task = new DatabaseTask(this, 1, query);
        return j1.g_2.p(this.database, cancellationSignal, task, continuation);
    }
}
