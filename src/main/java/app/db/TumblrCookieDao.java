/*
 * Implements CookieDao for the tumblr_cookies table on top of Room, reading and writing the row
 * with id 0. insert and clear pass a DatabaseTask or TransactionTask to CoroutinesRoom.execute
 * with inTransaction set to true. getCookie passes its DatabaseTask and a new CancellationSignal
 * to j1.g_2.p. Each method returns whatever that call returns for the Continuation.
 */
package app.db;

import android.os.CancellationSignal;

import io.github.lanveza.tumblrdownloader.db.AppDatabase;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;

import kotlin.coroutines.Continuation;

public final class TumblrCookieDao implements CookieDao {
    public final AppDatabase database;
    public final EntityUpsertAdapter insertAdapter;
    public final ClearTableAdapter clearAdapter;

    public TumblrCookieDao(AppDatabase appDatabase) {
        this.database = appDatabase;
        this.insertAdapter = new EntityUpsertAdapter(appDatabase, 0);
        this.clearAdapter = new ClearTableAdapter(appDatabase, 0);
    }

    public final Object getCookie(Continuation continuation) {
        // The second argument is the bind-parameter count. It is 0 because the id is written
        // directly into the SQL.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM tumblr_cookies WHERE id = 0", 0);
        CancellationSignal cancellationSignal = new CancellationSignal();
        DatabaseTask task = new DatabaseTask(this, 1, query);
        return j1.g_2.p(this.database, cancellationSignal, task, continuation);
    }

    public final Object insert(CookieEntity cookieEntity, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new DatabaseTask(this, 0, cookieEntity), continuation);
    }

    public final Object clear(Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new TransactionTask(this, 0), continuation);
    }
}
