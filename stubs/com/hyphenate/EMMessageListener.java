// Stand-in for the Hyphenate IM SDK: an in-memory IM service (incoming message listener).
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * The SDK's listener also has read and delivery callbacks, which this stub lacks.
 */
public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);

    void onCmdMessageReceived(List<EMMessage> messages);
}
