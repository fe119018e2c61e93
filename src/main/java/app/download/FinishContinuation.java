/*
 * Keeps the state of DownloadService.processQueue between suspensions. On resume, invokeSuspend
 * records the result, sets the top bit of label and calls processQueue again with the service and
 * this continuation.
 */
package app.download;

import io.github.lanveza.tumblrdownloader.service.DownloadService;

import app.download.queue.DownloadItem;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FinishContinuation extends ContinuationImpl {
    public FinishContinuation(DownloadService service, Continuation completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= 0x80000000;
        return DownloadService.processQueue(this.service, this);
    }

    /**
     * Mutable slots, separate from the final service field; the constructor leaves them null.
     */
    public DownloadService downloadService;
    public DownloadItem item;
    public int label;

    public Object result;
    public final DownloadService service;

}
