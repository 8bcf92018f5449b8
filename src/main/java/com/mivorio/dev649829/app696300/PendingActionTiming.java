/*
 * Plain int constants rather than an enum; AdManager's helper returns RUN_AFTER_DISMISS_OR_FAILURE
 * from getAdState.
 */
package com.mivorio.dev649829.app696300;

/**
 * When InterstitialHelperBase runs the action it is given, against the interstitial ad.
 */
public final class PendingActionTiming {
    private PendingActionTiming() {
    }

    public static final int RUN_BEFORE_AD = 0;
    public static final int RUN_WHEN_SHOWN = 1;
    public static final int RUN_AFTER_DISMISS = 2;
    public static final int RUN_AFTER_DISMISS_OR_FAILURE = 3;
}
