/*
 * Static helpers around the system wallpaper picker: canShowFallback resolves ACTION_SET_WALLPAPER
 * through the application's PackageManager, so callers can check before showFallback starts it.
 */
package com.mivorio.dev649829.app696300;

import android.app.Activity;
import android.content.Intent;

/**
 * Where the screens turn when the usual ways of setting a wallpaper are missing.
 */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /** Before API 9 the photo is streamed to WallpaperManager rather than offered to a chooser. */
    public static boolean prefersChooser() {
        return false;
    }

    /** True when a wallpaper picker can take over where nothing handles ATTACH_DATA. */
    public static boolean canShowFallback() {
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static void showFallback(Activity activity) {
        // Throws ActivityNotFoundException when nothing resolves the intent, so check
        // canShowFallback first.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
