/*
 * Immutable value pairing a source URL, a media URL, a title and a MediaType, with equality,
 * hashing and toString over all four fields.
 */
package app.data;

import app.download.queue.MediaType;

import kotlin.jvm.internal.Intrinsics;

public final class ParsedTumblrMedia {

	public final String sourceUrl;

	public final String mediaUrl;

	public final String title;

	public final MediaType type;

	public ParsedTumblrMedia(String sourceUrl, String mediaUrl, String title, MediaType type) {
		// Only sourceUrl and title are null-checked; mediaUrl and type are stored as given.
		Intrinsics.checkNotNullParameter(sourceUrl, "sourceUrl");
		Intrinsics.checkNotNullParameter(title, "title");
		this.sourceUrl = sourceUrl;
		this.mediaUrl = mediaUrl;
		this.title = title;
		this.type = type;
	}

	@Override
	public boolean equals(Object other) {
		if (this != other) {
			if (!(other instanceof ParsedTumblrMedia)) {
				return false;
			}

			ParsedTumblrMedia that = (ParsedTumblrMedia)other;
			if (!Intrinsics.areEqual(this.sourceUrl, that.sourceUrl)) {
				return false;
			}

			if (!Intrinsics.areEqual(this.mediaUrl, that.mediaUrl)) {
				return false;
			}

			if (!Intrinsics.areEqual(this.title, that.title)) {
				return false;
			}

			// MediaType constants are compared by identity, which matches equality for enum
			// values.
			if (this.type != that.type) {
				return false;
			}
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Folds the four field hashes with the factor 31, so two values that equals finds equal
		// also hash the same.
		return ((this.sourceUrl.hashCode() * 31 + this.mediaUrl.hashCode()) * 31 + this.title.hashCode()) * 31 + this.type.hashCode();
	}

	@Override
	public String toString() {
		return "ParsedTumblrMedia(sourceUrl=" + this.sourceUrl + ", mediaUrl=" + this.mediaUrl + ", title=" + this.title + ", type=" + this.type + ")";
	}
}
