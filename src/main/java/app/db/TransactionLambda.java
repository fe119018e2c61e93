package app.db;

import N1.l_2;

import java.util.ArrayList;
import java.util.List;

public final class TransactionLambda implements l_2 {
    public final DownloadHistoryDao dao;
    public final List entities;

    public TransactionLambda(DownloadHistoryDao downloadHistoryDao, ArrayList arrayList) {
        this.dao = downloadHistoryDao;
        this.entities = arrayList;
    }

    @Override
    public final Object invoke(Object obj) {
        E1.d_2 continuation = (E1.d_2) obj;
        DownloadHistoryDao downloadHistoryDao = this.dao;
        return j1.g_2.E(downloadHistoryDao, this.entities, continuation);
    }
}
