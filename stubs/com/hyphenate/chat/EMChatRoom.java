// Stand-in for the Hyphenate IM SDK: an in-memory IM service (a chat room and its members).
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMChatRoom {
    private final String id;
    final List<String> members = new ArrayList<>();

    EMChatRoom(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public List<String> getMemberList() {
        return new ArrayList<>(members);
    }

    public int getMemberCount() {
        return members.size();
    }
}
