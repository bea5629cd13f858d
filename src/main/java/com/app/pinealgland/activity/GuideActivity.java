/*
 * One-button guide screen. It marks the guide as shown as soon as it opens. Leaving it by the
 * button or by back opens the main screen, unless it was opened from settings.
 */
package com.app.pinealgland.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.app.pinealgland.activity.presenter.LoadingPresenter;
import com.app.pinealgland.logic.ActivityIntentHelper;
import com.base.pinealagland.util.file.SharePref;

public class GuideActivity extends BaseActivity {
    public static final String EXTRA_FROM_SETTING = "fromSetting";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LoadingPresenter.shouldShowGuide reads this key, so the guide is skipped on later
        // launches even if this screen closes without the button being pressed.
        SharePref.getInstance().setBoolean(LoadingPresenter.PREF_GUIDE_SHOWN, true);
        Button enter = new Button(this);
        enter.setText("立即体验");
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setContentView(enter);
    }

    @Override
    public void onBackPressed() {
        if (!getIntent().getBooleanExtra(EXTRA_FROM_SETTING, false)) {
            ActivityIntentHelper.toMainActivity(this);
        }
        finish();
    }
}
