// Stand-in for the voice call engine (device audio and voice server): in-memory channels whose members are told of others joining, leaving and speaking.
package com.app.pinealgland.agoranative;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoiceEngine {
    private static final Map<String, List<VoiceEngine>> CHANNELS = new HashMap<>();

    public interface EventHandler {
        void onOtherJoinChannel(String uid);

        void otherLeaveChannel(String uid);

        void onAudioVolumeInfo(String speaking);
    }

    private final EventHandler handler;
    private String channel;
    private String uid;
    private boolean joined;

    public VoiceEngine(EventHandler handler) {
        this.handler = handler;
    }

    public void setChannel(String channel, String uid) {
        leaveChannel();
        this.channel = channel;
        this.uid = uid;
    }

    public void start() {
        if (channel == null || joined) {
            return;
        }
        joined = true;
        for (VoiceEngine other : members(true)) {
            if (other.handler != null) other.handler.onOtherJoinChannel(uid);
        }
    }

    public void speak() {
        for (VoiceEngine other : joined ? members(false) : new ArrayList<VoiceEngine>()) {
            if (other.handler != null) other.handler.onAudioVolumeInfo(uid);
        }
    }

    public void leaveChannel() {
        if (!joined) {
            return;
        }
        joined = false;
        for (VoiceEngine other : members(false)) {
            if (other.handler != null) other.handler.otherLeaveChannel(uid);
        }
    }

    private List<VoiceEngine> members(boolean add) {
        synchronized (CHANNELS) {
            List<VoiceEngine> list = CHANNELS.get(channel);
            if (list == null) {
                list = new ArrayList<>();
                CHANNELS.put(channel, list);
            }
            List<VoiceEngine> others = new ArrayList<>(list);
            others.remove(this);
            if (add) {
                list.add(this);
            } else if (!joined) {
                list.remove(this);
            }
            return others;
        }
    }
}
