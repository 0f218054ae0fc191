package app.download;

import android.content.Context;

import app.request.DownloadRequestBuilder;
import app.config.AppConfig;
import app.config.DownloadInitializer;

public abstract class Downloader {
    /**
     * Only builds the request object from the source string, directory and file name.
     */
    public static DownloadRequestBuilder newRequest(String str, String dirPath, String fileName) {
        return new DownloadRequestBuilder(str, dirPath, fileName);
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
