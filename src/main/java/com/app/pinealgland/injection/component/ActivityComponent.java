/*
 * Dagger component built on ActivityModule, with one members-injection method for each of five
 * activity types; each of them can receive the Activity and Bus that the module provides.
 */
package com.app.pinealgland.injection.component;

import com.app.pinealgland.activity.LoadingActivity;
import com.app.pinealgland.activity.ZhiboWatchActivity;
import com.app.pinealgland.injection.module.ActivityModule;
import com.app.pinealgland.ui.songYu.call.voice.view.BaseCallInActivity;
import com.app.pinealgland.ui.songYu.call.voice.view.CallVoiceActivity;
import com.app.pinealgland.ui.songYu.radio.view.BaseRadioLiveActivity;

import dagger.Component;

@Component(modules = ActivityModule.class)
public interface ActivityComponent {
    void inject(LoadingActivity activity);

    void inject(BaseCallInActivity activity);

    void inject(CallVoiceActivity activity);

    void inject(BaseRadioLiveActivity activity);

    void inject(ZhiboWatchActivity activity);
}
