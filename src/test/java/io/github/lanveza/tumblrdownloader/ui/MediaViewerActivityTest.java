/*
 * Drives the media viewer through Robolectric with an intent carrying a media URL and a type
 * string, and checks which of its two views it shows for each type. The image case writes a real
 * PNG to a temp file and waits for it to be drawn. The video case checks that a player is built,
 * bound to the player view and dropped when the screen is destroyed. A blank URL makes the viewer
 * finish during setup.
 */
package io.github.lanveza.tumblrdownloader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.google.android.exoplayer2.ui.PlayerView;

import io.github.lanveza.tumblrdownloader.R;
import io.github.lanveza.tumblrdownloader.ui.media.MediaViewerActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MediaViewerActivityTest {
    /**
     * Runs the viewer through setup (create, start, resume), so each test sees the screen as it
     * stands once resumed.
     */
    private static ActivityController<MediaViewerActivity> viewer(String url, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaViewerActivity.class);
        intent.putExtra("media_url", url);
        intent.putExtra("media_type", type);
        return Robolectric.buildActivity(MediaViewerActivity.class, intent).setup();
    }

    @Test
    public void showsAnImageAndCloses() throws Exception {
        // A 40x30 solid red bitmap saved as lossless PNG at quality 100, so the first pixel of the
        // shown bitmap must still read back as exactly red.
        File file = File.createTempFile("image", ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaViewerActivity activity = viewer(Uri.fromFile(file).toString(), "IMAGE").get();
        ImageView image = activity.findViewById(R.id.iv_zoomable_image);
        assertEquals(View.GONE, activity.findViewById(R.id.pv_video_player).getVisibility());
        assertEquals(View.VISIBLE, image.getVisibility());
        // The image path creates no player.
        assertNull(activity.player);
        // The drawable arrives asynchronously. Polling up to 100 times with 50 ms sleeps, about 5
        // seconds, and idling the main looper each time lets it reach the view; if it never does,
        // the cast below fails.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(Color.RED, shown.getPixel(0, 0));

        activity.findViewById(R.id.fab_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playsAVideoAndReleasesThePlayer() {
        ActivityController<MediaViewerActivity> controller = viewer("https://media.example/video.mp4", "VIDEO");
        MediaViewerActivity activity = controller.get();
        PlayerView playerView = activity.findViewById(R.id.pv_video_player);
        assertEquals(View.GONE, activity.findViewById(R.id.iv_zoomable_image).getVisibility());
        assertEquals(View.VISIBLE, playerView.getVisibility());
        assertNotNull(activity.player);
        assertSame(activity.player, playerView.getPlayer());
        // Playback is set to start on its own once ready, and the current media item must carry
        // the URL that was passed in.
        assertTrue(activity.player.getPlayWhenReady());
        assertEquals("https://media.example/video.mp4", activity.player.getCurrentMediaItem().localConfiguration.uri.toString());

        // Pause, stop and destroy in that order let the viewer release its player, leaving the
        // field null.
        controller.pause().stop().destroy();
        assertNull(activity.player);
    }

    @Test
    public void blankUrlClosesAtOnce() {
        // A URL of a single space counts as blank, so the viewer finishes during setup without
        // building either view.
        assertTrue(viewer(" ", "VIDEO").get().isFinishing());
    }
}
