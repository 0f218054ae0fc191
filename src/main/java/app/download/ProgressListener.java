package app.download;

/**
 * Receives progress updates for a running download.
 */
public interface ProgressListener {
    void onProgress(DownloadProgress downloadProgress);
}
