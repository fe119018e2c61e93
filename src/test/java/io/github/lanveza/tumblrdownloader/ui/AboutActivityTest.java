/*
 * Checks that AboutActivity fills in its name, description and version views, and that the Up item
 * finishes it.
 */
package io.github.lanveza.tumblrdownloader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import io.github.lanveza.tumblrdownloader.R;
import io.github.lanveza.tumblrdownloader.ui.about.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Test
    public void showsNameDescriptionAndVersionAndUpCloses() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The name is compared with fixed text rather than a string resource.
        assertEquals("Tumblr Downloader", ((TextView) activity.findViewById(R.id.tvAppName)).getText().toString());
        assertEquals(activity.getString(R.string.about_description), ((TextView) activity.findViewById(R.id.tvDescription)).getText().toString());
        // The test package has no versionName, so the fallback shows.
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.tvVersion)).getText().toString());

        // android.R.id.home is the id of the action bar's Up button. Selecting it finishes the
        // activity.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
