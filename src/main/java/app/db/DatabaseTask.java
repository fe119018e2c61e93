/*
 * Runs one Room DAO operation as a Callable, picked by kind. Kind 0 upserts one CookieEntity in a
 * transaction, and kind 1 builds a CookieEntity from the first row of a query's cursor. Kind 2
 * upserts a list of history entities in one transaction, and any other kind turns every cursor row
 * into a DownloadHistoryEntity. target must be the DAO and argument the entity, list or
 * RoomSQLiteQuery that the chosen case casts them to; a mismatch fails with ClassCastException.
 * The query cases close their cursor and release the query once reading ends, even on failure.
 */
package app.db;

import kotlin.Unit;

import android.database.Cursor;

import io.github.lanveza.tumblrdownloader.db.AppDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class DatabaseTask implements Callable {

    /**
     * Selects the case in call(): 0 and 1 cast target to TumblrCookieDao, while 2 and any other
     * value cast it to DownloadHistoryDao.
     */
    public final int kind;
    /**
     * The DAO whose database and adapters the chosen case uses.
     */
    public final Object target;
    /**
     * The entity, entity list or RoomSQLiteQuery, depending on kind.
     */
    public final Object argument;

    public DatabaseTask(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object call() {
        RoomSQLiteQuery query;
        CookieEntity cookieEntity;
        RoomSQLiteQuery query2;
        switch (this.kind) {
            // The adapter's INSERT OR REPLACE overwrites any existing row with the same id instead
            // of failing on the duplicate key.
            case 0:
                TumblrCookieDao tumblrCookieDao = (TumblrCookieDao) this.target;
                AppDatabase appDatabase = tumblrCookieDao.database;
                appDatabase.beginTransaction();
                // The statement is released in the inner finally before the outer finally runs
                // refreshInvalidation(), whether or not binding or executing throws.
                try {
                    EntityUpsertAdapter cookieAdapter = tumblrCookieDao.insertAdapter;
                    CookieEntity cookieEntity2 = (CookieEntity) this.argument;
                    SupportSQLiteStatement statement = cookieAdapter.acquire();
                    try {
                        cookieAdapter.bind(statement, cookieEntity2);
                        statement.executeInsert();
                    } finally {
                        cookieAdapter.release(statement);
                    }
                    // This is reached only when the upsert finished without throwing. An exception
                    // skips this call and goes straight to refreshInvalidation().
                    appDatabase.setTransactionSuccessful();
                } finally {
                    appDatabase.refreshInvalidation();
                }
                // The write cases return Unit, since the row id from executeInsert is not used.
                return Unit.INSTANCE;
            // Only the first cursor row is used. An empty result yields null rather than an
            // entity, so callers must handle a missing cookie.
            case 1:
                AppDatabase appDatabase2 = ((TumblrCookieDao) this.target).database;
                query = (RoomSQLiteQuery) this.argument;
                Cursor cursor = j1.g_2.C(appDatabase2, query);
                try {
                    int idIndex = j1.a_2.e(cursor, "id");
                    int cookiesJsonIndex = j1.a_2.e(cursor, "cookiesJson");
                    int savedAtIndex = j1.a_2.e(cursor, "savedAt");
                    int tipShownIndex = j1.a_2.e(cursor, "tipShown");
                    if (cursor.moveToFirst()) {
                        int id = cursor.getInt(idIndex);
                        // cookiesJson is the only column checked for NULL. savedAt and tipShown
                        // are read directly, and tipShown is true for any nonzero stored int, so 1
                        // and 5 both read as true.
                        String cookiesJson = cursor.isNull(cookiesJsonIndex) ? null : cursor.getString(cookiesJsonIndex);
                        long savedAt = cursor.getLong(savedAtIndex);
                        boolean tipShown = cursor.getInt(tipShownIndex) != 0;
                        cookieEntity = new CookieEntity(id, cookiesJson, savedAt, tipShown);
                    } else {
                        cookieEntity = null;
                    }
                    return cookieEntity;
                } finally {
                    // Runs on every path, including when reading a column throws, so the cursor is
                    // never left open and the query goes back to Room.
                    cursor.close();
                    query.release();
                }
            // Every entity in the list is written within the one transaction begun here, rather
            // than one transaction per row.
            case 2:
                DownloadHistoryDao downloadHistoryDao = (DownloadHistoryDao) this.target;
                AppDatabase appDatabase3 = (AppDatabase) downloadHistoryDao.database;
                appDatabase3.beginTransaction();
                try {
                    EntityUpsertAdapter historyAdapter = (EntityUpsertAdapter) downloadHistoryDao.insertAdapter;
                    Iterable iterable = (List) this.argument;
                    SupportSQLiteStatement statement3 = historyAdapter.acquire();
                    try {
                        // One statement is reused for every entity. An empty list executes nothing
                        // but still reaches setTransactionSuccessful() and refreshInvalidation().
                        for (Object entity : iterable) {
                            historyAdapter.bind(statement3, entity);
                            statement3.executeInsert();
                        }
                    } finally {
                        historyAdapter.release(statement3);
                    }
                    appDatabase3.setTransactionSuccessful();
                } finally {
                    appDatabase3.refreshInvalidation();
                }
                return Unit.INSTANCE;
            // Reads every row of the query into a list. An empty result gives an empty list, never
            // null.
            default:
                AppDatabase appDatabase4 = (AppDatabase) ((DownloadHistoryDao) this.target).database;
                query2 = (RoomSQLiteQuery) this.argument;
                Cursor cursor2 = j1.g_2.C(appDatabase4, query2);
                try {
                    int idIndex2 = j1.a_2.e(cursor2, "id");
                    int sourceUrlIndex = j1.a_2.e(cursor2, "sourceUrl");
                    int mediaUrlIndex = j1.a_2.e(cursor2, "mediaUrl");
                    int titleIndex = j1.a_2.e(cursor2, "title");
                    int typeIndex = j1.a_2.e(cursor2, "type");
                    int statusIndex = j1.a_2.e(cursor2, "status");
                    int progressIndex = j1.a_2.e(cursor2, "progress");
                    int errorMessageIndex = j1.a_2.e(cursor2, "errorMessage");
                    int retryCountIndex = j1.a_2.e(cursor2, "retryCount");
                    int maxRetriesIndex = j1.a_2.e(cursor2, "maxRetries");
                    int createdAtIndex = j1.a_2.e(cursor2, "createdAt");
                    int downloadedBytesIndex = j1.a_2.e(cursor2, "downloadedBytes");
                    int downloadFileUriIndex = j1.a_2.e(cursor2, "downloadFileUri");
                    // Sizes the list from the cursor's row count before the loop, so adding rows
                    // does not grow it.
                    ArrayList arrayList = new ArrayList(cursor2.getCount());
                    while (cursor2.moveToNext()) {
                        // Text columns become null when NULL. progress, retryCount, maxRetries,
                        // createdAt and downloadedBytes are read directly as numbers. The
                        // arguments follow the DownloadHistoryEntity constructor order, with the
                        // downloadFileUri column feeding fileUri.
                        arrayList.add(new DownloadHistoryEntity(cursor2.isNull(idIndex2) ? null : cursor2.getString(idIndex2), cursor2.isNull(sourceUrlIndex) ? null : cursor2.getString(sourceUrlIndex), cursor2.isNull(mediaUrlIndex) ? null : cursor2.getString(mediaUrlIndex), cursor2.isNull(titleIndex) ? null : cursor2.getString(titleIndex), cursor2.isNull(typeIndex) ? null : cursor2.getString(typeIndex), cursor2.isNull(statusIndex) ? null : cursor2.getString(statusIndex), cursor2.getInt(progressIndex), cursor2.isNull(errorMessageIndex) ? null : cursor2.getString(errorMessageIndex), cursor2.getInt(retryCountIndex), cursor2.getInt(maxRetriesIndex), cursor2.getLong(createdAtIndex), cursor2.getLong(downloadedBytesIndex), cursor2.isNull(downloadFileUriIndex) ? null : cursor2.getString(downloadFileUriIndex)));
                    }
                    return arrayList;
                } finally {
                    // As in the cookie query, the cursor and query are released even when building
                    // an entity throws.
                    cursor2.close();
                    query2.release();
                }
        }
    }
}
