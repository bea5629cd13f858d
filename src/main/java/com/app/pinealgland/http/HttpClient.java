/*
 * Posts form-encoded requests to the configured server and parses each reply as JSON. post is the
 * blocking core: it copies the params, adds the account uid, encodes the form as UTF-8 and returns
 * the parsed body. postAsync runs post on a worker through ThreadHelper and delivers the outcome
 * on the main thread, with code 0 meaning success. postErroLogV2 sends a report to the error-log
 * path and only logs its own failures.
 */
package com.app.pinealgland.http;

import android.content.Context;
import android.util.Log;

import com.app.pinealgland.global.Account.Account;
import com.app.pinealgland.injection.util.network.HttpUrl;
import com.app.pinealgland.injection.util.network.NetworkBase;
import com.base.pinealagland.util.thread.ThreadHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpClient {
    private static final String TAG = "HttpClient";

    public JSONObject post(String url, Map<String, String> params) throws IOException {
        // Copies params so that adding the default uid never changes the caller's map.
        Map<String, String> fields = new HashMap<>(params);
        // A caller-supplied uid is kept; a uid key mapped to null counts as absent and is replaced
        // as well.
        fields.putIfAbsent("uid", Account.getInstance().getUid());
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            // Keys and values are URL-encoded, and a null value is sent empty, so {type=null}
            // becomes type=; the order of pairs follows HashMap iteration.
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        // url is a relative path such as HttpUrl.ERROR_LOG, appended directly to the server base.
        HttpURLConnection connection = (HttpURLConnection) new URL(NetworkBase.getServer() + url).openConnection();
        // Timeouts of 5 s to connect and 10 s to read reach the caller as an IOException.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        // setDoOutput lets the connection send a request body, which HttpURLConnection sends as a
        // POST.
        connection.setDoOutput(true);
        try {
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // getInputStream throws IOException for HTTP error statuses, so those replies never
            // reach JSON parsing.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // A reply that is not a JSON object is rethrown as an IOException, so callers handle a
            // single exception type.
            return new JSONObject(body.toString("UTF-8"));
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            // disconnect runs on every path, including the rethrown JSON failure.
            connection.disconnect();
        }
    }

    public void postAsync(Context context, final String url, final Map<String, String> params, final HttpCallback callback) {
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject body = post(url, params);
                    ThreadHelper.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // Only a code of exactly 0 counts as success; a missing code defaults
                            // to -1 and goes to onFailure with a null throwable.
                            if (body.optInt("code", -1) == 0) {
                                callback.onSuccess(body);
                            } else {
                                callback.onFailure(null, body.optString("code"), body.optString("msg"));
                            }
                        }
                    });
                } catch (final IOException e) {
                    Log.e(TAG, url, e);
                    ThreadHelper.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // Transport and parse failures report error number -1 together with a
                            // fixed user-facing message.
                            callback.onFailure(e, "-1", "貌似没网络哦~");
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs on a worker with no callback, so the caller never learns whether the report was sent.
     */
    public void postErroLogV2(final String type, final String flag, final String message) {
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("type", type);
                params.put("flag", flag);
                params.put("message", message);
                try {
                    post(HttpUrl.ERROR_LOG, params);
                } catch (IOException e) {
                    Log.e(TAG, "error log", e);
                }
            }
        });
    }
}
