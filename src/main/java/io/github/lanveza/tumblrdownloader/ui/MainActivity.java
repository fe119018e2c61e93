package io.github.lanveza.tumblrdownloader.ui;

import A1.h_2;

import N.d_2;

import O1.o_2;

import W1.w_2;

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
import androidx.fragment.app.X_2;
import androidx.lifecycle.U_2;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import f.e_2;

import f1.j_2;
import f1.k;

import j.n_2;

import j1.g_2;

import java.util.ArrayList;
import java.util.Locale;

import l.a_2;

import app.layout.DispatchRunnable;

import app.main.AccountResultHandler;
import app.main.ActivityViewModelSource;
import app.main.DialogActionHandler;
import app.main.MainActivityCollectLambda;
import app.main.MainActivityLifecycleLambda;
import app.main.MainPagerAdapter;
import app.main.MainViewModel;
import app.main.SystemServiceProvider;
import app.main.ViewModelSubmitUrlLambda;

import queue.PasteCommand;
import queue.StatusMapping;

/**
 * Main screen with a drawer, a toolbar and a ViewPager2 linked to tabs. It applies the stored
 * locale, accepts shared text, and schedules a clipboard check on focus gains after the first.
 */
public final class MainActivity extends n_2 {
    /**
     * This is static, so it spans every instance in the process. Only the very first focus gain
     * after start-up skips the clipboard check, and a recreated activity does not reset it.
     */
    public static volatile boolean coldStart = true;
    public final d_2 viewModel;
    public final h_2 clipboardManager;
    public final h_2 clipboardManagerLazy;
    public final e_2 permissionLauncher;
    /**
     * This stays null until onCreate inflates the layout. Every later access throws if it is still
     * unset.
     */
    public d_2 binding;
    public j.d_2 drawerToggle;
    public MenuItem clearItem;
    public MenuItem pasteItem;
    public MenuItem downloadItem;

