/*
 * Voice call screen that injects its presenter, attaches to it on create and detaches it on
 * destroy. setPlayerView shows the presenter's user name in a text view, and callRelased closes
 * the screen.
 */
package com.app.pinealgland.ui.songYu.call.voice.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.pinealgland.R;
import com.app.pinealgland.activity.BaseActivity;
import com.app.pinealgland.ui.songYu.call.voice.presenter.CallVoicePresenter;

import javax.inject.Inject;

public class CallVoiceActivity extends BaseActivity implements CallVoiceView {

    @Inject
    CallVoicePresenter presenter;
    private TextView playerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_voice);
        playerView = findViewById(R.id.tv_player);
        // Injection has to come before attachView, since the presenter field stays null until
        // then.
        getActivityComponent().inject(this);
        presenter.attachView(this);
    }

    public void setPlayerView() {
        playerView.setText(presenter.getUserName());
        playerView.setVisibility(View.VISIBLE);
    }

    public void callRelased() {
        finish();
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
