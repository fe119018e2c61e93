package app.layout;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.G_2;
import androidx.lifecycle.U_2;
import androidx.lifecycle.m_2;
import androidx.lifecycle.x_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.data.ShareLinkPatterns;
import app.download.ui.AccountFragment;
import app.download.ui.DownloadFragment;
import app.main.MainViewModel;
import app.main.ViewModelSubmitUrlLambda;

import bindings.ListBinding;

import callback.CallbackItem;
import callback.ItemViewCallback;

import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import common.FontResult;
import common.MainBinding;

import compat.CompatActivity;
import compat.CompatController;
import compat.StatusMapping;

import coroutines.BuildersKt;

import deferred.DeferredCallback;

import drag.DragHelper;

import emoji.FontMetadataLoader;

import endicon.ClearIconDelegate;
import endicon.DropdownIconDelegate;

import graphics.TypefaceCreator;

import io.github.lanveza.tumblrdownloader.ui.MainActivity;

import java.nio.MappedByteBuffer;
import java.util.Objects;

import lazy.LazyValue;

import reader.MetadataReader;

import repo.MetadataRepository;

import sheet.SettleTracker;

import text.RegexHolder;
import text.StringsJvmKt;
import text.StringsKt;

import trace.Tracer;

/**
 * One Runnable class carries many unrelated deferred actions. The type picks the action, and the
 * target must be the class that case casts to, or run throws ClassCastException. Any unlisted type
 * falls to the default, which expects an AccountFragment.
 */
public final class DispatchRunnable implements Runnable {
    public final int type;
    public final Object target;

