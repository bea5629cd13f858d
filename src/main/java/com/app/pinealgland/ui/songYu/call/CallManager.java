package com.app.pinealgland.ui.songYu.call;

import com.app.pinealgland.model.CallModel;
import com.app.pinealgland.ui.songYu.call.actor.CallActorFactory;
import com.app.pinealgland.ui.songYu.call.actor.SGCall;

public class CallManager {
    private static final CallManager INSTANCE = new CallManager();
    public CallModel callModel;
    public boolean callEnabled = true;
    private SGCall session;

    public static CallManager getInstance() {
        return INSTANCE;
    }

    public SGCall getSession() {
        return session;
    }

    public void startCall(CallModel model) {
        callModel = model;
        if (session == null || session.getCallModel() != model) {
            session = CallActorFactory.getInstance().create(model);
        }
    }

    public void resetCall() {
        callModel = null;
        session = null;
        callEnabled = true;
    }
}
