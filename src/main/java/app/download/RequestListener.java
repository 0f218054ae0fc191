package app.download;

/**
 * Called when a download starts.
 */
public interface RequestListener {
    void onStart();
}
