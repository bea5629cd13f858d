/*
 * Sends diagnostic reports, namely IM errors and call logs, to a single report endpoint. Each
 * public method builds a form map tagged with a "kind" and hands it to report. report runs a
 * blocking POST on a ThreadHelper background thread through one shared HttpClient, so callers
 * never wait and failures are only printed.
 */
package com.app.pinealgland.utils.socket;

import com.app.pinealgland.http.HttpClient;
import com.app.pinealgland.injection.util.network.HttpUrl;
import com.app.pinealgland.model.CallModel;
import com.base.pinealagland.util.thread.ThreadHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SocketUtil {
    private static final SocketUtil INSTANCE = new SocketUtil();
    private final HttpClient httpClient = new HttpClient();

    public static SocketUtil getInstence() {
        return INSTANCE;
    }

    public void sentIMError(String uid, int code, String msg) {
        Map<String, String> params = new HashMap<>();
        params.put("kind", "imError");
        params.put("uid", uid);
        params.put("code", String.valueOf(code));
        params.put("msg", msg);
        report(params);
    }

    /**
     * Only the call model's channel is sent, alongside the type string.
     */
    public void sendCallLog(String type, CallModel model) {
        Map<String, String> params = new HashMap<>();
        params.put("kind", "callLog");
        params.put("type", type);
        params.put("channel", model.getChannel());
        report(params);
    }

    private void report(final Map<String, String> params) {
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The synchronous post is acceptable here because this runs on a background
                    // thread, not on the caller's thread.
                    httpClient.post(HttpUrl.SOCKET_REPORT, params);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
