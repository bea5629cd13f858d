// Stand-in for the Hyphenate IM SDK: an in-memory IM service (chat-room membership listener).
package com.hyphenate;

/**
 * Has only three callbacks; the SDK's listener has more, such as onRemovedFromChatRoom.
 */
public interface EMChatRoomChangeListener {
    void onChatRoomDestroyed(String roomId, String roomName);

    void onMemberJoined(String roomId, String participant);

    void onMemberExited(String roomId, String roomName, String participant);
}
