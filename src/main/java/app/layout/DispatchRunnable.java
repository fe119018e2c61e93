/*
 * Runs one of several deferred UI actions chosen by type, each casting target to the class it
 * expects: 1 shows the soft keyboard for a View, 15 runs clipboard link detection for
 * MainActivity, 16 clears a DownloadFragment's loading state, and any other type scrolls an
 * AccountFragment's list back to the top. The type and target are fixed at construction, and the
 * action only happens when the runnable is run, typically after being posted to a view.
 */
package app.layout;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.ViewModelKt;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.data.ShareLinkPatterns;
import app.download.ui.AccountFragment;
import app.download.ui.DownloadFragment;
import app.main.MainViewModel;
import app.main.ViewModelSubmitUrlLambdaKt;

import bindings.ListBinding;

import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import databinding.ActivityMainBinding;

import util.JobsKt;

import io.github.lanveza.tumblrdownloader.ui.MainActivity;

import java.nio.MappedByteBuffer;
import java.util.Objects;

import kotlin.Lazy;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class DispatchRunnable implements Runnable {
    public final int type;
    public final Object target;

    @Override // java.lang.Runnable
    public final void run() {
        switch (type) {
            case 1:
                {
                    // Asks the input method service from the view's context to show the keyboard
                    // for this view, with flags 0.
                    View view = (View) this.target;
                    ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
                    break;
                }
            case 15:
                {
                    MainActivity activity = (MainActivity) this.target;
                    // Posted work may run after the activity has started closing, so nothing is
                    // done once it is finishing or destroyed.
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        Lazy preferences = activity.preferences;
                        // Defaults to true, so detection runs unless the setting was explicitly
                        // turned off.
                        if (!((SharedPreferences) preferences.getValue()).getBoolean("clipboard_auto_detect", true)) {
                            Log.d("MainActivity", "Clipboard auto-detect disabled via settings");
                        } else {
                            String clip;
                            // A SecurityException logs only its message and any other exception
                            // logs its stack; both leave clip null, which ends this run without
                            // further logging.
                            try {
                                clip = activity.readClipboardText();
                            } catch (SecurityException e) {
                                Log.w("MainActivity", "Clipboard read blocked (no window focus): " + e.getMessage());
                                clip = null;
                            } catch (Exception e) {
                                Log.w("MainActivity", "Clipboard read failed", e);
                                clip = null;
                            }
                            if (clip != null) {
                                if (StringsKt.isBlank(clip)) {
                                    Log.d("MainActivity", "Clipboard is empty, skipping");
                                } else {
                                    // Trimming is used only for the pattern test; the later
                                    // checks, the stored value and the submitted URL all use the
                                    // untrimmed clip.
                                    String trimmed = StringsKt.trim(clip).toString();
                                    Regex urlRegex = ShareLinkPatterns.urlRegex;
                                    if (!urlRegex.containsMatchIn(trimmed)) {
                                        // Log lines truncate the clip to its first 60 characters.
                                        Log.d("MainActivity", "Clipboard not a Tumblr URL: ".concat(StringsKt.take(clip, 60)));
                                    } else {
                                        // Matching the last stored URL stops the same clipboard
                                        // content from being queued again on later runs; with
                                        // nothing stored, the default null never equals a non-null
                                        // clip.
                                        if (Objects.equals(clip,
                                                ((SharedPreferences) preferences.getValue()).getString("last_auto_detected_url", null))) {
                                            Log.d("MainActivity",
                                                    "Clipboard URL already auto-detected before: "
                                                    .concat(StringsKt.take(clip, 60)));
                                        } else if (activity.getViewModel().isUrlCompleted(clip)) {
                                            Log.d("MainActivity",
                                                    "Clipboard URL already fully downloaded, skipping: "
                                                    .concat(StringsKt.take(clip, 60)));
                                        } else {
                                            Log.d("MainActivity", "Clipboard auto-detect: ".concat(StringsKt.take(clip, 80)));
                                            // Only when enqueueFromUrl reports true is the URL
                                            // remembered, the pager moved and the submit job
                                            // launched; apply writes the preference
                                            // asynchronously.
                                            if (activity.getViewModel().enqueueFromUrl(clip)) {
                                                ((SharedPreferences) preferences.getValue()).edit()
                                                        .putString("last_auto_detected_url", clip).apply();
                                                ActivityMainBinding binding = activity.binding;
                                                ((ViewPager2) binding.viewPager).setCurrentItem(0);
                                                MainViewModel viewModel = activity.getViewModel();
                                                // clip is assigned in several branches and so is not
                                                // effectively final; copying it into url lets the
                                                // lambda capture it.
                                                String url = clip;
                                                // The submit job runs in the view model's scope, so
                                                // it is tied to the view model's lifetime rather
                                                // than to this runnable.
                                                JobsKt.launchJob(ViewModelKt.getViewModelScope(viewModel), c -> ViewModelSubmitUrlLambdaKt.viewModelSubmitUrlLambda(viewModel, url, c));
                                                Log.d("MainActivity", "Clipboard auto-detect queued successfully");
                                            } else {
                                                Log.w("MainActivity",
                                                        "Clipboard auto-detect enqueueFromUrl returned false");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
            // Turns off the DownloadFragment's loading state.
            case 16:
                ((DownloadFragment) this.target).setLoading(false);
                break;
            default:
                {
                    AccountFragment fragment = (AccountFragment) this.target;
                    // Scrolling happens only when the adapter has at least one item.
                    if (fragment.adapter.getItemCount() > 0) {
                        ListBinding binding = fragment.binding;
                        ((RecyclerView) binding.recyclerView).scrollToPosition(0);
                    }
                    break;
                }
        }
    }

    /**
     * The target comes first and the type second; run() casts the target according to the type.
     */
    public DispatchRunnable(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }
}
