/*
 * Singleton that writes tracking events to the Android log as "event:label" under the tag BinGo;
 * start-up logs "start_up:app".
 */
package com.app.pinealgland.utils;

import android.util.Log;

public class BinGoUtils {
    private static final String TAG = "BinGo";
    private static final BinGoUtils INSTANCE = new BinGoUtils();

    public static BinGoUtils getInstances() {
        return INSTANCE;
    }

    public void startUpTarck() {
        track("start_up", "app");
    }

    public void track(String event, String label) {
        Log.i(TAG, event + ":" + label);
    }
}
