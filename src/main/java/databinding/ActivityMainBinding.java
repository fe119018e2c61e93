package databinding;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

/**
 * View binding of layout activity_main; MainActivity looks the views up and passes them in. The
 * fields carry the names the code reads: d drawer, e navView, f tabs, g toolbar, h viewPager.
 */
public final class ActivityMainBinding implements ViewBinding {
    public final DrawerLayout root;
    public final DrawerLayout d;
    public final NavigationView e;
    public final TabLayout f;
    public final MaterialToolbar g;
    public final ViewPager2 h;
    public final NavigationView navView;
    public final ViewPager2 viewPager;

    public ActivityMainBinding(DrawerLayout root, DrawerLayout d, NavigationView e, TabLayout f, MaterialToolbar g, ViewPager2 h) {
        this.root = root;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.navView = e;
        this.viewPager = h;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
