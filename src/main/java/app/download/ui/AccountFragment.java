package app.download.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;

import app.layout.DispatchRunnable;
import app.main.MainViewModel;
import bindings.ListBinding;

import kotlin.jvm.internal.Reflection;
import util.JobsKt;

/**
 * The queue page: the download items in a list, each with its start, pause and remove buttons; a
 * tap opens the item in the media viewer.
 */
public final class AccountFragment extends Fragment {
    /** Owner kinds 3, 4 and 5: the activity's store, extras and factory, as in DownloadFragment. */
    public final ViewModelLazy viewModel$delegate = new ViewModelLazy(Reflection.getOrCreateKotlinClass(MainViewModel.class), new FragmentOwnerLambda(this, 3), new FragmentOwnerLambda(this, 5), new FragmentOwnerLambda(this, 4));
    public final DownloadAdapter adapter = new DownloadAdapter(new MediaOpenAction(1, this, AccountFragment.class, "openMedia", "openMedia(Lapp/download/queue/DownloadItem;)V", 0), new ItemActionLambda(this, 0), new ItemActionLambda(this, 1), new ItemActionLambda(this, 2));
    /** Non-null only between onCreateView and onDestroyView. */
    public ListBinding binding;

    public final MainViewModel getViewModel() {
        return (MainViewModel) this.viewModel$delegate.getValue();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.binding = ListBinding.inflate(layoutInflater, viewGroup, false);
        this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        this.binding.recyclerView.setAdapter(this.adapter);
        return this.binding.root;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        JobsKt.launchJob(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), c -> new LifecycleStateObserver(this).invoke(c));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    /** Shows the item list; when it grew, the list scrolls back to the top once the diff is in. */
    public final void handlePostLoginState(List items) {
        int before = this.adapter.getItemCount();
        this.adapter.submitList(items, () -> {
            if (this.binding != null && items.size() > before) {
                this.binding.recyclerView.post(new DispatchRunnable(this, 17));
            }
        });
    }
}
