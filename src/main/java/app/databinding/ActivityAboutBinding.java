/*
 * Holds the about screen's root LinearLayout with its toolbar and three text views, set once by
 * the constructor and read through the one-letter fields.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;

/** View binding of activity_about, with the fields AboutActivity reads. */
public final class ActivityAboutBinding implements ViewBinding {
    public final LinearLayout rootView;
    /** toolbar */
    public final MaterialToolbar c;
    /** tvDescription */
    public final TextView d;
    /** tvAppName */
    public final TextView e;
    /** tvVersion */
    public final TextView f;

    /**
     * Parameters put tvAppName before tvDescription, while the fields keep them as e and d, so
     * pass each view by its parameter name.
     */
    public ActivityAboutBinding(LinearLayout rootView, MaterialToolbar toolbar, TextView tvAppName, TextView tvDescription, TextView tvVersion) {
        this.rootView = rootView;
        this.c = toolbar;
        this.d = tvDescription;
        this.e = tvAppName;
        this.f = tvVersion;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
