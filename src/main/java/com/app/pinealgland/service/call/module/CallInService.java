/*
 * Started service that sets the static isStart flag while it is alive and starts the CallManager
 * engine when it is created. isStart is cleared before super.onDestroy, so the flag follows the
 * service lifecycle.
 */
package com.app.pinealgland.service.call.module;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.app.pinealgland.ui.songYu.call.CallManager;

public class CallInService extends Service {

    public static boolean isStart;

    @Override
    public void onCreate() {
        super.onCreate();
        isStart = true;
        CallManager.getInstance().getEngine().start();
    }

    @Override
    public void onDestroy() {
        isStart = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
