package app.download;

/**
 * Called when a download is cancelled.
 */
public interface StopListener {
    void onStop();
}
