/*
 * Base for the radio call states that CallManager swaps in through dispatch. Each state reports
 * its code through getCallState and receives voice engine and chat room callbacks. onStop
 * unsubscribes everything in its subscriptions. Chat room member joins and exits change the room's
 * listener count and post a ListenerCountEvent.
 */
package com.app.pinealgland.ui.songYu.call.voice;

import com.app.pinealgland.data.entity.RadioRoomEntity;
import com.app.pinealgland.event.ListenerCountEvent;
import com.app.pinealgland.event.RadioDestroyEvent;
import com.app.pinealgland.model.CallModel;
import com.app.pinealgland.ui.songYu.call.CallApi;
import com.app.pinealgland.ui.songYu.call.CallManager;
import com.app.pinealgland.ui.songYu.call.actor.SGCall;
import com.app.pinealgland.ui.songYu.radio.view.BaseRadioLiveActivity;
import com.app.pinealgland.utils.im.ChatManager;
import com.base.pinealagland.util.StringUtils;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.tencent.mars.xlog.Log;

import org.greenrobot.eventbus.EventBus;

import rx.subscriptions.CompositeSubscription;

public abstract class RadioCallState implements EMChatRoomChangeListener {
    protected final CallManager callManager = CallManager.getInstance();
    /**
     * Captured once at construction, so a state built before startCall holds a null or older
     * session.
     */
    protected final SGCall callSession = callManager.getSession();
    protected final CompositeSubscription subscriptions = new CompositeSubscription();
    protected final CallApi callApi = new CallApi();

    public abstract int getCallState();

    protected void changeState(int code) {
        callManager.changeState(code);
    }

    public void clickHangUp() {
    }

    public void clickCall(CallModel model) {
    }

    public void invitedFromOther(CallModel callModel) {
    }

    /**
     * After unsubscribe, the composite unsubscribes any subscription added later at once, so a
     * stopped state cannot take on new work.
     */
    public void onStop() {
        subscriptions.unsubscribe();
    }

    public void onOtherJoinChannel(String uid) {
        // A state that reports code 11 moves to RadioLiveState once another user joins the
        // channel; other codes ignore the join.
        if (getCallState() == 11) {
            callManager.dispatch(new RadioLiveState());
        }
    }

    public void otherLeaveChannel(String uid) {
    }

    public void onAudioVolumeInfo(String speaking) {
    }

    protected BaseRadioLiveActivity.CHARACTER getCharacterOf(String uid) {
        RadioRoomEntity entity = callSession.getRadioRoomEntity();
        // A uid that is both listener and talker counts as a listener; anyone who is neither
        // counts as audience.
        if (entity.isListener(uid)) {
            return BaseRadioLiveActivity.CHARACTER.LISTENER;
        }
        return entity.isTalker(uid) ? BaseRadioLiveActivity.CHARACTER.TALKER : BaseRadioLiveActivity.CHARACTER.AUDIENCE;
    }

    protected void joinChatRoom() {
        ChatManager.getInstance().getChatRoomManager().joinChatRoom(callSession.getCallModel().getRoomId(), new EMValueCallBack<EMChatRoom>() {
            @Override
            public void onSuccess(EMChatRoom value) {
            }

            @Override
            public void onError(int error, String errorMsg) {
                // Join failures are only logged, and a successful join does nothing further.
                Log.e("SGCall_Radio_State", "joinChatRoom: " + error + " " + errorMsg);
            }
        });
    }

    @Override
    public void onChatRoomDestroyed(String roomId, String roomName) {
        EventBus.getDefault().post(new RadioDestroyEvent());
    }

    @Override
    public void onMemberJoined(String roomId, String participant) {
        addListenNum(1);
    }

    @Override
    public void onMemberExited(String roomId, String roomName, String participant) {
        addListenNum(-1);
    }

    private void addListenNum(int n) {
        RadioRoomEntity entity = callSession.getRadioRoomEntity();
        // The count is parsed from its string, changed by one and stored back as a string; for
        // example, "5" becomes "6" after a join.
        entity.setListenNum(String.valueOf(StringUtils.parseInt(entity.getListenNum()) + n));
        EventBus.getDefault().post(new ListenerCountEvent());
    }
}
