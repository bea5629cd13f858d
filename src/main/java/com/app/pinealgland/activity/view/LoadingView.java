/*
 * Screen contract through which the loading presenter routes and updates its skip label.
 */
package com.app.pinealgland.activity.view;

public interface LoadingView {
    void gotoMain();

    void gotoGuide();

    void gotoGestureLock();

    void setTvSkipText(CharSequence text);

    boolean isFinishing();
}
