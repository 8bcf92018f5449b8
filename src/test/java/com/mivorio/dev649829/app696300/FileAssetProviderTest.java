/*
 * Drives the app's FileAssetProvider only through a ContentResolver under Robolectric. It checks
 * that an asset's content URI opens to the same bytes as reading the asset directly, and that its
 * type and query columns describe it. The second test covers a missing asset: opening fails with
 * the app's message, and the query drops the size column.
 */
package com.mivorio.dev649829.app696300;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The provider as an app that receives a shared photo uses it, through its ContentResolver. */
@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    /**
     * The provider's authority as a URI prefix; the tests expect everything after it to be the
     * asset's path under assets.
     */
    private static final String AUTHORITY = "content://com.mivorio.dev649829.app696300.provider.FileAssetProvider/";

    @Test
    public void sharedUriOpensAndDescribesTheAsset() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse(AUTHORITY + GalleryTest.PHOTO_DIR + "photo_3.jpg");
        // The expected bytes, read straight from assets, which every descriptor's stream must
        // equal.
        byte[] asset = context.getAssets().open(GalleryTest.PHOTO_DIR + "photo_3.jpg").readAllBytes();

        AssetFileDescriptor fd = resolver.openAssetFileDescriptor(uri, "r");
        assertArrayEquals(asset, fd.createInputStream().readAllBytes());
        fd.close();
        AssetFileDescriptor typed = resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
        assertArrayEquals(asset, typed.createInputStream().readAllBytes());
        typed.close();
        assertEquals("image/jpeg", resolver.getType(uri));

        Cursor cursor = resolver.query(uri, null, null, null, null);
        cursor.moveToFirst();
        assertEquals("photo_3.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)));
        assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        // DATA holds only the file name, not a filesystem path.
        assertEquals("photo_3.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
        cursor.close();
    }

    @Test
    public void missingAssetFailsToOpenAndHasNoSize() {
        Context context = RuntimeEnvironment.getApplication();
        Uri uri = Uri.parse(AUTHORITY + GalleryTest.PHOTO_DIR + "missing.jpg");
        try {
            context.getContentResolver().openAssetFileDescriptor(uri, "r");
            fail("opened a missing asset");
        } catch (FileNotFoundException e) {
            assertEquals(context.getString(R.string.unable_to_open_file, uri), e.getMessage());
        }
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        // A missing asset has no size to report, so the provider leaves that column out instead of
        // filling it with a placeholder; three columns remain.
        assertEquals(-1, cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
        assertEquals(3, cursor.getColumnCount());
        cursor.close();
    }
}
