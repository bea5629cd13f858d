/*
 * Keeps a reference to an untyped playback list that is given once at construction.
 */
package com.app.pinealgland.data.entity;

import java.util.List;

public class RadioPlaybackListEntity {
    private final List<Object> list;

    public RadioPlaybackListEntity(List<Object> list) {
        this.list = list;
    }
}
