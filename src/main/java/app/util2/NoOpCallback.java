package app.util2;

import app.download.StopListener;

/**
 * Does nothing when the download stops; FileDownloader passes it as a do-nothing argument.
 */
public final class NoOpCallback implements StopListener {
    @Override
    public void onStop() {
    }
}
