/*
 * Chat list adapter that renders each message as one text line of username and content, reusing
 * recycled TextViews.
 */
package com.app.pinealgland.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.pinealgland.entity.ChatMessage;

public class MessageAdapter extends SimpleListAdapter<ChatMessage> {
    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
        ChatMessage cm = getItem(position);
        // For example, user1 sending hi shows as "user1：hi"; a null field prints as null.
        view.setText(cm.getUsername() + "：" + cm.getContent());
        return view;
    }
}
