package audio;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;

/**
 * Records from audioSource (-1 for the microphone) into an AAC file in the app's cache and hands
 * the file to the callback when stopped.
 */
public class Recorder {
    private final AttachmentCallback callback;
    private final Context context;
    private final int audioSource;
    private MediaRecorder mediaRecorder;
    private File file;

    public Recorder(AttachmentCallback callback, Context context, int audioSource) {
        this.callback = callback;
        this.context = context;
        this.audioSource = audioSource;
    }

    public void start() {
        release();
        try {
            file = File.createTempFile("record_", ".m4a", context.getCacheDir());
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(audioSource == -1 ? MediaRecorder.AudioSource.MIC : audioSource);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            release();
            callback.onRecordError();
        }
    }

    /**
     * Does nothing unless recording.
     */
    public void stop() {
        if (mediaRecorder == null) return;
        try {
            mediaRecorder.stop();
            release();
            callback.setFilePath(file.getAbsolutePath());
        } catch (Exception e) {
            release();
            callback.onRecordError();
        }
    }

    public void release() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }
}
