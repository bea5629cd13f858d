/*
 * Event whose constructor takes a CallModel but keeps no reference to it.
 */
package com.app.pinealgland.service.call.event;

import com.app.pinealgland.model.CallModel;

public class CallModelEvent {
    public CallModelEvent(CallModel callModel) {
    }
}
