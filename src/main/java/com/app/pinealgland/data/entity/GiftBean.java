/*
 * Gift description with type, name and gold count, all held as strings behind read-only getters.
 */
package com.app.pinealgland.data.entity;

public class GiftBean {
    private String type;
    private String name;
    private String goldCount;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getGoldCount() {
        return goldCount;
    }
}
