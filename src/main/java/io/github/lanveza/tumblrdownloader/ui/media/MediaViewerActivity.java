/*
 * Displays one image or plays one video full screen, chosen by the "media_url" and "media_type"
 * extras of the launching intent. attachBaseContext applies the saved locale before onCreate, in
 * the same way as the about screen. onCreate builds the binding and wires the close button. It
 * then either hides the image view and starts an ExoPlayer on the URL, or hides the player view
 * and loads the URL into the image view with Glide. The player is kept in a field so that
 * onDestroy can release it.
 */
package io.github.lanveza.tumblrdownloader.ui.media;

import O1.h_2;

import V1.r_2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.button.MaterialButton;

import io.github.lanveza.tumblrdownloader.R;

import androidx.appcompat.app.AppCompatActivity;

import j1.g_2;

import java.util.Locale;

import app.databinding.ActivityMediaViewerBinding;

public final class MediaViewerActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    public ActivityMediaViewerBinding binding;
    /**
     * Non-null only from video setup in onCreate until onDestroy; image mode leaves it null.
     */
    public SimpleExoPlayer player;

    @Override
    public final void attachBaseContext(Context context) {
        h_2.e(context, "newBase");
        // Reads the language tag stored under "language_code" in the private "locale_prefs" file;
        // with no stored tag, the context is passed on unchanged, and otherwise a copy of the
        // configuration with only the locale replaced backs all later resource lookups.
        SharedPreferences sharedPreferences = context.getSharedPreferences("locale_prefs", 0);
        String string = sharedPreferences.getString("language_code", null);
        Locale locale = string == null ? null : Locale.forLanguageTag(string);
        if (locale != null) {
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            configuration.setLocale(locale);
            Context contextCreateConfigurationContext = context.createConfigurationContext(configuration);
            h_2.d(contextCreateConfigurationContext, "createConfigurationContext(...)");
            context = contextCreateConfigurationContext;
        }
        super.attachBaseContext(context);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        View viewInflate = getLayoutInflater().inflate(R.layout.activity_media_viewer, null, false);
        // i holds the ID being looked up, so a null lookup leads to the exception at the end
        // naming that view.
        int i = R.id.fab_close;
        MaterialButton materialButton = (MaterialButton) g_2.r(R.id.fab_close, viewInflate);
        if (materialButton != null) {
            i = R.id.iv_zoomable_image;
            ImageView imageView = (ImageView) g_2.r(R.id.iv_zoomable_image, viewInflate);
            if (imageView != null) {
                i = R.id.pv_video_player;
                PlayerView playerView = (PlayerView) g_2.r(R.id.pv_video_player, viewInflate);
                if (playerView != null) {
                    ConstraintLayout constraintLayout = (ConstraintLayout) viewInflate;
                    this.binding = new ActivityMediaViewerBinding(constraintLayout, materialButton, imageView, playerView);
                    setContentView(constraintLayout);
                    // A missing URL extra becomes an empty string, so the later check and the
                    // loaders never receive null; the type extra may stay null.
                    String stringExtra = getIntent().getStringExtra("media_url");
                    if (stringExtra == null) {
                        stringExtra = "";
                    }
                    String stringExtra2 = getIntent().getStringExtra("media_type");
                    ActivityMediaViewerBinding downloadHistoryDao = this.binding;
                    if (downloadHistoryDao == null) {
                        h_2.h("binding");
                        throw null;
                    }
                    // The close button is wired before the URL check so that it works in every
                    // mode; its handler only finishes the activity.
                    downloadHistoryDao.c.setOnClickListener(v -> finish());
                    // When this check on the URL passes, there is nothing to show, so the activity
                    // closes and skips all player and image setup.
                    if (r_2.E0(stringExtra)) {
                        finish();
                        return;
                    }
                    // Only the "VIDEO" type takes the player path; any other value, including a
                    // missing extra, falls through to image loading.
                    if (h_2.a(stringExtra2, "VIDEO")) {
                        ActivityMediaViewerBinding downloadHistoryDao2 = this.binding;
                        if (downloadHistoryDao2 == null) {
                            h_2.h("binding");
                            throw null;
                        }
                        ((ImageView) downloadHistoryDao2.d).setVisibility(8);
                        ActivityMediaViewerBinding downloadHistoryDao3 = this.binding;
                        if (downloadHistoryDao3 == null) {
                            h_2.h("binding");
                            throw null;
                        }
                        ((PlayerView) downloadHistoryDao3.e).setVisibility(0);
                        // The player is built with this activity as its context and attached to
                        // the view before the media is set. It is then prepared with
                        // play-when-ready set, so playback starts as soon as enough is buffered.
                        SimpleExoPlayer simpleExoPlayerBuild = new SimpleExoPlayer.Builder(this).build();
                        ActivityMediaViewerBinding downloadHistoryDao4 = this.binding;
                        if (downloadHistoryDao4 == null) {
                            h_2.h("binding");
                            throw null;
                        }
                        ((PlayerView) downloadHistoryDao4.e).setPlayer(simpleExoPlayerBuild);
                        simpleExoPlayerBuild.setMediaItem(MediaItem.fromUri(stringExtra));
                        simpleExoPlayerBuild.prepare();
                        simpleExoPlayerBuild.setPlayWhenReady(true);
                        // Stored so that onDestroy can release the resources the player holds.
                        this.player = simpleExoPlayerBuild;
                        return;
                    }
                    ActivityMediaViewerBinding downloadHistoryDao5 = this.binding;
                    if (downloadHistoryDao5 == null) {
                        h_2.h("binding");
                        throw null;
                    }
                    ((PlayerView) downloadHistoryDao5.e).setVisibility(8);
                    ActivityMediaViewerBinding downloadHistoryDao6 = this.binding;
                    if (downloadHistoryDao6 == null) {
                        h_2.h("binding");
                        throw null;
                    }
                    ((ImageView) downloadHistoryDao6.d).setVisibility(0);
                    // If loading the URL fails, Glide shows the platform's broken-image drawable
                    // instead; Glide.with(this) ties the request to this activity's lifecycle.
                    RequestBuilder<Drawable> errorRequestBuilder = (RequestBuilder) Glide.with(this).load(stringExtra).error(android.R.drawable.ic_menu_report_image);
                    ActivityMediaViewerBinding downloadHistoryDao7 = this.binding;
                    if (downloadHistoryDao7 == null) {
                        h_2.h("binding");
                        throw null;
                    }
                    errorRequestBuilder.into((ImageView) downloadHistoryDao7.d);
                    return;
                }
            }
        }
        // Reached only when a required view lookup returned null; the message carries the resource
        // name of the ID that was missing.
        String strValueOf = String.valueOf(viewInflate.getResources().getResourceName(i));
        throw new NullPointerException("Missing required view with ID: ".concat(strValueOf));
    }

    @Override
    public final void onDestroy() {
        // Releasing the player and then clearing the field means it is freed only once; in image
        // mode the field is null and nothing is released.
        super.onDestroy();
        SimpleExoPlayer simpleExoPlayer = this.player;
        if (simpleExoPlayer != null) {
            simpleExoPlayer.release();
        }
        this.player = null;
    }
}
