/*
 * Main screen: a drawer layout with a navigation view, a toolbar, and tabs bound to a ViewPager2,
 * all driven by MainViewModel. onCreate binds the views by id and sends users who have not
 * finished onboarding to onboarding. It then wires the pager, tabs, drawer toggle and navigation
 * listeners, starts two lifecycle-scoped jobs and handles any launching share intent. Text shared
 * by a SEND intent is dropped if already fully downloaded; otherwise it is enqueued and submitted,
 * and the pager moves to page 0. The three menu items are visible only on page 1, and every focus
 * gain after the first posts a delayed DispatchRunnable.
 */
package io.github.lanveza.tumblrdownloader.ui;

import kotlin.Lazy;
import kotlin.LazyKt;

import androidx.lifecycle.ViewModelLazy;

import kotlin.jvm.internal.Reflection;

import util.JobsKt;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import androidx.activity.result.ActivityResultLauncher;

import com.google.android.material.tabs.TabLayoutMediator;
import androidx.appcompat.app.ActionBarDrawerToggle;

import androidx.appcompat.app.AppCompatActivity;

import j1.g_2;

import java.util.ArrayList;
import java.util.Locale;

import androidx.appcompat.app.AlertDialog;

import app.layout.DispatchRunnable;

import databinding.ActivityMainBinding;

import io.github.lanveza.tumblrdownloader.R;
import io.github.lanveza.tumblrdownloader.ui.auth.TumblrLoginActivity;

import app.main.AccountResultHandler;
import app.main.ActivityViewModelSource;
import app.main.DialogActionHandler;
import app.main.MainActivityCollectLambdaKt;
import app.main.MainActivityLifecycleLambdaKt;
import app.main.MainPagerAdapter;
import app.main.MainViewModel;
import app.main.SystemServiceProvider;
import app.main.ViewModelSubmitUrlLambdaKt;

import queue.PauseAll;
import queue.ResumeAll;

public final class MainActivity extends AppCompatActivity {
    /**
     * Static, so it lasts for the whole process rather than one activity instance. The first focus
     * gain after process start clears it and skips the clipboard check; later gains, in any
     * instance, post the delayed runnable instead.
     */
    public static volatile boolean coldStart = true;
    public final ViewModelLazy viewModel;
    public final Lazy preferences;
    public final Lazy clipboardManagerLazy;
    public final ActivityResultLauncher permissionLauncher;
    public ActivityMainBinding binding;
    public ActionBarDrawerToggle drawerToggle;
    public MenuItem clearItem;
    public MenuItem pasteItem;
    public MenuItem downloadItem;

