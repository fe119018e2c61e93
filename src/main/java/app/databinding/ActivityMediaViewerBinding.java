/*
 * Holds the media viewer's root ConstraintLayout with its close button, the zoomable image view
 * and the ExoPlayer PlayerView, all set once in the constructor and read through the one-letter
 * fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.button.MaterialButton;

/** View binding of activity_media_viewer, with the fields MediaViewerActivity reads. */
public final class ActivityMediaViewerBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    /** fab_close */
    public final MaterialButton c;
    /** iv_zoomable_image */
    public final ImageView d;
    /** pv_video_player */
    public final PlayerView e;

    /**
     * Parameters come in the same order as fields c, d and e, so each argument lands in the next
     * field.
     */
    public ActivityMediaViewerBinding(ConstraintLayout rootView, MaterialButton fabClose, ImageView ivZoomableImage, PlayerView pvVideoPlayer) {
        this.rootView = rootView;
        this.c = fabClose;
        this.d = ivZoomableImage;
        this.e = pvVideoPlayer;
    }

    @Override
    public View getRoot() {
        // The ConstraintLayout given to the constructor, returned as a plain View as ViewBinding
        // asks.
        return rootView;
    }
}
