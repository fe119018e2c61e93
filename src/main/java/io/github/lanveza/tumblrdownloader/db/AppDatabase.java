package io.github.lanveza.tumblrdownloader.db;

import B1.t_2;
import B1.u_2;
import B1.v_2;

import O1.h_2;

import android.database.Cursor;
import android.os.CancellationSignal;
import android.os.Looper;

import app.db.DownloadHistoryDao;
import app.db.TumblrCookieDao;

import j.K_2;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import o0.d_2;
import o0.k;

import provider.AppDatabaseProvider;

import db.sqlite.a_2;

import s0.c_2;

/**
 * Base class for the app database. It holds the open helper, the query executor and the
 * invalidation tracker, while subclasses supply the DAOs and the helper itself.
 */
public abstract class AppDatabase {
    public static final AppDatabaseProvider threadPool = new AppDatabaseProvider(24);
    public static volatile AppDatabase instance;
    public volatile c_2 supportDatabase;
    public final Map backingFieldMap;
    public boolean allowMainThreadQueries;
    public a_2 openHelper;
    /**
     * This runs during base-class construction, before any subclass field is set, so
     * createInvalidationTracker implementations must not read their own fields.
     */
    public final k invalidationTracker = createInvalidationTracker();
    public Executor queryExecutor;
    public K_2 openHelperFactory;

    public List typeConverters;
    public final LinkedHashMap typeConverters2 = new LinkedHashMap();
    public final ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();
    public final ThreadLocal suspendingTransactionContext = new ThreadLocal();
    public final LinkedHashMap viewTables = new LinkedHashMap();

    public AppDatabase() {
        // The synchronized wrapper serialises single get and put calls across threads; iterating
        // it still requires holding the map's lock.
        Map synchronizedMap = Collections.synchronizedMap(new LinkedHashMap());
        h_2.d(synchronizedMap, "synchronizedMap(mutableMapOf())");
        this.backingFieldMap = synchronizedMap;
    }

    // Unwraps delegating open helpers until one of the requested type is found.
    public static Object findDelegate(Class klass, a_2 database) {
        if (klass.isInstance(database)) {
            return database;
        }
        if (database instanceof o0.e_2) {
            return findDelegate(klass, ((o0.e_2) database).b());
        }
        // Returns null when the chain of o0.e_2 wrappers ends without an instance of klass.
        return null;
    }

    public final void checkNotMainThread() {
        // Main-thread access is refused unless allowMainThreadQueries is set.
        if (!this.allowMainThreadQueries && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long period of time.".toString());
        }
    }

    public abstract TumblrCookieDao downloadDao();

    public abstract k createInvalidationTracker();

    public abstract a_2 createOpenHelper(d_2 config);

    public abstract DownloadHistoryDao cookieDao();

    public List getAutoMigrations(LinkedHashMap autoMigrationSpecs) {
        h_2.e(autoMigrationSpecs, "autoMigrationSpecs");
        return t_2.c;
    }

    public final a_2 getOpenHelper() {
        // openHelper must be assigned before first use; reading it earlier throws instead of
        // returning null.
        a_2 helper = this.openHelper;
        if (helper != null) {
            return helper;
        }
        h_2.h("internalOpenHelper");
        throw null;
    }

    public Set getRequiredAutoMigrationSpecs() {
        return v_2.c;
    }

    public Map getRequiredTypeConverters() {
        return u_2.c;
    }

    public final void refreshInvalidation() {
        getOpenHelper().getWritableDatabase().v();
        if (getOpenHelper().getWritableDatabase().C()) {
            return;
        }
        k tracker = this.invalidationTracker;
        // Only the caller that flips the flag from false to true queues tracker.l. Concurrent
        // calls therefore schedule it once until the flag is cleared again.
        if (tracker.e.compareAndSet(false, true)) {
            Executor executor = tracker.a.queryExecutor;
            if (executor != null) {
                executor.execute(tracker.l);
            } else {
                h_2.h("internalQueryExecutor");
                throw null;
            }
        }
    }

    public final boolean isOpen() {
        c_2 database = this.supportDatabase;
        // This is false both before supportDatabase is assigned and after it is closed.
        return database != null && database.isOpen();
    }

    public final Cursor query(r0.c_2 query, CancellationSignal cancellationSignal) {
        h_2.e(query, "query");
        checkNotMainThread();
        // A query is rejected when this thread's thread-local holds a value while C() is false.
        if (!getOpenHelper().getWritableDatabase().C() && this.suspendingTransactionContext.get() != null) {
            throw new IllegalStateException("Cannot access database on a different coroutine context inherited from a suspending transaction.".toString());
        }
        // The cancellable query variant is used only when a signal is supplied.
        if (cancellationSignal != null) {
            return getOpenHelper().getWritableDatabase().R(query, cancellationSignal);
        }
        return getOpenHelper().getWritableDatabase().Q(query);
    }
}
