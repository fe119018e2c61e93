/*
 * Hosts the link-entry screen: a text field, a Download button and a loading overlay held in a
 * view binding that exists only between onCreateView and onDestroyView. The button trims the field
 * and asks the shared MainViewModel to take the link, submitting it in the view model's scope. Two
 * jobs started in onViewCreated run for the view's lifetime. loginLauncher and loginPending keep a
 * second sign-in from launching while one is open, and the result decides whether the pending link
 * is retried or dropped.
 */
package app.download.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelLazy;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.databinding.FragmentDownloadBinding;
import app.main.AccountResultHandler;
import app.main.MainViewModel;
import app.main.ViewModelRetryLoginLambdaKt;
import app.main.ViewModelSubmitUrlLambdaKt;
import io.github.lanveza.tumblrdownloader.R;
import io.github.lanveza.tumblrdownloader.ui.MainActivity;
import util.JobsKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class DownloadFragment extends Fragment {
    /**
     * Null outside the view's lifetime; reads go through checkNotNull, so any use after
     * onDestroyView throws.
     */
    public FragmentDownloadBinding binding;
    /**
     * True from launching the sign-in activity until its result returns; DownloadEventHandler
     * reads and sets it.
     */
    public boolean loginPending;
    /**
     * Store, factory and extras all come from the host activity (FragmentOwnerLambda kinds 0, 2
     * and 1), so this fragment gets the activity-scoped MainViewModel shared with anything else
     * using that store.
     */
    public final ViewModelLazy viewModel$delegate = new ViewModelLazy(Reflection.getOrCreateKotlinClass(MainViewModel.class), new FragmentOwnerLambda(this, 0), new FragmentOwnerLambda(this, 2), new FragmentOwnerLambda(this, 1));
    public final ActivityResultLauncher loginLauncher;

    public DownloadFragment() {
        // Activity result launchers must be registered before the fragment is created, which is
        // why this happens in the constructor rather than in a lifecycle callback.
        ActivityResultLauncher registerForActivityResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onLoginResult);
        Intrinsics.checkNotNullExpressionValue(registerForActivityResult, "registerForActivityResult(...)");
        this.loginLauncher = registerForActivityResult;
    }

    public final MainViewModel getViewModel() {
        return (MainViewModel) this.viewModel$delegate.getValue();
    }

    /**
     * true shows the overlay and disables the button and the field; false hides the overlay and
     * enables both.
     */
    public final void setLoading(boolean z) {
        FragmentDownloadBinding downloadHistoryDao = this.binding;
        Intrinsics.checkNotNull(downloadHistoryDao);
        FrameLayout frameLayout = (FrameLayout) downloadHistoryDao.loadingOverlay;
        Intrinsics.checkNotNullExpressionValue(frameLayout, "loadingOverlay");
        frameLayout.setVisibility(z ? 0 : 8);
        FragmentDownloadBinding downloadHistoryDao2 = this.binding;
        Intrinsics.checkNotNull(downloadHistoryDao2);
        ((MaterialButton) downloadHistoryDao2.button).setEnabled(!z);
        FragmentDownloadBinding downloadHistoryDao3 = this.binding;
        Intrinsics.checkNotNull(downloadHistoryDao3);
        ((TextInputEditText) downloadHistoryDao3.input).setEnabled(!z);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(2131558461, viewGroup, false);
        // i holds the id being looked up, so the exception below names the first view absent from
        // the layout. The two TextViews and the TextInputLayout are only checked for presence; the
        // binding keeps the root, button, field and overlay.
        int i = 2131361896;
        MaterialButton materialButton = (MaterialButton) j1.g_2.r(2131361896, inflate);
        if (materialButton != null) {
            i = 2131361994;
            TextInputEditText textInputEditText = (TextInputEditText) j1.g_2.r(2131361994, inflate);
            if (textInputEditText != null) {
                i = 2131362113;
                FrameLayout frameLayout = (FrameLayout) j1.g_2.r(2131362113, inflate);
                if (frameLayout != null) {
                    i = 2131362350;
                    TextInputLayout textInputLayout = (TextInputLayout) j1.g_2.r(2131362350, inflate);
                    if (textInputLayout != null) {
                        i = 2131362382;
                        if (((TextView) j1.g_2.r(2131362382, inflate)) != null) {
                            i = 2131362384;
                            if (((TextView) j1.g_2.r(2131362384, inflate)) != null) {
                                ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
                                this.binding = new FragmentDownloadBinding(constraintLayout, materialButton, textInputEditText, frameLayout);
                                Intrinsics.checkNotNullExpressionValue(constraintLayout, "getRoot(...)");
                                return constraintLayout;
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Drops the view references so the fragment doesn't hold a destroyed view; later binding
        // reads throw until the next onCreateView.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        FragmentDownloadBinding downloadHistoryDao = this.binding;
        Intrinsics.checkNotNull(downloadHistoryDao);
        downloadHistoryDao.button.setOnClickListener(v -> onDownloadClick());
        FragmentDownloadBinding downloadHistoryDao2 = this.binding;
        Intrinsics.checkNotNull(downloadHistoryDao2);
        // The empty listener makes the overlay consume taps, so views under it can't be clicked
        // while it is shown.
        downloadHistoryDao2.loadingOverlay.setOnClickListener(v -> { });
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
        // Both jobs run in the view lifecycle's scope, which is cancelled when the view is
        // destroyed, matching the lifetime of binding.
        JobsKt.launchJob(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), c -> new SyncPrimaryJob(this).invoke(c));
        LifecycleOwner viewLifecycleOwner2 = getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner2, "getViewLifecycleOwner(...)");
        JobsKt.launchJob(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner2), c -> new SyncSecondaryJob(this).invoke(c));
    }

    /**
     * The Download button. An empty field and a text without a post link each show their message;
     * a link taken is also submitted, which shows it in the field under the loading overlay.
     */
    public final void onDownloadClick() {
        FragmentDownloadBinding downloadBinding = this.binding;
        Intrinsics.checkNotNull(downloadBinding);
        // Leading and trailing whitespace is trimmed before the checks, so an input of only spaces
        // counts as empty.
        String url = String.valueOf(downloadBinding.input.getText()).trim();
        MainViewModel viewModel = getViewModel();
        if (url.isEmpty()) {
            Toast.makeText(requireContext(), R.string.error_empty_link, 0).show();
        } else if (viewModel.enqueueFromUrl(url)) {
            JobsKt.launchJob(ViewModelKt.getViewModelScope(viewModel), c -> ViewModelSubmitUrlLambdaKt.viewModelSubmitUrlLambda(viewModel, url, c));
        } else {
            Toast.makeText(requireContext(), R.string.error_invalid_link, 0).show();
        }
    }

    /**
     * Back from the sign-in that a post needed: the result goes through the drawer's account
     * handling, so the header shows the account; on RESULT_OK (-1) the pending link is retried,
     * otherwise it is dropped so that other links can be queued again.
     */
    public final void onLoginResult(ActivityResult result) {
        // Cleared first so that the next LoginRequired event can open sign-in again, whatever the
        // result.
        this.loginPending = false;
        // requireActivity is cast to MainActivity, so this fragment must be hosted by one.
        new AccountResultHandler((MainActivity) requireActivity()).onActivityResult(result);
        MainViewModel viewModel = getViewModel();
        // pendingUrl is read once here, and on success the retry coroutine gets this value.
        String pendingUrl = viewModel.downloadManager.pendingUrl;
        if (result.getResultCode() == -1 && pendingUrl != null) {
            JobsKt.launchJob(ViewModelKt.getViewModelScope(viewModel), c -> ViewModelRetryLoginLambdaKt.viewModelRetryLoginLambda(viewModel, pendingUrl, c));
        } else {
            viewModel.downloadManager.pendingUrl = null;
        }
    }
}