    @Override // java.lang.Runnable
    public final void run() {
        switch (type) {
            case 0:
                ((CarouselLayoutManager) this.target).h0();
                break;
            case 1:
                {
                    View view = (View) this.target;
                    ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
                    break;
                }
            case 2:
                {
                    DeferredCallback deferred = (DeferredCallback) this.target;
                    ItemViewCallback callback = (ItemViewCallback) deferred.callback;
                    // The callback may have been cleared before this ran; in that case nothing is
                    // dispatched.
                    if (callback != null) {
                        View view = (View) deferred.view;
                        callback.dispatch((CallbackItem) deferred.item, view, true);
                    }
                    break;
                }
            case 3:
                {
                    G_2 owner = (G_2) this.target;
                    int resumed = owner.d;
                    x_2 registry = owner.h;
                    // ON_PAUSE is sent only when d is 0, and the same branch sets e.
                    if (resumed == 0) {
                        owner.e = true;
                        registry.e(m_2.ON_PAUSE);
                    }
                    // ON_STOP needs e to be true as well as c being 0, so it follows the pause
                    // branch above.
                    if (owner.c == 0 && owner.e) {
                        registry.e(m_2.ON_STOP);
                        owner.f = true;
                    }
                    break;
                }
            case 4:
                {
                    FontMetadataLoader loader = (FontMetadataLoader) this.target;
                    synchronized (loader.lock) {
                        // Stop before fetching if no callback is left, since nothing would receive
                        // the result.
                        if (loader.callback == null) {
                            return;
                        }
                    }
                    try {
                        FontResult result = loader.fetchFont();
                        int resultCode = result.resultCode;
                        if (resultCode == 2) {
                            synchronized (loader.lock) {}
                        }
                        // Any non-zero code, including 2, ends in the catch below, which passes
                        // the exception to the callback.
                        if (resultCode != 0) {
                            throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                        }
                        MetadataRepository repository;
                        try {
                            // The trace sections nest. Each finally closes its own section, so the
                            // trace stays balanced when an exception is thrown.
                            Tracer.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                            Typeface typeface = TypefaceCreator.createFromFonts(loader.context, new FontResult[]{result}, 0);
                            MappedByteBuffer buffer = android.support.v4.media.session.b_2.X(loader.context, result.uri);
                            // A missing buffer or typeface becomes an exception, so the failure
                            // reaches the callback through the catch.
                            if (buffer == null || typeface == null) {
                                throw new RuntimeException("Unable to open file.");
                            }
                            try {
                                Tracer.beginSection("EmojiCompat.MetadataRepo.create");
                                repository = new MetadataRepository(typeface, MetadataReader.read(buffer));
                            } finally {
                                Tracer.endSection();
                            }
                        } finally {
                            Tracer.endSection();
                        }
                        // The callback is read again under the lock because it may have been
                        // cleared while the font was fetched. cleanUp runs whether or not anyone
                        // was notified.
                        synchronized (loader.lock) {
                            android.support.v4.media.session.b_2 callback = loader.callback;
                            if (callback != null) {
                                callback.b0(repository);
                            }
                        }
                        loader.cleanUp();
                    } catch (Throwable throwable) {
                        synchronized (loader.lock) {
                            android.support.v4.media.session.b_2 callback = loader.callback;
                            if (callback != null) {
                                callback.Y(throwable);
                            }
                        }
                        loader.cleanUp();
                    }
                    break;
                }
            case 5:
                DefaultAnalyticsCollector.j0((DefaultAnalyticsCollector) this.target);
                break;
            case 6:
                SsMediaSource.a((SsMediaSource) this.target);
                break;
            case 7:
                ((com.google.android.material.timepicker.e_2) this.target).m();
                break;
            case 8:
                ((CompatActivity) this.target).invalidateOptionsMenu();
                break;
            case 9:
                {
                    StatusMapping mapping = (StatusMapping) this.target;
                    Runnable pending = mapping.pendingRunnable;
                    // The pending runnable runs at most once because the field is cleared
                    // afterwards. If it throws, the field stays set.
                    if (pending != null) {
                        pending.run();
                        mapping.pendingRunnable = null;
                    }
                    break;
                }
            case 10:
                CompatController.refresh((CompatController) this.target);
                break;
            case 11:
                {
                    SettleTracker tracker = (SettleTracker) this.target;
                    // Cleared before anything else, so this run no longer counts as posted when
                    // settleTo is called below.
                    tracker.posted = false;
                    SideSheetBehavior behavior = (SideSheetBehavior) tracker.behavior;
                    DragHelper dragHelper = behavior.k_2;
                    // While the drag helper keeps settling, continue toward targetState. Once it
                    // stops, w is called only if j equals 2.
                    if (dragHelper != null && dragHelper.continueSettling()) {
                        tracker.settleTo(tracker.targetState);
                    } else if (behavior.j == 2) {
                        behavior.w(tracker.targetState);
                    }
                    break;
                }
            case 12:
                ((ClearIconDelegate) this.target).animateIcon(true);
                break;
            case 13:
                {
                    DropdownIconDelegate delegate = (DropdownIconDelegate) this.target;
                    // The icon and the stored flag take the same sampled value, so they cannot
                    // disagree.
                    boolean popupShowing = delegate.autoCompleteView.isPopupShowing();
                    delegate.setPopupIconState(popupShowing);
                    delegate.popupShowing = popupShowing;
                    break;
                }
            case 14:
                ((TextInputLayout) this.target).f.requestLayout();
                break;
            case 15:
                {
                    MainActivity activity = (MainActivity) this.target;
                    // The activity may have finished or been destroyed between posting and
                    // running; then nothing is read.
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        LazyValue preferences = activity.preferences;
                        // Auto-detect stays on unless the setting is explicitly false, because the
                        // default is true.
                        if (!((SharedPreferences) preferences.getValue()).getBoolean("clipboard_auto_detect", true)) {
                            Log.d("MainActivity", "Clipboard auto-detect disabled via settings");
                        } else {
                            String clip;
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
                                if (StringsJvmKt.isBlank(clip)) {
                                    Log.d("MainActivity", "Clipboard is empty, skipping");
                                } else {
                                    // Only the pattern match uses the trimmed text. The stored
                                    // value and the enqueued URL use clip as read, so clips that
                                    // differ only in surrounding whitespace count as different.
                                    String trimmed = StringsKt.trim(clip).toString();
                                    RegexHolder urlRegex = ShareLinkPatterns.urlRegex;
                                    if (!urlRegex.pattern.matcher(trimmed).find()) {
                                        // Logs show at most 60 characters of the clip, or 80 in
                                        // the queued case.
                                        Log.d("MainActivity", "Clipboard not a Tumblr URL: ".concat(StringsKt.take(60, clip)));
                                    } else {
                                        // A clip equal to the last auto-detected URL is skipped,
                                        // so the same content is not queued again on later runs.
                                        // Objects.equals also covers a missing preference (null).
                                        if (Objects.equals(clip,
                                                ((SharedPreferences) preferences.getValue()).getString("last_auto_detected_url", null))) {
                                            Log.d("MainActivity",
                                                    "Clipboard URL already auto-detected before: "
                                                    .concat(StringsKt.take(60, clip)));
                                        } else if (activity.getViewModel().isFullyDownloaded(clip)) {
                                            Log.d("MainActivity",
                                                    "Clipboard URL already fully downloaded, skipping: "
                                                    .concat(StringsKt.take(60, clip)));
                                        } else {
                                            Log.d("MainActivity", "Clipboard auto-detect: ".concat(StringsKt.take(80, clip)));
                                            // The URL is stored only when enqueueFromUrl accepts
                                            // it, so a rejected URL can be auto-detected again.
                                            if (activity.getViewModel().enqueueFromUrl(clip)) {
                                                ((SharedPreferences) preferences.getValue()).edit()
                                                        .putString("last_auto_detected_url", clip).apply();
                                                MainBinding binding = activity.binding;
                                                ((ViewPager2) binding.viewPager).setCurrentItem(0);
                                                MainViewModel viewModel = activity.getViewModel();
                                                BuildersKt.launch(U_2.h(viewModel), null, new ViewModelSubmitUrlLambda(viewModel, clip, null), 3);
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
            case 16:
                ((DownloadFragment) this.target).setLoading(false);
                break;
            default:
                {
                    AccountFragment fragment = (AccountFragment) this.target;
                    // Scroll only when the adapter has items, because position 0 does not exist in
                    // an empty list.
                    if (fragment.adapter.getItemCount() > 0) {
                        ListBinding binding = fragment.binding;
                        ((RecyclerView) binding.recyclerView).g0(0);
                    }
                    break;
                }
        }
    }

    public DispatchRunnable(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }
}
