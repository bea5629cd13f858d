/*
 * Full-screen WebView that loads the "bundleUrl" intent extra. Every entry of the optional
 * "params" bundle is appended as a query parameter. For example, a bundleUrl of "page?a=1" with
 * params {id=5} loads "page?a=1&id=5".
 */
package com.app.pinealgland.weex;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.app.pinealgland.activity.BaseActivity;

public class NetworkActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        Uri.Builder url = Uri.parse(getIntent().getStringExtra("bundleUrl")).buildUpon();
        Bundle params = getIntent().getBundleExtra("params");
        if (params != null) {
            for (String key : params.keySet()) {
                // Values go through String.valueOf, so a null bundle value is sent as the text
                // "null".
                url.appendQueryParameter(key, String.valueOf(params.get(key)));
            }
        }
        webView.loadUrl(url.toString());
    }
}
