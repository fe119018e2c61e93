/*
 * Runs as a callback that sets the MediaStore is_pending column of one uri to 0 through the
 * service's content resolver, then returns Unit. The service and uri come from the constructor,
 * and stage picks a branch in invoke. Every branch, including the default for any stage above 2,
 * runs the same update, so the stage value never changes what happens.
 */
package app.download;

import android.content.ContentValues;
import android.net.Uri;

import io.github.lanveza.tumblrdownloader.service.DownloadService;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Clears the MediaStore "is_pending" flag of the given uri.
 */
public final class ClearPendingFlag extends Lambda implements Function0 {
    /**
     * Read only by the switch in invoke; since all four branches are identical, any int gives the
     * same result.
     */
    public final int stage;

    public ClearPendingFlag(DownloadService downloadService, Uri uri, int stage) {
        super(0);
        this.stage = stage;
        this.service = downloadService;
        this.uri = uri;
    }

    @Override
    public Object invoke() {
        switch (stage) {

            case 0: {
                var downloadService = this.service;
                var uri = this.uri;
                // Any failure of the update, including a missing uri or denied access, is caught
                // and passed to ResultKt.createFailure, so invoking this callback never throws.
                try {
                    // Only is_pending is written; the other columns of the row are left as they
                    // are.
                    var values = new ContentValues();
                    values.put("is_pending", 0);
                    // With null selection and null arguments, the update applies to whatever the
                    // uri itself addresses, with no extra filter.
                    downloadService.getContentResolver().update(uri, values, null, null);
                } catch (Throwable e) {
                    // The failure value built here is not returned, so the caller sees Unit
                    // whether the update worked or not.
                    ResultKt.createFailure(e);
                }
                break;
            }

            case 1: {
                var downloadService = this.service;
                var uri = this.uri;
                try {
                    var values = new ContentValues();
                    values.put("is_pending", 0);
                    downloadService.getContentResolver().update(uri, values, null, null);
                } catch (Throwable e) {
                    ResultKt.createFailure(e);
                }
                break;
            }

            case 2: {
                var downloadService = this.service;
                var uri = this.uri;
                try {
                    var values = new ContentValues();
                    values.put("is_pending", 0);
                    downloadService.getContentResolver().update(uri, values, null, null);
                } catch (Throwable e) {
                    ResultKt.createFailure(e);
                }
                break;
            }

            default: {
                var downloadService = this.service;
                var uri = this.uri;
                try {
                    var values = new ContentValues();
                    values.put("is_pending", 0);
                    downloadService.getContentResolver().update(uri, values, null, null);
                } catch (Throwable e) {
                    ResultKt.createFailure(e);
                }
            }
        }
        // Reached after every branch, so invoke's result never tells success from failure.
        return Unit.INSTANCE;
    }
    public final DownloadService service;
    public final Uri uri;
}
