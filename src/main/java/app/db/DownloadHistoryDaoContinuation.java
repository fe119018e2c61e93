package app.db;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DownloadHistoryDaoContinuation extends ContinuationImpl {
    public DownloadHistoryDao dao;
    public List entities;
    public Object result;
    public int label;

    public DownloadHistoryDaoContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label while keeping the lower bits, then re-enters replaceAll with
        // this object.
        this.label |= Integer.MIN_VALUE;
        return DownloadHistoryDao.replaceAll(null, null, this);
    }
}
