/*
 * Stores the current time in millis under the given tag in the private guard_log preferences; a
 * repeated tag overwrites the old value, and apply writes asynchronously.
 */
package com.app.pinealgland.data.guard;

import android.content.Context;

import com.app.pinealgland.AppApplication;

public class AlarmReceiver {
    public static final String PREFS = "guard_log";

    public static void logDate(String tag) {
        AppApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putLong(tag, System.currentTimeMillis()).apply();
    }
}
