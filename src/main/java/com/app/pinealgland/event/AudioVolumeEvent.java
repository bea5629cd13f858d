/*
 * Event whose constructor accepts a speaking string but keeps nothing from it.
 */
package com.app.pinealgland.event;

public class AudioVolumeEvent {
    public AudioVolumeEvent(String speaking) {
    }
}
