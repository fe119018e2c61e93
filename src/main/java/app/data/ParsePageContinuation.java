/*
 * Saves the ShareLinkPatterns instance, quality settings, URL, title, source URL and resume flag
 * of parsePage across a suspension, and re-enters parsePage when resumed.
 */
package app.data;

import app.download.queue.MediaQualitySettings;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspend state of ShareLinkPatterns.parsePage.
 */
public final class ParsePageContinuation extends ContinuationImpl {

	public ShareLinkPatterns owner;

	public MediaQualitySettings media;

	public String url;

	public String title;

	public String sourceUrl;

	public Object result;

	public int labelBits;

	public final ShareLinkPatterns outer;

	public ParsePageContinuation(ShareLinkPatterns outer, Continuation completion) {
		super(completion);
		this.outer = outer;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		// The sign bit lets parsePage tell a resume from this saved state apart from a fresh call.
		this.labelBits |= Integer.MIN_VALUE;
		return outer.parsePage(null, null, null, this);
	}
}
