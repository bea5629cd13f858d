package com.app.pinealgland.service.call.module;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class CallInService extends Service {

    public static boolean isStart;

    @Override
    public void onCreate() {
        super.onCreate();
        isStart = true;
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
