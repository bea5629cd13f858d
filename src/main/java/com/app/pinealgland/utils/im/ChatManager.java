package com.app.pinealgland.utils.im;

import com.app.pinealgland.global.Account.Account;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMChatRoomManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.Map;

public class ChatManager {
    private static final ChatManager INSTANCE = new ChatManager();

    public static ChatManager getInstance() {
        return INSTANCE;
    }

    private EMClient client() {
        EMClient client = EMClient.getInstance();
        client.login(Account.getInstance().getUid());
        return client;
    }

    public EMChatRoomManager getChatRoomManager() {
        return client().chatroomManager();
    }

    public void sendCustomMessage(String toUid, String action, Map<String, String> ext, EMCallBack callBack) {
        EMMessage message = EMMessage.createCmdSendMessage(action, toUid);
        for (Map.Entry<String, String> entry : ext.entrySet()) {
            message.setAttribute(entry.getKey(), entry.getValue());
        }
        client().chatManager().sendMessage(message);
        if (callBack != null) {
            callBack.onSuccess();
        }
    }
}
