/*
 * Base class for interstitial ad helpers. Subclasses report the ad's state and readiness and call
 * onAdDismissed or onAdFailed when the ad ends. showAd stores a Runnable, and getAdState, compared
 * with PendingActionTiming values, decides whether it runs before the ad, when it is shown, after
 * dismissal, or after dismissal or failure. If no ad is ready, the action runs at once.
 * runPendingAction clears the stored action after running it, so each stored action runs at most
 * once. A static receiver separately records the audio item carried by a paused-state broadcast
 * while audioPending is set.
 */
package com.mivorio.dev649829.app696300;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
	public static class AudioServiceReceiver extends BroadcastReceiver {
		@Override public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			String action = "";
			if (action.equals(intent.getAction())) {
				String type = intent.getStringExtra("");
				switch (AudioPlayback.State.valueOf(type)) {
					case Paused:
                        // The item is taken only once per pending request, because audioPending is
                        // cleared right after it is stored.
                        if (audioPending) {
							currentAudioItem = (AudioItem) intent.getParcelableExtra("");
							audioPending = false;
						}
						break;
					default:
						break;
				}
			}
		}
	}
	protected abstract int getAdState();
	protected abstract boolean isAdReady();
	protected abstract boolean isAdLoaded();
	protected abstract boolean canShowAd(Activity activity);
	boolean enabled = true;
	static boolean audioPending = false;
	static AudioItem currentAudioItem = null;
	static Context appContext = null;
	static AudioServiceReceiver audioReceiver = null;

    protected void onActivityVisible(Activity activity) {
	}

	private Runnable pendingAction = null;
    /**
     * Handles the interstitial ad. If no ad is ready the given action is run
     * immediately; otherwise getAdState() decides when the pending action runs.
     * @return the result of isAdReady().
     */
	public final boolean showAd(Runnable pendingAction) {
        this.pendingAction = pendingAction;
        // With RUN_BEFORE_AD the action runs before readiness is checked, and the interstitial is
        // reported done straight away.
        if (getAdState() == PendingActionTiming.RUN_BEFORE_AD) {
            runPendingAction();
            AdManager.onInterstitialDone();
        }
        boolean ready = isAdReady();
        if (ready) {
            if (getAdState() == PendingActionTiming.RUN_WHEN_SHOWN) {
                runPendingAction();
                AdManager.onInterstitialDone();
            }
        } else {
            // With no ad ready the action runs immediately, whatever timing was configured, so the
            // caller's action never waits for an ad that will not appear.
            runPendingAction();
            AdManager.onInterstitialDone();
        }
        return ready;
	}

    private void runPendingAction() {
        // Nulling the field after running means a later dismiss or failure callback does not run
        // the same action again.
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

	protected final void onAdDismissed() {
        // Both after-dismiss timings run the action here; AdManager is told the interstitial is
        // done in every case.
        if (getAdState() == PendingActionTiming.RUN_AFTER_DISMISS || getAdState() == PendingActionTiming.RUN_AFTER_DISMISS_OR_FAILURE) {
            runPendingAction();
        }
        AdManager.onInterstitialDone();
	}
	protected final void onAdFailed() {
        // Only RUN_AFTER_DISMISS_OR_FAILURE runs the action on failure; with other timings a
        // failed ad leaves the stored action unrun.
        if (getAdState() == PendingActionTiming.RUN_AFTER_DISMISS_OR_FAILURE) {
            runPendingAction();
        }
        AdManager.onInterstitialDone();
	}
}
