/*
 * Prepares Room's shared INSERT OR REPLACE statement for either the tumblr_cookies or the
 * download_history table, and binds one entity's fields to its placeholders. Callers acquire the
 * statement, call bind with the entity type that matches kind, execute it and release it, as
 * DatabaseTask does. A list can reuse one acquired statement by binding and executing it once per
 * entity. Because of OR REPLACE, a row whose id already exists is replaced rather than rejected.
 */
package app.db;

import io.github.lanveza.tumblrdownloader.db.AppDatabase;

import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class EntityUpsertAdapter extends SharedSQLiteStatement {

    /** 0 selects the cookie table, any other value the download history table. */
    public final int kind;

    public EntityUpsertAdapter(AppDatabase appDatabase, int kind) {
        super(appDatabase);
        this.kind = kind;
    }

    /**
     * Placeholder indexes are 1-based and follow the column list in createQuery, so adding or
     * reordering a column means changing both together. An entity of the wrong type for kind fails
     * with ClassCastException.
     */
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        switch (this.kind) {
            case 0: {
                CookieEntity cookieEntity = (CookieEntity) entity;
                // The cookie id is a primitive int and is never bound as NULL. With the id 0 set
                // by CookieEntity's mask constructor, every such cookie upsert lands on the same
                // row.
                statement.bindLong(1, cookieEntity.getId());
                String cookiesJson = cookieEntity.cookiesJson;
                if (cookiesJson == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, cookiesJson);
                }
                statement.bindLong(3, cookieEntity.savedAt);
                // Stored as 1 or 0. DatabaseTask reads any nonzero value back as true.
                statement.bindLong(4, cookieEntity.tipShown ? 1L : 0L);
                return;
            }
            default: {
                DownloadHistoryEntity item = (DownloadHistoryEntity) entity;
                // Each nullable string is bound as SQL NULL when it is null, and otherwise as
                // text.
                if (item.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, item.getId());
                }
                String str = item.sourceUrl;
                if (str == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, str);
                }
                String str2 = item.mediaUrl;
                if (str2 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, str2);
                }
                String str3 = item.title;
                if (str3 == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, str3);
                }
                String str4 = item.type;
                if (str4 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, str4);
                }
                String str5 = item.status;
                if (str5 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, str5);
                }
                // progress, retryCount, maxRetries, createdAt and downloadedBytes are primitives,
                // so they are always bound as integers, never as NULL.
                statement.bindLong(7, item.progress);
                String str6 = item.errorMessage;
                if (str6 == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, str6);
                }
                statement.bindLong(9, item.retryCount);
                statement.bindLong(10, item.maxRetries);
                statement.bindLong(11, item.createdAt);
                statement.bindLong(12, item.downloadedBytes);
                // Fills placeholder 13, the downloadFileUri column.
                String str7 = item.fileUri;
                if (str7 == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, str7);
                }
                return;
            }
        }
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "INSERT OR REPLACE INTO `tumblr_cookies` (`id`,`cookiesJson`,`savedAt`,`tipShown`) VALUES (?,?,?,?)";
            default:
                return "INSERT OR REPLACE INTO `download_history` (`id`,`sourceUrl`,`mediaUrl`,`title`,`type`,`status`,`progress`,`errorMessage`,`retryCount`,`maxRetries`,`createdAt`,`downloadedBytes`,`downloadFileUri`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }
    }
}
