/*
 * Shows a static about screen with the app name, a description and the installed version name, in
 * the language the user saved. attachBaseContext runs before onCreate and swaps in a context whose
 * configuration carries the stored locale, so every getString call in onCreate resolves against
 * that locale. onCreate inflates the layout, looks up four required views, builds the binding and
 * fills in the text. onOptionsItemSelected finishes the activity for one item id and hands every
 * other item to the superclass.
 */
package io.github.lanveza.tumblrdownloader.ui.about;

import kotlin.Result;
import kotlin.ResultKt;

import app.databinding.ActivityAboutBinding;

import O1.h_2;

import androidx.appcompat.app.ActionBar;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;

import io.github.lanveza.tumblrdownloader.R;

import androidx.appcompat.app.AppCompatActivity;

import j1.g_2;

import java.util.Locale;

public final class AboutActivity extends AppCompatActivity {
    /**
     * Assigned once in onCreate after all required views are found; each later read first checks
     * it for null and throws if it is missing.
     */
    public ActivityAboutBinding binding;

    @Override
    public final void attachBaseContext(Context context) {
        h_2.e(context, "newBase");
        // Reads the language tag saved under "language_code" in the private "locale_prefs" file;
        // when no tag is stored, the base context passes through unchanged.
        SharedPreferences sharedPreferences = context.getSharedPreferences("locale_prefs", 0);
        String string = sharedPreferences.getString("language_code", null);
        Locale locale = string == null ? null : Locale.forLanguageTag(string);
        if (locale != null) {
            // Copies the current configuration so that only the locale changes; for example, a
            // stored tag of "fr" gives a context whose resources resolve French strings, with
            // default strings used wherever no French one exists.
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            configuration.setLocale(locale);
            Context contextCreateConfigurationContext = context.createConfigurationContext(configuration);
            h_2.d(contextCreateConfigurationContext, "createConfigurationContext(...)");
            context = contextCreateConfigurationContext;
        }
        // Must be given the wrapped context before onCreate runs, because the resources and
        // strings fetched later all come from it.
        super.attachBaseContext(context);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        Object objFailure;
        super.onCreate(bundle);
        View viewInflate = getLayoutInflater().inflate(R.layout.activity_about, null, false);
        // i tracks the ID currently being looked up, so if a lookup returns null, the exception at
        // the end names exactly that view.
        int i = R.id.toolbar;
        MaterialToolbar materialToolbar = (MaterialToolbar) g_2.r(R.id.toolbar, viewInflate);
        if (materialToolbar != null) {
            i = R.id.tvAppName;
            TextView textView = (TextView) g_2.r(R.id.tvAppName, viewInflate);
            if (textView != null) {
                i = R.id.tvDescription;
                TextView textView2 = (TextView) g_2.r(R.id.tvDescription, viewInflate);
                if (textView2 != null) {
                    i = R.id.tvVersion;
                    TextView textView3 = (TextView) g_2.r(R.id.tvVersion, viewInflate);
                    if (textView3 != null) {
                        // The layout root itself is the LinearLayout, so this cast holds only
                        // while the layout keeps that root type.
                        LinearLayout linearLayout = (LinearLayout) viewInflate;
                        this.binding = new ActivityAboutBinding(linearLayout, materialToolbar, textView, textView2, textView3);
                        setContentView(linearLayout);
                        ActivityAboutBinding activityAboutBinding = this.binding;
                        if (activityAboutBinding == null) {
                            h_2.h("binding");
                            throw null;
                        }
                        // Field c is passed to setSupportActionBar, so it must be the toolbar;
                        // installing it as the action bar is what lets the up affordance below be
                        // shown.
                        setSupportActionBar(activityAboutBinding.c);
                        ActionBar action_bar_u = getSupportActionBar();
                        if (action_bar_u != null) {
                            action_bar_u.setDisplayHomeAsUpEnabled(true);
                        }
                        ActivityAboutBinding activityAboutBinding2 = this.binding;
                        if (activityAboutBinding2 == null) {
                            h_2.h("binding");
                            throw null;
                        }
                        String string = getString(R.string.app_name);
                        ((TextView) activityAboutBinding2.e).setText(string);
                        ActivityAboutBinding activityAboutBinding3 = this.binding;
                        if (activityAboutBinding3 == null) {
                            h_2.h("binding");
                            throw null;
                        }
                        String string2 = getString(R.string.about_description);
                        ((TextView) activityAboutBinding3.d).setText(string2);
                        try {
                            // versionName can be null and getPackageInfo can throw; both cases end
                            // in the "1.0" fallback, so an app with no versionName shows
                            // about_version with "1.0" filled in.
                            String str = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                            objFailure = str == null ? "1.0" : str;
                        } catch (Throwable th) {
                            objFailure = ResultKt.createFailure(th);
                        }
                        // Fall back to "1.0" when the version name could not be read
                        if (objFailure instanceof Result.Failure) {
                            objFailure = "1.0";
                        }
                        ActivityAboutBinding activityAboutBinding4 = this.binding;
                        if (activityAboutBinding4 == null) {
                            h_2.h("binding");
                            throw null;
                        }
                        // After the fallback, objFailure always holds a String, so this cast
                        // cannot fail; the value is formatted into the about_version string
                        // resource.
                        String string3 = getString(R.string.about_version, (String) objFailure);
                        ((TextView) activityAboutBinding4.f).setText(string3);
                        return;
                    }
                }
            }
        }
        // Reached only when one of the four lookups returned null; the resource name of the last
        // ID attempted goes into the message.
        String strValueOf = String.valueOf(viewInflate.getResources().getResourceName(i));
        throw new NullPointerException("Missing required view with ID: ".concat(strValueOf));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        h_2.e(menuItem, "item");
        // Only the one item id checked here closes the activity and reports the event as handled;
        // every other item goes to the superclass.
        if (menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
