package logging;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.data.datasource.LocalDataSourceImpl;

/**
 * The persistent log: each message goes to logcat and to the local debug log that the logs screen
 * lists; with keepFileTrack it is also written to the log file that can be sent from About.
 */
public abstract class Logger {
    private static final String TAG = "ZenbeDor";

    public static void log(String tag, String msg, boolean keepFileTrack) {
        Log.i(tag, String.valueOf(msg));
        MyApplication application = MyApplication.getInstance();
        LocalDataSourceImpl dataSource = application == null ? null : application.getLocalDataSource();
        if (dataSource != null) {
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            dataSource.addLog(date, tag, String.valueOf(msg));
        }
        if (keepFileTrack) {
            AppLogger.INSTANCE.log(tag, String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg) {
        log(tag, msg, false);
    }

    public static void log(String msg) {
        log(TAG, msg, false);
    }

    public static void info(String msg) {
        log(TAG, msg, false);
    }

    public static void i(String msg) {
        log(TAG, msg, false);
    }
}
