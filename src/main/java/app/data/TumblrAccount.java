/*
 * Immutable account snapshot of a username, an avatar URL, status text and a logged-in flag. Any
 * of the three strings may be null, and equality, hashing and toString cover all four fields.
 */
package app.data;

import kotlin.jvm.internal.Intrinsics;

public final class TumblrAccount {

	public final String username;

	public final String avatarUrl;

	public final String status;

	public final boolean isLoggedIn;

	/**
	 * Yields an account with every string null and isLoggedIn false.
	 */
	public TumblrAccount() {
		this(null, null, null, false);
	}

	public TumblrAccount(String username, String avatarUrl, String status, boolean isLoggedIn) {
		this.username = username;
		this.avatarUrl = avatarUrl;
		this.status = status;
		this.isLoggedIn = isLoggedIn;
	}

	@Override
	public boolean equals(Object other) {
		if (this != other) {
			if (!(other instanceof TumblrAccount)) {
				return false;
			}

			TumblrAccount that = (TumblrAccount)other;
			if (!Intrinsics.areEqual(this.username, that.username)) {
				return false;
			}

			if (!Intrinsics.areEqual(this.avatarUrl, that.avatarUrl)) {
				return false;
			}

			if (!Intrinsics.areEqual(this.status, that.status)) {
				return false;
			}

			if (this.isLoggedIn != that.isLoggedIn) {
				return false;
			}
		}

		return true;
	}

	@Override
	public int hashCode() {
		String value = this.username;
		int statusHash = 0;
		int usernameHash;
		if (value == null) {
			usernameHash = 0;
		} else {
			usernameHash = value.hashCode();
		}

		value = this.avatarUrl;
		int avatarHash;
		if (value == null) {
			avatarHash = 0;
		} else {
			avatarHash = value.hashCode();
		}

		value = this.status;
		if (value != null) {
			statusHash = value.hashCode();
		}

		// Null strings count as 0, so the no-argument account hashes to ((0*31+0)*31+0)*31 +
		// Boolean.hashCode(false) = 1237; with isLoggedIn true the result would be 1231.
		return ((31 * usernameHash + avatarHash) * 31 + statusHash) * 31 + Boolean.hashCode(this.isLoggedIn);
	}

	@Override
	public String toString() {
		return "TumblrAccount(username=" + this.username + ", avatarUrl=" + this.avatarUrl + ", status=" + this.status + ", isLoggedIn=" + this.isLoggedIn + ")";
	}
}
