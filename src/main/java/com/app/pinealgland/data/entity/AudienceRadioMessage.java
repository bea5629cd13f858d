/*
 * Radio chat message that keeps only its content and display username out of the constructor's
 * arguments.
 */
package com.app.pinealgland.data.entity;

public class AudienceRadioMessage {
    private final String content;
    private final String username;

    public AudienceRadioMessage(String uid, String content, String type, long time, String username, String level, String... extras) {
        this.content = content;
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }
}
