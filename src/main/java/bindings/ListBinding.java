/*
 * Holds the views of the download queue page. inflate builds the tree from fragment_download_list,
 * pairs its root, cast to FrameLayout, with the RecyclerView found by id, and getRoot hands that
 * root to the page's host.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import io.github.lanveza.tumblrdownloader.R;

/** View binding of layout fragment_download_list, the queue page. */
public final class ListBinding implements ViewBinding {
    public final FrameLayout root;
    public final RecyclerView recyclerView;

    public ListBinding(FrameLayout root, RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    public static ListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_download_list, parent, attachToParent);
        // The cast throws ClassCastException if the layout's top view is not a FrameLayout.
        return new ListBinding((FrameLayout) view, view.findViewById(R.id.recyclerView));
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
