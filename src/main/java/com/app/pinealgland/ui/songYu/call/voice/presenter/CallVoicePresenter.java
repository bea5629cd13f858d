/*
 * Presenter for the voice call screen. On attach it loads a serialized CallData from the intent
 * only when the json extra is absent. It then sets the player view and fetches the call order for
 * that user and channel. A code 0 reply fills durations and the Agora key into CallData, and line
 * calls then send an invite. Invite results go out as AgoraNotifier notifications. The name, user
 * id and order id getters return null until CallData is loaded.
 */
package com.app.pinealgland.ui.songYu.call.voice.presenter;

import android.app.Activity;
import android.util.Log;

import com.app.pinealgland.agoranative.CCPHelper;
import com.app.pinealgland.agoranative.AgoraNotifier;
import com.app.pinealgland.data.DataManager;
import com.app.pinealgland.data.entity.MessageCallOrder;
import com.app.pinealgland.data.entity.MessageWrapper;
import com.app.pinealgland.http.HttpClient;
import com.app.pinealgland.ui.base.core.BasePresenter;
import com.app.pinealgland.ui.base.core.BaseView;
import com.app.pinealgland.ui.songYu.call.voice.view.CallVoiceActivity;
import com.app.pinealgland.ui.songYu.call.voice.view.CallVoiceView;
import com.base.pinealagland.util.Const;
import com.base.pinealagland.util.toast.ToastUtil;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscriber;

/**
 * 呼叫过程 操作
 */

public class CallVoicePresenter extends BasePresenter{

    DataManager dataManager;
    CallVoiceActivity callVoiceView;
    /**
     * Stays null when the intent carries the json extra, since loadCallData reads it only in the
     * other case.
     */
    private CCPHelper.CallData callData;
    private boolean useCallData;


    @Inject
    public CallVoicePresenter(DataManager dataManager, Activity activity) {
        this.dataManager = dataManager;
        // The activity must be a CallVoiceActivity, or this cast throws.
        callVoiceView = (CallVoiceActivity) activity;
    }

    public String getUserName(){
        return callData!=null? callData.getUserName():null;
    }

    public String getUserId(){
        return callData!=null? callData.getUserId():null;
    }

    public String getOrderId(){
        return callData!=null? callData.getOrderId():null;
    }

    @Override
    public void onAttachView(BaseView view) {
        bindView((CallVoiceView) view);
    }

    public void bindView(CallVoiceView v) {
        loadCallData();
    }

    private void loadCallData(){
        // The json extra only decides whether to load. When it is present, nothing is loaded and
        // no order is fetched.
        useCallData = callVoiceView.getIntent().getStringExtra("com.app.pinealgland.ui.mine.view.CallVoiceActivity.json") == null;
        if(useCallData) {
            callData = (CCPHelper.CallData) callVoiceView.getIntent().getSerializableExtra
                    ("com.app.pinealgland.ui.mine.view.CallVoiceActivity.calldata");
            callVoiceView.setPlayerView();
            fetchCallOrder();
        }
    }


    @Override
    public void onDetachView() {

    }

    private void fetchCallOrder() {
        // Needs callData, which loadCallData set just before this call.
        addToSubscriptions(dataManager.getCallOrder(callData.getUserId(), callData.getChannel(), "0", 0).subscribe(new Subscriber<MessageWrapper<MessageCallOrder>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed order fetch releases the call through the view.
                callVoiceView.callRelased();
            }

            @Override
            public void onNext(MessageWrapper<MessageCallOrder> messageCallOrderMessageWrapper) {
                // Only code 0 copies the durations and key. Any other code shows the server
                // message and leaves callData unchanged.
                if (messageCallOrderMessageWrapper.getCode() == 0) {
                    callData.setActualDuration(messageCallOrderMessageWrapper.getData().getOrderInfo().getActualDuration());
                    callData.setAgoraDynamickey(messageCallOrderMessageWrapper.getData().getFromAgoraKey());
                    callData.setAgoraTime(messageCallOrderMessageWrapper.getData().getOrderInfo().getAgoraDuration());
                    callData.setServiceDuration(messageCallOrderMessageWrapper.getData().getOrderInfo().getServiceDuration());
                    // Only line calls send an invite, passing the line type as the channel
                    // argument.
                    if(callData.isLine()) {
                        sendInvite(callData.getOrderId(), callData.getLineType());
                    }
                } else {
                    ToastUtil.show(messageCallOrderMessageWrapper.getMsg());
                }

            }
        }));
    }


    /**
     * Reports the invite outcome through AgoraNotifier instead of returning it.
     */
    public void sendInvite(String orderId, String channel) {

        addToSubscriptions(dataManager.inviteCall(orderId, channel).subscribe(new Observer<MessageWrapper>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On a network error it sends notification 8240 with empty text and posts an error
                // log with the exception and its stack trace.
                AgoraNotifier.getInstance().sendNotification(8240, "");
                new HttpClient().postErroLogV2(Const.UPLOADE_ERROR_START_CALL_NETEASAE, "0", "error : " + e + "stack :" + Log.getStackTraceString(e));
            }

            @Override
            public void onNext(MessageWrapper objectMessageWrapper) {
                // Code 0 sends notification 8233 with a fixed message. Code 1000 sends 8233 with
                // the server message and also shows it as a toast. Other codes are ignored.
                if (objectMessageWrapper.getCode() == 0) {
                    AgoraNotifier.getInstance().sendNotification(8233, "邀请通话中，请不要拒绝020或0571来电");
                } else if (objectMessageWrapper.getCode() == 1000) {
                    AgoraNotifier.getInstance().sendNotification(8233, objectMessageWrapper.getMsg());
                    ToastUtil.show(objectMessageWrapper.getMsg());
                }
            }
        }));


    }

}
