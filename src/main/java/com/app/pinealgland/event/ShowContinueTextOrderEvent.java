/*
 * Event whose constructor takes an order but keeps nothing from it.
 */
package com.app.pinealgland.event;

import com.app.pinealgland.data.entity.ChatOrderInfoEntity;

public class ShowContinueTextOrderEvent {
    public ShowContinueTextOrderEvent(ChatOrderInfoEntity order) {
    }
}
