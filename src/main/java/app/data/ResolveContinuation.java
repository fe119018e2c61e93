/*
 * Saves the ShareLinkPatterns instance, URL, quality settings and resume flag of resolve across a
 * suspension, and re-enters resolve when resumed.
 */
package app.data;

import app.download.queue.MediaQualitySettings;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspend state of ShareLinkPatterns.resolve.
 */
public final class ResolveContinuation extends ContinuationImpl {

	public ShareLinkPatterns owner;

	public String url;

	public MediaQualitySettings media;

	public Object result;

	public int labelBits;

	public final ShareLinkPatterns outer;

	public ResolveContinuation(ShareLinkPatterns outer, Continuation completion) {
		super(completion);
		this.outer = outer;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		// The sign bit lets resolve tell a resume from this saved state apart from a fresh call.
		this.labelBits |= Integer.MIN_VALUE;
		return outer.resolve(null, null, this);
	}
}
