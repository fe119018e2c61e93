/*
 * Stateless single-argument function that maps a ParsedTumblrMedia to MediaNames.normalizeUrl of
 * its mediaUrl. The static INSTANCE is created once, when the class loads.
 */
package app.download.queue;

import app.data.ParsedTumblrMedia;

import util.MediaNames;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class MediaUrlMapper extends Lambda implements Function1 {
    public static final MediaUrlMapper INSTANCE;

    static {
        INSTANCE = new MediaUrlMapper(1);
    }

    public MediaUrlMapper(final int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(final Object p1) {
        final ParsedTumblrMedia it = (ParsedTumblrMedia)p1;
        O1.h_2.e(it, "it");
        return MediaNames.normalizeUrl(it.mediaUrl);
    }
}
