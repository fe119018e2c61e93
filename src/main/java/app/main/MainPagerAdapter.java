/*
 * Supplies the two pages of the main pager: a download page at position 0 and an account page at
 * position 1.
 */
package app.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.download.ui.AccountFragment;
import app.download.ui.DownloadFragment;

public final class MainPagerAdapter extends FragmentStateAdapter {
    public MainPagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public final Fragment createFragment(int i) {
        // Only position 0 gets DownloadFragment; any other position gets a new AccountFragment.
        if (i == 0) {
            return new DownloadFragment();
        }
        return new AccountFragment();
    }

    @Override
    public final int getItemCount() {
        // The fixed count of 2 keeps the pager to positions 0 and 1.
        return 2;
    }
}
