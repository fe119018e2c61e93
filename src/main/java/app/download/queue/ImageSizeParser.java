package app.download.queue;

import java.util.Locale;

public abstract class ImageSizeParser {

    // Matches a "/s<width>x<height>" path segment
    public static final V1.h_2 pathSizePattern = new V1.h_2("/s(\\d+)x(\\d+)", 0);

    // Matches a "_<width>x<height>" suffix right before the file extension
    public static final V1.h_2 suffixSizePattern = new V1.h_2("_(\\d{2,4})x(\\d{2,4})(?=\\.[a-z0-9]+$)", 0);

    // Matches a single "_<size>" suffix right before the file extension
    public static final V1.h_2 shortSuffixPattern = new V1.h_2("_(\\d{3,4})(?=\\.[a-z0-9]+$)", 0);

    /**
     * Reads a size from the URL: the height for videos, the larger dimension otherwise,
     * or the single suffix number as a fallback. Returns null when nothing matches.
     */
    public static Integer extractSize(String url, MediaType type) {
        Locale locale = Locale.ROOT;
        // Locale.ROOT keeps lowercasing independent of the default locale, and lowercasing lets
        // the lowercase-only extension lookaheads match names like .JPG.
        String lower = url.toLowerCase(locale);

        V1.e_2 pathMatch = V1.h_2.a(pathSizePattern, lower);
        if (pathMatch != null) {
            Integer pathWidth = V1.q_2.z0((String) ((V1.d_2) pathMatch.a()).get(1));
            Integer pathHeight = V1.q_2.z0((String) ((V1.d_2) pathMatch.a()).get(2));
            // If either value is null, this falls through to the next pattern instead of
            // returning.
            if (pathWidth != null && pathHeight != null) {
                // Images take the larger dimension and videos the height: 1280x720 gives 1280 for
                // an image, 720 for a video.
                return type != MediaType.VIDEO
                    ? Integer.valueOf(Math.max(pathWidth, pathHeight))
                    : pathHeight;
            }
        }

        V1.e_2 suffixMatch = V1.h_2.a(suffixSizePattern, lower);
        if (suffixMatch != null) {
            Integer suffixWidth = V1.q_2.z0((String) ((V1.d_2) suffixMatch.a()).get(1));
            Integer suffixHeight = V1.q_2.z0((String) ((V1.d_2) suffixMatch.a()).get(2));
            if (suffixWidth != null && suffixHeight != null) {
                return type != MediaType.VIDEO
                    ? Integer.valueOf(Math.max(suffixWidth, suffixHeight))
                    : suffixHeight;
            }
        }

        // The single number is returned for every media type.
        V1.e_2 shortMatch = V1.h_2.a(shortSuffixPattern, lower);
        return shortMatch != null
            ? V1.q_2.z0((String) ((V1.d_2) shortMatch.a()).get(1))
            : null;
    }
}
