/*
 * Connects OkHttp to the process-wide WebView CookieManager. loadForRequest turns the stored
 * cookie header for a URL into OkHttp Cookie objects, and saveFromResponse writes response cookies
 * back into the same store, so the HTTP client and WebViews see the same cookies.
 */
package app.data;

import android.webkit.CookieManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shares cookies between OkHttp and the WebView cookie store.
 */
public final class WebViewCookieJar implements CookieJar {

	public final CookieManager cookieManager = CookieManager.getInstance();

	@Override
	public List loadForRequest(HttpUrl url) {
		Intrinsics.checkNotNullParameter(url, "url");
		String header = this.cookieManager.getCookie(url.toString());
		// Tumblr subdomains fall back to the cookies of the main site
		if ((header == null || V1.r_2.E0(header)) && V1.r_2.B0(url.host(), ".tumblr.com")) {
			header = this.cookieManager.getCookie("https://www.tumblr.com/");
		}

		List result;
		// A null header, or one the E0 test rejects, gives an empty list.
		if (header == null || V1.r_2.E0(header)) {
			result = CollectionsKt.emptyList();
		} else {
			// Each piece that V1.j_2.W0 returns for ';' goes through e1, and pieces that E0
			// rejects are dropped. The rest are parsed against the request URL, and pieces for
			// which Cookie.parse returns null are skipped.
			Iterable parts = V1.j_2.W0(header, new char[]{';'});
			ArrayList trimmed = new ArrayList(CollectionsKt.collectionSizeOrDefault(parts, 10));
			Iterator iterator = parts.iterator();

			while (iterator.hasNext()) {
				trimmed.add(V1.j_2.e1((String)iterator.next()).toString());
			}

			ArrayList nonBlank = new ArrayList();
			iterator = trimmed.iterator();

			while (iterator.hasNext()) {
				Object element = iterator.next();
				if (!V1.r_2.E0((String)element)) {
					nonBlank.add(element);
				}
			}

			ArrayList cookies = new ArrayList();
			iterator = nonBlank.iterator();

			while (iterator.hasNext()) {
				Cookie cookie = Cookie.Companion.parse(url, (String)iterator.next());
				if (cookie != null) {
					cookies.add(cookie);
				}
			}

			result = cookies;
		}

		return result;
	}

	@Override
	public void saveFromResponse(HttpUrl url, List cookies) {
		Intrinsics.checkNotNullParameter(url, "url");
		Intrinsics.checkNotNullParameter(cookies, "cookies");
		Iterator iterator = cookies.iterator();

		while (iterator.hasNext()) {
			Cookie cookie = (Cookie)iterator.next();
			// Each cookie is stored under the request URL in its Set-Cookie form, so its
			// attributes go with it.
			this.cookieManager.setCookie(url.toString(), cookie.toString());
		}

		// flush persists the store and runs even when the list is empty.
		this.cookieManager.flush();
	}
}
