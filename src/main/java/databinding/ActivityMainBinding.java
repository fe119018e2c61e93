package databinding;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

/** View binding of layout activity_main; MainActivity looks the views up and passes them in. */
public final class ActivityMainBinding implements ViewBinding {
    public final DrawerLayout root;
    public final DrawerLayout drawerLayout;
    public final NavigationView navView;
    public final TabLayout tabLayout;
    public final MaterialToolbar toolbar;
    public final ViewPager2 viewPager;

    public ActivityMainBinding(DrawerLayout root, DrawerLayout drawerLayout, NavigationView navView, TabLayout tabLayout, MaterialToolbar toolbar, ViewPager2 viewPager) {
        this.root = root;
        this.drawerLayout = drawerLayout;
        this.navView = navView;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
