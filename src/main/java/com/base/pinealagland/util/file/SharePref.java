/*
 * Process-wide accessor for long and boolean values in the app's private "share_pref" preferences
 * file; missing keys read as 0 or false.
 */
package com.base.pinealagland.util.file;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.pinealgland.AppApplication;

public class SharePref {
    private static final SharePref INSTANCE = new SharePref();

    public static SharePref getInstance() {
        return INSTANCE;
    }

    /**
     * Fetched on every call from the application context, so AppApplication must already be able
     * to return that context before first use.
     */
    private SharedPreferences prefs() {
        return AppApplication.getAppContext().getSharedPreferences("share_pref", Context.MODE_PRIVATE);
    }

    public long getLong(String key) {
        return prefs().getLong(key, 0);
    }

    public void setLong(String key, long value) {
        // apply() updates the in-memory values at once and writes them to disk in the background.
        prefs().edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
