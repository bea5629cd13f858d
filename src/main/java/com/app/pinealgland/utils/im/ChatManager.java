/*
 * Singleton wrapper around the EMClient chat SDK. On construction it registers one listener that
 * turns every incoming chat-room command message into an app-local broadcast. The broadcast's
 * action is the command's action, and its extras copy a fixed set of string attributes; ordinary
 * messages are ignored. Outgoing access goes through client(), which logs in with the current
 * account's uid before returning the SDK client. That client supplies both the chat-room manager
 * and the sending of command messages that carry custom attributes.
 */
package com.app.pinealgland.utils.im;

import android.content.Intent;

import com.app.pinealgland.AppApplication;
import com.app.pinealgland.global.Account.Account;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMChatRoomManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.List;
import java.util.Map;

public class ChatManager {
    private static final ChatManager INSTANCE = new ChatManager();
    /**
     * Attribute keys copied into every chat-room broadcast. A key the message lacks is put as a
     * null extra, so receivers must treat absent and null alike.
     */
    private static final String[] LIVE_EXTRAS = {"praiseRate", "uid", "giftContent", "giftType", "username", "giftNum",
            "isPause", "zhibo_finish", "duration", "blacklist_status"};

    private ChatManager() {
        EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    if (message.isChatRoom()) {
                        // setPackage limits delivery to receivers inside this app.
                        Intent intent = new Intent(message.getAction()).setPackage(AppApplication.getAppContext().getPackageName());
                        for (String key : LIVE_EXTRAS) {
                            intent.putExtra(key, message.getStringAttribute(key, null));
                        }
                        AppApplication.getAppContext().sendBroadcast(intent);
                    }
                }
            }
        });
    }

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
        EMClient client = client();
        EMMessage message = EMMessage.createCmdSendMessage(action, toUid);
        // Each map entry becomes a string attribute on the command message; an empty map sends the
        // action with no attributes.
        for (Map.Entry<String, String> entry : ext.entrySet()) {
            message.setAttribute(entry.getKey(), entry.getValue());
        }
        client.chatManager().sendMessage(message);
    }
}
