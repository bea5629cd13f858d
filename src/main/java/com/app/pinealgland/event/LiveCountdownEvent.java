/*
 * Immutable event carrying the remaining live time in milliseconds, where CharacterTimeEvent uses
 * seconds.
 */
package com.app.pinealgland.event;

public class LiveCountdownEvent {
    private final long remainingMillis;

    public LiveCountdownEvent(long remainingMillis) {
        this.remainingMillis = remainingMillis;
    }

    public long getRemainingMillis() {
        return remainingMillis;
    }
}
