// Stand-in for the Hyphenate IM SDK: an in-memory IM service (chat rooms that can be joined, left and destroyed).
package com.hyphenate.chat;

import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatRoomManager {
    private final Map<String, EMChatRoom> rooms = new HashMap<>();
    private final List<EMChatRoomChangeListener> listeners = new ArrayList<>();

    public synchronized EMChatRoom getChatRoom(String roomId) {
        return rooms.get(roomId);
    }

    /**
     * Calls back at once on the caller's thread and creates a missing room, unlike the SDK, which
     * joins an existing room asynchronously through its server.
     */
    public void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom> callBack) {
        String user = EMClient.getInstance().getCurrentUser();
        if (roomId == null || user == null) {
            callBack.onError(600, "not logged in or no room");
            return;
        }
        callBack.onSuccess(join(roomId, user));
    }

    public void leaveChatRoom(String roomId) {
        String user = EMClient.getInstance().getCurrentUser();
        synchronized (this) {
            EMChatRoom room = rooms.get(roomId);
            if (room == null || !room.members.remove(user)) {
                return;
            }
        }
        for (EMChatRoomChangeListener listener : listeners()) {
            listener.onMemberExited(roomId, roomId, user);
        }
    }

    public EMChatRoom join(String roomId, String user) {
        EMChatRoom room;
        synchronized (this) {
            room = rooms.get(roomId);
            if (room == null) {
                room = new EMChatRoom();
                rooms.put(roomId, room);
            }
            if (room.members.contains(user)) {
                return room;
            }
            room.members.add(user);
        }
        for (EMChatRoomChangeListener listener : listeners()) {
            listener.onMemberJoined(roomId, user);
        }
        return room;
    }

    public void destroyChatRoom(String roomId) {
        synchronized (this) {
            if (rooms.remove(roomId) == null) {
                return;
            }
        }
        for (EMChatRoomChangeListener listener : listeners()) {
            listener.onChatRoomDestroyed(roomId, roomId);
        }
    }

    public synchronized void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeChatRoomListener(EMChatRoomChangeListener listener) {
        listeners.remove(listener);
    }

    private synchronized List<EMChatRoomChangeListener> listeners() {
        return new ArrayList<>(listeners);
    }
}
