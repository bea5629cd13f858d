/*
 * Holds a preference key string and builds an intent that opens this activity. newIntent does not
 * use its password and unlock arguments.
 */
package com.app.pinealgland.ui.mine.view;

import android.content.Context;
import android.content.Intent;

import com.app.pinealgland.activity.BaseActivity;

public class GuestureLockActivity extends BaseActivity {
    public static final String PREF_GESTURE_LOCK = "com.app.pinealgland.ui.mine.view.GuestureLockActivity.LOCK";

    public static Intent newIntent(Context context, String password, boolean unlock) {
        return new Intent(context, GuestureLockActivity.class);
    }
}
