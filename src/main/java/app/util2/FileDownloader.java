package app.util2;

import app.download.DownloadConfig;
import app.download.DownloadProgress;
import app.download.DownloadResult;
import app.download.Downloader;
import app.download.ResultListener;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class FileDownloader {

    /**
     * Saves into the app's private files directory.
     */
    public static void download(Context c, String url, String fileName, DownloadListener callback) {

        startDownload(c, url, c.getFilesDir().getPath(), fileName, callback);
    }

    public static void startDownload(Context c, String url, String filePath, String fileName, DownloadListener callback) {

        DownloadConfig config = DownloadConfig.newBuilder()
                .setReadTimeout(30000)
                .setConnectTimeout(30000)
                .build();

        // Passes the application context rather than c.
        Downloader.initialize(c.getApplicationContext(), config);

        Downloader.newRequest(url, filePath, fileName).build()
                .setRequestListener(FileDownloader::onStart)
                .setPauseListener(FileDownloader::onPause)
                .setStopListener(new NoOpCallback())
                .setProgressListener(progress -> reportProgress(callback, progress))
                .execute(new ResultListener() {
                    @Override
                    public void onResult(DownloadResult error) {
                        if (callback != null) {
                            callback.onFailure(error.toString());
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            // Reports the path under filePath where the file is saved.
                            callback.onSuccess(new File(filePath, fileName).getPath());
                        }
                    }
                });

    }

    public static String buildFileName(String title, String extension) {

        // Month, day, hour, minute and second are zero-padded and the hour runs 0 to 23. Locale.US
        // keeps the digits ASCII.
        String pattern = "-yyMMdd-HHmmss";

        DateFormat dateFormat = new SimpleDateFormat(pattern, Locale.US);
        String formattedDate = dateFormat.format(new Date());

        // Keeps text from the last dot, so "image.jpeg" gives ".jpeg". An empty extension gives
        // an empty string. A non-empty extension with no dot gets a leading dot added.
        String ext = TextUtils.isEmpty(extension) ? "" : extension.lastIndexOf(".") < 0 ? "." + extension : extension.substring(extension.lastIndexOf("."));

        // The title is cut to at most 55 characters before conversion, and an empty title uses a
        // fixed default name.
        String fileName = !TextUtils.isEmpty(title) ? FileNames.Companion.toFileName(title.substring(0, Math.min(55, title.length()))) : "ZenbeDor";

        return fileName + formattedDate + ext;
    }

    private static void reportProgress(DownloadListener callback, DownloadProgress dp) {
        if (callback == null || dp.totalBytes <= 0) return;
        // Multiplying by 100L first keeps the product in long arithmetic before the division, e.g.
        // 512 of 2048 bytes give 25.
        callback.onProgress((int) ((dp.currentBytes * 100L) / dp.totalBytes));
    }

    private static void onStart() {
    }

    private static void onPause() {
    }
}
