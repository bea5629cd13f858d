/*
 * Injectable presenter whose detachView does nothing.
 */
package com.app.pinealgland.ui.songYu.radio.presenter;

import javax.inject.Inject;

public class RadioPresenter {
    @Inject
    public RadioPresenter() {
    }

    public void detachView() {
    }
}
