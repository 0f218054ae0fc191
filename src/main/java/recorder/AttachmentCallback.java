package recorder;

/**
 * Outcome of a voice recording made in RecordDialog.
 */
public interface AttachmentCallback {

    void onRecordStarted();

    void onRecordCompleted(String filePath);

    void onRecordError(String text);

    void onRecordFailed();
}
