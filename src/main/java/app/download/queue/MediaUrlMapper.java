package app.download.queue;

import app.data.ParsedTumblrMedia;

import util.MediaNames;

/**
 * Stateless mapper from a parsed media entry to its normalized media URL. One shared INSTANCE
 * serves all callers.
 */
public final class MediaUrlMapper extends O1.i_2 implements N1.l_2 {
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
