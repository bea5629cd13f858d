/*
 * Radio call state that holds once the server has issued a log id for a radio request, reporting
 * state code 11. Hanging up sends that log id to the hang-up API and moves to state 12 when the
 * reply code is 0, otherwise it shows the server message. Starting a call sets up the call model
 * and engine and stores a call log row, and only radio models then move on to a fresh
 * RadioWaitState.
 */
package com.app.pinealgland.ui.songYu.call.voice;

import com.app.pinealgland.greendao.CallLogDao;
import com.app.pinealgland.model.CallModel;
import com.app.pinealgland.service.call.event.CallModelEvent;
import com.base.pinealagland.util.toast.ToastUtil;
import com.tencent.mars.xlog.Log;

public class RadioDialState extends RadioCallState {



    @Override
    public void clickHangUp() {
        Log.i("SGCall_Radio_State", "clickHangUp() called");
        // RadioWaitState stores the log id on the session's radio room entity before it dispatches
        // this state, so it is already set here.
        subscriptions.add(callApi.requestHangUp(callSession.getRadioRoomEntity().getLogId())
                .subscribe(wrapper -> {
                    Log.i("SGCall_Radio_State", "call() called with: objectMessageWrapper = [" + wrapper + "]");
                    if (wrapper.getCode() == 0) {
                        changeState(12);
                    } else {
                        ToastUtil.show(wrapper.getMsg());
                    }
                }, error -> {
                    Log.e("SGCall_Radio_State", "call() called with: throwable = [" + error + "]");
                    ToastUtil.show("");
                }));
    }

    @Override
    public void clickCall(CallModel model) {
        Log.i("SGCall_Radio_State", "SGCall_Radio_State_Dial_Outing clickCall: ");
        initCallModel(model);
        // Non-radio models are still started and logged by initCallModel, but no wait state
        // follows.
        if(model.isRadio()) {
            callManager.dispatch(new RadioWaitState());
        }
    }

    /**
     * Order matters: the manager starts the call before the model event is dispatched and the
     * engine starts. Calls are disabled before the model is written to the call log.
     */
    private void initCallModel(CallModel callModel) {
        Log.i("SGCall_Radio_State", "SGCall_Radio_State_Dial_Outing initCallModel: ");
        callManager.startCall(callModel);
        callManager.dispatch(new CallModelEvent(callModel));
        callManager.getEngine().start();
        callManager.callEnabled = false;

        CallLogDao.insert(callModel);
    }

    @Override
    public int getCallState() {
        return 11;
    }

}
