/*
 * Minimal play controls for a QkVideoView: a play/pause toggle and a full-screen button, hidden at
 * first, in one row. attach, which QkVideoView.setMediaController calls, must run before the play
 * button is tapped, because the toggle uses videoView directly. The icon follows the view's real
 * playing state and is refreshed after toggles, preparation and completion. The full-screen button
 * sends an app-local "zhibo_full_screen" broadcast.
 */
package com.app.pinealgland.zhibowatch.widget.media;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.pinealgland.activity.view.ZhiboPlayerView;

public class MyMediaController {
    private final ZhiboPlayerView playerView;
    private final LinearLayout progressView;
    private final ImageView playButton;
    private final ImageView fullButton;
    private QkVideoView videoView;

    public MyMediaController(final Context context, ZhiboPlayerView playerView) {
        this.playerView = playerView;
        progressView = new LinearLayout(context);
        playButton = new ImageView(context);
        playButton.setOnClickListener(v -> {
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
            updatePlayButton();
        });
        fullButton = new ImageView(context);
        fullButton.setVisibility(View.GONE);
        fullButton.setOnClickListener(v -> context.sendBroadcast(new Intent("zhibo_full_screen").setPackage(context.getPackageName())));
        setFullButtonImage(1);
        // No video is attached yet, so this always shows the play icon.
        updatePlayButton();
        progressView.addView(playButton);
        progressView.addView(fullButton);
    }

    View attach(QkVideoView videoView) {
        this.videoView = videoView;
        return progressView;
    }

    private void updatePlayButton() {
        // Treats an unattached controller as not playing, so it is safe to call before attach.
        boolean playing = videoView != null && videoView.isPlaying();
        playButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    public void onPlayPrepared() {
        // Drops the player view's placeholder background once the stream is ready.
        playerView.removeBackgroundImage();
        updatePlayButton();
    }

    public void onPlayCompleted() {
        updatePlayButton();
    }

    public void setFullButtonImage(int type) {
        // Type 2 selects the close icon; any other value selects the zoom icon.
        fullButton.setImageResource(type == 2 ? android.R.drawable.ic_menu_close_clear_cancel : android.R.drawable.ic_menu_zoom);
    }

    public void enableFullScreen() {
        fullButton.setVisibility(View.VISIBLE);
    }
}
