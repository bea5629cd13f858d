/*
 * Reports the current connection as a small code taken from the active network: 0 when there is
 * none or it is not connected, 1 for Wi-Fi, and 2 for any other connected type such as mobile
 * data.
 */
package com.app.pinealgland.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.app.pinealgland.AppApplication;

public class NetworkUtils {
    public static int getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) AppApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
