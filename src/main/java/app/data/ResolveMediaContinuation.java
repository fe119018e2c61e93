/*
 * Saves the ShareLinkPatterns instance, URL, quality settings and resume flag of resolveMedia
 * across a suspension, and re-enters resolveMedia when resumed.
 */
package app.data;

import app.download.queue.MediaQualitySettings;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspend state of ShareLinkPatterns.resolveMedia.
 */
public final class ResolveMediaContinuation extends ContinuationImpl {

	public ShareLinkPatterns tumblr;

	public String url;

	public MediaQualitySettings media;

	public Object result;

	public int labelBits;

	public final ShareLinkPatterns outer;

	public ResolveMediaContinuation(ShareLinkPatterns outer, Continuation completion) {
		super(completion);
		this.outer = outer;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		// The sign bit lets resolveMedia tell a resume from this saved state apart from a fresh
		// call.
		this.labelBits |= Integer.MIN_VALUE;
		return outer.resolveMedia(null, null, this);
	}
}
