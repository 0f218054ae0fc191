package app.network;

/**
 * Shows the network failures ErrorHandler reports.
 */
public interface NetworkErrorView {

    void showTimeoutError();

    void showNoConnectionError();
}
