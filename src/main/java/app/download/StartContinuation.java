/*
 * Keeps the state of DownloadService.startDownload between suspensions: the target, the service,
 * and boxes for progress bytes, the current item, the notification percent and a boolean flag. The
 * box types are the same ones ProgressUpdater takes. On resume, invokeSuspend stores the result,
 * sets the top bit of label and calls startDownload again with null and this continuation.
 */
package app.download;

import io.github.lanveza.tumblrdownloader.service.DownloadService;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

public final class StartContinuation extends ContinuationImpl {
    public DownloadTarget target;
    public DownloadService downloadService;
    public Ref.LongRef progressRef;
    public Ref.ObjectRef downloadStateRef;
    public Ref.IntRef notificationRef;
    public Ref.BooleanRef flagRef;
    public int label;

    public StartContinuation(DownloadService downloadService, Continuation completion) {
        super(completion);
        this.service = downloadService;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= 0x80000000;
        return DownloadService.startDownload(this.service, null, this);
    }

    public Object result;
    public final DownloadService service;

}
