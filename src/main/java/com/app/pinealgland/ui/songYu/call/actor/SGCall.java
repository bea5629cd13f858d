/*
 * Wraps one CallModel and routes calls to the CallManager singleton. callPrepare starts a call
 * with this model. cancel ends the manager's call only when the manager still holds this same
 * model object, so an old session cannot end a newer call.
 */
package com.app.pinealgland.ui.songYu.call.actor;

import com.app.pinealgland.data.entity.RadioRoomEntity;
import com.app.pinealgland.model.CallModel;
import com.app.pinealgland.ui.songYu.call.CallManager;

public class SGCall {
    private final CallModel callModel;

    public SGCall(CallModel callModel) {
        this.callModel = callModel;
    }

    public CallModel getCallModel() {
        return callModel;
    }

    public RadioRoomEntity getRadioRoomEntity() {
        return callModel.getRadioRoomEntity();
    }

    public void callPrepare() {
        CallManager.getInstance().startCall(callModel);
    }

    public void cancel() {
        CallManager manager = CallManager.getInstance();
        if (manager.callModel == callModel) {
            manager.endCall();
        }
    }
}
