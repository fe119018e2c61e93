/*
 * Builds an OkHttp client for downloads with a 15 second connect timeout and 30 second read and
 * write timeouts. It follows plain redirects and redirects between HTTP and HTTPS, and adds a
 * DownloadInterceptor as a network interceptor.
 */
package app.download;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import okhttp3.OkHttpClient;

public final class DownloadClientProvider extends Lambda implements Function0 {
    /**
     * Shared provider, but each invoke call builds a new client rather than returning a cached
     * one.
     */
    public static final DownloadClientProvider INSTANCE = new DownloadClientProvider(0);

    public DownloadClientProvider(int arity) {
        super(arity);
    }

    @Override
    public Object invoke() {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .followRedirects(true)
                .followSslRedirects(true)
                .addNetworkInterceptor(new DownloadInterceptor())
                .build();
    }
}
