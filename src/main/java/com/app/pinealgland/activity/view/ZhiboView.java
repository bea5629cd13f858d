/*
 * Live room screen contract through which the presenters deliver chat messages and payment-screen
 * requests.
 */
package com.app.pinealgland.activity.view;

import android.content.Intent;

import com.app.pinealgland.entity.ChatMessage;

public interface ZhiboView {
    void refreshRoomMsg(ChatMessage cm);

    void refreshListView(int pos);

    void onRefreshDone();

    void openPayWay(Intent payIntent);

    void onIntentResult(Intent intent);

    void onStatusText(String text);

    void onNoticeText(String text);
}
