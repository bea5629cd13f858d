package com.app.pinealgland.service.call.event;

import com.app.pinealgland.model.CallModel;

public class CallModelEvent {
    private final CallModel callModel;

    public CallModelEvent(CallModel callModel) {
        this.callModel = callModel;
    }

    public CallModel getCallModel() {
        return callModel;
    }
}
