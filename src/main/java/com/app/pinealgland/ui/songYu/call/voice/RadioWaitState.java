/*
 * Radio call state, code 18, that asks the server to open a radio call as soon as it is built. The
 * request uses the server uid, topic and description from the session's radio room. Any failure
 * moves the call to state 22: a request error, a reply code of "1000", or a reply with no data or
 * no log id. On success it stores the log id and the wait time in milliseconds on the room entity,
 * posts a waiting message to the chat, and dispatches RadioDialState.
 */
package com.app.pinealgland.ui.songYu.call.voice;

import android.text.TextUtils;

import com.app.pinealgland.data.entity.AdminRadioMessage;
import com.app.pinealgland.data.entity.RadioRoomEntity;
import com.app.pinealgland.event.RadioMessageEvent;
import com.base.pinealagland.util.StringUtils;
import com.base.pinealagland.util.toast.ToastUtil;
import com.tencent.mars.xlog.Log;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rx.Subscriber;

public class RadioWaitState extends RadioCallState {
    public RadioWaitState() {
        // The request starts in the constructor, so creating this state already places the call.
        queryRadioState();
    }


    private void queryRadioState() {
        RadioRoomEntity radioRoomEntity = callSession.getRadioRoomEntity();
        subscriptions.add(callApi.requestRadioCall(radioRoomEntity.getServerUid(), radioRoomEntity.getTopic(), radioRoomEntity.getDescribe())
                .subscribe(new Subscriber<JSONObject>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("SGCall_Radio_State", "onError() called with: e = [" + e + "]");
                        changeState(22);
                    }

                    @Override
                    public void onNext(JSONObject o) {
                        Log.i("SGCall_Radio_State", "onNext() called with: objectMessageWrapper = [" + o + "]");
                        // optString turns a numeric code into text, so both 1000 and "1000" in the
                        // reply match here.
                        if ("1000".equals(o.optString("code"))) {
                            ToastUtil.show(o.optString("msg"));
                            changeState(22);
                            return;
                        }
                        JSONObject jsonObject = o.optJSONObject("data");
                        // A missing data object and an empty or absent logId are treated the same:
                        // a toast and state 22.
                        if (jsonObject == null || TextUtils.isEmpty(jsonObject.optString("logId"))) {
                            ToastUtil.show("");
                            changeState(22);
                            return;
                        }
                        String logId = jsonObject.optString("logId");
                        // waitTime arrives in seconds and is stored in milliseconds, so "30"
                        // becomes 30000.
                        long timeS = StringUtils.parseLong(jsonObject.optString("waitTime")) * 1000L;
                        callSession.getRadioRoomEntity().setLogId(logId);
                        callSession.getRadioRoomEntity().setWaitTime(timeS);
                        EventBus.getDefault().post(new RadioMessageEvent(new AdminRadioMessage("正在等待主播接单…", System.currentTimeMillis())));
                        // The log id must be set before this dispatch, because RadioDialState's
                        // hang-up reads it from the room entity.
                        callManager.dispatch(new RadioDialState());
                    }

                }));
    }

    @Override
    public int getCallState() {
        return 18;
    }

}
