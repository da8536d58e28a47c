/*
 * Holds only the AudioState enum, and the private constructor stops anyone making an instance of
 * the holder.
 */
package com.mivorio.dev678166.app696087;

/** The states that the audio service reports to AudioServiceReceiver. */
public final class AudioPlayback {

    private AudioPlayback() {
    }

    public enum AudioState {
        Paused
    }
}
