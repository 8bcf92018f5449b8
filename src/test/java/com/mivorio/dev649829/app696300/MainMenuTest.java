/*
 * Exercises the main menu (Activity000) and the store link (Market149599) under different store
 * builds, which are chosen through the static StoreHelper.store. Menu items are clicked by list
 * position. The store test then switches the static between Google Play, Amazon and custom builds
 * in turn, checking for each one what is started or shown.
 */
package com.mivorio.dev649829.app696300;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @After
    public void readStoreFromResourcesAgain() {
        // StoreHelper.store is static and would otherwise carry one test's store into the tests
        // that run after it in the same JVM.
        StoreHelper.store = null;
    }

    @Test
    public void menuStartsEachItem() {
        Activity000 menu = Robolectric.buildActivity(Activity000.class).setup().get();
        ListView list = (ListView) menu.findViewById(R.id.list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(Gallery111941.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.mivorio.dev649829.app696300", store.getDataString());
    }

    @Test
    public void storeLinkFollowsTheBuildsStore() {
        Activity000 menu = Robolectric.buildActivity(Activity000.class).setup().get();
        Market149599 market = new Market149599();

        // Google Play, with no app for market:// links: the web page for the details? form.
        shadowOf(menu.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.mivorio.dev649829.app696300"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(menu.getPackageManager()).addResolveInfoForIntent(web, browser);
        market.runIntent(menu);
        assertEquals(web.getData(), shadowOf(menu).getNextStartedActivity().getData());

        // Amazon: this sublink carries no ASIN; such a build also leaves the wallpaper items out.
        StoreHelper.store = "amazon";
        market.runIntent(menu);
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertEquals(menu.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
        assertEquals("B00EXAMPLE", StoreHelper.extractAsin("android?asin=B00EXAMPLE&ref=menu"));
        Gallery111941_Content viewer = Robolectric.buildActivity(Gallery111941_Content.class).setup().get();
        // Under this store value, the viewer's options menu must not contain the wallpaper item.
        assertNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.set_as_wallpaper));

        // A custom store whose instructions link is empty opens nothing.
        StoreHelper.store = "custom";
        market.runIntent(menu);
        assertNull(shadowOf(menu).getNextStartedActivity());
    }
}
