/*
 * Immutable event wrapping one AdminRadioMessage and handing that same reference to subscribers.
 */
package com.app.pinealgland.event;

import com.app.pinealgland.data.entity.AdminRadioMessage;

public class RadioMessageEvent {
    private final AdminRadioMessage message;

    public RadioMessageEvent(AdminRadioMessage message) {
        this.message = message;
    }

    public AdminRadioMessage getMessage() {
        return message;
    }
}
