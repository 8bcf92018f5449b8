/*
 * Holds the playback State enum in a class that cannot be instantiated.
 */
package com.mivorio.dev649829.app696300;

public final class AudioPlayback {
    private AudioPlayback() {
    }

    /** The playback states that the audio service broadcasts. */
    public enum State {
        Playing,
        Paused,
        Stopped
    }
}
