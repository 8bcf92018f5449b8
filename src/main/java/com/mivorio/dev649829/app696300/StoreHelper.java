/*
 * Reads the build's store name once, lazily, through MivorioApplication and answers store
 * questions by comparing it with fixed names; any other value counts as neither amazon nor custom.
 * The link helpers extract an ASIN from a URL, fill in the instructions link template, and open a
 * URL with a fallback.
 */
package com.mivorio.dev649829.app696300;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The store this build is for: R.string.store names it, google (the default), amazon or custom.
 */
public final class StoreHelper {
    private static final Pattern ASIN_PARAMETER = Pattern.compile("asin=([A-Za-z0-9]+)");

    /** The store's name; null until it is read from R.string.store. */
    static String store = null;

    private StoreHelper() {
    }

    private static String store() {
        if (store == null) {
            // MivorioApplication.onCreate must already have run; after the first read the cached
            // value is reused.
            store = MivorioApplication.getInstance().getString(R.string.store);
        }
        return store;
    }

    public static boolean isAmazonStore() {
        return "amazon".equals(store());
    }

    public static boolean hasCustomStoreLink() {
        return "custom".equals(store());
    }

    /** An Amazon build leaves the wallpaper items out. */
    public static boolean isWallpaperDisabled() {
        return isAmazonStore();
    }

    /** The value of the link's asin= parameter, or "" when it has none. */
    public static String extractAsin(String link) {
        Matcher matcher = ASIN_PARAMETER.matcher(link);
        // find() takes the first match anywhere in the link: "...?id=1&asin=B01X2Y&ref=z" gives
        // "B01X2Y", and the match stops at the first character that isn't a letter or digit.
        return matcher.find() ? matcher.group(1) : "";
    }

    /** R.string.store_instructions_link with the sublink in place of %1$s. */
    public static String getInstructionsLink(Context context, String linkEnding) {
        return context.getString(R.string.store_instructions_link, linkEnding);
    }

    /** Views url, or fallbackUrl when no app takes url. */
    public static void openUrl(Context context, String url, String fallbackUrl) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException is caught, and only around the first start; if
            // fallbackUrl has no handler either, the second start throws to the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)));
        }
    }
}
