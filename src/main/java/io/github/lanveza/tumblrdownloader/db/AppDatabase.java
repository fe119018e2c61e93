/*
 * Base class of the Room database. It holds the process-wide singleton and the shared state Room's
 * generated code works with: a synchronized backing-field map, a read-write lock, a thread-local
 * transaction marker and the invalidation tracker. Callers obtain it through getInstance. query
 * refuses main-thread calls unless they are allowed, and it also refuses calls from a thread
 * marked for a suspending transaction while no transaction is open. refreshInvalidation ends a
 * transaction and, once no transaction remains open, schedules at most one pending tracker refresh
 * on the query executor.
 */
package io.github.lanveza.tumblrdownloader.db;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;

import O1.h_2;

import android.content.Context;
import android.database.Cursor;
import android.os.CancellationSignal;
import android.os.Looper;

import app.db.CookieDao;
import app.db.DownloadHistoryDao;
import app.db.TumblrCookieDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import androidx.room.DelegatingOpenHelper;
import androidx.room.InvalidationTracker;

import androidx.sqlite.db.SupportSQLiteQuery;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class AppDatabase extends RoomDatabase {
    /**
     * volatile so that the unlocked read in getInstance sees a fully published database when
     * another thread built it.
     */
    public static volatile AppDatabase instance;
    public final Map backingFieldMap;
    public boolean allowMainThreadQueries;
    /**
     * A field initializer, so createInvalidationTracker runs inside this constructor, before any
     * subclass fields are set. An override must therefore not rely on its own class's fields.
     */
    public final InvalidationTracker invalidationTracker = createInvalidationTracker();
    public Executor queryExecutor;

    public List typeConverters;
    public final LinkedHashMap typeConverters2 = new LinkedHashMap();
    public final ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();
    public final ThreadLocal suspendingTransactionContext = new ThreadLocal();
    public final LinkedHashMap viewTables = new LinkedHashMap();

    public AppDatabase() {
        // A synchronized map makes each single get or put safe across threads; iterating over it
        // still needs a lock on the map.
        Map synchronizedMap = Collections.synchronizedMap(new LinkedHashMap());
        h_2.d(synchronizedMap, "synchronizedMap(mutableMapOf())");
        this.backingFieldMap = synchronizedMap;
    }

    /** The one database of the app, built on first use. */
    public static AppDatabase getInstance(Context context) {
        // Double-checked locking. Once the database is built, the first read returns it without
        // locking. Under the lock the null check is repeated, so two racing first callers still
        // build only one database.
        AppDatabase database = instance;
        if (database != null) {
            return database;
        }
        synchronized (AppDatabase.class) {
            if (instance == null) {
                // The application context is used, so the singleton never holds on to an activity
                // passed in as context.
                instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "tumblr_downloader.db").build();
            }
            return instance;
        }
    }

    // Unwraps delegating open helpers until one of the requested type is found.
    public static Object findDelegate(Class klass, SupportSQLiteOpenHelper database) {
        // Recurses through each DelegatingOpenHelper layer. It returns null when the chain ends at
        // a helper that is neither the requested type nor a delegating one.
        if (klass.isInstance(database)) {
            return database;
        }
        if (database instanceof DelegatingOpenHelper) {
            return findDelegate(klass, ((DelegatingOpenHelper) database).getDelegate());
        }
        return null;
    }

    public final void checkNotMainThread() {
        // The main thread is identified through the main Looper. Setting allowMainThreadQueries
        // skips the check entirely.
        if (!this.allowMainThreadQueries && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long period of time.".toString());
        }
    }

    public abstract CookieDao cookieDao();

    public abstract InvalidationTracker createInvalidationTracker();


    public abstract DownloadHistoryDao downloadDao();

    public List getAutoMigrations(LinkedHashMap autoMigrationSpecs) {
        h_2.e(autoMigrationSpecs, "autoMigrationSpecs");
        return CollectionsKt.emptyList();
    }

    public final SupportSQLiteOpenHelper getOpenHelper() {
        // A null helper never returns from here, because the h_2.h call is followed by throw null.
        SupportSQLiteOpenHelper helper = super.getOpenHelper();
        if (helper != null) {
            return helper;
        }
        h_2.h("internalOpenHelper");
        throw null;
    }

    public Set getRequiredAutoMigrationSpecs() {
        return SetsKt.emptySet();
    }

    public Map getRequiredTypeConverters() {
        return MapsKt.emptyMap();
    }

    public final void refreshInvalidation() {
        // The transaction is ended first. If a transaction is still open afterwards, as in a
        // nested case, no refresh is scheduled until the outermost one ends.
        getOpenHelper().getWritableDatabase().endTransaction();
        if (getOpenHelper().getWritableDatabase().inTransaction()) {
            return;
        }
        InvalidationTracker tracker = getInvalidationTracker();
        // compareAndSet lets only the first caller schedule a refresh while one is pending. Later
        // calls return until the flag is cleared again.
        if (tracker.getPendingRefresh().compareAndSet(false, true)) {
            Executor executor = getQueryExecutor();
            if (executor != null) {
                executor.execute(tracker.refreshRunnable);
            } else {
                h_2.h("internalQueryExecutor");
                throw null;
            }
        }
    }

    public final boolean isOpen() {
        // mDatabase is set by the schema delegate's onOpen, so before the first open this reports
        // false.
        SupportSQLiteDatabase database = this.mDatabase;
        return database != null && database.isOpen();
    }

    public final Cursor query(SupportSQLiteQuery query, CancellationSignal cancellationSignal) {
        h_2.e(query, "query");
        checkNotMainThread();
        // A query is rejected when this thread's thread-local holds a value outside a transaction.
        if (!getOpenHelper().getWritableDatabase().inTransaction() && getSuspendingTransactionId().get() != null) {
            throw new IllegalStateException("Cannot access database on a different coroutine context inherited from a suspending transaction.".toString());
        }
        // A non-null signal lets the caller cancel the query while it runs. Both branches go
        // through the writable database.
        if (cancellationSignal != null) {
            return getOpenHelper().getWritableDatabase().query(query, cancellationSignal);
        }
        return getOpenHelper().getWritableDatabase().query(query);
    }
}
