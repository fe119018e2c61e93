// Stand-in under the shrunk name the first commit calls: kotlin.collections.CollectionsKt.collectionSizeOrDefault.
package B1;

import kotlin.collections.CollectionsKt;

public final class m_2 {
    public static int B0(Iterable iterable) {
        return CollectionsKt.collectionSizeOrDefault(iterable, 10);
    }
}
