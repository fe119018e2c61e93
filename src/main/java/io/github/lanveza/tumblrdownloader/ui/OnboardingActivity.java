/*
 * Shows the first-run introduction as swipeable pages and records when the user gets through it.
 * onCreate builds the pages array, then a FragmentStateAdapter creates one OnboardingPageFragment
 * per entry, each told only its index. A page callback turns the button into Done on the last
 * page, and the button either moves one page on or, on the last page, stores onboarding_done and
 * closes the screen.
 */
package io.github.lanveza.tumblrdownloader.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;

import io.github.lanveza.tumblrdownloader.R;

import java.util.Locale;

import app.main.OnboardingPageFragment;

/**
 * First-run introduction: one OnboardingPageFragment per page; the last page's button stores
 * onboarding_prefs/onboarding_done, so MainActivity does not start this screen again.
 */
public final class OnboardingActivity extends AppCompatActivity {
    /** One page of the introduction, as OnboardingPageFragment shows it. */
    public static final class Page {
        public final String title;
        public final String description;
        public final String note;

        public Page(String title, String description, String note) {
            this.title = title;
            this.description = description;
            this.note = note;
        }
    }

    /**
     * Rebuilt on every onCreate from resources, so the texts follow the locale set in
     * attachBaseContext.
     */
    public Page[] pages;

    @Override
    public final void attachBaseContext(Context context) {
        // Same locale handling as the other screens: a stored language tag overrides the system
        // locale before any resources are read.
        SharedPreferences sharedPreferences = context.getSharedPreferences("locale_prefs", 0);
        String string = sharedPreferences.getString("language_code", null);
        // No stored tag leaves the context unchanged, so the system locale applies.
        Locale locale = string == null ? null : Locale.forLanguageTag(string);
        if (locale != null) {
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            configuration.setLocale(locale);
            // Resources read through the new context use the stored locale.
            context = context.createConfigurationContext(configuration);
        }
        super.attachBaseContext(context);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Built before super.onCreate, which may restore page fragments that read them.
        this.pages = new Page[]{
            new Page(getString(R.string.onboarding_share_title), getString(R.string.onboarding_share_description), getString(R.string.onboarding_share_note)),
            new Page(getString(R.string.onboarding_login_title), getString(R.string.onboarding_login_description), getString(R.string.onboarding_login_note)),
            new Page(getString(R.string.onboarding_files_title), getString(R.string.onboarding_files_description), getString(R.string.onboarding_files_note))};
        super.onCreate(bundle);
        setContentView(R.layout.activity_onboarding);
        ViewPager2 viewPager = findViewById(R.id.viewPager);
        MaterialButton next = findViewById(R.id.btnNext);
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                OnboardingPageFragment fragment = new OnboardingPageFragment();
                Bundle arguments = new Bundle();
                // Only the index travels in the arguments, so a fragment restored after recreation
                // finds its texts in the rebuilt pages array.
                arguments.putInt("index", position);
                fragment.setArguments(arguments);
                return fragment;
            }

            @Override
            public int getItemCount() {
                // The count follows the array, so adding a page needs no other change here.
                return pages.length;
            }
        });
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Runs on swipes as well as taps, so the label is right either way, e.g. position
                // 2 of 3 pages shows Done.
                next.setText(position == pages.length - 1 ? R.string.onboarding_done : R.string.onboarding_next);
            }
        });
        next.setOnClickListener(v -> {
            int position = viewPager.getCurrentItem();
            // Before the last page a tap only advances, e.g. from page 0 to page 1.
            if (position < pages.length - 1) {
                viewPager.setCurrentItem(position + 1);
                return;
            }
            // apply saves in the background; finish then returns to the screen that started this
            // one.
            getSharedPreferences("onboarding_prefs", 0).edit().putBoolean("onboarding_done", true).apply();
            finish();
        });
    }
}
