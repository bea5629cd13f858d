/*
 * Immutable event that carries an audience comment's type, content and an extra string from the
 * constructor to the getters unchanged.
 */
package com.app.pinealgland.event;

public class AudienceCommentEvent {
    private final String type;
    private final String content;
    private final String extra;

    public AudienceCommentEvent(String type, String content, String extra) {
        this.type = type;
        this.content = content;
        this.extra = extra;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }
}
