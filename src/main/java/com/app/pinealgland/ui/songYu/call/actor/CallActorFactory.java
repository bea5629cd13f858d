package com.app.pinealgland.ui.songYu.call.actor;

import com.app.pinealgland.model.CallModel;

/**
 * Singleton factory whose create wraps the given model in a new SGCall on every call.
 */
public class CallActorFactory {
    private static final CallActorFactory INSTANCE = new CallActorFactory();

    public static CallActorFactory getInstance() {
        return INSTANCE;
    }

    public SGCall create(CallModel model) {
        return new SGCall(model);
    }
}
