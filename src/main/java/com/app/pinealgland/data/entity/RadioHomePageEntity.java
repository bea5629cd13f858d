/*
 * Read-only holder of two untyped lists, living and playback; with no setters or constructor, both
 * start as null.
 */
package com.app.pinealgland.data.entity;

import java.util.List;

public class RadioHomePageEntity {
    private List<Object> livingList;
    private List<Object> playbackList;

    public List<Object> getLivingList() {
        return livingList;
    }

    public List<Object> getPlaybackList() {
        return playbackList;
    }
}
