/*
 * Radio message preset as a system message with a fixed sender name.
 */
package com.app.pinealgland.data.entity;

public class AdminRadioMessage extends AudienceRadioMessage {
    public AdminRadioMessage(String text, long time) {
        super("", text, "1", time, "系统消息", "0");
    }
}
