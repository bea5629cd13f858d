/*
 * Immutable event carrying the name of a purchased gift to subscribers.
 */
package com.app.pinealgland.event;

public class GiftPurchaseEvent {
    private final String giftName;

    public GiftPurchaseEvent(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftName() {
        return giftName;
    }
}
