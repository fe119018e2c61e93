// Stand-in under the shrunk name the first commit calls: androidx.viewbinding.ViewBindings.findChildViewById,
// androidx.room.util.DBUtil.query and androidx.room.CoroutinesRoom.execute.
package j1;

import android.database.Cursor;
import android.os.CancellationSignal;
import android.view.View;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.viewbinding.ViewBindings;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;

public final class g_2 {
    public static View r(int id, View rootView) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    public static Cursor C(RoomDatabase database, SupportSQLiteQuery query) {
        return DBUtil.query(database, query, false, null);
    }

    public static Object p(RoomDatabase database, CancellationSignal signal, Callable callable, Continuation continuation) {
        // Fixes inTransaction to false, so the callable runs outside a transaction;
        // CoroutinesRoom.execute lets callers choose.
        return CoroutinesRoom.execute(database, false, signal, callable, continuation);
    }
}
