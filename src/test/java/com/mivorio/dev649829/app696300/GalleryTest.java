/*
 * Tests the gallery end to end under Robolectric, starting where a user would: openIndex taps the
 * main menu's first row and builds the screen from the intent that tap started. Helpers wait for
 * background thumbnail decodes by idling the main looper, build context menus as a long press
 * does, and check share choosers. The tests cover the grid, opening the viewer, sharing, and the
 * permission-gated wallpaper flow. Context menu items are picked by group id, so the tests depend
 * on the ids the gallery assigns.
 */
package com.mivorio.dev649829.app696300;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * The photos' asset subfolder; the provider tests reuse it to build their URIs.
     */
    static final String PHOTO_DIR = "Gallery111941/gallery_696300_649829_111941/";

    /** The main menu's gallery item, as a user reaches the index. */
    static Gallery111941 openIndex() {
        Activity000 menu = Robolectric.buildActivity(Activity000.class).setup().get();
        android.widget.ListView list = (android.widget.ListView) menu.findViewById(R.id.list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Robolectric records startActivity instead of launching, so the intent is taken from the
        // shadow and built into the next activity by hand.
        Intent started = shadowOf(menu).getNextStartedActivity();
        Gallery111941 index = Robolectric.buildActivity(Gallery111941.class, started).setup().get();
        // Runs whatever setup posted to the main looper, so the caller sees a settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        return index;
    }

    /** Waits for a drawable loaded off the main thread. */
    static Drawable waitForDrawable(ImageView view) throws InterruptedException {
        // Up to 500 passes of 10 ms, about 5 s. Each pass sleeps so the worker thread can decode,
        // then idles the looper so the posted result can set the drawable; returns null on
        // timeout.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view.getDrawable();
    }

    /** Builds the view's context menu and picks the item of the given group, as a long press does. */
    static MenuItem contextItem(View view, int groupId) {
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == groupId) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no context menu item in group " + groupId);
    }

    @Test
    public void indexShowsThumbnailGridWithUpToMainMenu() throws Exception {
        Gallery111941 index = openIndex();
        assertEquals(index.getString(R.string.Gallery111941_activity_title), index.getSupportActionBar().getTitle());
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        // The default 320x470 screen: thumbnails of 320/3 give 4 columns of 80 pixels.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(4, grid.getChildCount());
        ImageView thumbnail = (ImageView) grid.getChildAt(3).findViewById(R.id.thumbnail);
        assertEquals(80, thumbnail.getLayoutParams().width);
        assertNotNull("thumbnail decoded", waitForDrawable(thumbnail));

        shadowOf(index).clickMenuItem(android.R.id.home);
        // Starting Activity000 on Up happens in MivorioActivity only when the screen is not a
        // detail one and names a parent class that loads.
        assertEquals(Activity000.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tapOpensViewerAtThatPhoto() {
        Gallery111941 index = openIndex();
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        grid.getChildAt(2).performClick();
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery111941_Content.class.getName(), started.getComponent().getClassName());
        // index_position carries the tapped cell's position; the -1 default makes a missing extra
        // fail the check.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressSharesThePhoto() {
        Gallery111941 index = openIndex();
        View cell = ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(1);
        // Group 3 is the share item and group 1, below, is the wallpaper item, going by what each
        // test checks afterwards.
        index.onContextItemSelected(contextItem(cell, 3));
        // Child 1 maps to photo_2.jpg: cell positions start at 0, photo names at 1.
        assertShareChooser(index, PHOTO_DIR + "photo_2.jpg");
    }

    static void assertShareChooser(android.app.Activity activity, String assetPath) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The real send intent sits inside the chooser as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse("content://com.mivorio.dev649829.app696300.provider.FileAssetProvider/" + assetPath),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void wallpaperAsksPermissionThenOffersTheCopiedPhoto() {
        Gallery111941 index = openIndex();
        View cell = ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(0);
        index.onContextItemSelected(contextItem(cell, 1));
        ShadowActivity.PermissionsRequest request = shadowOf(index).getLastRequestedPermission();
        // Request code 2 is passed to onRequestPermissionsResult below, so the result reaches the
        // same branch that asked.
        assertEquals(2, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // Robolectric's MediaStore takes no _data from an app, as Android 10's; this app targets 28,
        // whose MediaStore does. Without it the resolver records the insert.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        // Granted in the shadow as well, so the permission reads as held, not only reported in the
        // result array.
        shadowOf(index.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        index.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Kakashi Wallpaper/wallpaper.jpg");
        assertTrue(copy.length() > 0);
        Intent chooser = shadowOf(index).getNextStartedActivity();
        assertEquals(index.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The copied file's path must be inserted as DATA into external images. The shadow gives
        // that first recorded insert id 1, and the row's URI is what the attach intent carries.
        ShadowContentResolver.InsertStatement insert = shadowOf(index.getContentResolver()).getInsertStatements().get(0);
        assertEquals(copy.getAbsolutePath(), insert.getContentValues().getAsString(MediaStore.Images.Media.DATA));
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1", attach.getData().toString());
    }
}
