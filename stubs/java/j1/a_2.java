// Stand-in under the shrunk name the first commit calls: androidx.room.util.CursorUtil.getColumnIndexOrThrow.
package j1;

import android.database.Cursor;
import androidx.room.util.CursorUtil;

public final class a_2 {
    public static int e(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }
}
