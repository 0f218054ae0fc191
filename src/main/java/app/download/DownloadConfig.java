package app.download;

import network.Connection;
import network.HttpConnection;

/**
 * Values are copied from the builder once, and there are no setters, so a built config does not
 * change.
 */
public class DownloadConfig {
    private int readTimeout;
    private int connectTimeout;
    private String userAgent;
    private Connection dbHelper;
    private boolean enabled;

    private DownloadConfig(ConfigBuilder configBuilder) {

        this.connectTimeout = configBuilder.connectTimeout;
        this.readTimeout = configBuilder.readTimeout;
        this.userAgent = configBuilder.userAgent;
        this.dbHelper = configBuilder.dbHelper;
        this.enabled = configBuilder.enabled;
    }

    public static ConfigBuilder newBuilder() {
        return new ConfigBuilder();
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public Connection getDbHelper() {
        return this.dbHelper;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }


    public String getUserAgent() {
        return userAgent;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Defaults are 20000 for both timeouts, a fixed user agent, a new HttpConnection and enabled
     * set to false. Only the two timeouts can be changed here.
     */
    public static class ConfigBuilder {
        int connectTimeout = 20000;
        int readTimeout = 20000;
        String userAgent = "PRDownloader";
        /**
         * Each builder creates its own HttpConnection instance.
         */
        Connection dbHelper = new HttpConnection();
        boolean enabled = false;

        /**
         * Every call copies the current values, so one builder can produce several configs.
         */
        public DownloadConfig build() {
            return new DownloadConfig(this);
        }

        public ConfigBuilder setReadTimeout(int timeout) {
            this.readTimeout = timeout;
            return this;
        }

        public ConfigBuilder setConnectTimeout(int timeout) {
            this.connectTimeout = timeout;
            return this;
        }
    }
}
