package app.download;

/**
 * Called when a download is paused.
 */
public interface PauseListener {
    void onPause();
}
