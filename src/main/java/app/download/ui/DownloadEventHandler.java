/*
 * Collects flow values for DownloadFragment and turns them into UI changes, with the kind chosen
 * at construction deciding how a value is read. Kind 0 takes a String, writes it into the link
 * field and shows the loading overlay; every other kind takes a QueueEvent and reacts by subtype.
 * Errors and notices hide the overlay and show a toast, a login request opens the sign-in activity
 * through the fragment's launcher, and a queued count clears the field and may switch the main
 * pager. Each branch reads fragment.binding and throws if the view has been destroyed.
 */
package app.download.ui;

import V1.r_2;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.textfield.TextInputEditText;

import io.github.lanveza.tumblrdownloader.ui.MainActivity;
import io.github.lanveza.tumblrdownloader.ui.auth.TumblrLoginActivity;

import app.download.queue.CookieSecurityNotice;
import app.download.queue.ErrorMessage;
import app.download.queue.LoginRequired;
import app.download.queue.QueueEvent;
import app.download.queue.QueuedCount;
import app.databinding.FragmentDownloadBinding;
import databinding.ActivityMainBinding;
import app.layout.DispatchRunnable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.FlowCollector;

public final class DownloadEventHandler implements FlowCollector {
    /**
     * 0 for the link-text stream; any other value for QueueEvent.
     */
    public final int kind;
    public final DownloadFragment fragment;

    public DownloadEventHandler(DownloadFragment downloadFragment, int i) {
        this.kind = i;
        this.fragment = downloadFragment;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0: {
                String str = (String) obj;
                FragmentDownloadBinding downloadHistoryDao = this.fragment.binding;
                Intrinsics.checkNotNull(downloadHistoryDao);
                ((TextInputEditText) downloadHistoryDao.input).setText(str);
                FragmentDownloadBinding downloadHistoryDao2 = this.fragment.binding;
                Intrinsics.checkNotNull(downloadHistoryDao2);
                ((TextInputEditText) downloadHistoryDao2.input).setSelection(str.length());
                // setLoading(true) also disables the field and the button, so the text can't be
                // edited while the overlay is shown.
                this.fragment.setLoading(true);
                return Unit.INSTANCE;
            }
            default:
                QueueEvent queueEvent = (QueueEvent) obj;
                if (queueEvent instanceof ErrorMessage) {
                    this.fragment.setLoading(false);
                    ErrorMessage errorMessage = (ErrorMessage) queueEvent;
                    // The toast is skipped when r_2.E0 returns true for the text; the overlay is
                    // hidden either way.
                    if (!r_2.E0(errorMessage.text)) {
                        Toast.makeText(this.fragment.requireContext(), errorMessage.text, 1).show();
                    }
                } else if (queueEvent instanceof LoginRequired) {
                    this.fragment.setLoading(false);
                    // Only one sign-in activity at a time: the flag is set before launching and
                    // cleared in DownloadFragment.onLoginResult, so repeated LoginRequired events
                    // that arrive before the result are logged and dropped.
                    if (this.fragment.loginPending) {
                        Log.d("DownloadFragment", "LoginRequired but launch already pending, skipping");
                    } else {
                        DownloadFragment downloadFragment = this.fragment;
                        downloadFragment.loginPending = true;
                        Toast.makeText(downloadFragment.requireContext(), ((LoginRequired) queueEvent).message, 1).show();
                        Context requireContext = this.fragment.requireContext();
                        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                        String str2 = ((LoginRequired) queueEvent).url;
                        Intrinsics.checkNotNullParameter(str2, "shareUrl");
                        // The event's url travels as the extra_login_url extra; the result comes
                        // back to DownloadFragment.onLoginResult through loginLauncher.
                        Intent intent = new Intent(requireContext, TumblrLoginActivity.class);
                        intent.putExtra("extra_login_url", str2);
                        this.fragment.loginLauncher.launch(intent);
                    }
                } else if (queueEvent instanceof QueuedCount) {
                    FragmentDownloadBinding downloadHistoryDao3 = this.fragment.binding;
                    Intrinsics.checkNotNull(downloadHistoryDao3);
                    Editable text = ((TextInputEditText) downloadHistoryDao3.input).getText();
                    // getText may return null, hence the check before clearing.
                    if (text != null) {
                        text.clear();
                    }
                    // Short toast whose format string takes the queued count as its argument.
                    Toast.makeText(this.fragment.requireContext(), this.fragment.getString(2131886398, new Integer(((QueuedCount) queueEvent).count)), 0).show();
                    FragmentActivity requireActivity = this.fragment.requireActivity();
                    MainActivity mainActivity;
                    // The pager is switched only when the host is MainActivity; any other host
                    // skips it, but an uninitialised binding on MainActivity throws.
                    if (requireActivity instanceof MainActivity) {
                        mainActivity = (MainActivity) requireActivity;
                    } else {
                        mainActivity = null;
                    }
                    if (mainActivity != null) {
                        ActivityMainBinding mainBinding = mainActivity.binding;
                        if (mainBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        // Switch the pager to the queue page
                        ((ViewPager2) mainBinding.h).setCurrentItem(1);
                    }
                    // DispatchRunnable is posted to the overlay view, so it runs on the main
                    // thread after the current handling finishes rather than inside emit.
                    FragmentDownloadBinding downloadHistoryDao4 = this.fragment.binding;
                    Intrinsics.checkNotNull(downloadHistoryDao4);
                    ((FrameLayout) downloadHistoryDao4.loadingOverlay).post(new DispatchRunnable(this.fragment, 16));
                } else if (queueEvent instanceof CookieSecurityNotice) {
                    this.fragment.setLoading(false);
                    Toast.makeText(this.fragment.requireContext(), ((CookieSecurityNotice) queueEvent).text, 1).show();
                }
                // Other QueueEvent subtypes fall through with no effect.
                return Unit.INSTANCE;
        }
    }
}
