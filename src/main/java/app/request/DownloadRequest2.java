package app.request;

import java.util.HashMap;

import app.download.Priority;

/**
 * Settings of one download, from which build() makes the DownloadRequest: the url, the folder
 * (cacheKey) and the file name (method) to save it under. Timeouts left at 0 take the configured
 * defaults.
 */
public class DownloadRequest2 {
    String url;
    String cacheKey;
    String method;
    HashMap headers;
    int connectTimeout;
    int maxRetries;
    String userAgent;
    Priority responseHandler = Priority.MEDIUM;
    Object tag;

    public DownloadRequest2(String url, String dirPath, String fileName) {
        this.url = url;
        this.cacheKey = dirPath;
        this.method = fileName;
    }

    public DownloadRequest build() {
        return new DownloadRequest(this);
    }
}
