/*
 * Immutable event carrying a gift name; its type keeps it separate from GiftPurchaseEvent.
 */
package com.app.pinealgland.event;

public class ThankGiftPurchaseEvent {
    private final String giftName;

    public ThankGiftPurchaseEvent(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftName() {
        return giftName;
    }
}
