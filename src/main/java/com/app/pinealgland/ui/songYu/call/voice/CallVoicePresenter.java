/*
 * Drives joining and leaving a radio voice room through CallApi and CallManager. joinRadioRoom
 * fetches the room, fills in the model and starts the engine under RadioLiveState. endCall tells
 * the server and the chat service that the room has ended, then always ends the manager's call.
 * detachView, endCall and sendRadioComment read the model stored by setCallModel, so it must be
 * set first.
 */
package com.app.pinealgland.ui.songYu.call.voice;

import com.app.pinealgland.injection.util.network.HttpUrl;
import com.app.pinealgland.model.CallModel;
import com.app.pinealgland.ui.songYu.call.CallApi;
import com.app.pinealgland.ui.songYu.call.CallManager;
import com.app.pinealgland.utils.im.ChatManager;
import com.base.pinealagland.util.toast.ToastUtil;
import com.tencent.mars.xlog.Log;

import javax.inject.Inject;

import rx.Subscription;

public class CallVoicePresenter {
    private final CallManager callManager = CallManager.getInstance();
    private final CallApi callApi = new CallApi();
    private CallModel callModel;
    private Subscription joining;

    @Inject
    public CallVoicePresenter() {
    }

    public void setCallModel(CallModel callModel) {
        this.callModel = callModel;
    }

    public void joinRadioRoom(CallModel model) {
        joining = callApi.getRadioRoom(model.getRoomId()).subscribe(wrapper -> {
            // A non-zero code shows the server's message and ends the call without joining.
            if (wrapper.getCode() != 0) {
                ToastUtil.show(wrapper.getMsg());
                callManager.endCall();
                return;
            }
            // The room id also serves as the voice channel, and it must be set before startCall
            // reads it.
            model.setRadioRoomEntity(wrapper.getData());
            model.setChannel(model.getRoomId());
            callManager.startCall(model);
            callManager.getEngine().start();
            // Dispatching the live state after the engine starts makes it the current state and
            // stops any previous one.
            callManager.dispatch(new RadioLiveState());
        }, error -> {
            ToastUtil.show("貌似没网络哦~");
            callManager.endCall();
        });
    }

    public void detachView() {
        if (joining != null) {
            joining.unsubscribe();
        }
        // The call ends only when the manager still holds this presenter's model object; two nulls
        // also match.
        if (callManager.callModel == callModel) {
            endCall();
        }
    }

    public int getCallState() {
        return callManager.getCallState();
    }

    public void endCall() {
        // The server and chat-room notices go out only once room data has been fetched. The post's
        // outcome is only logged.
        if (callModel != null && callModel.getRadioRoomEntity() != null) {
            ChatManager.getInstance().getChatRoomManager().leaveChatRoom(callModel.getRoomId());
            callApi.post(HttpUrl.RADIO_END, "roomId", callModel.getRoomId(), "logId", callModel.getRadioRoomEntity().getLogId())
                    .subscribe(o -> Log.i("CallVoicePresenter", "endCall: " + o), error -> Log.e("CallVoicePresenter", "endCall: " + error));
        }
        callManager.endCall();
    }

    public void sendRadioComment(String character, String logId, String reply, String userId, String userName, String userLevel, String isBlack, String isRobot) {
        // reply is sent as "content", userName as "username" and userLevel as "level".
        callApi.post(HttpUrl.RADIO_COMMENT, "roomId", callModel.getRoomId(), "character", character, "logId", logId, "content", reply,
                "userId", userId, "username", userName, "level", userLevel, "isBlack", isBlack, "isRobot", isRobot)
                .subscribe(o -> {
                    if (o.optInt("code") != 0) {
                        ToastUtil.show(o.optString("msg"));
                    }
                }, error -> ToastUtil.show("貌似没网络哦~"));
    }
}
