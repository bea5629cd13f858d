/*
 * Robolectric tests for CallBackService, which shows the small floating video window during a
 * call. Starting the service adds a view through WindowManager and posts notification 101. Tapping
 * that view stops the service and reopens CallVideoActivity. An EventBus String equal to
 * CallBackService.NOTI empties the window's container, and destroy removes both the window and the
 * notification. The last test drives CallVideoActivity's lifecycle to show that leaving the screen
 * starts this service and hanging up posts NOTI.
 */
package com.app.pinealgland.service;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.app.pinealgland.R;
import com.app.pinealgland.model.CallModel;
import com.app.pinealgland.ui.songYu.call.CallManager;
import com.app.pinealgland.ui.songYu.call.video.view.CallVideoActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallBackServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadows are taken once per test instance from the Robolectric application; windows lists
     * the views added through WindowManager.
     */
    private final ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(app.getSystemService(WindowManager.class));
    private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
    /**
     * Filled only while the instance is registered on EventBus, which only the last test does.
     */
    private final List<String> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(String event) {
        posted.add(event);
    }

    /**
     * Runs onCreate and then onStartCommand with flags 0 and startId 1; callers may chain further
     * start commands.
     */
    private static ServiceController<CallBackService> start() {
        return Robolectric.buildService(CallBackService.class).create().startCommand(0, 1);
    }

    @Test
    public void tapOnTheWindowReturnsToTheCall() throws Exception {
        // Sends a second start command (startId 2) before checking the notification and the first
        // window view.
        ServiceController<CallBackService> service = start().startCommand(0, 2);
        assertEquals("正在视频通话", notifications.getNotification(101).extras.getString("android.text"));
        windows.getViews().get(0).findViewById(R.id.fl_small_video).performClick();
        // The click calls stopSelf, which Robolectric only records. The service's onDestroy
        // therefore runs only when the test calls destroy below.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        ComponentName screen = shadowOf(app).getNextStartedActivity().getComponent();
        assertEquals(CallVideoActivity.class.getName(), screen.getClassName());
        // The call screen is declared singleTask, so the start reuses the existing call task
        // instead of stacking a new screen.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(screen, 0).launchMode);
        service.destroy();
        // Both the floating view and notification 101 must be gone after onDestroy.
        assertTrue(windows.getViews().isEmpty());
        assertEquals(0, notifications.size());
    }

    @Test
    public void onlyTheExactStringClearsTheWindow() {
        ServiceController<CallBackService> service = start();
        FrameLayout container = windows.getViews().get(0).findViewById(R.id.fl_small_video);
        container.addView(new View(app));
        // A string that differs from NOTI must leave the added child in place.
        EventBus.getDefault().post("colse");
        assertEquals(1, container.getChildCount());
        // A distinct String instance with NOTI's content still clears the container, so the
        // service compares by content, not identity.
        EventBus.getDefault().post(new String(CallBackService.NOTI));
        assertEquals(0, container.getChildCount());
        service.destroy();
    }

    @Test
    public void leavingTheVideoCallStartsTheServiceAndHangingUpClearsIt() {
        // Registered only for this test so posts from the other tests do not reach the posted
        // list.
        EventBus.getDefault().register(this);
        // An active call is in place before the call screen is set up.
        CallManager.getInstance().startCall(new CallModel());
        ActivityController<CallVideoActivity> screen = Robolectric.buildActivity(CallVideoActivity.class).setup();
        // Pausing and stopping the screen stands for leaving it mid-call, which must start
        // CallBackService.
        screen.pause().stop();
        assertEquals(CallBackService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Back on a resumed call screen hangs up, which clears the session and posts NOTI to close
        // the floating window.
        screen.start().resume().get().onBackPressed();
        assertNull(CallManager.getInstance().getSession());
        assertEquals(CallBackService.NOTI, posted.get(0));
        EventBus.getDefault().unregister(this);
    }
}
