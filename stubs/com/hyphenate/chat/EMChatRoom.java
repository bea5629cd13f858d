// Stand-in for the Hyphenate IM SDK: an in-memory IM service (a chat room and its members).
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMChatRoom {
    final List<String> members = new ArrayList<>();

    public List<String> getMemberList() {
        return new ArrayList<>(members);
    }
}
