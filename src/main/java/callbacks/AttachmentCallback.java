package callbacks;

/**
 * Progress of an attachment being picked and loaded.
 */
public interface AttachmentCallback {

    void onLoadStarted();

    void onError(String message);

    void onLoadFinished();

    void onFilePicked(String path);
}
