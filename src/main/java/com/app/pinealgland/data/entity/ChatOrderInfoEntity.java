/*
 * Order details for a text chat: the order id, a pause flag, message counts and a nested
 * text-order flag.
 */
package com.app.pinealgland.data.entity;

import android.text.TextUtils;

public class ChatOrderInfoEntity {
    private String orderId;
    private boolean pause;
    private int textChatedNum;
    private int textOrderTotal;
    /**
     * Starts as an empty instance, so by default getTextOrder does not return null.
     */
    private TextOrder textOrder = new TextOrder();

    public boolean isEmptyOrder() {
        // An order counts as empty when its id is null or the empty string, through
        // TextUtils.isEmpty.
        return TextUtils.isEmpty(orderId);
    }

    public boolean isPause() {
        return pause;
    }

    public int getTextChatedNum() {
        return textChatedNum;
    }

    public int getTextOrderTotal() {
        return textOrderTotal;
    }

    public TextOrder getTextOrder() {
        return textOrder;
    }

    public static class TextOrder {
        private boolean durationOrder;

        public boolean isTextDurationOrder() {
            return durationOrder;
        }
    }
}
