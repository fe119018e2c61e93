/*
 * Checks that the first start of the main screen opens onboarding, that its pager walks three
 * pages whose titles match the activity's page table, and that the done flag is written only by
 * the last Next tap. Once the flag is set, a second main screen starts no activity. Singletons are
 * reset before and after, so the main screens here get their own database and view-model factory.
 */
package io.github.lanveza.tumblrdownloader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import io.github.lanveza.tumblrdownloader.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OnboardingActivityTest {
    /**
     * Runs on both sides of each test, so this test neither inherits nor leaves behind
     * process-wide singletons.
     */
    @Before
    @After
    public void resetSingletons() {
        MainScreen.resetSingletons();
    }

    @Test
    public void showsOnFirstStartOnlyWithEachPage() {
        // Each MainActivity is destroyed again, so that its view model lets go of the download service.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = first.get();
        // With no onboarding flag stored, setting up MainActivity starts OnboardingActivity; that
        // recorded intent is replayed to build it.
        Intent onboarding = shadowOf(main).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), onboarding.getComponent().getClassName());
        OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class, onboarding).setup().get();
        ViewPager2 pager = activity.findViewById(R.id.viewPager);
        Button next = activity.findViewById(R.id.btnNext);
        // Idling first attaches the current page's fragment. ViewPager2's fragment adapter tags
        // fragments "f" plus the item id, which here is the position, giving "f0" to "f2".
        for (int page = 0; page < 3; page++) {
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, pager.getCurrentItem());
            TextView title = activity.getSupportFragmentManager().findFragmentByTag("f" + page).requireView().findViewById(R.id.tvTitle);
            assertEquals(activity.pages[page].title, title.getText().toString());
            // The flag is still false on every page, the last one included, so only the tap that
            // leaves the last page writes it.
            assertFalse(activity.getSharedPreferences("onboarding_prefs", 0).getBoolean("onboarding_done", false));
            next.performClick();
        }
        assertEquals("Get started", next.getText().toString());
        assertTrue(activity.isFinishing());
        assertTrue(activity.getSharedPreferences("onboarding_prefs", 0).getBoolean("onboarding_done", false));

        // The second screen reads the stored flag and starts nothing.
        first.destroy();
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(shadowOf(second.get()).getNextStartedActivity());
        second.destroy();
    }
}
