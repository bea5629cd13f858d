/*
 * Holds only the callback through which order creation reports success or failure.
 */
package com.app.pinealgland.activity;

public class ApplyLiveActivity extends BaseActivity {
    public interface OrderCallback {
        void onSuccess();

        void onFailure();
    }
}
