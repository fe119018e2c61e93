package app.db;

import io.github.lanveza.tumblrdownloader.db.AppDatabase;

import o0.s;

/**
 * One class serves both tables. kind picks both the SQL that c() returns and the entity type that
 * bind casts to, so the two must always agree.
 */
public final class EntityUpsertAdapter extends s {

    /** 0 selects the cookie table, any other value the download history table. */
    public final int kind;

    public EntityUpsertAdapter(AppDatabase appDatabase, int kind) {
        super(appDatabase);
        this.kind = kind;
    }

    /**
     * Positions 1 to 4, or 1 to 13, follow the column order in c(). Reordering one without the
     * other stores values in the wrong columns. Passing an entity of the other type throws
     * ClassCastException.
     */
    public final void bind(s0.j_2 statement, Object entity) {
        switch (this.kind) {
            case 0: {
                CookieEntity cookieEntity = (CookieEntity) entity;
                statement.E(1, cookieEntity.getId());
                String cookiesJson = cookieEntity.cookiesJson;
                if (cookiesJson == null) {
                    statement.o(2);
                } else {
                    statement.h(2, cookiesJson);
                }
                statement.E(3, cookieEntity.savedAt);
                // tipShown is stored as 1 or 0, and DatabaseTask reads any non-zero value back as
                // true.
                statement.E(4, cookieEntity.tipShown ? 1L : 0L);
                return;
            }
            default: {
                DownloadHistoryEntity item = (DownloadHistoryEntity) entity;
                // Each nullable String is split into two calls, so null is never passed to h.
                if (item.getId() == null) {
                    statement.o(1);
                } else {
                    statement.h(1, item.getId());
                }
                String str = item.sourceUrl;
                if (str == null) {
                    statement.o(2);
                } else {
                    statement.h(2, str);
                }
                String str2 = item.mediaUrl;
                if (str2 == null) {
                    statement.o(3);
                } else {
                    statement.h(3, str2);
                }
                String str3 = item.title;
                if (str3 == null) {
                    statement.o(4);
                } else {
                    statement.h(4, str3);
                }
                String str4 = item.type;
                if (str4 == null) {
                    statement.o(5);
                } else {
                    statement.h(5, str4);
                }
                String str5 = item.status;
                if (str5 == null) {
                    statement.o(6);
                } else {
                    statement.h(6, str5);
                }
                statement.E(7, item.progress);
                String str6 = item.errorMessage;
                if (str6 == null) {
                    statement.o(8);
                } else {
                    statement.h(8, str6);
                }
                statement.E(9, item.retryCount);
                statement.E(10, item.maxRetries);
                statement.E(11, item.createdAt);
                statement.E(12, item.downloadedBytes);
                // The fileUri field is written to the downloadFileUri column.
                String str7 = item.fileUri;
                if (str7 == null) {
                    statement.o(13);
                } else {
                    statement.h(13, str7);
                }
                return;
            }
        }
    }

    @Override
    public final String c() {
        switch (this.kind) {
            case 0:
                return "INSERT OR REPLACE INTO `tumblr_cookies` (`id`,`cookiesJson`,`savedAt`,`tipShown`) VALUES (?,?,?,?)";
            default:
                return "INSERT OR REPLACE INTO `download_history` (`id`,`sourceUrl`,`mediaUrl`,`title`,`type`,`status`,`progress`,`errorMessage`,`retryCount`,`maxRetries`,`createdAt`,`downloadedBytes`,`downloadFileUri`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }
    }
}
