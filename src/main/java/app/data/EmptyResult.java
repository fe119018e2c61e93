/*
 * A MediaResult with no fields and a fixed message. Any two instances are equal, so the constant
 * hash and fixed toString keep equals and hashCode consistent.
 */
package app.data;

import kotlin.jvm.internal.Intrinsics;

/**
 * Result when no media found.
 */
public final class EmptyResult extends MediaResult {

	@Override
	public boolean equals(Object other) {
		if (this != other) {
			if (!(other instanceof EmptyResult)) {
				return false;
			}

			if (!Intrinsics.areEqual("No downloadable media found", "No downloadable media found")) {
				return false;
			}
		}

		return true;
	}

	@Override
	public int hashCode() {
		return 110438503;
	}

	@Override
	public String toString() {
		return "Empty(message=No downloadable media found)";
	}
}
