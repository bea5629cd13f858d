/*
 * Shows a server-hosted page in a full-screen WebView. getStartIntent puts a WebPage enum in the
 * extras, and onCreate appends that page's relative path to the server base, so LAW loads
 * html/law.html under NetworkBase.getServer().
 */
package com.app.pinealgland.tools.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.app.pinealgland.activity.BaseActivity;
import com.app.pinealgland.injection.util.network.NetworkBase;

public class SimpleWebActivity extends BaseActivity {
    public enum WebPage {
        LAW("html/law.html");

        final String path;

        WebPage(String path) {
            this.path = path;
        }
    }

    public static Intent getStartIntent(Context context, WebPage page) {
        return new Intent(context, SimpleWebActivity.class).putExtra("page", page);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(NetworkBase.getServer() + ((WebPage) getIntent().getSerializableExtra("page")).path);
    }
}
