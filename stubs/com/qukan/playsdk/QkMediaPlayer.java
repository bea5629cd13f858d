// Stand-in for the Qukan player SDK (not published): loads the URI it is given and reports through the listeners; draws nothing.
package com.qukan.playsdk;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class QkMediaPlayer implements IMediaPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private String source;
    private InputStream stream;
    private volatile boolean playing;
    private volatile boolean released;
    private OnPreparedListener onPreparedListener;
    private OnInfoListener onInfoListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;

    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public void setDataSource(String path) {
        source = path;
    }

    public void prepareAsync() {
        new Thread(() -> {
            try {
                stream = new URL(source).openStream();
                post(() -> onPreparedListener.onPrepared(this));
            } catch (IOException e) {
                post(() -> onErrorListener.onError(this, MEDIA_ERROR_IO, 0));
            }
        }).start();
    }

    public void start() {
        if (playing || stream == null) {
            return;
        }
        playing = true;
        post(() -> onInfoListener.onInfo(this, MEDIA_INFO_BUFFERING_START, 0));
        new Thread(() -> {
            byte[] buffer = new byte[8192];
            try {
                int n = stream.read(buffer);
                post(() -> onInfoListener.onInfo(this, MEDIA_INFO_BUFFERING_END, 0));
                while (n != -1 && playing) {
                    n = stream.read(buffer);
                }
                if (n == -1) {
                    playing = false;
                    post(() -> onCompletionListener.onCompletion(this));
                }
            } catch (IOException e) {
                playing = false;
                post(() -> onErrorListener.onError(this, MEDIA_ERROR_IO, 0));
            }
        }).start();
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void stop() {
        playing = false;
    }

    public void release() {
        playing = false;
        released = true;
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException ignored) {
        }
    }

    private void post(Runnable callback) {
        main.post(() -> {
            if (!released) {
                callback.run();
            }
        });
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }
}
