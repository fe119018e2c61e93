/*
 * A MediaResult naming a URL that needs a login, plus an optional message, with equality and
 * hashing over both fields.
 */
package app.data;

import kotlin.jvm.internal.Intrinsics;

/**
 * Result when login is required.
 */
public final class LoginRequiredResult extends MediaResult {

	public final String url;

	public final String message;

	/**
	 * Result when login is required.
	 */
	public LoginRequiredResult(String url, String message) {
		// Only url is null-checked; message may be null, in which case it hashes as 0.
		Intrinsics.checkNotNullParameter(url, "url");
		this.url = url;
		this.message = message;
	}

	@Override
	public boolean equals(Object other) {
		if (this != other) {
			if (!(other instanceof LoginRequiredResult)) {
				return false;
			}

			LoginRequiredResult that = (LoginRequiredResult)other;
			if (!Intrinsics.areEqual(this.url, that.url)) {
				return false;
			}

			if (!Intrinsics.areEqual(this.message, that.message)) {
				return false;
			}
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Example: a url with hash h and a null message give 31*h, while a present message adds
		// its own hash to that.
		return 31 * this.url.hashCode() + (this.message == null ? 0 : this.message.hashCode());
	}

	@Override
	public String toString() {
		return "LoginRequired(url=" + this.url + ", message=" + this.message + ")";
	}
}
