/*
 * Holds the saved locals and resume flag of the suspending CookieHelper.waitForCookiesSync, so
 * that method can pause and later continue from the same point.
 */
package app.data;

import android.webkit.CookieManager;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspend state of CookieHelper.waitForCookiesSync.
 */
public final class CookieSyncContinuation extends ContinuationImpl {

	public CookieHelper owner;

	public CookieManager cookieManager;

	public long timeout;

	public long startTime;

	public long elapsed;

	public Object result;

	public int labelBits;

	public final CookieHelper outer;

	public CookieSyncContinuation(CookieHelper outer, Continuation completion) {
		super(completion);
		this.outer = outer;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		// Setting the sign bit marks the next call as a resume of this saved state rather than a
		// fresh call.
		this.labelBits |= Integer.MIN_VALUE;
		return outer.waitForCookiesSync(0L, 0L, this);
	}
}
