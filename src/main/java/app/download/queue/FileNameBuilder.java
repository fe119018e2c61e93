/*
 * Two-argument function that turns an indexed ParsedTumblrMedia into a new DownloadItem with a
 * generated file name of the form blog-base.extension. The blog comes from the source URL's path,
 * and the base and extension come from the media URL. Each URL parse is wrapped, so a thrown error
 * falls back to a default instead of failing the item. createdAt is baseOffset plus the index,
 * which gives each item in one batch a distinct value that follows list order.
 */
package app.download.queue;

import android.net.Uri;

import app.data.ParsedTumblrMedia;

import java.util.List;
import java.util.Locale;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import util.MediaNames;

public final class FileNameBuilder extends Lambda implements Function2 {
    public final DownloadManager manager;
    public final long baseOffset;

    public FileNameBuilder(final DownloadManager manager, final long baseOffset) {
        super(2);
        this.manager = manager;
        this.baseOffset = baseOffset;
    }

    @Override
    public final Object invoke(final Object index, final Object item) {
        final int intValue = ((Number)index).intValue();
        final ParsedTumblrMedia media = (ParsedTumblrMedia)item;
        String baseName = "media";
        O1.h_2.e(media, "media");
        final String sourceUrl = media.sourceUrl;
        final String mediaUrl = media.mediaUrl;
        this.manager.getClass();
        final Object emptyList = CollectionsKt.emptyList();
        // Path segments of the source URL; the first one names the blog.
        Object pathParts;
        try {
            final String path = Uri.parse(sourceUrl).getPath();
            if (path != null) {
                final String trimmedPath = V1.j_2.f1(path, '/');
                if (trimmedPath != null) {
                    pathParts = V1.j_2.W0(trimmedPath, new char[] { '/' });
                }
                else {
                    pathParts = emptyList;
                }
            }
            else {
                pathParts = emptyList;
            }
        }
        catch (final Throwable t) {
            // A thrown parse error is kept as a Result.Failure, which the next line treats as no
            // segments.
            pathParts = ResultKt.createFailure(t);
        }
        // A missing first segment, or one for which V1.r_2.E0 holds, becomes "tumblr".
        String blogName = (String)CollectionsKt.firstOrNull((List)(!(pathParts instanceof Result.Failure) ? pathParts : emptyList));
        String fileStem = null;
        if (blogName != null) {
            if (V1.r_2.E0(blogName)) {
                blogName = null;
            }
            if (blogName == null) {
                blogName = "tumblr";
            }
        }
        else {
            blogName = "tumblr";
        }
        Object parsed;
        try {
            parsed = Uri.parse(mediaUrl);
        }
        catch (final Throwable t2) {
            parsed = ResultKt.createFailure(t2);
        }
        final Uri uri = (Uri)(parsed instanceof Result.Failure ? null : parsed);
        // If the media URL could not be parsed, baseName stays "media".
        if (uri != null) {
            final String lastPathSegment = uri.getLastPathSegment();
            if (lastPathSegment != null) {
                fileStem = Uri.decode(V1.j_2.b1(lastPathSegment, '?'));
            }
            if (fileStem == null) {
                fileStem = "";
            }
            String stripped;
            // When V1.r_2.E0 holds for the decoded segment, the base is instead derived from the
            // whole URL string, with "media" as its default. That result is kept only if E0 does
            // not hold for it.
            if (!V1.r_2.E0(fileStem)) {
                stripped = V1.j_2.c1(fileStem);
                // If V1.r_2.E0 holds for the stripped form, the unstripped segment is used
                // instead.
                if (V1.r_2.E0(stripped)) {
                    baseName = fileStem;
                }
                else {
                    baseName = stripped;
                }
            }
            else {
                final String string = uri.toString();
                O1.h_2.d(string, "toString(...)");
                stripped = V1.j_2.c1(V1.j_2.b1(V1.j_2.a1(string, '/', "media"), '?'));
                if (!V1.r_2.E0(stripped)) {
                    baseName = stripped;
                }
            }
        }
        Object lastSegment;
        try {
            lastSegment = Uri.parse(mediaUrl).getLastPathSegment();
            if (lastSegment == null) {
                lastSegment = "";
            }
        }
        catch (final Throwable t3) {
            lastSegment = ResultKt.createFailure(t3);
        }
        final String rawExtension = V1.j_2.a1((String)(lastSegment instanceof Result.Failure ? "" : lastSegment), '.', "");
        // Lower-casing uses Locale.ROOT, so the result does not depend on the device locale. For
        // example, "PNJ" becomes "pnj" and then "png", while "tiff" ends up as "bin".
        final Locale locale = Locale.ROOT;
        O1.h_2.d(locale, "ROOT");
        String lowerCase = rawExtension.toLowerCase(locale);
        O1.h_2.d(lowerCase, "toLowerCase(...)");
        if (O1.h_2.a(lowerCase, "pnj")) {
            lowerCase = "png";
        }
        // Unknown extensions fall back to "bin".
        final String extension = !SetsKt.setOf(new String[] { "jpg", "jpeg", "png", "gif", "webp", "avif", "mp4", "m3u8", "mov", "webm" }).contains(lowerCase) ? "bin" : lowerCase;
        // Only the blog-base stem goes through MediaNames.sanitizeFileName. The extension is
        // appended afterwards and is always one of the listed values or "bin".
        final String fileName = MediaNames.sanitizeFileName(blogName + "-" + baseName) + "." + extension;
        final long createdAt = this.baseOffset + intValue;
        final MediaType type = media.type;
        // Mask 15329 sets every default bit except 1024. This gives a random id, QUEUED, zero
        // progress and retries, maxRetries 3, no error and no file. createdAt keeps baseOffset +
        // index, e.g. 1000 + 2 = 1002.
        return new DownloadItem(null, sourceUrl, mediaUrl, fileName, type, null, 0, null, 0, 0, createdAt, 0L, null, 15329);
    }
}
