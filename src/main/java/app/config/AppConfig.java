package app.config;

import android.content.Context;

import app.download.DownloadConfig;

/**
 * The download settings in force, set by Downloader.initialize; the defaults apply before that.
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();
    private DownloadConfig config = DownloadConfig.newBuilder().build();

    public static AppConfig getInstance() {
        return instance;
    }

    public void init(Context context, DownloadConfig config) {
        this.config = config;
    }

    public int getReadTimeout() {
        return config.getReadTimeout();
    }

    public int getConnectTimeout() {
        return config.getConnectTimeout();
    }

    public String getUserAgent() {
        return config.getUserAgent();
    }
}
