/*
 * Tests the photo viewer Gallery111941_Content, opened from GalleryTest's index by clicking its
 * second thumbnail. Pages are read through pagerAdapter.fragmentRefs by pager position. The tests
 * cover the page's title, caption and Glide bitmap, the caption toggle across pages and across
 * recreation, sharing, and the wallpaper permission flow. Helpers and the photo folder are shared
 * with GalleryTest.
 */
package com.mivorio.dev649829.app696300;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import java.lang.reflect.Method;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    /**
     * Glide's singleton outlives a test, but the main looper's messages don't: a load whose
     * completion was dropped between tests would hold every later load of that photo. Each test
     * starts with a new Glide, through its own package-private tearDown.
     */
    @Before
    public void newGlide() throws Exception {
        // tearDown is not public, so it is looked up as a declared method and made accessible. It
        // is invoked with a null target because it is static.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    /** Opens the viewer as a tap on the index's second thumbnail does. */
    private static ActivityController<Gallery111941_Content> openViewerAtSecondPhoto() {
        Gallery111941 index = GalleryTest.openIndex();
        ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(1).performClick();
        // Passing the intent that the index started gives the viewer the same extras as a real
        // tap.
        Intent started = shadowOf(index).getNextStartedActivity();
        ActivityController<Gallery111941_Content> controller = Robolectric.buildActivity(Gallery111941_Content.class, started).setup();
        // Idling lets the pager create its fragments before any page is read.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static View page(Gallery111941_Content viewer, int index) {
        // The index is the pager position. With the viewer at position 1, the tests read pages 0,
        // 1 and 2.
        Fragment fragment = viewer.pagerAdapter.fragmentRefs.get(index).get();
        return fragment.getView();
    }

    private static int captionVisibility(Gallery111941_Content viewer, int index) {
        return page(viewer, index).findViewById(R.id.caption_panel).getVisibility();
    }

    @Test
    public void pageShowsPhotoTitleAndCaption() throws Exception {
        Gallery111941_Content viewer = openViewerAtSecondPhoto().get();
        // The second thumbnail maps to pager position 1.
        assertEquals(1, viewer.photoPager.getCurrentItem());
        View page = page(viewer, 1);
        assertEquals("Green", ((TextView) page.findViewById(R.id.title)).getText().toString());
        TextView caption = (TextView) page.findViewById(R.id.caption);
        assertEquals("A plain green placeholder photo.", caption.getText().toString());
        assertEquals(viewer.getResources().getColor(R.color.caption_text), caption.getCurrentTextColor());

        // The cast fails if Glide set any other kind of drawable.
        GlideBitmapDrawable photo = (GlideBitmapDrawable) GalleryTest.waitForDrawable((ImageView) page.findViewById(R.id.photo));
        assertNotNull("Glide set the photo", photo);
        // Glide 3 decodes to RGB_565 unless GlideConfiguration asks for ARGB_8888.
        assertEquals(Bitmap.Config.ARGB_8888, photo.getBitmap().getConfig());

        // The home (up) item is expected to finish the viewer.
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
        ActivityController<Gallery111941_Content> controller = openViewerAtSecondPhoto();
        Gallery111941_Content viewer = controller.get();
        shadowOf(viewer).clickMenuItem(R.id.captions);
        // The neighbours switch at once; the current page fades out.
        assertEquals(View.GONE, captionVisibility(viewer, 0));
        assertEquals(View.GONE, captionVisibility(viewer, 2));
        assertEquals(View.VISIBLE, captionVisibility(viewer, 1));
        // Advancing the clock by a second lets the current page's fade end, so its caption becomes
        // GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, captionVisibility(viewer, 1));

        // Recreation builds a new activity instance, yet the captions stay hidden. Toggling again
        // shows them on the current page and on its neighbour.
        viewer = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, captionVisibility(viewer, 1));
        shadowOf(viewer).clickMenuItem(R.id.captions);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, captionVisibility(viewer, 1));
        assertEquals(View.VISIBLE, captionVisibility(viewer, 2));
    }

    @Test
    public void viewerSharesCurrentPhotoFromToolbarAndContextMenu() {
        Gallery111941_Content viewer = openViewerAtSecondPhoto().get();
        shadowOf(viewer).clickMenuItem(R.id.share);
        // Pager position 1 is photo_2.jpg, so the file numbers start at 1.
        GalleryTest.assertShareChooser(viewer, GalleryTest.PHOTO_DIR + "photo_2.jpg");

        // The context menu item that GalleryTest.contextItem builds with 3, on the page's photo
        // view, must share the same file.
        viewer.onContextItemSelected(GalleryTest.contextItem(page(viewer, 1).findViewById(R.id.photo), 3));
        GalleryTest.assertShareChooser(viewer, GalleryTest.PHOTO_DIR + "photo_2.jpg");
    }

    @Test
    public void wallpaperAfterRationaleFallsBackToWallpaperManager() {
        Gallery111941_Content viewer = openViewerAtSecondPhoto().get();
        // With the rationale flag set, the viewer shows its explanation dialog before asking for
        // the permission.
        shadowOf(viewer.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(viewer.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button is expected to request the permission with request code 2, and the
        // result below is sent back with that same code.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);

        // As in GalleryTest: a MediaStore that takes _data, as this app's target SDK has.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        // Nothing handles the ATTACH_DATA chooser, and there is no wallpaper picker.
        shadowOf(viewer.getApplication()).checkActivities(true);
        // The permission is granted first, so that a permission check inside the result handler
        // passes. The result is then delivered by a direct call.
        shadowOf(viewer.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        viewer.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // A bitmap set for FLAG_SYSTEM shows that the WallpaperManager fallback ran.
        assertNotNull(shadowOf(WallpaperManager.getInstance(viewer)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // The change broadcast is sent here by hand. The success toast appears only after idling
        // delivers it.
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(viewer.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
