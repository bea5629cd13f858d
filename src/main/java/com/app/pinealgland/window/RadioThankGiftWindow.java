/*
 * The same gift purchase popup as ChatGiftWindow, with the answer's id as the recipient. After a
 * successful buy it posts a ThankGiftPurchaseEvent instead of the general purchase event.
 */
package com.app.pinealgland.window;

import android.app.Activity;

import com.app.pinealgland.event.ThankGiftPurchaseEvent;

import org.greenrobot.eventbus.EventBus;

public class RadioThankGiftWindow extends ChatGiftWindow {
    public RadioThankGiftWindow(Activity activity, String answerId, String extraJson, String logId) {
        super(activity, answerId, extraJson, logId);
    }

    @Override
    protected void onPurchased(String giftName) {
        EventBus.getDefault().post(new ThankGiftPurchaseEvent(giftName));
    }
}
