// Stand-in for the Hyphenate IM SDK: an in-memory IM service (sends, stores and delivers messages).
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private final Map<String, List<EMMessage>> conversations = new HashMap<>();
    private final List<EMMessageListener> listeners = new ArrayList<>();

    /**
     * Delivers at once, on the caller's thread, to listeners in this process, unlike the SDK,
     * which sends through its server asynchronously.
     */
    public void sendMessage(EMMessage message) {
        List<EMMessageListener> targets;
        synchronized (this) {
            List<EMMessage> conversation = conversations.get(message.getTo());
            if (conversation == null) {
                conversation = new ArrayList<>();
                conversations.put(message.getTo(), conversation);
            }
            conversation.add(message);
            String user = EMClient.getInstance().getCurrentUser();
            EMChatRoom room = EMClient.getInstance().chatroomManager().getChatRoom(message.getTo());
            if (message.getFrom() != null && message.getFrom().equals(user)
                    || message.isChatRoom() && (room == null || !room.members.contains(user))) {
                return;
            }
            targets = new ArrayList<>(listeners);
        }
        List<EMMessage> messages = Collections.singletonList(message);
        for (EMMessageListener listener : targets) {
            if (message.getAction() != null) {
                listener.onCmdMessageReceived(messages);
            } else {
                listener.onMessageReceived(messages);
            }
        }
    }

    /**
     * Returns a copied message list, where the SDK returns an EMConversation or null.
     */
    public synchronized List<EMMessage> getConversation(String id) {
        List<EMMessage> conversation = conversations.get(id);
        return conversation == null ? new ArrayList<EMMessage>() : new ArrayList<>(conversation);
    }

    public synchronized void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }
}
