package audio;

/**
 * What a Player reports to its owner.
 */
public interface PlaybackListener {
    void onPlaybackPrepared();

    void onListenStart();

    void onListenStop();
}
