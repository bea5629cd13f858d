/*
 * Video call screen that keeps CallBackService running only while the screen is hidden during a
 * call. onStart stops the service. onStop starts it again when the activity is not finishing and a
 * session exists. Back cancels the session and posts CallBackService.NOTI before the screen
 * closes.
 */
package com.app.pinealgland.ui.songYu.call.video.view;

import android.content.Intent;

import com.app.pinealgland.activity.BaseActivity;
import com.app.pinealgland.service.CallBackService;
import com.app.pinealgland.ui.songYu.call.CallManager;
import com.app.pinealgland.ui.songYu.call.actor.SGCall;

import org.greenrobot.eventbus.EventBus;

public class CallVideoActivity extends BaseActivity {

    @Override
    protected void onStart() {
        super.onStart();
        stopService(new Intent(this, CallBackService.class));
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!isFinishing() && CallManager.getInstance().getSession() != null) {
            startService(new Intent(this, CallBackService.class));
        }
    }

    @Override
    public void onBackPressed() {
        SGCall session = CallManager.getInstance().getSession();
        if (session != null) {
            session.cancel();
            EventBus.getDefault().post(CallBackService.NOTI);
        }
        super.onBackPressed();
    }
}
