// Test-only: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its
// signatures, so it can't load on SDK 35 without it. Nothing here uses it.
package android.app.wallpaper;

/**
 * Declared with no members; only its name is needed for class loading.
 */
public final class WallpaperDescription {
}
