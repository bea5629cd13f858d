// Stand-in for the Hyphenate IM SDK: an in-memory IM service (a text or command message with attributes).
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    private String from = EMClient.getInstance().getCurrentUser();
    private final String to;
    private final String text;
    private final String action;
    private boolean chatRoom;
    private final Map<String, String> attributes = new HashMap<>();

    private EMMessage(String to, String text, String action) {
        this.to = to;
        this.text = text;
        this.action = action;
    }

    public static EMMessage createTxtSendMessage(String text, String to) {
        return new EMMessage(to, text, null);
    }

    public static EMMessage createCmdSendMessage(String action, String to) {
        return new EMMessage(to, null, action);
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public String getText() {
        return text;
    }

    public String getAction() {
        return action;
    }

    public boolean isChatRoom() {
        return chatRoom;
    }

    public void setChatRoom(boolean chatRoom) {
        this.chatRoom = chatRoom;
    }

    /**
     * Only string values are kept here, while the real EMMessage also takes int, boolean and other
     * attribute types.
     */
    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key, String defaultValue) {
        String value = attributes.get(key);
        return value == null ? defaultValue : value;
    }
}
