/*
 * Injected wrapper that posts common action events to the Otto bus it receives at construction.
 */
package com.app.pinealgland.injection.util;

import com.app.pinealgland.data.entity.BusEvent;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public class EventSender {

    private final Bus bus;

    @Inject
    public EventSender(Bus bus) {
        this.bus = bus;
    }

    public void send(BusEvent.CommonAction action) {
        bus.post(action);
    }
}
