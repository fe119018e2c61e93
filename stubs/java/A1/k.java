// Stand-in under the shrunk name the first commit calls: kotlin.Unit.INSTANCE.
package A1;

import kotlin.Unit;

public final class k {
    public static final Unit a = Unit.INSTANCE;
}
