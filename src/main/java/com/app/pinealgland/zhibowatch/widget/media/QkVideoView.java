/*
 * FrameLayout that drives a QkMediaPlayer and remembers whether playback is wanted. setVideoURI
 * releases any old player, creates a new one with this view as every listener, and prepares it
 * asynchronously. start and pause record the wanted state in targetPlaying and touch the player
 * only once it is prepared; onPrepared then starts playback if it was requested in the meantime.
 * Player events are forwarded to optional listeners set by the owner, and completion or error
 * clears the wanted state.
 */
package com.app.pinealgland.zhibowatch.widget.media;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.app.pinealgland.activity.view.ZhiboPlayerView;
import com.qukan.playsdk.IMediaPlayer;
import com.qukan.playsdk.QkMediaPlayer;

public class QkVideoView extends FrameLayout implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener {
    private QkMediaPlayer player;
    /**
     * True only from onPrepared until the next release; it guards every call that needs a ready
     * player.
     */
    private boolean prepared;
    /**
     * The playback the caller wants. It survives a source change, so a start made before or during
     * setVideoURI carries over to the new stream.
     */
    private boolean targetPlaying;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;

    public QkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaController(MyMediaController controller, ZhiboPlayerView playerView) {
        playerView.addProgressView(controller.attach(this));
    }

    public void setVideoURI(Uri uri) {
        // Passing false keeps targetPlaying, so a stream that was playing resumes on the new
        // source once it is prepared.
        release(false);
        player = new QkMediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnInfoListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setDataSource(uri.toString());
        // All listeners are registered before prepareAsync, so the prepared callback cannot be
        // missed.
        player.prepareAsync();
    }

    public void start() {
        targetPlaying = true;
        if (prepared) {
            // Before preparation the request is only recorded, and onPrepared performs the start.
            player.start();
        }
    }

    public void pause() {
        targetPlaying = false;
        if (prepared) {
            player.pause();
        }
    }

    public boolean isPlaying() {
        // release sets prepared to false whenever it clears player, so the short-circuit never
        // touches a null player.
        return prepared && player.isPlaying();
    }

    public void stopPlayback() {
        if (player != null) {
            player.stop();
        }
    }

    public void release(boolean clearTargetState) {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        // Passing true also forgets the wanted state, so a later preparation will not start
        // playback on its own.
        if (clearTargetState) {
            targetPlaying = false;
        }
    }

    public void stopBackgroundPlay() {
        release(true);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        prepared = true;
        if (targetPlaying) {
            player.start();
        }
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(mp);
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // With no owner listener this returns false, reporting the info as unhandled.
        return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        targetPlaying = false;
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(mp);
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        targetPlaying = false;
        // The wanted state is cleared first, so a later prepare does not auto-start after a
        // failure.
        return onErrorListener != null && onErrorListener.onError(mp, what, extra);
    }
}
