/*
 * A zero-argument function that builds an OkHttpClient that follows HTTP and HTTPS redirects and
 * keeps cookies in WebViewCookieJar. The tumblr.proxy system property is read first, and the
 * TUMBLR_DOWNLOADER_PROXY environment variable only when the property is absent. A value that
 * yields a host and a valid port becomes an HTTP proxy; otherwise the client connects without one.
 */
package app.data;

import android.net.Uri;

import java.net.InetSocketAddress;
import java.net.Proxy;

import okhttp3.OkHttpClient;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Builds the HTTP client, with an optional HTTP proxy from a system property or environment variable.
 */
public final class OkHttpClientFactory extends Lambda implements Function0 {

	/**
	 * Shared instance; each invoke call builds a new client.
	 */
	public static final OkHttpClientFactory DEFAULT = new OkHttpClientFactory(0);

	public OkHttpClientFactory(int arity) {
		super(arity);
	}

	@Override
	public final Object invoke() {
		OkHttpClient.Builder client = (new OkHttpClient.Builder()).followRedirects(true).followSslRedirects(true).cookieJar(new WebViewCookieJar());
		ShareLinkPatterns patterns = ShareLinkPatterns.INSTANCE;
		String property = System.getProperty("tumblr.proxy");
		if (property == null) {
			property = System.getenv("TUMBLR_DOWNLOADER_PROXY");
		}

		Proxy proxy = null;
		Object candidate = null;
		if (property != null && !V1.r_2.E0(property)) {
			Object outcome;
			try {
				Uri uri = Uri.parse(property);
				String host = uri.getHost();
				if (host == null) {
					outcome = null;
				} else {
					int port = uri.getPort();
					outcome = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
				}
			} catch (Throwable e) {
				outcome = ResultKt.createFailure(e);
			}

			// a failed parse leaves the client without a proxy
			if (!(outcome instanceof Result.Failure)) {
				candidate = outcome;
			}

			proxy = (Proxy)candidate;
			candidate = proxy;
		}

		if (candidate != null) {
			client.proxy(proxy);
		}

		return client.build();
	}
}
