/*
 * Binds each gift present entry to a plain TextView that shows the giver's username, the fixed
 * text " 送出 ", and the gift name.
 */
package com.app.pinealgland.ui.songYu.radio.binder;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.pinealgland.data.entity.RadioRoomEntity;
import com.base.pinealagland.ui.core.adapter.ItemViewBinder;

public class RadioDialogGiftItemViewBinder extends ItemViewBinder<RadioRoomEntity.GiftPresentEntity> {
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // An empty anonymous subclass is used because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
        };
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, RadioRoomEntity.GiftPresentEntity item) {
        ((TextView) holder.itemView).setText(item.getUsername() + " 送出 " + item.getGiftName());
    }
}
