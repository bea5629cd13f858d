/*
 * Live radio state, reporting state code 15. Its constructor resets the call, marks the model
 * active and turns the speaker on only when no wired headset is in. It then joins the chat room,
 * registers for chat room changes and starts a countdown from the room's rest time. When that
 * countdown ends, an interactive countdown follows, or it ends at once if the interactive time is
 * 0. A 60-second timer runs for a listener or talker who leaves and stops when they rejoin. If it
 * expires, the call returns to state 11. Every timer is added to the shared subscriptions.
 */
package com.app.pinealgland.ui.songYu.call.voice;

import android.content.Context;
import android.media.AudioManager;

import com.app.pinealgland.AppApplication;
import com.app.pinealgland.data.entity.RadioRoomEntity;
import com.app.pinealgland.event.AudioVolumeEvent;
import com.app.pinealgland.event.CharacterTimeEvent;
import com.app.pinealgland.event.InteractiveEndEvent;
import com.app.pinealgland.event.InteractiveEndEvent2;
import com.app.pinealgland.event.InteractiveStartEvent;
import com.app.pinealgland.event.LiveCountdownEvent;
import com.app.pinealgland.event.TimerEndEvent;
import com.app.pinealgland.event.TimerEndEvent2;
import com.app.pinealgland.model.CallModel;
import com.app.pinealgland.ui.songYu.radio.view.BaseRadioLiveActivity;
import com.app.pinealgland.utils.im.ChatManager;
import com.base.pinealagland.util.StringUtils;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;

public class RadioLiveState extends RadioCallState  {

    /**
     * Rejoining stores null instead of removing the key, so get() returns null both for users who
     * never left and for users who came back, and a later leave can start a new timer.
     */
    private Map<String, Subscription> timersByUser = new HashMap<>();

    public RadioLiveState() {
        callManager.resetCall();

        callManager.callModel.setActive(true);
        AudioManager audioManager = (AudioManager) AppApplication.getApp().getApplicationContext().getSystemService
                (Context.AUDIO_SERVICE);
        // A null AudioManager counts as no headset, which leaves the speaker on.
        boolean isHeadSet = audioManager != null ? audioManager.isWiredHeadsetOn() : false;
        // speaker only when no wired headset is plugged in
        callManager.callModel.setSpeakerOn(!isHeadSet);


        joinChatRoom();
        ChatManager.getInstance()
                .getChatRoomManager()
                .addChatRoomChangeListener(this);

        RadioRoomEntity radioRoomEntity = callSession.getRadioRoomEntity();

        // The rest time is read as whole seconds, because the countdown takes one tick per second.
        startLiveDownTimer(StringUtils.parseInt(radioRoomEntity.getRestTime()));
    }

    @Override
    public int getCallState() {
        return 15;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the listener registration in the constructor, so a stopped state stops
        // getting chat room changes.
        ChatManager.getInstance().getChatRoomManager().removeChatRoomListener(this);
    }

    @Override
    public void otherLeaveChannel(String uid) {
        super.otherLeaveChannel(uid);
        // A timer starts only when none is pending for this uid, so repeated leave events do not
        // stack timers.
        if (timersByUser.get(uid) == null) {
            RadioRoomEntity radioRoomEntity = this.callSession.getRadioRoomEntity();
            // A uid that is neither listener nor talker gets no timer.
            if (radioRoomEntity.isListener(uid)) {
                timersByUser.put(uid, startCharacterTimer(BaseRadioLiveActivity.CHARACTER.LISTENER));
            } else if (radioRoomEntity.isTalker(uid)) {
                timersByUser.put(uid, startCharacterTimer(BaseRadioLiveActivity.CHARACTER.TALKER));
            }
        }
    }

    @Override
    public void invitedFromOther(CallModel callModel) {
        // The state changes to 26 before the incoming call is accepted.
        changeState(26);
        callManager.acceptCall(callModel);
    }

    @Override
    public void onOtherJoinChannel(String uid) {
        super.onOtherJoinChannel(uid);
        Subscription subscription = timersByUser.get(uid);
        if (subscription != null) {
            subscription.unsubscribe();
            timersByUser.put(uid, null);
        }
        // Posts -1 for the user's character even when no timer was running, which clears any
        // countdown shown for them.
        EventBus.getDefault().post(new CharacterTimeEvent(getCharacterOf(uid), -1L));
    }

    private Subscription startCharacterTimer(BaseRadioLiveActivity.CHARACTER character) {
        // interval emits 0 to 59 under take(60), and map turns these into 60 down to 1 seconds
        // left. Completion posts -1 and TimerEndEvent2 and goes back to state 11. Unsubscribing on
        // rejoin stops the stream before completion, so none of that runs.
        Subscription subscription = Observable.interval(1, TimeUnit.SECONDS)
                .take(60)
                .map(time -> 60 - time)
                .subscribe(time -> EventBus.getDefault().post(new CharacterTimeEvent(character, time)),
                        error -> Log.getStackTraceString(error) ,
                        () -> {
                            EventBus.getDefault().post(new CharacterTimeEvent(character, -1L));
                            EventBus.getDefault().post(new TimerEndEvent2());
                            changeState(11);
                        });
        subscriptions.add(subscription);
        return subscription;
    }



    /**
     * Example: s = 3 emits ticks 0, 1 and 2, which map to 3, 2 and 1. It posts 3000, 2000 and 1000
     * ms left, then runs the finish block. With s = 0, take completes at once and the finish block
     * runs right away.
     */
    private void startLiveDownTimer(int s) {
        Log.i("SGCall_Radio_State", "startLiveDownTimer:");
        Subscription subscription = Observable.interval(1, TimeUnit.SECONDS)
                .take(s)
                .map(time -> s - time)
                .subscribe(time -> {
                    EventBus.getDefault().post(new LiveCountdownEvent(time*1000));
                }, Log::getStackTraceString,
                        () -> {
                            Log.i("SGCall_Radio_State", "startLiveDownTimer: onFinish()");
                            EventBus.getDefault().post(new TimerEndEvent());
                        // An interactive time of 0 skips the interactive phase and posts
                        // InteractiveEndEvent2 at once. Any other value starts a second countdown
                        // of that many seconds.
                        int interactiveTime = StringUtils.parseInt(callSession.getRadioRoomEntity().getInteractiveTime());
                        if(interactiveTime == 0){
                            EventBus.getDefault().post(new InteractiveEndEvent2());
                        }else{
                            startLeaverCountTimer(interactiveTime);
                        }
                        }
                );
        subscriptions.add(subscription);
    }
    /**
     * Posts InteractiveStartEvent on every tick, without the remaining time, and
     * InteractiveEndEvent after s seconds.
     */
    private void startLeaverCountTimer(int s) {
        Log.i("SGCall_Radio_State", "startLeaverCountTimer:");
        Subscription subscription = Observable.interval(1, TimeUnit.SECONDS)
                .take(s)
                .map(time -> s - time)
                .subscribe(time -> {
                    EventBus.getDefault().post(new InteractiveStartEvent());
                }, Log::getStackTraceString,
                        () -> {
                            Log.i("SGCall_Radio_State", "startLeaverCountTimer: onFinish()");
                            EventBus.getDefault().post(new InteractiveEndEvent());
                        }
                );
        subscriptions.add(subscription);
    }

    @Override
    public void onAudioVolumeInfo(String speaking) {
        super.onAudioVolumeInfo(speaking);
        // Passes the speaking info to the UI through EventBus after the base class handles it.
        EventBus.getDefault().post(new AudioVolumeEvent(speaking));
    }
}
