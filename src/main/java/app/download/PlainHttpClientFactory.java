/*
 * Builds an OkHttp client with 5 second connect and read timeouts that does not follow redirects.
 * A 3xx response is therefore returned to the caller as it is.
 */
package app.download;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import okhttp3.OkHttpClient;

public final class PlainHttpClientFactory extends Lambda implements Function0 {
    public static final PlainHttpClientFactory INSTANCE = new PlainHttpClientFactory(0);

    public PlainHttpClientFactory(int arity) {
        super(arity);
    }

    @Override
    public Object invoke() {
        // A new client on every call; the write timeout is left at the builder default.
        return new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .followRedirects(false)
                .build();
    }
}
