/*
 * A MediaResult wrapping a media list, with equality and hashing that follow the list's
 * element-wise equals and hashCode.
 */
package app.data;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Result when media successfully extracted.
 */
public final class SuccessResult extends MediaResult {

	public final List media;

	/**
	 * Result when media successfully extracted.
	 */
	public SuccessResult(ArrayList media) {
		// The caller's list is kept without copying, so later changes to it also change this
		// result's equality and hash.
		this.media = media;
	}

	@Override
	public boolean equals(Object other) {
		if (this != other) {
			if (!(other instanceof SuccessResult)) {
				return false;
			}

			SuccessResult that = (SuccessResult)other;
			if (!Intrinsics.areEqual(this.media, that.media)) {
				return false;
			}
		}

		return true;
	}

	@Override
	public int hashCode() {
		return this.media.hashCode();
	}

	@Override
	public String toString() {
		return "Success(media=" + this.media + ")";
	}
}
