/*
 * Presenter for a live room's chat. It loads the stored conversation into an adapter, sends text
 * messages tagged with the sender's username, and forwards incoming messages for its group to the
 * view on the main thread. The constructor registers it as a message listener, so release must be
 * called when the room closes to unregister it.
 */
package com.app.pinealgland.activity.presender;

import com.app.pinealgland.activity.view.ZhiboView;
import com.app.pinealgland.adapter.MessageAdapter;
import com.app.pinealgland.entity.ChatMessage;
import com.app.pinealgland.global.Account.Account;
import com.base.pinealagland.util.thread.ThreadHelper;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.squareup.otto.Bus;

import java.util.List;

public class ChatPresenter implements EMMessageListener {
    private final String groupId;
    private final ZhiboView view;

    public ChatPresenter(String groupId, ZhiboView view, Bus bus) {
        this.groupId = groupId;
        this.view = view;
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    public void bindAdapter(MessageAdapter adapter) {
        // Only messages whose getAction is null are added to the adapter; the rest are left out of
        // the list.
        for (EMMessage message : EMClient.getInstance().chatManager().getConversation(groupId)) {
            if (message.getAction() == null) {
                adapter.addItem(toChatMessage(message));
            }
        }
    }

    public void sendMessage(String chatRoomId, String text) {
        // Blank or whitespace-only text is dropped without sending; a null text would throw here.
        if (text.trim().isEmpty()) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(text, chatRoomId);
        message.setChatRoom(true);
        message.setAttribute("username", Account.getInstance().getUsername());
        EMClient.getInstance().chatManager().sendMessage(message);
        // The sent message is shown locally right away rather than waiting for it to come back
        // through the listener.
        view.refreshRoomMsg(toChatMessage(message));
    }

    public void release() {
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    private static ChatMessage toChatMessage(EMMessage message) {
        // The display name is the username attribute set in sendMessage; messages without that
        // attribute fall back to the sender id.
        return new ChatMessage(message.getStringAttribute("username", message.getFrom()), message.getText());
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (final EMMessage message : messages) {
            // Only messages addressed to this presenter's group are shown, and each view update is
            // posted to the main thread because the view must be changed there.
            if (groupId.equals(message.getTo())) {
                ThreadHelper.runOnMain(() -> view.refreshRoomMsg(toChatMessage(message)));
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }
}
