/*
 * Keeps the state that DownloadService.downloadToTarget needs between suspension points: both
 * streams, the copy buffer, boxed counters, the closeables, the progress callback, the label and
 * the last result. On resume, invokeSuspend stores the result, sets the top bit of label and calls
 * downloadToTarget again. It passes null and zero arguments and this object as the continuation.
 */
package app.download;

import io.github.lanveza.tumblrdownloader.service.DownloadService;

import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

public final class DownloadContinuation extends ContinuationImpl {
    public OutputStream output;
    public InputStream input;
    public byte[] buffer;
    public Ref.LongRef totalRef;
    public Ref.LongRef downloadedRef;
    public Ref.LongRef speedRef;
    public Ref.LongRef elapsedRef;
    public DownloadService service;
    public Closeable source;
    public Closeable sink;
    public Closeable cleanup;
    public ProgressUpdater progressUpdater;
    /**
     * Plain long copies kept next to the boxed counters; nothing here ties the two together.
     */
    public long total;
    public long downloaded;
    public int label;

    public DownloadContinuation(DownloadService service, Continuation completion) {
        super(completion);
        this.downloadService = service;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // OR-ing keeps the lower bits of label and only turns on the top bit.
        this.label |= 0x80000000;
        return this.downloadService.downloadToTarget(null, null, 0L, null, this);
    }
    public final DownloadService downloadService;
    public Object result;
}
