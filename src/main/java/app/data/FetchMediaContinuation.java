/*
 * Keeps the downloader, DAO, context and resume flag of MediaDownloader.fetchMedia across a
 * suspension, so the method can continue where it paused.
 */
package app.data;

import android.content.Context;

import app.db.DownloadHistoryDao;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspend state of MediaDownloader.fetchMedia.
 */
public final class FetchMediaContinuation extends ContinuationImpl {

	public MediaDownloader downloader;

	public DownloadHistoryDao source;

	public Context context;

	public Object result;

	public int labelBits;

	public final MediaDownloader outer;

	public FetchMediaContinuation(MediaDownloader outer, Continuation completion) {
		super(completion);
		this.outer = outer;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		// The sign bit lets fetchMedia tell that it is resuming from this object rather than
		// starting a new call.
		this.labelBits |= Integer.MIN_VALUE;
		return outer.fetchMedia(null, this);
	}
}
