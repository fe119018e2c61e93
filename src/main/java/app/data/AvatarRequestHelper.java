package app.data;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves the signed-in account where MainViewModel reads it back: preferences "tumblr_account",
 * key "account_json".
 */
public final class AvatarRequestHelper {

	public static void save(Context context, TumblrAccount account) {
		JSONObject json = new JSONObject();
		try {
			json.put("username", account.username);
			json.put("avatar_url", account.avatarUrl);
			json.put("status", account.status);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		context.getSharedPreferences("tumblr_account", 0).edit().putString("account_json", json.toString()).apply();
	}
}
