/*
 * Service with no binding that start launches; the static init logs the IM client in with the
 * stored account uid, which is an empty string when no account is saved.
 */
package com.app.pinealgland.service;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.app.pinealgland.global.Account.Account;
import com.hyphenate.chat.EMClient;

public class LoadingService extends Service {

    public static void init(Application application) {
        EMClient.getInstance().login(Account.getInstance().getUid());
    }

    public static void start(Context context) {
        context.startService(new Intent(context, LoadingService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
