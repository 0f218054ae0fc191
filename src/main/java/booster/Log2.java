package booster;

import app.util2.Logger;

/**
 * Tag, timing constants and logging of the scheduler booster.
 */
public abstract class Log2 {
    public static final String TAG = "Booster";

    public static final int JOB_ID = 7301;

    public static final int DEFAULT_KEEP_ALIVE_SECONDS = 300;
    public static final int NORMAL_KEEP_ALIVE_SECONDS = 60;
    public static final int UNRESTRICTED_KEEP_ALIVE_SECONDS = 30;
    public static final int ALLOWED_DRIFT_SECONDS = 5;

    public static void log(String msg) {
        Logger.log(TAG, msg);
    }
}
