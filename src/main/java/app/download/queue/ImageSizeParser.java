package app.download.queue;

import java.util.Locale;

import kotlin.text.StringsKt;

public abstract class ImageSizeParser {

    // Matches a "/s<width>x<height>" path segment
    public static final kotlin.text.Regex pathSizePattern = new kotlin.text.Regex("/s(\\d+)x(\\d+)");

    // Matches a "_<width>x<height>" suffix right before the file extension
    public static final kotlin.text.Regex suffixSizePattern = new kotlin.text.Regex("_(\\d{2,4})x(\\d{2,4})(?=\\.[a-z0-9]+$)");

    // Matches a single "_<size>" suffix right before the file extension
    public static final kotlin.text.Regex shortSuffixPattern = new kotlin.text.Regex("_(\\d{3,4})(?=\\.[a-z0-9]+$)");

    /**
     * Reads a size from the URL: the height for videos, the larger dimension otherwise,
     * or the single suffix number as a fallback. Returns null when nothing matches.
     */
    public static Integer extractSize(String url, MediaType type) {
        Locale locale = Locale.ROOT;
        // Locale.ROOT keeps lowercasing independent of the default locale, and lowercasing lets
        // the lowercase-only extension lookaheads match names like .JPG.
        String lower = url.toLowerCase(locale);

        kotlin.text.MatchResult pathMatch = pathSizePattern.find(lower, 0);
        if (pathMatch != null) {
            Integer pathWidth = StringsKt.toIntOrNull(pathMatch.getGroupValues().get(1));
            Integer pathHeight = StringsKt.toIntOrNull(pathMatch.getGroupValues().get(2));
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

        kotlin.text.MatchResult suffixMatch = suffixSizePattern.find(lower, 0);
        if (suffixMatch != null) {
            Integer suffixWidth = StringsKt.toIntOrNull(suffixMatch.getGroupValues().get(1));
            Integer suffixHeight = StringsKt.toIntOrNull(suffixMatch.getGroupValues().get(2));
            if (suffixWidth != null && suffixHeight != null) {
                return type != MediaType.VIDEO
                    ? Integer.valueOf(Math.max(suffixWidth, suffixHeight))
                    : suffixHeight;
            }
        }

        // The single number is returned for every media type.
        kotlin.text.MatchResult shortMatch = shortSuffixPattern.find(lower, 0);
        return shortMatch != null
            ? StringsKt.toIntOrNull(shortMatch.getGroupValues().get(1))
            : null;
    }
}
