/*
 * Writes info and error log lines to the platform log under one shared tag.
 */
package com.app.pinealgland;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "pinealgland";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
