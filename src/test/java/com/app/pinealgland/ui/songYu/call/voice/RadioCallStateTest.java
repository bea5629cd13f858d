/*
 * Robolectric tests of the radio call-in state machine held by the CallManager singleton.
 * RadioDialState.clickCall sends the request to the in-process backend and moves the manager to
 * state 11 while waiting. A VoiceEngine named host joining the same channel moves it to 15, live.
 * Failed requests end in 22, a hang-up in 12 and an invite from elsewhere in 26. All timers use
 * RxJava's computation scheduler, which setUp swaps for a TestScheduler so countdowns advance only
 * through advanceTimeBy. tearDown leaves the channel, ends the call and resets the hooks, because
 * the singleton would otherwise carry state into the next test.
 */
package com.app.pinealgland.ui.songYu.call.voice;

import android.database.Cursor;

import com.app.pinealgland.TestSupport;
import com.app.pinealgland.agoranative.VoiceEngine;
import com.app.pinealgland.data.entity.RadioRoomEntity;
import com.app.pinealgland.event.*;
import com.app.pinealgland.model.CallModel;
import com.app.pinealgland.service.call.event.CallModelEvent;
import com.app.pinealgland.ui.songYu.call.CallManager;
import com.app.pinealgland.ui.songYu.radio.view.BaseRadioLiveActivity.CHARACTER;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RadioCallStateTest {
    private final CallManager manager = CallManager.getInstance();
    /**
     * Virtual clock: nothing scheduled on it runs until the test advances it.
     */
    private final TestScheduler clock = new TestScheduler();
    private final List<Object> events = new ArrayList<>();
    /**
     * Plays the other side of the radio channel; it has no event handler.
     */
    private final VoiceEngine host = new VoiceEngine(null);
    private BackendServer backend;

    @Subscribe
    public void on(Object event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.signIn();
        // Affects only computation schedulers requested after this point, so it must come before
        // any call is dialled.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        host.leaveChannel();
        manager.endCall();
        EventBus.getDefault().unregister(this);
        RxJavaHooks.reset();
        backend.stop();
    }

    /**
     * The channel is "call-" plus serverUid so that host.setChannel("call-2001", ...) meets the
     * caller. restTime and interactiveTime are given as strings in seconds; for example, restTime
     * '2' drives two countdown ticks.
     */
    private CallModel dial(String serverUid, String interactiveTime) {
        CallModel model = new CallModel();
        model.setRadio(true);
        model.setChannel("call-" + serverUid);
        model.setRoomId("r1");
        model.setRadioRoomEntity(new Gson().fromJson("{serverUid:'" + serverUid + "',uid:'1001',topic:'失眠',describe:'睡不着',"
                + "restTime:'2',interactiveTime:'" + interactiveTime + "'}", RadioRoomEntity.class));
        new RadioDialState().clickCall(model);
        return model;
    }

    /**
     * Counts events that are instances of the type, so subclasses count too.
     */
    private long count(Class<?> type) {
        return events.stream().filter(type::isInstance).count();
    }

    @Test
    public void callerWaitsForHostThenGoesLiveWithCountdowns() {
        CallModel model = dial("2001", "1");
        // The waiting state is set after the backend replies, so the test polls for it.
        TestSupport.waitFor(() -> manager.getCallState() == 11);
        // The backend's log id is written back into the model's room entity.
        assertEquals("c1", model.getRadioRoomEntity().getLogId());
        assertEquals(1, count(RadioMessageEvent.class));
        assertEquals(1, count(CallModelEvent.class));
        assertFalse(manager.callEnabled);
        // Dialling also records the call in call_log.db; uid plus room_id concatenate to "1001" +
        // "r1".
        Cursor row = RuntimeEnvironment.getApplication().openOrCreateDatabase("call_log.db", 0, null)
                .rawQuery("SELECT uid, room_id FROM call_log", null);
        assertTrue(row.moveToFirst());
        assertEquals("1001r1", row.getString(0) + row.getString(1));

        host.setChannel("call-2001", "2001");
        host.start();
        // The host joining switches to live synchronously and enables calling again.
        assertEquals(15, manager.getCallState());
        assertTrue(manager.callEnabled);

        // With restTime '2', two seconds give two LiveCountdownEvents and one TimerEndEvent; the
        // second-to-last event is the countdown at 1000 ms.
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        assertEquals(1000, ((LiveCountdownEvent) events.get(events.size() - 2)).getRemainingMillis());
        assertEquals(2, count(LiveCountdownEvent.class));
        assertEquals(1, count(TimerEndEvent.class));
        // interactiveTime '1' means one more second both starts and ends the interactive phase.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        assertEquals(1, count(InteractiveStartEvent.class));
        assertEquals(1, count(InteractiveEndEvent.class));
    }

    @Test
    public void failedRequestsGoToState22() {
        // The backend has no live broadcast for uid 9999, so the call fails with state 22 and a
        // toast.
        dial("9999", "1");
        TestSupport.waitFor(() -> manager.getCallState() == 22);
        assertEquals("主播暂未开播", ShadowToast.getTextOfLatestToast());

        manager.endCall();
        // An empty radio/call response also ends in 22, and no RadioMessageEvent is posted without
        // a proper reply.
        backend.route("radio/call", p -> new HashMap<>());
        dial("2001", "1");
        TestSupport.waitFor(() -> manager.getCallState() == 22);
        assertEquals(0, count(RadioMessageEvent.class));
    }

    @Test
    public void hangUpWhileWaitingOnlyOnce() {
        dial("2001", "1");
        TestSupport.waitFor(() -> manager.getCallState() == 11);
        // The first hang-up while waiting moves 11 to 12.
        manager.getState().clickHangUp();
        TestSupport.waitFor(() -> manager.getCallState() == 12);
        // A second hang-up only ends with the toast, and the host joining later must not revive
        // the call.
        manager.getState().clickHangUp();
        TestSupport.waitFor(() -> "通话已结束".equals(ShadowToast.getTextOfLatestToast()));
        host.setChannel("call-2001", "2001");
        host.start();
        assertEquals(12, manager.getCallState());
    }

    @Test
    public void liveRulesWithoutInteractiveTime() {
        dial("2001", "0");
        TestSupport.waitFor(() -> manager.getCallState() == 11);
        host.setChannel("call-2001", "2001");
        host.start();
        // Keeps the live state object so invitedFromOther can be called on it after the manager
        // has moved on.
        RadioCallState live = manager.getState();

        // With the host gone, each second posts a CharacterTimeEvent for the LISTENER; after one
        // tick, 60 seconds remain.
        host.leaveChannel();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        CharacterTimeEvent tick = (CharacterTimeEvent) events.get(events.size() - 1);
        assertEquals(CHARACTER.LISTENER, tick.getCharacter());
        assertEquals(60, tick.getRemainingSeconds());
        // Rejoining posts -1, which stops that countdown, so the 60 seconds below produce no
        // TimerEndEvent2.
        host.start();
        assertEquals(-1, ((CharacterTimeEvent) events.get(events.size() - 1)).getRemainingSeconds());
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        assertEquals(0, count(TimerEndEvent2.class));
        // With interactiveTime "0" the interactive phase ends without ever starting.
        assertEquals(1, count(InteractiveEndEvent2.class));
        assertEquals(0, count(InteractiveStartEvent.class));

        // Each speak by the host is reported as one AudioVolumeEvent.
        host.speak();
        assertEquals(1, count(AudioVolumeEvent.class));

        // Leaving for the full 60 seconds without returning ends the timer and drops the manager
        // back to state 11.
        host.leaveChannel();
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        assertEquals(1, count(TimerEndEvent2.class));
        assertEquals(11, manager.getCallState());

        CallModel invite = new CallModel();
        // Even the older live state object switches the manager to 26 and replaces callModel with
        // the invite.
        live.invitedFromOther(invite);
        assertEquals(26, manager.getCallState());
        assertSame(invite, manager.callModel);
    }
}
