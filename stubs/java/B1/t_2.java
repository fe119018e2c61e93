// Stand-in under the shrunk name the first commit calls: kotlin.collections.EmptyList (CollectionsKt.emptyList()).
package B1;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class t_2 {
    public static final List c = CollectionsKt.emptyList();
}
