/*
 * View contract for a live player screen's background, closing and progress views.
 */
package com.app.pinealgland.activity.view;

import android.view.View;

public interface ZhiboPlayerView {
    void removeBackgroundImage();

    void colseZhibo();

    void addProgressView(View view);
}
