/*
 * Groups the download page's root ConstraintLayout with its button, its text input and its loading
 * overlay in final fields that are set once and never replaced.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/** View binding of layout fragment_download; DownloadFragment looks the views up and passes them in. */
public final class FragmentDownloadBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final MaterialButton button;
    public final TextInputEditText input;
    public final FrameLayout loadingOverlay;

    /**
     * Each argument goes to the field of the same name; nothing here checks for null, so a missing
     * view shows up only when it is used.
     */
    public FragmentDownloadBinding(ConstraintLayout root, MaterialButton button, TextInputEditText input, FrameLayout loadingOverlay) {
        this.root = root;
        this.button = button;
        this.input = input;
        this.loadingOverlay = loadingOverlay;
    }

    @Override
    public View getRoot() {
        // The same root passed to the constructor, returned on every call.
        return this.root;
    }
}
