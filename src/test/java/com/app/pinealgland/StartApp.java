/*
 * Walks the app's launch path screen by screen against the local backend with a signed-in user,
 * printing the name of each screen it reaches.
 */
package com.app.pinealgland;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.app.pinealgland.activity.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        BackendServer backend = TestSupport.startBackend();
        TestSupport.signIn();
        Activity screen = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // At most five hops; each one advances the main looper by 4 s so splash countdowns and
        // delayed launches fire.
        for (int i = 0; i < 5; i++) {
            System.out.println("screen: " + screen.getClass().getSimpleName());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // A screen that starts nothing on its own gets a back press, because on some screens
            // leaving is what starts the next one.
            if (next == null) {
                screen.onBackPressed();
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // The walk ends when nothing was started even after the back press.
            if (next == null) {
                break;
            }
            // Rebuilds the started screen from its Intent's component class and passes the Intent
            // along, so the screen sees the same extras.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
        backend.stop();
    }
}
