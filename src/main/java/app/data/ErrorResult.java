/*
 * A MediaResult carrying an error message. Two instances are equal exactly when their messages are
 * equal, and the hash is the message hash.
 */
package app.data;

import kotlin.jvm.internal.Intrinsics;

/**
 * Result when error occurred.
 */
public final class ErrorResult extends MediaResult {

	public final String message;

	/**
	 * Result when error occurred.
	 */
	public ErrorResult(String message) {
		// Rejecting null here lets hashCode call message.hashCode without a null check.
		Intrinsics.checkNotNullParameter(message, "message");
		this.message = message;
	}

	@Override
	public boolean equals(Object other) {
		if (this != other) {
			if (!(other instanceof ErrorResult)) {
				return false;
			}

			ErrorResult that = (ErrorResult)other;
			if (!Intrinsics.areEqual(this.message, that.message)) {
				return false;
			}
		}

		return true;
	}

	@Override
	public int hashCode() {
		return this.message.hashCode();
	}

	@Override
	public String toString() {
		return "Error(message=" + this.message + ")";
	}
}
