package app.download;

/**
 * Receives a download's outcome through onResult and the end of processing through onComplete.
 */
public interface ResultListener {
    void onComplete();

    void onResult(DownloadResult downloadResult);
}
