/*
 * Immutable gift entry holding only its price, as a string.
 */
package com.app.pinealgland.entity;

public class GiftItem {
    private final String money;

    public GiftItem(String money) {
        this.money = money;
    }

    public String getMoney() {
        return money;
    }
}
