/*
 * Drives the splash countdown. start shows a skip label counting down from three, once a second on
 * the main-thread handler, and then routes to the gesture lock screen or to the main screen
 * depending on a stored preference. skip cancels the countdown and routes at once, and a finished
 * prompt starts it.
 */
package com.app.pinealgland.activity.presenter;

import android.os.Handler;
import android.os.Looper;

import com.app.pinealgland.activity.view.LoadingView;
import com.app.pinealgland.ui.mine.view.GuestureLockActivity;
import com.base.pinealagland.util.file.SharePref;

public class LoadingPresenter implements PromptCallback {
    public static final String PREF_GUIDE_SHOWN = "com.app.pinealgland.activity.presenter.LoadingPresenter.GUIDE_SHOWN";
    private static final int COUNTDOWN_SECONDS = 3;
    private final LoadingView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int remaining;

    /**
     * Trace: start sets remaining to 3, so the label reads 3, 2 and 1 at one-second steps, and the
     * fourth run, three seconds after start, calls finish.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (remaining <= 0) {
                finish();
                return;
            }
            view.setTvSkipText("跳过 " + remaining);
            remaining--;
            handler.postDelayed(this, 1000);
        }
    };

    public LoadingPresenter(LoadingView view) {
        this.view = view;
    }

    public boolean shouldShowGuide() {
        return !SharePref.getInstance().getBoolean(PREF_GUIDE_SHOWN);
    }

    public void start() {
        // Cancelling any pending tick first keeps a repeated start from running two countdowns at
        // once.
        handler.removeCallbacks(tick);
        remaining = COUNTDOWN_SECONDS;
        tick.run();
    }

    public void skip() {
        handler.removeCallbacks(tick);
        finish();
    }

    private void finish() {
        // Nothing is opened once the view is finishing.
        if (view.isFinishing()) {
            return;
        }
        if (SharePref.getInstance().getBoolean(GuestureLockActivity.PREF_GESTURE_LOCK)) {
            view.gotoGestureLock();
        } else {
            view.gotoMain();
        }
    }

    @Override
    public void onPromptFinished() {
        start();
    }
}
