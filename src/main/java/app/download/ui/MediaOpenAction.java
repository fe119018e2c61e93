/*
 * Kotlin function-reference wrapper that opens the media viewer for a DownloadItem: it starts
 * MediaViewerActivity from the receiver fragment with the item's media URL and type.
 */
package app.download.ui;

import android.content.Context;
import android.content.Intent;

import io.github.lanveza.tumblrdownloader.ui.media.MediaViewerActivity;

import app.download.queue.DownloadItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class MediaOpenAction extends FunctionReferenceImpl implements Function1 {
    public MediaOpenAction(int i, Object obj, Class cls, String str, String str2, int i2) {
        super(i, obj, cls, str, str2, i2);
    }

    @Override
    public final Object invoke(Object obj) {
        DownloadItem downloadItem = (DownloadItem) obj;
        Intrinsics.checkNotNullParameter(downloadItem, "p0");
        // receiver is the bound object passed to the constructor; it must be an attached
        // AccountFragment, since requireContext throws otherwise.
        AccountFragment accountFragment = (AccountFragment) this.receiver;
        Context requireContext = accountFragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
        // name() gives the enum constant's name, so renaming a constant changes the extra sent.
        String name = downloadItem.type.name();
        String str = downloadItem.mediaUrl;
        Intrinsics.checkNotNullParameter(str, "mediaUrl");
        Intrinsics.checkNotNullParameter(name, "mediaType");
        Intent intent = new Intent(requireContext, MediaViewerActivity.class);
        intent.putExtra("media_url", str);
        intent.putExtra("media_type", name);
        accountFragment.startActivity(intent);
        return Unit.INSTANCE;
    }
}
