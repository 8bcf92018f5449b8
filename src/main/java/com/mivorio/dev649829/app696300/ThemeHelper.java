/*
 * Looks up the calling activity's manifest entry by its ComponentName, with no extra flags, and
 * reads the theme from it. A failed lookup becomes 0, which is not a valid resource id.
 */
package com.mivorio.dev649829.app696300;

import android.app.Activity;
import android.content.pm.PackageManager;

public final class ThemeHelper {
    private ThemeHelper() {
    }

    /**
     * The theme the manifest gives the activity, or the application's when it gives none; 0 when
     * the activity is not in the manifest.
     */
    public static int getThemeResId(Activity activity) {
        try {
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
