/*
 * Immutable pair of sender username and message text, both set at construction without checks.
 */
package com.app.pinealgland.entity;

public class ChatMessage {
    private final String username;
    private final String content;

    public ChatMessage(String username, String content) {
        this.username = username;
        this.content = content;
    }

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }
}
