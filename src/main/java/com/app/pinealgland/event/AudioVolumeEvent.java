package com.app.pinealgland.event;

public class AudioVolumeEvent {
    private final String speaking;

    public AudioVolumeEvent(String speaking) {
        this.speaking = speaking;
    }

    public String getSpeaking() {
        return speaking;
    }
}
