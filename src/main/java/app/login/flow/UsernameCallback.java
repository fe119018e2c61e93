/*
 * Receives the JSON text that the page's state object evaluated to and tries to pull a username
 * from it. If a name is found, it starts the post-login job on the application scope, stores the
 * account through AvatarRequestHelper, and finishes the activity with result code -1 and the name
 * under extra_username. If there is no usable value, it launches LoginStatusDialog on the
 * activity's lifecycle scope and does not finish the activity here. A value is unusable when the
 * text is missing, blank, null or unparseable, or when every candidate key is absent or blank.
 */
package app.login.flow;

import app.data.AvatarRequestHelper;
import app.data.TumblrAccount;

import kotlin.text.StringsKt;
import util.JobsKt;

import android.content.Intent;
import android.webkit.ValueCallback;

import androidx.lifecycle.LifecycleOwnerKt;

import io.github.lanveza.tumblrdownloader.TumblrDownloaderApplication;
import io.github.lanveza.tumblrdownloader.ui.auth.TumblrLoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JS Callback for Tumblr state extraction.
 */
public final class UsernameCallback implements ValueCallback<String> {
    public final TumblrLoginActivity activity;

    public UsernameCallback(TumblrLoginActivity tumblrLoginActivity) {
        this.activity = tumblrLoginActivity;
    }

    @Override
    public final void onReceiveValue(String value) {
        String name;
        String str = value;
        final TumblrLoginActivity tumblrLoginActivity = this.activity;
        // evaluateJavascript delivers results JSON-encoded, so a JavaScript null or undefined
        // arrives as the four-letter text null, not as a Java null.
        if (str == null || StringsKt.isBlank(str) || "null".equals(str)) {
            JobsKt.launchJob(LifecycleOwnerKt.getLifecycleScope(tumblrLoginActivity), c -> new LoginStatusDialog(tumblrLoginActivity).invoke(c));
            return;
        } else {
            name = null;
            if (!StringsKt.isBlank(str)) {
                JSONObject jSONObject;
                try {
                    jSONObject = new JSONObject(str);
                } catch (Throwable th) {
                    jSONObject = null;
                }
                if (jSONObject != null) {
                    // First non-blank of: name, blogs[0].name, account.username, user.name
                    String optString = jSONObject.optString("name", "");
                    if (StringsKt.isBlank(optString)) {
                        optString = null;
                    }
                    if (optString == null) {
                        // Example: with an empty top-level name and blogs holding one object named
                        // foo, the blank name becomes null and foo is taken from the first blog.
                        JSONArray optJSONArray = jSONObject.optJSONArray("blogs");
                        if (optJSONArray != null) {
                            // optJSONObject(0) gives null for an empty array or a non-object
                            // element, so the lookup moves on to the account key.
                            JSONObject blog = optJSONArray.optJSONObject(0);
                            if (blog != null) {
                                optString = blog.optString("name", "");
                                if (optString != null && StringsKt.isBlank(optString)) {
                                    optString = null;
                                }
                            }
                        }
                        if (optString == null) {
                            JSONObject account = jSONObject.optJSONObject("account");
                            if (account != null) {
                                optString = account.optString("username", "");
                                if (optString != null && StringsKt.isBlank(optString)) {
                                    optString = null;
                                }
                            }
                            if (optString == null) {
                                JSONObject user = jSONObject.optJSONObject("user");
                                if (user != null) {
                                    optString = user.optString("name", "");
                                    if (optString != null && StringsKt.isBlank(optString)) {
                                        optString = null;
                                    }
                                } else {
                                    optString = null;
                                }
                            }
                        }
                    }
                    name = optString;
                }
            }
            if (name != null) {
                // The app's scope: the sync outlives this activity, which finishes right below.
                JobsKt.launchJob(((TumblrDownloaderApplication) tumblrLoginActivity.getApplication()).appScope, c -> new LoginStartJob(tumblrLoginActivity).invoke(c));
                // The stored account holds the found name, an avatar address built by inserting
                // the name and ending in size 512, a string resource, and true.
                AvatarRequestHelper.save(tumblrLoginActivity, new TumblrAccount(name, "https://api.tumblr.com/v2/blog/" + name + "/avatar/512", tumblrLoginActivity.getString(2131886425), true));
                Intent putExtra = new Intent().putExtra("extra_username", name);
                tumblrLoginActivity.setResult(-1, putExtra);
                tumblrLoginActivity.finish();
                return;
            }
            // Reached when the JSON parsed but none of the four candidates gave a non-blank name.
            JobsKt.launchJob(LifecycleOwnerKt.getLifecycleScope(tumblrLoginActivity), c -> new LoginStatusDialog(tumblrLoginActivity).invoke(c));
            return;
        }
    }
}
