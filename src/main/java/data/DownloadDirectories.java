package data;

import android.app.Application;
import android.os.Environment;

public final class DownloadDirectories {

    /** The folder downloads go to when none is chosen: Download/TumblrDownloader. */
    public static String defaultDownloadDir(Application application) {
        return Environment.DIRECTORY_DOWNLOADS + "/TumblrDownloader";
    }
}
