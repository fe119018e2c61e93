package app.download;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Network interceptor of the media client: every hop, redirects included, asks for the media bytes
 * themselves, as a page of the site would.
 */
public final class DownloadInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder()
                .header("Accept", "image/*,video/*,*/*;q=0.8")
                .header("Referer", "https://www.tumblr.com/")
                .build());
    }
}
