package app.compose.attach;

/**
 * Receives the outcome of an automated send.
 */
public interface ResultCallback {
    void onResult(SelectionState result);
}
