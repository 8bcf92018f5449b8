// Stand-in for the ad network's SDK, which can't be had here: it never loads an ad, so banner
// slots stay empty and no interstitial is ever ready or loaded.
package adnetwork;

import android.app.Activity;
import android.view.ViewGroup;

public final class AdNetwork {
    private AdNetwork() {
    }

    public static void loadBanner(Activity activity, ViewGroup slot) {
        slot.removeAllViews();
    }

    public static void loadInterstitial() {
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    public static boolean isInterstitialLoaded() {
        return false;
    }
}
