/*
 * Robolectric tests for BaseCallInActivity, the incoming-call screen. Opening it with a CallModel
 * extra stores the model in CallManager, posts "network_calling" on the app's Otto bus and keeps
 * the answer button disabled for a while. Answering starts CallInService, which joins the voice
 * channel. Destroying the screen stops that service and clears the model. The test class is both
 * an Otto subscriber and a VoiceEngine.EventHandler, so bus actions and channel joins land in one
 * ordered list.
 */
package com.app.pinealgland.ui.songYu.call.voice.view;

import android.content.Intent;
import android.view.View;

import com.app.pinealgland.AppApplication;
import com.app.pinealgland.R;
import com.app.pinealgland.TestSupport;
import com.app.pinealgland.agoranative.VoiceEngine;
import com.app.pinealgland.data.entity.BusEvent;
import com.app.pinealgland.model.CallModel;
import com.app.pinealgland.service.call.module.CallInService;
import com.app.pinealgland.ui.songYu.call.CallManager;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseCallInActivityTest implements VoiceEngine.EventHandler {
    /**
     * Ordered record of bus actions and "join" markers from the caller engine.
     */
    private final List<String> actions = new ArrayList<>();

    /**
     * Otto's Subscribe, not EventBus's; it only fires after registering on AppApplication's bus.
     */
    @Subscribe
    public void onAction(BusEvent.CommonAction action) {
        actions.add(action.action);
    }

    /**
     * Called on the caller engine when another party joins its channel.
     */
    @Override
    public void onOtherJoinChannel(String uid) {
        actions.add("join");
    }

    @Override
    public void otherLeaveChannel(String uid) {
    }

    @Override
    public void onAudioVolumeInfo(String speaking) {
    }

    @After
    public void tearDown() {
        // Clears the service's static flag and the singleton call, so the next test does not see a
        // running service.
        CallInService.isStart = false;
        CallManager.getInstance().resetCall();
    }

    private ActivityController<BaseCallInActivity> open(CallModel model) {
        // The extra key must match the one the activity reads its CallModel from.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseCallInActivity.class)
                .putExtra("com.app.pinealgland.ui.base.core.callInView_PAPAM_CALL", model);
        return Robolectric.buildActivity(BaseCallInActivity.class, intent).setup();
    }

    @Test
    public void incomingCallIsPreparedAnswerableAfterTwoSecondsAndCancelledOnLeave() {
        AppApplication.getApp().bus.register(this);
        CallModel model = new CallModel();
        model.setChannel("in-1");
        // The caller joins "in-1" first as 2001, so the answering side's join is reported to this
        // handler.
        VoiceEngine caller = new VoiceEngine(this);
        caller.setChannel("in-1", "2001");
        caller.start();
        ActivityController<BaseCallInActivity> controller = open(model);
        View answer = controller.get().findViewById(R.id.btn_answer);
        assertEquals(Collections.singletonList("network_calling"), actions);
        assertSame(model, CallManager.getInstance().callModel);
        assertFalse(answer.isEnabled());
        // waitFor polls in real time until the delayed enable happens.
        TestSupport.waitFor(answer::isEnabled);
        answer.performClick();
        // Robolectric does not run started services, so the intent recorded by the click is built
        // and created by hand; its creation joins the channel.
        Robolectric.buildService(CallInService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        assertEquals("join", actions.get(1));

        controller.destroy();
        // Destroying the screen must stop CallInService and release the call model.
        assertEquals(CallInService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertNull(CallManager.getInstance().callModel);
    }

    @Test
    public void runningCallInServiceLeavesTheCallUnpreparedUnlessCalledAgain() {
        // With CallInService already created, an ordinary incoming call is not stored in
        // CallManager.
        Robolectric.buildService(CallInService.class).create();
        open(new CallModel());
        assertNull(CallManager.getInstance().callModel);

        CallModel again = new CallModel();
        // A model flagged as a repeat call is stored even while the service runs.
        again.setAgainCall(true);
        open(again);
        assertSame(again, CallManager.getInstance().callModel);
    }
}
