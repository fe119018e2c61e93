// Stand-in under the shrunk name the first commit calls: kotlin.collections.EmptySet (SetsKt.emptySet()).
package B1;

import java.util.Set;
import kotlin.collections.SetsKt;

public final class v_2 {
    public static final Set c = SetsKt.emptySet();
}
