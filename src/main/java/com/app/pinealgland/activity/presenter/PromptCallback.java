/*
 * Callback fired when a prompt completes; the loading presenter starts its countdown then.
 */
package com.app.pinealgland.activity.presenter;

public interface PromptCallback {
    void onPromptFinished();
}
