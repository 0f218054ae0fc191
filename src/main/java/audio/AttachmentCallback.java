package audio;

/**
 * What a Recorder reports to its owner.
 */
public interface AttachmentCallback {
    void onRecordingSaved(String filePath);

    /**
     * The recording stopped and its file is at filePath.
     */
    void setFilePath(String filePath);

    void onRecordError();
}
