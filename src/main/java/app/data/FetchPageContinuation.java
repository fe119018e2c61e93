/*
 * Saves the ShareLinkPatterns instance, quality settings and resume flag of fetchPage while it is
 * suspended, and re-enters fetchPage when resumed.
 */
package app.data;

import app.download.queue.MediaQualitySettings;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspend state of ShareLinkPatterns.fetchPage.
 */
public final class FetchPageContinuation extends ContinuationImpl {

	public ShareLinkPatterns owner;

	public MediaQualitySettings media;

	public Object result;

	public int labelBits;

	public final ShareLinkPatterns outer;

	public FetchPageContinuation(ShareLinkPatterns outer, Continuation completion) {
		super(completion);
		this.outer = outer;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		// Setting the sign bit marks the re-entry as a resume of this saved state, not a new call.
		this.labelBits |= Integer.MIN_VALUE;
		return outer.fetchPage(null, null, this);
	}
}
