/*
 * Application subclass that stores its one running instance in a static field, so other code can
 * reach the app context, the shared event bus and the chat manager.
 */
package com.app.pinealgland;

import android.app.Application;
import android.content.Context;

import com.app.pinealgland.utils.im.ChatManager;
import com.squareup.otto.Bus;

import java.io.File;

public class AppApplication extends Application {
    private static AppApplication app;
    public static boolean isAgent;
    public ChatManager imHelper;
    public final Bus bus = new Bus();

    @Override
    public void onCreate() {
        super.onCreate();
        // getAppContext and getStartImagePath dereference this field, so they throw if called
        // before onCreate has run.
        app = this;
        imHelper = ChatManager.getInstance();
    }

    public static AppApplication getApp() {
        return app;
    }

    public static Context getAppContext() {
        return app.getApplicationContext();
    }

    public static String getStartImagePath() {
        return new File(app.getFilesDir(), "start_image.png").getPath();
    }
}
