/*
 * Concrete Room database for two tables, tumblr_cookies and download_history. createOpenHelper
 * wraps a version-1 SchemaDelegate in a RoomOpenHelper and has the configured factory build the
 * SQLite helper from it. The delegate creates and drops both tables and, on open, hands the
 * database to the base class and starts invalidation tracking. Each DAO getter builds its DAO once
 * per database under this object's lock and caches it in a volatile field. clearAllTables empties
 * both tables in one transaction.
 */
package io.github.lanveza.tumblrdownloader.db;

import O1.h_2;

import android.content.Context;

import app.db.ClearTableAdapter;
import app.db.DownloadHistoryDao;
import app.db.EntityUpsertAdapter;
import app.db.CookieDao;
import app.db.TumblrCookieDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.sqlite.db.SupportSQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Caches the DownloadHistoryDao that downloadDao returns. The field below caches the
     * TumblrCookieDao that cookieDao returns.
     */
    public volatile DownloadHistoryDao cookieDaoInstance;
    public volatile TumblrCookieDao downloadDaoInstance;

    @Override
    public final CookieDao cookieDao() {
        TumblrCookieDao tumblrCookieDao;
        // The cached DAO is read without locking. Only when it is absent is it built under the
        // lock, after a second null check, so concurrent first calls still create a single
        // instance.
        if (this.downloadDaoInstance != null) {
            return this.downloadDaoInstance;
        }
        synchronized (this) {
            if (this.downloadDaoInstance == null) {
                this.downloadDaoInstance = new TumblrCookieDao(this);
            }
            tumblrCookieDao = this.downloadDaoInstance;
        }
        return tumblrCookieDao;
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        // Both table names are registered for change tracking, and the two empty maps add no extra
        // table mappings.
        return new InvalidationTracker(this, hashMap, hashMap2, "download_history", "tumblr_cookies");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The same identity hash is passed as both the current and the legacy hash. Room compares
        // it with the hash stored in an existing database file to decide whether the schema
        // matches.
        RoomOpenHelper.Delegate callback = new SchemaDelegate(this, 1);
        RoomOpenHelper helperConfig = new RoomOpenHelper(config, callback, SchemaDelegate.IDENTITY_HASH, SchemaDelegate.IDENTITY_HASH);
        Context context = config.context;
        h_2.e(context, "context");
        config.sqliteOpenHelperFactory.getClass();
        String databaseName = config.name;
        // The RoomOpenHelper is the callback of the built helper, so create, open and validation
        // all reach SchemaDelegate.
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(databaseName).callback(helperConfig).build());
    }

    @Override
    public final DownloadHistoryDao downloadDao() {
        DownloadHistoryDao downloadHistoryDao;
        if (this.cookieDaoInstance != null) {
            return this.cookieDaoInstance;
        }
        synchronized (this) {
            if (this.cookieDaoInstance == null) {
                // The DAO is filled in completely, with its database and both adapters, before it
                // is stored in the volatile field. Another thread reading the field never sees it
                // half set up.
                DownloadHistoryDao downloadHistoryDao2 = new DownloadHistoryDao();
                downloadHistoryDao2.database = this;
                downloadHistoryDao2.insertAdapter = new EntityUpsertAdapter(this, 1);
                downloadHistoryDao2.clearAdapter = new ClearTableAdapter(this, 1);
                this.cookieDaoInstance = downloadHistoryDao2;
            }
            downloadHistoryDao = this.cookieDaoInstance;
        }
        return downloadHistoryDao;
    }

    @Override
    public final List getAutoMigrations(LinkedHashMap autoMigrationSpecs) {
        return new ArrayList();
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final Map getRequiredTypeConverters() {
        // Both DAO classes are listed with an empty list of required type converters.
        HashMap hashMap = new HashMap();
        hashMap.put(DownloadHistoryDao.class, Collections.emptyList());
        hashMap.put(TumblrCookieDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public final void clearAllTables() {
        SupportSQLiteDatabase database = getOpenHelper().getWritableDatabase();
        // Both deletes share one transaction. If an exception skips setTransactionSuccessful,
        // endTransaction in the finally block rolls back, so either both tables are emptied or
        // neither is.
        beginTransaction();
        try {
            database.execSQL("DELETE FROM `tumblr_cookies`");
            database.execSQL("DELETE FROM `download_history`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    /** The schema: creates the two tables and hands the opened database to Room. */
    static final class SchemaDelegate extends RoomOpenHelper.Delegate {
        static final String IDENTITY_HASH = "e3d99958008940d2f7b33da68dda2086";

        private final AppDatabase_Impl database;

        SchemaDelegate(AppDatabase_Impl database, int version) {
            super(version);
            this.database = database;
        }

        @Override
        public void createAllTables(SupportSQLiteDatabase db) {
            // IF NOT EXISTS makes a repeated run harmless. tumblr_cookies is keyed by an integer
            // id and download_history by a text id. The nullable columns are exactly cookiesJson,
            // errorMessage and downloadFileUri.
            db.execSQL("CREATE TABLE IF NOT EXISTS `tumblr_cookies` (`id` INTEGER NOT NULL, `cookiesJson` TEXT, `savedAt` INTEGER NOT NULL, `tipShown` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS `download_history` (`id` TEXT NOT NULL, `sourceUrl` TEXT NOT NULL, `mediaUrl` TEXT NOT NULL, `title` TEXT NOT NULL, `type` TEXT NOT NULL, `status` TEXT NOT NULL, `progress` INTEGER NOT NULL, `errorMessage` TEXT, `retryCount` INTEGER NOT NULL, `maxRetries` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `downloadedBytes` INTEGER NOT NULL, `downloadFileUri` TEXT, PRIMARY KEY(`id`))");
        }

        @Override
        public void dropAllTables(SupportSQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS `tumblr_cookies`");
            db.execSQL("DROP TABLE IF EXISTS `download_history`");
        }

        @Override
        public void onCreate(SupportSQLiteDatabase db) {
        }

        @Override
        public void onOpen(SupportSQLiteDatabase db) {
            // mDatabase is assigned before tracking starts, so isOpen and the tracker both see the
            // open database.
            database.mDatabase = db;
            database.internalInitInvalidationTracker(db);
        }

        @Override
        public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
            // Reports the schema as valid for any database, without inspecting its tables.
            return new RoomOpenHelper.ValidationResult(true, null);
        }
    }
}
