/*
 * Incoming call screen. The answer button logs the call through the presenter and starts the call
 * service, while hang-up only closes the screen. Both buttons stay disabled until
 * setActionsEnabled(true) is called. The call model read from the intent reaches the presenter
 * before attachView.
 */
package com.app.pinealgland.ui.songYu.call.voice.view;

import android.os.Bundle;
import android.view.View;

import com.app.pinealgland.R;
import com.app.pinealgland.activity.BaseActivity;
import com.app.pinealgland.model.CallModel;
import com.app.pinealgland.ui.songYu.call.voice.presenter.CallInPresenter;

import javax.inject.Inject;

public class BaseCallInActivity extends BaseActivity implements CallInView {

    @Inject
    CallInPresenter presenter;
    private CallModel callModel;
    private View answerView;
    private View hangUpView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_in);
        answerView = findViewById(R.id.btn_answer);
        hangUpView = findViewById(R.id.btn_hang_up);
        answerView.setOnClickListener(v -> {
            presenter.sendCallLog(callModel);
            presenter.startCallService();
        });
        hangUpView.setOnClickListener(v -> finish());
        setActionsEnabled(false);
        getActivityComponent().inject(this);
        // The model is null when the extra is missing, and it is then passed to the presenter as
        // null.
        callModel = getIntent().getParcelableExtra("com.app.pinealgland.ui.base.core.callInView_PAPAM_CALL");
        // The model is set before attachView, so the presenter already holds it when it attaches.
        presenter.setCallModel(callModel);
        presenter.attachView(this);
    }

    public void setActionsEnabled(boolean enabled) {
        answerView.setEnabled(enabled);
        hangUpView.setEnabled(enabled);
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
