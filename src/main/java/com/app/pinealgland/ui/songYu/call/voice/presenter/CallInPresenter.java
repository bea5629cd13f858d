/*
 * Presenter for the incoming-call screen. It keeps the current CallModel and starts or stops
 * CallInService. It builds an SGCall session through CallActorFactory and calls callPrepare on it.
 * Binding sends a "network_calling" action, enables the screen's actions after 2 seconds on the
 * main thread, and starts the call from the intent extra. It skips that step only when the service
 * is already running and the call is not a repeat call. Detaching stops the service and cancels
 * the session.
 */
package com.app.pinealgland.ui.songYu.call.voice.presenter;

import android.app.Activity;
import android.content.Intent;

import com.app.pinealgland.data.DataManager;
import com.app.pinealgland.data.entity.BusEvent;
import com.app.pinealgland.model.CallModel;
import com.app.pinealgland.service.call.module.CallInService;
import com.app.pinealgland.ui.base.core.BasePresenter;
import com.app.pinealgland.ui.base.core.BaseView;
import com.app.pinealgland.ui.songYu.call.actor.CallActorFactory;
import com.app.pinealgland.ui.songYu.call.actor.SGCall;
import com.app.pinealgland.ui.songYu.call.voice.view.BaseCallInActivity;
import com.app.pinealgland.ui.songYu.call.voice.view.CallInView;
import com.app.pinealgland.injection.util.EventSender;
import com.app.pinealgland.utils.socket.SocketUtil;
import com.tencent.mars.xlog.Log;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CallInPresenter extends BasePresenter{

    DataManager dataManager;
    EventSender eventSender;
    CallModel callModel;
    private SGCall callSession;
    private BaseCallInActivity callView;

    @Inject
    public CallInPresenter(DataManager dataManager, Activity activity, EventSender eventSender) {
        this.eventSender = eventSender;
        this.dataManager = dataManager;
        // The activity must be a BaseCallInActivity, or this cast throws ClassCastException.
        this.callView = (BaseCallInActivity) activity;
        // An empty model stands until setCallModel or startCall replaces it, so bindView can read
        // isAgainCall before any real model arrives.
        callModel = new CallModel();
    }

    public void setCallModel(CallModel callModel) {
        this.callModel = callModel;
    }

    public boolean isPopupEnabled() {
        // True only when isPopup is exactly "1". It needs the order and its order info to be set.
        return "1".equals(callModel.getOrder().getOrderInfo().getIsPopup());
    }

    public void startCallService() {
        // A SecurityException from startService is logged and swallowed, so the screen carries on
        // without the service.
        try {
            Intent intent = new Intent(callView, CallInService.class);
            callView.startService(intent);
        } catch (SecurityException ex) {
            Log.e("CALL", "start call service error");
        }
    }

    public void sendCallLog(CallModel callModel) {
        // Sends the log over the socket with type "4", then posts the model itself on EventBus.
        SocketUtil.getInstence().sendCallLog("4", callModel);
        EventBus.getDefault().post(callModel);
        Log.i("AGORA_CALL", "Update the user name channel: " + callModel.getChannel());
    }

    public void startCall(CallModel callModel) {
        this.callModel = callModel;
        // Each call replaces the session, and onDetachView cancels only the latest one.
        callSession = CallActorFactory.getInstance().create(callModel);
        callSession.callPrepare();
    }

    @Override
    public void onAttachView(BaseView view) {
        bindView((CallInView) view);
    }

    public void bindView(CallInView v) {
        eventSender.send(new BusEvent.CommonAction("network_calling"));
        // The 2-second timer goes into the presenter's subscriptions and sets the actions on the
        // main thread.
        addToSubscriptions(Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>(){
            @Override
            public void call(Long delay) {
                callView.setActionsEnabled(true);
            }
        }));
        // The call starts when the service has not started yet, or when this is a repeat call even
        // if it has.
        if (!CallInService.isStart || callModel.isAgainCall()) {
            startCall(callView.getIntent().getParcelableExtra("com.app.pinealgland.ui.base.core.callInView_PAPAM_CALL"));
        }
    }





    @Override
    public void onDetachView() {
        callView.stopService(new Intent(callView, CallInService.class));
        // callSession stays null when startCall never ran, for example when the service was
        // already running.
        if(callSession != null) {
            callSession.cancel();
        }
    }
}
