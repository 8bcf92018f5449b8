/*
 * A holder that can't be instantiated, for the placement enum that setupBanner receives.
 */
package com.mivorio.dev649829.app696300;

public final class AdConfig {
    private AdConfig() {
    }

    /** Where an ad slot sits on a screen. */
    public enum Position {
        CONTENT
    }
}
