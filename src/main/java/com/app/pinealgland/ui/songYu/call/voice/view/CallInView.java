/*
 * Marker view interface for the incoming call screen, with no methods.
 */
package com.app.pinealgland.ui.songYu.call.voice.view;

import com.app.pinealgland.ui.base.core.BaseView;

public interface CallInView extends BaseView {
}
