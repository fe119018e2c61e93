package io.github.lanveza.tumblrdownloader.db;

import O1.h_2;

import android.content.Context;

import app.db.ClearTableAdapter;
import app.db.DownloadHistoryDao;
import app.db.EntityUpsertAdapter;
import app.db.TumblrCookieDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import o0.d_2;
import o0.k;

import p.j_2;

import db.sqlite.a_2;

public final class AppDatabase_Impl extends AppDatabase {
    public volatile DownloadHistoryDao cookieDaoInstance;
    public volatile TumblrCookieDao downloadDaoInstance;

    @Override
    public final TumblrCookieDao downloadDao() {
        TumblrCookieDao tumblrCookieDao;
        // Both DAOs use double-checked locking. The volatile read skips the lock once an instance
        // exists, and the synchronized block builds at most one.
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
    public final k createInvalidationTracker() {
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        // This tracks the two named tables. It is called from the superclass field initialiser
        // before this class's fields are set, so it uses only constants and this.
        return new k(this, hashMap, hashMap2, "download_history", "tumblr_cookies");
    }

    @Override
    public final a_2 createOpenHelper(d_2 config) {
        j_2 callback = new j_2(this, 2);
        H.d_2 helperConfig = new H.d_2();
        helperConfig.a_3 = 1;
        helperConfig.b = config;
        helperConfig.c = callback;
        Context context = config.a;
        h_2.e(context, "context");
        config.c.getClass();
        String databaseName = config.b;
        return new s0.h_2(context, databaseName, helperConfig);
    }

    @Override
    public final DownloadHistoryDao cookieDao() {
        DownloadHistoryDao downloadHistoryDao;
        if (this.cookieDaoInstance != null) {
            return this.cookieDaoInstance;
        }
        synchronized (this) {
            if (this.cookieDaoInstance == null) {
                DownloadHistoryDao downloadHistoryDao2 = new DownloadHistoryDao();
                downloadHistoryDao2.database = this;
                downloadHistoryDao2.upsertAdapter = new EntityUpsertAdapter(this, 1);
                downloadHistoryDao2.clearAdapter = new ClearTableAdapter(this, 1);
                // The DAO is stored in the volatile field only after all three dependencies are
                // set. Threads taking the unlocked path therefore never get a half-configured DAO.
                this.cookieDaoInstance = downloadHistoryDao2;
            }
            downloadHistoryDao = this.cookieDaoInstance;
        }
        return downloadHistoryDao;
    }

    @Override
    public final List getAutoMigrations(LinkedHashMap autoMigrationSpecs) {
        // There are no auto migrations, and no auto-migration specs are required.
        return new ArrayList();
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final Map getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // Neither DAO declares type converters, so each maps to an empty list.
        hashMap.put(DownloadHistoryDao.class, Collections.emptyList());
        hashMap.put(TumblrCookieDao.class, Collections.emptyList());
        return hashMap;
    }
}
