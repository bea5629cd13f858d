/*
 * Result hooks for HttpClient.postAsync: the parsed body on success, and an error code and message
 * on failure.
 */
package com.app.pinealgland.http;

import org.json.JSONObject;

public abstract class HttpCallback {
    protected abstract void onSuccess(JSONObject body);

    protected abstract void onFailure(Throwable e, String errorNo, String strMsg);
}
