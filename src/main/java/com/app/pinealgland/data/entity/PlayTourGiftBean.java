/*
 * Mutable gift record with sender uid and name, gift type, text content and a long timestamp; only
 * username and content can be read back, while uid, giftType and time have setters only.
 */
package com.app.pinealgland.data.entity;

public class PlayTourGiftBean {
    private String uid;
    private String username;
    private String giftType;
    private String content;
    private long time;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setGiftType(String giftType) {
        this.giftType = giftType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
