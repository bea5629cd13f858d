package com.app.pinealgland.injection.component;

import com.app.pinealgland.activity.LoadingActivity;
import com.app.pinealgland.activity.ZhiboWatchActivity;
import com.app.pinealgland.injection.module.ActivityModule;

import dagger.Component;

@Component(modules = ActivityModule.class)
public interface ActivityComponent {
    void inject(LoadingActivity activity);

    void inject(ZhiboWatchActivity activity);
}