    public MainActivity() {
        ActivityViewModelSource activityViewModelSource = new ActivityViewModelSource(this, 0);
        // Following ViewModelLazy's argument order, the source with selector 1 supplies the store,
        // selector 0 the factory and selector 2 the creation extras. The model is created or
        // fetched only on the first getValue.
        this.viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(MainViewModel.class), new ActivityViewModelSource(this, 1), activityViewModelSource, new ActivityViewModelSource(this, 2));
        SystemServiceProvider systemServiceProvider = new SystemServiceProvider(this, 1);
        // Both lookups are lazy because the constructor runs before a base context is attached,
        // when system services cannot yet be queried. clipboardManagerLazy's value is read as a
        // ClipboardManager.
        this.preferences = LazyKt.lazy(systemServiceProvider);
        SystemServiceProvider systemServiceProvider2 = new SystemServiceProvider(this, 0);
        this.clipboardManagerLazy = LazyKt.lazy(systemServiceProvider2);
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        AccountResultHandler callback = new AccountResultHandler(this);
        // registerForActivityResult must be called before the activity reaches STARTED, which the
        // constructor satisfies. The header tap launches sign-in through this launcher, and
        // AccountResultHandler receives the result.
        this.permissionLauncher = registerForActivityResult(contract, callback);
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        O1.h_2.e(newBase, "newBase");
        // Repeats the application's locale override for this activity's own base context, so its
        // resources resolve in the saved language too. Without a stored code nothing changes.
        SharedPreferences prefs = newBase.getSharedPreferences("locale_prefs", 0);
        String code = prefs.getString("language_code", null);
        Locale locale = code != null ? Locale.forLanguageTag(code) : null;
        if (locale != null) {
            Configuration config = new Configuration(newBase.getResources().getConfiguration());
            config.setLocale(locale);
            newBase = newBase.createConfigurationContext(config);
            O1.h_2.d(newBase, "createConfigurationContext(...)");
        }
        super.attachBaseContext(newBase);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Manual view binding: each required child is looked up by id in the inflated root, and i
        // always holds the id being checked. If a lookup returns null, the nesting falls through
        // to the exception at the end, which names that id.
        View view = getLayoutInflater().inflate(2131558429, null, false);
        int i = 2131362182;
        NavigationView navigationView = (NavigationView) g_2.r(i, view);
        if (navigationView != null) {
            i = 2131362318;
            TabLayout tab = (TabLayout) g_2.r(i, view);
            if (tab != null) {
                i = 2131362356;
                MaterialToolbar materialToolbar = (MaterialToolbar) g_2.r(i, view);
                if (materialToolbar != null) {
                    i = 2131362398;
                    ViewPager2 viewPager = (ViewPager2) g_2.r(i, view);
                    if (viewPager != null) {
                        // The root view, cast to DrawerLayout, is passed as both of the first two
                        // constructor arguments.
                        this.binding = new ActivityMainBinding((DrawerLayout) view, (DrawerLayout) view, navigationView, tab, materialToolbar, viewPager);
                        setContentView(view);
                        // A missing flag counts as not done. Onboarding starts on top, but this
                        // activity still finishes its setup below, so it is ready once onboarding
                        // closes.
                        if (!getSharedPreferences("onboarding_prefs", 0).getBoolean("onboarding_done", false)) {
                            startActivity(new Intent(this, OnboardingActivity.class));
                        }
                        ActivityMainBinding toolbarBinding = this.binding;
                        if (toolbarBinding != null) {
                            // Each re-read of binding below is null-checked, and a null one ends
                            // in throw null. The normal path reaches the return after the share
                            // intent is handled.
                            setSupportActionBar(toolbarBinding.g);
                            ActivityMainBinding pagerBinding = this.binding;
                            if (pagerBinding != null) {
                                ViewPager2 viewPager2 = (ViewPager2) pagerBinding.h;
                                MainPagerAdapter callback = new MainPagerAdapter(this);
                                // The adapter must be set before TabLayoutMediator.attach, which
                                // reads it to build the tabs and fails without one.
                                viewPager2.setAdapter(callback);
                                ActivityMainBinding tabsBinding = this.binding;
                                if (tabsBinding != null) {
                                    AccountResultHandler callback2 = new AccountResultHandler(this);
                                    TabLayout tab2 = (TabLayout) tabsBinding.f;
                                    ViewPager2 viewPager3 = (ViewPager2) tabsBinding.h;
                                    // The same AccountResultHandler class serves here as tab
                                    // configurer, in the constructor as result callback and below
                                    // as navigation listener.
                                    new TabLayoutMediator(tab2, viewPager3, callback2).attach();
                                            ActivityMainBinding pageCallbackBinding = this.binding;
                                            if (pageCallbackBinding != null) {
                                                ViewPager2 viewPager4 = (ViewPager2) pageCallbackBinding.h;
                                                // The menu shows its items on the queue page only, so it is rebuilt on each page change.
                                                ViewPager2.OnPageChangeCallback callback3 = new ViewPager2.OnPageChangeCallback() {
                                                    @Override
                                                    public void onPageSelected(int position) {
                                                        invalidateOptionsMenu();
                                                    }
                                                };
                                                viewPager4.registerOnPageChangeCallback(callback3);
                                                ActivityMainBinding drawerBinding = this.binding;
                                                if (drawerBinding != null) {
                                                    DrawerLayout drawerLayout = (DrawerLayout) drawerBinding.d;
                                                    MaterialToolbar materialToolbar2 = (MaterialToolbar) drawerBinding.g;
                                                    // The toggle ties the drawer to the toolbar's
                                                    // navigation button. Adding it as a drawer listener
                                                    // makes its indicator follow the drawer's slide.
                                                    ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, materialToolbar2, R.string.drawer_open, R.string.drawer_close);
                                                    this.drawerToggle = toggle;
                                                    toggle.setDrawerIndicatorEnabled(true);
                                                    ActivityMainBinding toggleBinding = this.binding;
                                                    if (toggleBinding != null) {
                                                        ActionBarDrawerToggle listenerToggle = this.drawerToggle;
                                                        if (listenerToggle == null) {
                                                            O1.h_2.h("toggle");
                                                            throw null;
                                                        }
                                                        toggleBinding.d.addDrawerListener(listenerToggle);
                                                        ActionBarDrawerToggle syncedToggle = this.drawerToggle;
                                                        if (syncedToggle != null) {
                                                            // syncState makes the indicator match the drawer's
                                                            // current open or closed state, for instance after
                                                            // recreation with the drawer open.
                                                            syncedToggle.syncState();
                                                            ActivityMainBinding navBinding = this.binding;
                                                            if (navBinding != null) {
                                                                AccountResultHandler callback4 = new AccountResultHandler(this);
                                                                ((NavigationView) navBinding.e).setNavigationItemSelectedListener(callback4);
                                                                ActivityMainBinding headerBinding = this.binding;
                                                                if (headerBinding != null) {
                                                                    // A header tap while signed out opens the sign-in.
                                                                    headerBinding.e.getHeaderView(0).setOnClickListener(v -> {
                                                                        if (!getViewModel().getAccount().getValue().isLoggedIn) {
                                                                            this.permissionLauncher.launch(new Intent(this, TumblrLoginActivity.class));
                                                                        }
                                                                    });
                                                                    // Both jobs run in the lifecycle scope and are
                                                                    // cancelled when the activity is destroyed.
                                                                    JobsKt.launchJob(LifecycleOwnerKt.getLifecycleScope(this), c -> MainActivityLifecycleLambdaKt.mainActivityLifecycleLambda(this, c));
                                                                    JobsKt.launchJob(LifecycleOwnerKt.getLifecycleScope(this), c -> MainActivityCollectLambdaKt.mainActivityCollectLambda(this, c));
                                                                    // Handles a share intent that started this activity.
                                                                    // Intents arriving while it already exists come
                                                                    // through onNewIntent instead.
                                                                    handleShareIntent(getIntent());
                                                                    return;
                                                                }
                                                                O1.h_2.h("binding");
                                                                throw null;
                                                            }
                                                            O1.h_2.h("binding");
                                                            throw null;
                                                        }
                                                        O1.h_2.h("toggle");
                                                        throw null;
                                                    }
                                                    O1.h_2.h("binding");
                                                    throw null;
                                                }
                                                O1.h_2.h("binding");
                                                throw null;
                                            }
                                            O1.h_2.h("binding");
                                            throw null;
                                }
                                O1.h_2.h("binding");
                                throw null;
                            }
                            O1.h_2.h("binding");
                            throw null;
                        }
                        O1.h_2.h("binding");
                        throw null;
                    }
                }
            }
        }
        // Reached when any required view is missing. Because i was updated before each lookup, it
        // holds that view's id here.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        O1.h_2.e(menu, "menu");
        // The three items are kept in fields so that code elsewhere can reach them. Each rebuild
        // replaces them with the new menu's items.
        getMenuInflater().inflate(2131689473, menu);
        this.clearItem = menu.findItem(2131362143);
        this.pasteItem = menu.findItem(2131362145);
        this.downloadItem = menu.findItem(2131362146);
        boolean visible = false;
        ActivityMainBinding currentBinding = this.binding;
        if (currentBinding != null) {
            // Only page index 1 shows the three items. On page 0, or any other index, all three
            // are hidden.
            if (((ViewPager2) currentBinding.h).getCurrentItem() == 1) {
                visible = true;
            }
            MenuItem menuItem = this.clearItem;
            if (menuItem != null) {
                menuItem.setVisible(visible);
            }
            MenuItem menuItem2 = this.pasteItem;
            if (menuItem2 != null) {
                menuItem2.setVisible(visible);
            }
            MenuItem menuItem3 = this.downloadItem;
            if (menuItem3 != null) {
                menuItem3.setVisible(visible);
            }
            return true;
        }
        O1.h_2.h("binding");
        throw null;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that first
        // started the activity.
        setIntent(intent);
        handleShareIntent(intent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        O1.h_2.e(item, "item");
        ActionBarDrawerToggle toggle = this.drawerToggle;
        if (toggle == null) {
            O1.h_2.h("toggle");
            throw null;
        }
        // The toggle gets the first look so the toolbar's home button opens or closes the drawer.
        // Only items it does not consume reach the checks below.
        if (toggle.onOptionsItemSelected(item)) {
            return true;
        }
        // The id stored in pasteItem sends PauseAll to the download manager, and the id stored in
        // downloadItem sends ResumeAll.
        if (item.getItemId() == 2131362145) {
            getViewModel().downloadManager.sendCommand(PauseAll.INSTANCE);
            return true;
        }
        if (item.getItemId() == 2131362146) {
            getViewModel().downloadManager.sendCommand(ResumeAll.INSTANCE);
            return true;
        }
        if (item.getItemId() == 2131362143) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(2131886136);
            builder.setMessage(2131886135);
            // Only the positive button acts, through DialogActionHandler with selector 0. The
            // negative button has no listener, so it only closes the dialog.
            builder.setPositiveButton(2131886134, new DialogActionHandler(this, 0)).setNegativeButton(17039360, null).create().show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate.
        getViewModel().refresh();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (coldStart) {
                coldStart = false;
                Log.d("MainActivity", "Cold start \u2014 skipping clipboard check");
            } else {
                // On every focus gain except the first after process start, DispatchRunnable with
                // selector 15 is posted to run 200 ms later on the main thread.
                new Handler(Looper.getMainLooper()).postDelayed(new DispatchRunnable(this, 15), 200L);
            }
        }
    }

    public final String readClipboardText() {
        // Returns null when there is no primary clip, the clip is null, it has no first item, or
        // coerceToText yields null. Otherwise the item is coerced to text, which also covers URI
        // and intent items, and the string goes through V1.j_2.e1 before being returned.
        if (((ClipboardManager) this.clipboardManagerLazy.getValue()).hasPrimaryClip()) {
            ClipData clip = ((ClipboardManager) this.clipboardManagerLazy.getValue()).getPrimaryClip();
            ClipData.Item item = clip != null ? clip.getItemAt(0) : null;
            if (item != null) {
                CharSequence text = item.coerceToText(this);
                if (text != null) {
                    String string = text.toString();
                    if (string != null) {
                        return V1.j_2.e1(string).toString();
                    }
                    return null;
                }
                return null;
            }
            return null;
        }
        return null;
    }

    public final MainViewModel getViewModel() {
        return (MainViewModel) this.viewModel.getValue();
    }

    public final void handleShareIntent(Intent intent) {
        CharSequence sharedText;
        // Only SEND intents are handled; a null intent or any other action does nothing. The URL
        // comes from EXTRA_TEXT and falls back to the first ClipData item's text. If neither gives
        // text, the method returns.
        if (O1.h_2.a(intent != null ? intent.getAction() : null, "android.intent.action.SEND")) {
            String sharedUrl = intent.getStringExtra("android.intent.extra.TEXT");
            if (sharedUrl == null) {
                ClipData clipData = intent.getClipData();
                ClipData.Item item = clipData != null ? clipData.getItemAt(0) : null;
                sharedUrl = (item == null || (sharedText = item.coerceToText(this)) == null) ? null : sharedText.toString();
                if (sharedUrl == null) {
                    return;
                }
            }
            // A URL the view model reports as completed is only logged and otherwise dropped. The
            // logged form goes through V1.j_2.d1 with 60.
            if (getViewModel().isUrlCompleted(sharedUrl)) {
                Log.d("MainActivity", "Incoming share URL already fully downloaded, skipping: " + V1.j_2.d1(60, sharedUrl));
            } else if (getViewModel().enqueueFromUrl(sharedUrl)) {
                MainViewModel viewModel = getViewModel();
                // sharedUrl is reassigned above, so it is not effectively final. The lambda needs
                // this single-assignment copy to capture it.
                String url = sharedUrl;
                // The submit runs in the view model's scope rather than the activity's, so a
                // configuration change that recreates this activity does not cancel it.
                JobsKt.launchJob(ViewModelKt.getViewModelScope(viewModel), c -> ViewModelSubmitUrlLambdaKt.viewModelSubmitUrlLambda(viewModel, url, c));
                // Moving to page 0 happens only when enqueueFromUrl returned true. When it returns
                // false, nothing is submitted and the current page stays.
                ActivityMainBinding currentBinding = this.binding;
                if (currentBinding != null) {
                    ((ViewPager2) currentBinding.h).setCurrentItem(0);
                } else {
                    O1.h_2.h("binding");
                    throw null;
                }
            }
        }
    }
}
