/*
 * Immutable value holding a status code, an optional body and a final URL, with equality, hashing
 * and toString over all three fields.
 */
package app.data;

import kotlin.jvm.internal.Intrinsics;

/**
 * Internal HTTP response wrapper.
 */
public final class HttpResponse {

	public final int code;

	/**
	 * May be null; equals uses a null-safe comparison for it, and hashCode counts a null body as
	 * 0.
	 */
	public final String body;

	public final String finalUrl;

	/**
	 * Internal HTTP response wrapper.
	 */
	public HttpResponse(String body, int code, String finalUrl) {
		Intrinsics.checkNotNullParameter(finalUrl, "finalUrl");
		this.code = code;
		this.body = body;
		this.finalUrl = finalUrl;
	}

	@Override
	public boolean equals(Object other) {
		if (this != other) {
			if (!(other instanceof HttpResponse)) {
				return false;
			}

			HttpResponse that = (HttpResponse)other;
			if (!(this.code == that.code)) {
				return false;
			}

			if (!Intrinsics.areEqual(this.body, that.body)) {
				return false;
			}

			if (!Intrinsics.areEqual(this.finalUrl, that.finalUrl)) {
				return false;
			}
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Example: code 200, a null body and finalUrl u give (31*200 + 0)*31 + u.hashCode(), which
		// is 192200 + u.hashCode().
		return (31 * Integer.hashCode(this.code) + (this.body == null ? 0 : this.body.hashCode())) * 31 + this.finalUrl.hashCode();
	}

	@Override
	public String toString() {
		return "HttpResponse(code=" + this.code + ", body=" + this.body + ", finalUrl=" + this.finalUrl + ")";
	}
}
