/*
 * Supplies a ViewModelProvider input taken from the fragment's host activity, chosen by kind: 0 or
 * 3 gives the ViewModelStore, 1 or 4 the default creation extras, and any other value the default
 * factory.
 */
package app.download.ui;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FragmentOwnerLambda extends Lambda implements Function0 {
    /**
     * Selects which activity object invoke returns; DownloadFragment uses 0, 2 and 1 for the
     * store, factory and extras.
     */
    public final int kind;
    public final Fragment fragment;

    public FragmentOwnerLambda(Fragment fragment, int i) {
        super(0);
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // Each case calls requireActivity, so invoking it while the fragment is detached throws
        // IllegalStateException.
        switch (this.kind) {
            case 0:
            case 3:
                ViewModelStore viewModelStore = this.fragment.requireActivity().getViewModelStore();
                Intrinsics.checkNotNullExpressionValue(viewModelStore, "requireActivity().viewModelStore");
                return viewModelStore;
            case 1:
            case 4:
                return this.fragment.requireActivity().getDefaultViewModelCreationExtras();
            default:
                ViewModelProvider.Factory factory = this.fragment.requireActivity().getDefaultViewModelProviderFactory();
                Intrinsics.checkNotNullExpressionValue(factory, "requireActivity().defaultViewModelProviderFactory");
                return factory;
        }
    }
}
