/*
 * Keeps a small floating window and a notification on screen while a video call continues outside
 * its full-screen activity. Each start command adds the overlay only once but posts notification
 * 101 again. Tapping the overlay's container stops the service and opens CallVideoActivity, and so
 * does tapping the notification. A posted EventBus string equal to NOTI empties the overlay's
 * video container, and onDestroy unregisters from the bus and removes the overlay and the
 * notification.
 */
package com.app.pinealgland.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.app.pinealgland.R;
import com.app.pinealgland.ui.songYu.call.video.view.CallVideoActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CallBackService extends Service{
    /**
     * onEvent compares posted strings with this value; posting exactly this string clears the
     * small video container.
     */
    final static public String NOTI = "colse_service";
    WindowManager.LayoutParams layoutParams;
    WindowManager windowManager;
    /**
     * Stays null until showFloatingWindow runs, so onStartCommand adds the overlay once and
     * onDestroy removes it only if it was added.
     */
    LinearLayout videoView;
    FrameLayout smallVideoContainer;
    NotificationManager notificationManager;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Pairs with the unregister in onDestroy; without it onEvent would receive nothing.
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (videoView == null) {
            showFloatingWindow();
        }
        showNotification();
        return super.onStartCommand(intent, flags, startId);
    }

    private void showNotification() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setTicker("示例电台：正在视频通话")
                .setSmallIcon(R.drawable.push_icon);

        Intent intent = new Intent(this, CallVideoActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated starts reuse one pending intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = builder.setContentIntent(pendingIntent)
                .setContentTitle("示例电台")
                .setDefaults(Notification.DEFAULT_SOUND)
                .setContentText("正在视频通话")
                .build();
        // The plain assignment replaces whatever flags build set, leaving only auto-cancel, so a
        // tap dismisses the notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Posting under the same id replaces the earlier notification, and onDestroy cancels this
        // same id.
        notificationManager.notify(101, notification);
    }

    private void showFloatingWindow() {
        layoutParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) getApplication().getSystemService(
                Context.WINDOW_SERVICE);
        // A system-level window type, so the overlay can sit above other apps and the lock screen.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        // With right and top gravity, x = 20 counts in from the right edge, giving a 180 by 250
        // pixel window 20 pixels from the top-right corner.
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        layoutParams.x = 20;
        layoutParams.y = 0;
        layoutParams.width = 180;
        layoutParams.height = 250;
        // 先把它变成一个view
        videoView = (LinearLayout) LayoutInflater.from(getApplication()).inflate(R.layout.item_small_video, null);
        windowManager.addView(videoView, layoutParams);
        smallVideoContainer = videoView.findViewById(R.id.fl_small_video);
        videoView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED));
        smallVideoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // stopSelf leads to onDestroy, which removes the overlay and notification while
                // the call activity comes back.
                CallBackService.this.stopSelf();
                Intent intent = new Intent(CallBackService.this,CallVideoActivity.class);
                // A start from a service context has no task of its own, so NEW_TASK is required.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

    }

    @Subscribe
    public void onEvent(String noti) {
        // Other strings posted on the bus are ignored.
        if (NOTI.equals(noti)) {
            if (smallVideoContainer != null) {
                // Only the container's children go; the floating window stays until onDestroy.
                smallVideoContainer.removeAllViews();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Guards the case where the service is destroyed without its overlay ever being added.
        if (videoView != null) {
            windowManager.removeView(videoView);
        }
        if (notificationManager != null) {
            notificationManager.cancel(101);
        }
    }
}
