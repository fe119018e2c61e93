/*
 * A Function0 whose invoke returns Unit for every stage value, so each instance is a callback that
 * does nothing. Five shared instances cover stages 0 to 4, and a second constructor makes
 * instances with stage 5.
 */
package app.download;

import io.github.lanveza.tumblrdownloader.service.DownloadService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DownloadStateAction extends Lambda implements Function0 {
    public static final DownloadStateAction NO_OP_STAGE_0 = new DownloadStateAction(0, 0);
    public static final DownloadStateAction NO_OP_STAGE_1 = new DownloadStateAction(0, 1);
    public static final DownloadStateAction NO_OP_STAGE_2 = new DownloadStateAction(0, 2);
    public static final DownloadStateAction NO_OP_STAGE_3 = new DownloadStateAction(0, 3);
    public static final DownloadStateAction NO_OP_STAGE_4 = new DownloadStateAction(0, 4);
    public final int stage;

    public DownloadStateAction(final int arity, final int stage) {
        super(arity);
        this.stage = stage;
    }

    @Override
    public Object invoke() {
        // Both arms return Unit, so stage never changes the result, whether it is listed or falls
        // to default.
        switch (this.stage) {
            case 0, 1, 2, 3, 4:
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }

    /**
     * Fixes stage at 5, which invoke sends to its default arm.
     */
    public DownloadStateAction(DownloadService downloadService) {
        super( 0);
        this.stage = 5;
    }
}
