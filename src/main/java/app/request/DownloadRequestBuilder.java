package app.request;

import java.util.HashMap;

import app.download.Priority;

/**
 * Settings of one download, from which build() makes the DownloadRequest: the url, the folder
 * and the file name to save it under. Timeouts left at 0 take the configured
 * defaults.
 */
public class DownloadRequestBuilder {
    String url;
    String dirPath;
    String fileName;
    HashMap headers;
    int connectTimeout;
    int readTimeout;
    String userAgent;
    Priority responseHandler = Priority.MEDIUM;
    Object tag;

    public DownloadRequestBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest build() {
        return new DownloadRequest(this);
    }
}
