package com.app.pinealgland.event;

import com.app.pinealgland.data.entity.ChatOrderInfoEntity;

public class ShowContinueTextOrderEvent {
    public final ChatOrderInfoEntity order;

    public ShowContinueTextOrderEvent(ChatOrderInfoEntity order) {
        this.order = order;
    }
}
