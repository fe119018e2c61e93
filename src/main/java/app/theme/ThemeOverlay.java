/*
 * Builds a themed context for a view from its XML attributes and default style. The overlay style
 * reference is read from overlayAttrs, and the result is an e_2 built from the given context and
 * that id. A second style, chosen from the two themeAttrs entries, is then applied on top of the
 * new context's theme.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import n.e_2;

public abstract class ThemeOverlay {
    public static final int[] themeAttrs = {16842752, 2130969741};
    public static final int[] overlayAttrs = {2130969353};

    // Wraps the context in the overlay theme from the attributes, unless it already carries that overlay.
    public static Context wrapWithThemeOverlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        // Zero means no overlay style was found in the attributes or the default style, and the
        // caller's context comes back unchanged.
        int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        obtainStyledAttributes.recycle();
        boolean alreadyWrapped = false;
        // A context that is already an e_2 whose a field equals this id is returned as is, so the
        // same overlay is never stacked twice.
        if ((context instanceof e_2) && ((e_2) context).a == resourceId) {
            alreadyWrapped = true;
        }
        if (resourceId == 0 || alreadyWrapped) {
            return context;
        }
        Context themedContext = new e_2(context, resourceId);
        // This second read uses only the XML attributes, without defStyleAttr or defStyleRes. The
        // first entry wins, and the second is used only when the first is zero.
        TypedArray obtainStyledAttributes2 = context.obtainStyledAttributes(attrs, themeAttrs);
        int resourceId2 = obtainStyledAttributes2.getResourceId(0, 0);
        int resourceId3 = obtainStyledAttributes2.getResourceId(1, 0);
        obtainStyledAttributes2.recycle();
        if (resourceId2 == 0) {
            resourceId2 = resourceId3;
        }
        // applyStyle with force set to true lets this style override values the overlay already
        // set. When both entries are zero, the context keeps the overlay alone.
        if (resourceId2 != 0) {
            themedContext.getTheme().applyStyle(resourceId2, true);
        }
        return themedContext;
    }
}
