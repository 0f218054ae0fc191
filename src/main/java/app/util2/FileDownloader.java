package app.util2;

import Z7.a_2;
import Z7.c_2;
import Z7.g_2;
import Z7.h_2;
import Z7.k_2;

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

        h_2 config = h_2.f()
                .c(30000)
                .b(30000)
                .a();

        // Passes the application context rather than c.
        g_2.c(c.getApplicationContext(), config);

        g_2.b(url, filePath, fileName).a()
                .F(FileDownloader::onStart)
                .D(FileDownloader::onPause)
                .C(new NoOpCallback())
                .E(progress -> reportProgress(callback, progress))
                .K(new c_2() {
                    @Override
                    public void a(a_2 error) {
                        if (callback != null) {
                            callback.onFailure(error.toString());
                        }
                    }

                    @Override
                    public void b() {
                        if (callback != null) {
                            // Reports a path under getFilesDir(), not filePath, so it names the
                            // saved file only for calls made through download().
                            callback.onSuccess(new File(c.getFilesDir(), fileName).getPath());
                        }
                    }
                });

    }

    public static String buildFileName(String title, String extension) {

        // Month, day, hour, minute and second are unpadded and the hour runs 1 to 12. Locale.US
        // keeps the digits ASCII.
        String pattern = "-yyMd-hms";

        DateFormat dateFormat = new SimpleDateFormat(pattern, Locale.US);
        String formattedDate = dateFormat.format(new Date());

        // Keeps text from the last dot, so "image.jpeg" gives ".jpeg". An empty extension gives
        // null, which is appended as "null". A non-empty extension with no dot throws
        // StringIndexOutOfBoundsException.
        String ext = TextUtils.isEmpty(extension) ? null : extension.substring(extension.lastIndexOf("."));

        // The title is cut to at most 55 characters before conversion, and an empty title uses a
        // fixed default name.
        String fileName = !TextUtils.isEmpty(title) ? FileNames.Companion.toFileName(title.substring(0, Math.min(55, title.length()))) : "ZenbeDor";

        return fileName + formattedDate + ext;
    }

    private static void reportProgress(DownloadListener callback, k_2 dp) {
        if (callback == null) return;
        // Multiplying by 100L first keeps the product in long arithmetic before the division, e.g.
        // a=512 and b=2048 give 25.
        callback.onProgress((int) ((dp.a * 100L) / dp.b));
    }

    private static void onStart() {
    }

    private static void onPause() {
    }
}
