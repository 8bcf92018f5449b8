/*
 * Keeps one static interstitial helper for the whole app, created when the class loads, so every
 * start through ActivityLauncher shares its ad state. Banner setup and the reload of the next
 * interstitial go straight to AdNetwork's static calls.
 */
package com.mivorio.dev649829.app696300;

import android.app.Activity;
import android.widget.LinearLayout;

import adnetwork.AdNetwork;

/**
 * Joins the screens to the ad network: their banner slots and the app's one interstitial helper.
 */
public final class AdManager {
    private static final InterstitialHelperBase interstitialHelper = new NetworkInterstitialHelper();

    private AdManager() {
    }

    public static InterstitialHelperBase getInterstitialHelper() {
        return interstitialHelper;
    }

    public static void setupBanner(Activity activity, LinearLayout layout, AdConfig.Position position) {
        // A screen without a banner slot passes null, and then nothing is loaded.
        if (layout != null) {
            AdNetwork.loadBanner(activity, layout);
        }
    }

    /** Called when an interstitial has had its turn: the network loads the next one. */
    public static void onInterstitialDone() {
        AdNetwork.loadInterstitial();
    }

    /** The app's interstitial helper: a start runs once the ad is dismissed or has failed. */
    private static final class NetworkInterstitialHelper extends InterstitialHelperBase {
        @Override
        protected int getAdState() {
            return PendingActionTiming.RUN_AFTER_DISMISS_OR_FAILURE;
        }

        @Override
        protected boolean isAdReady() {
            return AdNetwork.isInterstitialReady();
        }

        @Override
        protected boolean isAdLoaded() {
            return AdNetwork.isInterstitialLoaded();
        }

        @Override
        protected boolean canShowAd(Activity activity) {
            // A finishing activity can't host the ad, so it is refused even when one is ready; the
            // readiness check runs only while the activity is still alive.
            return !activity.isFinishing() && isAdReady();
        }
    }
}
