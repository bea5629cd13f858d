/*
 * Event types for the shared bus; CommonAction carries a single action string.
 */
package com.app.pinealgland.data.entity;

public class BusEvent {

    public static class CommonAction {
        public final String action;

        public CommonAction(String action) {
            this.action = action;
        }
    }
}
