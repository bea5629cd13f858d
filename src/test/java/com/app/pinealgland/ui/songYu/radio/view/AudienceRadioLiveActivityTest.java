/*
 * Robolectric tests for AudienceRadioLiveActivity as seen by an audience member, using the
 * in-process backend and chat room. Opening a room loads its info, reaches call state 15 and joins
 * the chat room as the signed-in user. The tests cover counters, comments, gifts, leaving, the
 * end-of-live countdown that opens a replay page in NetworkActivity, and rooms that are destroyed
 * or missing. RxJava's computation scheduler is a TestScheduler, so countdowns move only when
 * advanced. RECORD_AUDIO is granted up front.
 */
package com.app.pinealgland.ui.songYu.radio.view;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.app.pinealgland.TestSupport;
import com.app.pinealgland.event.AudienceCommentEvent;
import com.app.pinealgland.event.GiftListShowEvent;
import com.app.pinealgland.http.HttpClient;
import com.app.pinealgland.ui.songYu.call.CallManager;
import com.app.pinealgland.utils.im.ChatManager;
import com.app.pinealgland.weex.NetworkActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudienceRadioLiveActivityTest {
    private final TestScheduler clock = new TestScheduler();
    private BackendServer backend;
    /**
     * Set by open; tearDown reads it, so every test calls open first.
     */
    private ActivityController<AudienceRadioLiveActivity> controller;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.signIn();
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        CallManager.getInstance().endCall();
        // Some tests destroy the activity themselves, so it is only destroyed here if still alive.
        if (!controller.get().isDestroyed()) {
            controller.destroy();
        }
        RxJavaHooks.reset();
        backend.stop();
    }

    private AudienceRadioLiveActivity open(String roomId) {
        Intent intent = AudienceRadioLiveActivity.getStartIntent(RuntimeEnvironment.getApplication(), roomId);
        controller = Robolectric.buildActivity(AudienceRadioLiveActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void audienceJoinsRoomAndSeesItsInfo() {
        AudienceRadioLiveActivity activity = open("r1");
        // Room info arrives asynchronously, so the test polls for the title before the other
        // assertions.
        TestSupport.waitFor(() -> "深夜电台".equals(activity.tvTitle.getText().toString()));
        assertEquals(15, activity.callPresenter.getCallState());
        assertEquals("ID:2001", activity.tvListenerUid.getText().toString());
        assertEquals("夜听主播", activity.tvListener.getText().toString());
        assertEquals("12", activity.tvListenerNum.getText().toString());
        assertEquals("在线倾听者 3", activity.tvListenerNumOnline.getText().toString());
        assertEquals(View.VISIBLE, activity.ivFollow.getVisibility());
        assertTrue(activity.etMessage.isEnabled());
        assertEquals("欢迎来到直播间，请文明发言", activity.commentMessages.get(0).getContent());
        assertEquals(1, activity.llGiftPresent.getChildCount());
        // The signed-in user "1001" joins the chat room on open and leaves it on destroy.
        assertTrue(ChatManager.getInstance().getChatRoomManager().getChatRoom("r1").getMemberList().contains("1001"));
        controller.destroy();
        assertFalse(ChatManager.getInstance().getChatRoomManager().getChatRoom("r1").getMemberList().contains("1001"));
    }

    @Test
    public void roomEventsCountersCommentsGiftsAndBack() {
        // The IO scheduler is also held by the virtual clock, so the work queued by back and
        // destroy waits until triggerActions. The hook is then removed and the main looper idled
        // to deliver the results.
        RxJavaHooks.setOnIOScheduler(s -> clock);
        open("r1").onBackPressed();
        controller.destroy();
        clock.triggerActions();
        RxJavaHooks.setOnIOScheduler(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(CallManager.getInstance().callModel);
        AudienceRadioLiveActivity activity = open("r1");
        TestSupport.waitFor(() -> activity.callPresenter.getCallState() == 15);
        // Another member joining raises the listener count from 12 to 13.
        ChatManager.getInstance().getChatRoomManager().join("r1", "3001");
        TestSupport.waitFor(() -> "13".equals(activity.tvListenerNum.getText().toString()));

        EventBus.getDefault().post(new GiftListShowEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The comment is sent to the backend; room() polls the backend's room data until the text
        // appears.
        EventBus.getDefault().post(new AudienceCommentEvent("2", "晚上好", "{}"));
        TestSupport.waitFor(() -> room().contains("晚上好"));

        activity.showGiftWindow(activity.tvTitle);
        TestSupport.waitFor(() -> activity.giftWindows.isShowing());
        LinearLayout gifts = (LinearLayout) activity.giftWindows.getContentView();
        // The second gift costs more than the balance and gives a toast; the first succeeds and
        // shows the banner.
        gifts.getChildAt(1).performClick();
        TestSupport.waitFor(() -> "果币余额不足".equals(ShadowToast.getTextOfLatestToast()));
        gifts.getChildAt(0).performClick();
        TestSupport.waitFor(() -> activity.tvGiftBanner.getVisibility() == View.VISIBLE);
        assertEquals("测试用户 送出 鲜花", activity.tvGiftBanner.getText().toString());
        // Message 4 on the activity's handler hides the gift banner.
        activity.handler.sendEmptyMessage(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.tvGiftBanner.getVisibility());

        activity.onBackPressed();
        TestSupport.waitFor(activity::isFinishing);
        // Back from a live room ends the call, leaving state 0.
        assertEquals(0, activity.callPresenter.getCallState());
    }

    /**
     * Returns "" on any failure so that waitFor keeps polling instead of throwing.
     */
    private String room() {
        try {
            return new HttpClient().post("radio/room", Collections.singletonMap("roomId", "r1")).toString();
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void liveEndsAtInteractiveEndAndOpensReplayEnd() throws Exception {
        AudienceRadioLiveActivity activity = open("r1");
        TestSupport.waitFor(() -> activity.callPresenter.getCallState() == 15);
        // After 571 seconds the clock shows 00:30, and the 30-second warning has been added as the
        // second comment.
        clock.advanceTimeBy(571, TimeUnit.SECONDS);
        assertEquals("00:30", activity.tvCountTime.getText().toString());
        assertEquals("直播还剩30秒", activity.commentMessages.get(1).getContent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.recyclerView.getChildCount());
        // Reporting state 15 again leaves only one row in the comment list.
        activity.onCallStateChanged(15);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.recyclerView.getChildCount());
        clock.advanceTimeBy(29, TimeUnit.SECONDS);
        assertEquals("00:00", activity.tvCountTime.getText().toString());
        // Reaching 00:00 opens nothing yet; only 60 more seconds start NetworkActivity with the
        // replay URL and log id "l0", and finish the screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        Intent end = shadowOf(activity).getNextStartedActivity();
        assertEquals(NetworkActivity.class.getName(), end.getComponent().getClassName());
        assertTrue(new URL(end.getStringExtra("bundleUrl")).openConnection().getContentType().startsWith("text/html"));
        assertEquals("l0", end.getBundleExtra("params").getString("logId"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void destroyedOrMissingRoomFinishes() {
        AudienceRadioLiveActivity activity = open("r1");
        TestSupport.waitFor(() -> activity.callPresenter.getCallState() == 15);
        // Destroying the chat room from outside makes the open activity finish.
        ChatManager.getInstance().getChatRoomManager().destroyChatRoom("r1");
        TestSupport.waitFor(activity::isFinishing);
        controller.destroy();

        // Room "r9" is unknown to the backend, so the activity toasts and finishes.
        AudienceRadioLiveActivity missing = open("r9");
        TestSupport.waitFor(missing::isFinishing);
        assertEquals("直播间不存在", ShadowToast.getTextOfLatestToast());
    }
}
