package audio;

import android.media.MediaPlayer;

/**
 * Plays one recorded file back.
 */
public class Player {
    private final PlaybackListener listener;
    private MediaPlayer mediaPlayer;
    private String filePath;

    public Player(PlaybackListener listener) {
        this.listener = listener;
    }

    public void setSource(String filePath) {
        this.filePath = filePath;
        release();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.setOnCompletionListener(mp -> listener.onListenStop());
            mediaPlayer.prepare();
            listener.onPlaybackPrepared();
        } catch (Exception e) {
            release();
        }
    }

    public void play() {
        if (mediaPlayer == null && filePath != null) setSource(filePath);
        if (mediaPlayer != null) {
            mediaPlayer.start();
            listener.onListenStart();
        }
    }

    public void stop() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
            listener.onListenStop();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
