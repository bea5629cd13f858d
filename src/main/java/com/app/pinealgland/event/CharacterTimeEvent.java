/*
 * Immutable event pairing a BaseRadioLiveActivity.CHARACTER value with a remaining time in
 * seconds, so subscribers can tell whose countdown the number belongs to.
 */
package com.app.pinealgland.event;

import com.app.pinealgland.ui.songYu.radio.view.BaseRadioLiveActivity;

public class CharacterTimeEvent {
    private final BaseRadioLiveActivity.CHARACTER character;
    private final long remainingSeconds;

    public CharacterTimeEvent(BaseRadioLiveActivity.CHARACTER character, long remainingSeconds) {
        this.character = character;
        this.remainingSeconds = remainingSeconds;
    }

    public BaseRadioLiveActivity.CHARACTER getCharacter() {
        return character;
    }

    public long getRemainingSeconds() {
        return remainingSeconds;
    }
}
