/*
 * Singleton that posts a call notification with a fixed title and the given text through the
 * system notification manager, using the application context.
 */
package com.app.pinealgland.agoranative;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.app.pinealgland.AppApplication;

public class AgoraNotifier {

    private static final AgoraNotifier INSTANCE = new AgoraNotifier();

    public static AgoraNotifier getInstance() {
        return INSTANCE;
    }

    /**
     * Posting again with the same id replaces the earlier notification instead of adding a new
     * one; AppApplication must already have been created.
     */
    public void sendNotification(int id, String text) {
        Context context = AppApplication.getAppContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, new NotificationCompat.Builder(context)
                .setSmallIcon(android.R.drawable.sym_call_outgoing)
                .setContentTitle("通话")
                .setContentText(text)
                .build());
    }
}
