/*
 * Robolectric tests for CallVoiceActivity's outgoing line call. A CallData extra carries the
 * display name, uid, order id and channel. The activity shows the name, checks the order with the
 * backend and reports progress through notification 8233. The last test points NetworkBase at a
 * local socket that records each request line and closes without replying. Every request then
 * fails, the activity finishes, and a later sendInvite failure shows up as a POST to log/error
 * plus a blank notification 8240.
 */
package com.app.pinealgland.ui.songYu.call.voice.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.app.pinealgland.R;
import com.app.pinealgland.TestSupport;
import com.app.pinealgland.agoranative.CCPHelper;
import com.app.pinealgland.injection.util.network.NetworkBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallVoiceActivityTest {
    private BackendServer backend;

    @Before
    public void setUp() throws IOException {
        backend = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private CallVoiceActivity open(String orderId) {
        // Only the order id varies between tests; the backend knows 5001 and not 9999.
        CCPHelper.CallData data = new CCPHelper.CallData("倾听者", "2001", orderId, "ch5001", true, "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallVoiceActivity.class)
                .putExtra("com.app.pinealgland.ui.mine.view.CallVoiceActivity.calldata", data);
        return Robolectric.buildActivity(CallVoiceActivity.class, intent).setup().get();
    }

    /**
     * Returns null when no notification with that id exists. Otherwise it returns its text as a
     * String, which reads "null" if the text is missing.
     */
    private String notification(int id) {
        Notification n = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void lineCallStoresTheOrderAndInvites() {
        CallVoiceActivity activity = open("5001");
        assertEquals("倾听者", ((TextView) activity.findViewById(R.id.tv_player)).getText().toString());
        // The invite notification follows the backend reply, so the test polls for it.
        TestSupport.waitFor(() -> "邀请通话中，请不要拒绝020或0571来电".equals(notification(8233)));
    }

    @Test
    public void unknownOrderIsToldByNotificationAndToast() {
        open("9999");
        // Both the notification and the toast must show the message in the same poll.
        TestSupport.waitFor(() -> "订单不存在".equals(notification(8233))
                && "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void networkFailureReleasesTheCallAndLogsTheInviteError() throws IOException {
        List<String> requests = new CopyOnWriteArrayList<>();
        // Port 0 lets the system choose a free port.
        ServerSocket down = new ServerSocket(0);
        new Thread(() -> {
            try {
                // Accepts until the socket is closed at the end of the test; accept then throws
                // and the thread exits.
                while (true) {
                    Socket s = down.accept();
                    // Keeps only the request line, for example "POST /log/error HTTP/1.1". Closing
                    // without a response makes the client call fail.
                    requests.add(new BufferedReader(new InputStreamReader(s.getInputStream())).readLine());
                    s.close();
                }
            } catch (IOException ignored) {
            }
        }).start();
        // Every later request from the app goes to the failing socket.
        NetworkBase.setServer("http://127.0.0.1:" + down.getLocalPort() + "/");
        CallVoiceActivity activity = open("5001");
        TestSupport.waitFor(activity::isFinishing);

        // Called directly on the presenter after the activity has finished, to trigger the invite
        // error path.
        activity.presenter.sendInvite("5001", "1");
        TestSupport.waitFor(() -> "".equals(notification(8240)) && requests.contains("POST /log/error HTTP/1.1"));
        down.close();
    }
}