    public MainActivity() {
        ActivityViewModelSource activityViewModelSource = new ActivityViewModelSource(this, 0);
        this.viewModel = new d_2(o_2.a(MainViewModel.class), new ActivityViewModelSource(this, 1), activityViewModelSource, new ActivityViewModelSource(this, 2));
        SystemServiceProvider systemServiceProvider = new SystemServiceProvider(this, 1);
        this.clipboardManager = new h_2(systemServiceProvider);
        SystemServiceProvider systemServiceProvider2 = new SystemServiceProvider(this, 0);
        this.clipboardManagerLazy = new h_2(systemServiceProvider2);
        X_2 contract = new X_2(2);
        AccountResultHandler callback = new AccountResultHandler(this);
        String key = new StringBuilder("activity_rq#").append(m.getAndIncrement()).toString();
        this.permissionLauncher = n.c(key, this, contract, callback);
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        O1.h_2.e(newBase, "newBase");
        // The activity gets its own base context, so the stored language is applied here as well
        // as in the application. Without it, this screen would not pick up the stored locale.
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
        // The layout is inflated without a parent, and each required view is then looked up by id.
        // i always holds the id being checked, so the exception at the end names the first missing
        // view.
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
                        this.binding = new d_2((DrawerLayout) view, (DrawerLayout) view, navigationView, tab, materialToolbar, viewPager);
                        setContentView(view);
                        // When onboarding is not done, the onboarding screen is started on top,
                        // but setup here still completes underneath it.
                        if (!getSharedPreferences("onboarding_prefs", 0).getBoolean("onboarding_done", false)) {
                            startActivity(new Intent(this, OnboardingActivity.class));
                        }
                        d_2 toolbarBinding = this.binding;
                        if (toolbarBinding != null) {
                            w((MaterialToolbar) toolbarBinding.g);
                            d_2 pagerBinding = this.binding;
                            if (pagerBinding != null) {
                                ViewPager2 viewPager2 = (ViewPager2) pagerBinding.h;
                                MainPagerAdapter callback = new MainPagerAdapter(this);
                                // The adapter must be set before the mediator attaches below;
                                // attaching to a pager without an adapter throws.
                                viewPager2.setAdapter(callback);
                                d_2 tabsBinding = this.binding;
                                if (tabsBinding != null) {
                                    AccountResultHandler callback2 = new AccountResultHandler(this);
                                    TabLayout tab2 = (TabLayout) tabsBinding.f;
                                    ViewPager2 viewPager3 = (ViewPager2) tabsBinding.h;
                                    k tabLayoutMediator = new k(tab2, viewPager3, callback2);
                                    // A mediator attaches only once. A second attach throws, and
                                    // so does attaching when the pager has no adapter.
                                    if (!tabLayoutMediator.e) {
                                        if ((tabLayoutMediator.d = viewPager3.getAdapter()) != null) {
                                            tabLayoutMediator.e = true;
                                            // Pager swipes update the tab selection through this
                                            // callback, and tab selections move the pager through
                                            // the listener added next.
                                            f1.i_2 tabLayoutOnPageChangeCallback = new f1.i_2(tab2);
                                            ((ArrayList) viewPager3.e.b).add(tabLayoutOnPageChangeCallback);
                                            j_2 onTabSelectedListener = new j_2(viewPager3, true);
                                            // The listener is added only if an equal one is not
                                            // already registered.
                                            if (!tab2.N.contains(onTabSelectedListener)) {
                                                tab2.N.add(onTabSelectedListener);
                                            }
                                            C0.e_2 pagerAdapterObserver = new C0.e_2(tabLayoutMediator, 2);
                                            tabLayoutMediator.d.registerAdapterDataObserver(pagerAdapterObserver);
                                            tabLayoutMediator.a();
                                            tab2.h(viewPager3.getCurrentItem(), 0.0f, true, true, true);
                                            d_2 pageCallbackBinding = this.binding;
                                            if (pageCallbackBinding != null) {
                                                ViewPager2 viewPager4 = (ViewPager2) pageCallbackBinding.h;
                                                C0.d_2 callback3 = new C0.d_2(this, 2);
                                                ((ArrayList) viewPager4.e.b).add(callback3);
                                                d_2 drawerBinding = this.binding;
                                                if (drawerBinding != null) {
                                                    DrawerLayout drawerLayout = (DrawerLayout) drawerBinding.d;
                                                    MaterialToolbar materialToolbar2 = (MaterialToolbar) drawerBinding.g;
                                                    j.d_2 toggle = new j.d_2(this, drawerLayout, materialToolbar2);
                                                    this.drawerToggle = toggle;
                                                    // This block runs once per toggle because the flag
                                                    // stays set afterwards. The navigation-icon warning
                                                    // is logged at most once, since g is set after the
                                                    // first log.
                                                    if (true != toggle.d) {
                                                        View navView = toggle.b.f(8388611);
                                                        int descriptionRes = (navView != null && DrawerLayout.n(navView)) ? toggle.f : toggle.e;
                                                        a_2 arrowDrawable = toggle.c;
                                                        boolean warned = toggle.g;
                                                        j.a_2 toggleDelegate = toggle.a;
                                                        if (!warned && !toggleDelegate.h()) {
                                                            Log.w("ActionBarDrawerToggle", "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
                                                            toggle.g = true;
                                                        }
                                                        toggleDelegate.e(arrowDrawable, descriptionRes);
                                                        toggle.d = true;
                                                    }
                                                    d_2 toggleBinding = this.binding;
                                                    if (toggleBinding != null) {
                                                        // The toggle is added as a drawer listener before
                                                        // its state is synced below.
                                                        j.d_2 listenerToggle = this.drawerToggle;
                                                        if (listenerToggle == null) {
                                                            O1.h_2.h("toggle");
                                                            throw null;
                                                        }
                                                        ((DrawerLayout) toggleBinding.d).a(listenerToggle);
                                                        j.d_2 syncedToggle = this.drawerToggle;
                                                        if (syncedToggle != null) {
                                                            DrawerLayout drawerLayout2 = syncedToggle.b;
                                                            View navView2 = drawerLayout2.f(8388611);
                                                            if (navView2 != null && DrawerLayout.n(navView2)) {
                                                                syncedToggle.d(1.0f);
                                                            } else {
                                                                syncedToggle.d(0.0f);
                                                            }
                                                            if (syncedToggle.d) {
                                                                View navView3 = drawerLayout2.f(8388611);
                                                                int descriptionRes = (navView3 != null && DrawerLayout.n(navView3)) ? syncedToggle.f : syncedToggle.e;
                                                                a_2 arrowDrawable = syncedToggle.c;
                                                                boolean warned = syncedToggle.g;
                                                                j.a_2 toggleDelegate = syncedToggle.a;
                                                                if (!warned && !toggleDelegate.h()) {
                                                                    Log.w("ActionBarDrawerToggle", "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
                                                                    syncedToggle.g = true;
                                                                }
                                                                toggleDelegate.e(arrowDrawable, descriptionRes);
                                                            }
                                                            d_2 navBinding = this.binding;
                                                            if (navBinding != null) {
                                                                AccountResultHandler callback4 = new AccountResultHandler(this);
                                                                ((NavigationView) navBinding.e).setNavigationItemSelectedListener(callback4);
                                                                d_2 headerBinding = this.binding;
                                                                if (headerBinding != null) {
                                                                    ((NavigationView) headerBinding.e).k_2.d.getChildAt(0).setOnClickListener(new com.google.android.material.datepicker.k(this, 4));
                                                                    w_2.l(U_2.f(this), null, new MainActivityLifecycleLambda(this, null), 3);
                                                                    w_2.l(U_2.f(this), null, new MainActivityCollectLambda(this, null), 3);
                                                                    // This handles the share that launched the activity;
                                                                    // shares that arrive later come through onNewIntent.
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
                                        throw new IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter");
                                    }
                                    throw new IllegalStateException("TabLayoutMediator is already attached");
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
        // This is reached only when a lookup returned null, and i holds that view's id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        O1.h_2.e(menu, "menu");
        getMenuInflater().inflate(2131689473, menu);
        this.clearItem = menu.findItem(2131362143);
        this.pasteItem = menu.findItem(2131362145);
        this.downloadItem = menu.findItem(2131362146);
        boolean visible = false;
        d_2 currentBinding = this.binding;
        // The clear, paste and download items are visible only on page 1; on page 0 all three are
        // hidden.
        if (currentBinding != null) {
            if (((ViewPager2) currentBinding.h).getCurrentItem() == 1) {
                visible = true;
            }
            MenuItem menuItem = this.clearItem;
            // findItem returns null for an id that is not in the menu, hence each check.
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
        // The new intent is stored so that later getIntent calls return it rather than the one
        // that started the activity.
        setIntent(intent);
        handleShareIntent(intent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        O1.h_2.e(item, "item");
        j.d_2 toggle = this.drawerToggle;
        // drawerToggle is set in onCreate; a menu selection before that throws.
        if (toggle == null) {
            O1.h_2.h("toggle");
            throw null;
        }
        // The toggle claims this id only while its flag is set; otherwise the item falls through
        // to the remaining checks.
        if (item.getItemId() == 16908332 && toggle.d) {
            toggle.e();
            return true;
        }
        if (item.getItemId() == 2131362145) {
            getViewModel().downloadManager.commands.a(PasteCommand.INSTANCE);
            return true;
        }
        if (item.getItemId() == 2131362146) {
            getViewModel().downloadManager.commands.a(StatusMapping.INSTANCE);
            return true;
        }
        if (item.getItemId() == 2131362143) {
            j.j_2 builder = new j.j_2(this);
            j.f_2 params = builder.a;
            params.d = params.a.getText(2131886136);
            params.f = params.a.getText(2131886135);
            // A null negative-button listener still dismisses the dialog. Only the positive button
            // runs DialogActionHandler.
            builder.setPositiveButton(2131886134, new DialogActionHandler(this, 0)).setNegativeButton(17039360, null).create().show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The view model is refreshed on every resume, including the first one after onCreate.
        getViewModel().refresh();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The first focus gain only clears the flag. Every later gain posts the check on the
            // main looper 200 ms later instead of running it during the focus change.
            if (coldStart) {
                coldStart = false;
                Log.d("MainActivity", "Cold start \u2014 skipping clipboard check");
            } else {
                new Handler(Looper.getMainLooper()).postDelayed(new DispatchRunnable(this, 15), 200L);
            }
        }
    }

    public final String readClipboardText() {
        // Returns null when there is no primary clip, when the first item is missing, or when that
        // item yields no text. Only the first item is ever read.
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
        // Only SEND intents are handled; a null intent or any other action is ignored.
        if (O1.h_2.a(intent != null ? intent.getAction() : null, "android.intent.action.SEND")) {
            String sharedUrl = intent.getStringExtra("android.intent.extra.TEXT");
            // EXTRA_TEXT is preferred and the first ClipData item is the fallback. The method
            // returns when neither yields text.
            if (sharedUrl == null) {
                ClipData clipData = intent.getClipData();
                ClipData.Item item = clipData != null ? clipData.getItemAt(0) : null;
                sharedUrl = (item == null || (sharedText = item.coerceToText(this)) == null) ? null : sharedText.toString();
                if (sharedUrl == null) {
                    return;
                }
            }
            // A URL that is already completed is only logged and is not enqueued again.
            if (getViewModel().isUrlCompleted(sharedUrl)) {
                Log.d("MainActivity", "Incoming share URL already fully downloaded, skipping: " + V1.j_2.d1(60, sharedUrl));
            } else if (getViewModel().enqueueFromUrl(sharedUrl)) {
                MainViewModel viewModel = getViewModel();
                w_2.l(U_2.h(viewModel), null, new ViewModelSubmitUrlLambda(viewModel, sharedUrl, null), 3);
                d_2 currentBinding = this.binding;
                // The pager moves to page 0 after the submission coroutine is launched.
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
