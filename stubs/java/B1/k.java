// Stand-in under the shrunk name the first commit calls: kotlin.collections.CollectionsKt (firstOrNull, getOrNull).
package B1;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class k {
    public static Object F0(List list) {
        return CollectionsKt.firstOrNull(list);
    }

    public static Object G0(List list) {
        return CollectionsKt.getOrNull(list, 1);
    }
}
