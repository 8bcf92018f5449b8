/*
 * Wraps a screen start in a Runnable and hands it to the single interstitial helper from
 * AdManager, so that helper decides when, relative to its ad, the start actually runs.
 */
package com.mivorio.dev649829.app696300;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a screen through the app's interstitial helper, which decides when the start runs.
 */
public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    public static void start(final Activity activity, final Intent intent) {
        AdManager.getInterstitialHelper().showAd(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
