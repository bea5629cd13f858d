/*
 * Fieldless event; posting it is the entire message.
 */
package com.app.pinealgland.event;

public class GiftListShowEvent {
}
