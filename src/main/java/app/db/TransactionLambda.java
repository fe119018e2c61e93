/*
 * Wraps a DownloadHistoryDao and an entity list as a one-argument function. When invoked with a
 * Continuation, it passes all three to DownloadHistoryDao.replaceAll and returns that call's
 * result.
 */
package app.db;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

public final class TransactionLambda implements Function1 {
    public final DownloadHistoryDao dao;
    public final List entities;

    public TransactionLambda(DownloadHistoryDao downloadHistoryDao, ArrayList arrayList) {
        this.dao = downloadHistoryDao;
        this.entities = arrayList;
    }

    @Override
    public final Object invoke(Object obj) {
        Continuation continuation = (Continuation) obj;
        DownloadHistoryDao downloadHistoryDao = this.dao;
        return DownloadHistoryDao.replaceAll(downloadHistoryDao, this.entities, continuation);
    }
}
