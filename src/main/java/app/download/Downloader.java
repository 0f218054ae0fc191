package app.download;

import android.content.Context;

import app.request.DownloadRequest2;
import app.config.AppConfig;
import app.config.DownloadInitializer;

public abstract class Downloader {
    /**
     * Only builds the request object from the source string, directory and file name.
     */
    public static DownloadRequest2 newRequest(String str, String dirPath, String fileName) {
        return new DownloadRequest2(str, dirPath, fileName);
    }

    public static void cancel(int downloadId) {
        DownloadInitializer.getInstance().cancel(downloadId);
    }


    /**
     * Stores the config first, then runs the initializer.
     */
    public static void initialize(Context context, DownloadConfig downloadConfig) {
        AppConfig.getInstance().init(context, downloadConfig);
        DownloadInitializer.initialize();
    }
}
