/*
 * Process-wide singleton that owns the current call: its model, its SGCall session, the voice
 * engine and the active RadioCallState. startCall or acceptCall set the session and the channel.
 * dispatch swaps states or forwards other events to EventBus. changeState records the code and
 * posts a CallStateEvent, and endCall tears everything down. Voice engine callbacks go on to the
 * current state, if there is one.
 */
package com.app.pinealgland.ui.songYu.call;

import com.app.pinealgland.agoranative.VoiceEngine;
import com.app.pinealgland.event.CallStateEvent;
import com.app.pinealgland.global.Account.Account;
import com.app.pinealgland.model.CallModel;
import com.app.pinealgland.ui.songYu.call.actor.CallActorFactory;
import com.app.pinealgland.ui.songYu.call.actor.SGCall;
import com.app.pinealgland.ui.songYu.call.voice.RadioCallState;

import org.greenrobot.eventbus.EventBus;

public class CallManager implements VoiceEngine.EventHandler {
    private static final CallManager INSTANCE = new CallManager();
    public CallModel callModel;
    public boolean callEnabled = true;
    private SGCall session;
    private final VoiceEngine engine = new VoiceEngine(this);
    private RadioCallState state;
    private int callState;

    public static CallManager getInstance() {
        return INSTANCE;
    }

    public SGCall getSession() {
        return session;
    }

    public VoiceEngine getEngine() {
        return engine;
    }

    public RadioCallState getState() {
        return state;
    }

    public int getCallState() {
        return callState;
    }

    public void startCall(CallModel model) {
        callModel = model;
        // A new session is made only when none exists or when the session wraps a different model
        // object; the same object reuses it. A null model still gets a session built around null.
        if (session == null || session.getCallModel() != model) {
            session = CallActorFactory.getInstance().create(model);
        }
        // The channel is set only for a non-null model, and the uid comes from the logged-in
        // account.
        if (model != null) {
            engine.setChannel(model.getChannel(), Account.getInstance().getUid());
        }
    }

    public void acceptCall(CallModel model) {
        startCall(model);
        engine.start();
    }

    public void dispatch(Object event) {
        if (!(event instanceof RadioCallState)) {
            EventBus.getDefault().post(event);
            return;
        }
        // The old state is stopped only when a different object arrives. Dispatching the same
        // state again only records and broadcasts its code again.
        if (state != null && state != event) {
            state.onStop();
        }
        state = (RadioCallState) event;
        changeState(state.getCallState());
    }

    public void changeState(int code) {
        callState = code;
        // Codes 12 and 22 also leave the voice channel. Every code is still stored and broadcast.
        if (code == 12 || code == 22) {
            engine.leaveChannel();
        }
        EventBus.getDefault().post(new CallStateEvent());
    }

    public void resetCall() {
        callEnabled = true;
    }

    public void endCall() {
        if (state != null) {
            state.onStop();
        }
        engine.leaveChannel();
        // The state is cleared after its onStop, so later engine callbacks reach no state.
        // changeState(0) then broadcasts the ended call.
        state = null;
        callModel = null;
        session = null;
        resetCall();
        changeState(0);
    }

    @Override
    public void onOtherJoinChannel(String uid) {
        if (state != null) {
            state.onOtherJoinChannel(uid);
        }
    }

    @Override
    public void otherLeaveChannel(String uid) {
        if (state != null) {
            state.otherLeaveChannel(uid);
        }
    }

    @Override
    public void onAudioVolumeInfo(String speaking) {
        if (state != null) {
            state.onAudioVolumeInfo(speaking);
        }
    }
}
