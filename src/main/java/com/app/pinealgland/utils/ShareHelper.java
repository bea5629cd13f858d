/*
 * Shared singleton that opens the system share chooser for a live stream. It sends plain text made
 * of the content, a space and the share URL, with the title as the subject.
 */
package com.app.pinealgland.utils;

import android.app.Activity;
import android.content.Intent;

public class ShareHelper {
    private static final ShareHelper INSTANCE = new ShareHelper();

    public static ShareHelper getInstance() {
        return INSTANCE;
    }

    public void shareZhibo(Activity activity, String title, String shareUrl, String liveId, String content, String uid, boolean isAgent) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, content + " " + shareUrl);
        activity.startActivity(Intent.createChooser(send, "分享到"));
    }
}
