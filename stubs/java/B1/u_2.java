// Stand-in under the shrunk name the first commit calls: kotlin.collections.EmptyMap (MapsKt.emptyMap()).
package B1;

import java.util.Map;
import kotlin.collections.MapsKt;

public final class u_2 {
    public static final Map c = MapsKt.emptyMap();
}
