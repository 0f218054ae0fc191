package io.zenbedor.app.ui.videoplayer;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import app.base.BaseActivity;
import io.zenbedor.app.R;
import io.zenbedor.app.ui.ai.AiAssistantActivity;

/**
 * Plays the video whose URL comes in the EXTRA_URL extra (the AI assistant's text-to-video
 * result), with the platform's playback controls.
 */
public class VideoPlayerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
    }

    @Override
    protected void onContentViewReady() {
        super.onContentViewReady();
        String url = getIntent().getStringExtra(AiAssistantActivity.EXTRA_URL);
        if (url == null) {
            finish();
            return;
        }
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }
}
