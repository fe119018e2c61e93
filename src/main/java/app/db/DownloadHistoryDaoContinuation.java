package app.db;

import java.util.List;

public final class DownloadHistoryDaoContinuation extends G1.c_2 {
    public DownloadHistoryDao dao;
    public List entities;
    public Object result;
    public int label;

    public DownloadHistoryDaoContinuation(E1.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label while keeping the lower bits, then re-enters j1.g_2.E with
        // this object.
        this.label |= Integer.MIN_VALUE;
        return j1.g_2.E(null, null, this);
    }
}
