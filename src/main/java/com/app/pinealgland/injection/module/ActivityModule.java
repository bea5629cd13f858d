/*
 * Dagger module for one activity: it returns the activity it was built with and provides the bus
 * held by the application object, not a new bus per activity.
 */
package com.app.pinealgland.injection.module;

import android.app.Activity;

import com.app.pinealgland.AppApplication;
import com.squareup.otto.Bus;

import dagger.Module;
import dagger.Provides;

@Module
public class ActivityModule {
    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    @Provides
    Activity provideActivity() {
        return activity;
    }

    @Provides
    Bus provideBus() {
        return AppApplication.getApp().bus;
    }
}
