/*
 * Shared setup for the Robolectric tests: it starts the local backend and points the app's network
 * layer at it, stores a signed-in account, and polls for results that arrive asynchronously.
 */
package com.app.pinealgland;

import android.os.Looper;

import com.app.pinealgland.global.Account.Account;
import com.app.pinealgland.injection.util.network.NetworkBase;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class TestSupport {
    public static BackendServer startBackend() throws IOException {
        BackendServer backend = BackendServer.start(0);
        // Network calls made after this go to whatever url() the started server reports.
        NetworkBase.setServer(backend.url());
        return backend;
    }

    public static void signIn() {
        // Tests rely on uid 1001 and a balance of 100, for example when they ask the backend about
        // user 1001.
        Account.save(RuntimeEnvironment.getApplication(), "1001", "测试用户");
        Account.getInstance().setMoney("100");
    }

    /**
     * Each round runs the main-looper tasks that are due, checks the condition, and fails with an
     * AssertionError after 5 s of wall-clock time. The 20 ms sleep gives background threads, such
     * as those making HTTP calls, time to finish.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in 5 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
