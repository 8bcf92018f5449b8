package com.mivorio.dev649829.app696300;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * An activity that shows the gallery's photos in a view pager.
 */
public class Gallery111941_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /** The pager adapter, which provides the pages to the view pager widget. */
    PhotoPagerAdapter pagerAdapter;
    /** The view pager widget displays the photos */
    PhotoViewPager photoPager;
    int selectedIndex = -1;
    /**
     * When true, onCreate jumps the pager to the index_position intent extra; a missing extra or
     * -1 leaves the pager on page 0.
     */
    private boolean applyIndexExtra = true;

    // item availability
    private boolean wallpaperEnabled;
    /**
     * Set to true in the constructor; it gates the share action bar item, the share context item
     * and createShareIntent.
     */
    private boolean shareEnabled;
    /**
     * Starting caption state for a new activity, and also decides whether the captions menu item
     * is kept in onCreateOptionsMenu.
     */
    private boolean captionsDefault;

    // -------------------
    // captions
    // -------------------

    private static NavigationHelper navigationHelper = new NavigationHelper();

    /** True if captions are currently visible, false otherwise. */
    private boolean captionsVisible;

    /**
     * Built in onCreate and handed to each fragment in getItem, so it must be set before the
     * adapter creates any page.
     */
    private CaptionSettings captionSettings = null;

    // -------------------
    // wallpaper
    // -------------------

    private int permissionRequestCode;

    /**
     * Listens for ACTION_WALLPAPER_CHANGED, which fires for any wallpaper change. It only toasts
     * while wallpaperPending is true, and that flag is set only around a direct setStream call.
     * Changes made through the chooser, or by other apps, produce no toast here. Clearing the flag
     * afterwards gives one toast per direct set.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!wallpaperPending) {
                return;
            }
            Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
            wallpaperPending = false;
        }
    }

    /**
     * A single instance, so the same object passed to registerReceiver in onCreate is the one
     * unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * True only between the start of a direct WallpaperManager.setStream call and the changed
     * broadcast, or until that call fails.
     */
    private boolean wallpaperPending = false;

    /**
     * StoreHelper is read once per instance, so the wallpaper option cannot change while this
     * activity lives; onCreate may replace captionsVisible from saved state.
     */
    public Gallery111941_Content() {
        wallpaperEnabled = !StoreHelper.isWallpaperDisabled();
        shareEnabled = true;
        captionsDefault = true;
        captionsVisible = captionsDefault;
    }

    // -------------------
    // end captions
    // -------------------

    /**
     * Create an intent to share the specified photo
     * @param index - index of photo to share
     * @return the intent or null if share is disabled or not supported
     */
    private Intent createShareIntent(int index) {
        // With sharing off the method returns null without building anything.
        if (!shareEnabled) {
            return null;
        }
        Intent intent = null;
        if (shareEnabled) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            String photoPath = getPhotoPath(index);
            // An empty path means the index is outside the photo array, so no stream can be
            // attached.
            if(photoPath != "") {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev649829.app696300.provider.FileAssetProvider/" + photoPath));
            } else {
                intent = null;
            }
        }
        if (intent != null) {
            // Wrapping in a chooser titled share_using asks the user to pick a target app every
            // time instead of using a remembered default.
            intent = Intent.createChooser(intent, getString(R.string.share_using));
        }
        return intent;
    }

    // ---------------------------
    // wallpaper support
    // ---------------------------

    /**
     * Copy an image to external storage. Create the path if necessary.
     *  @param index - index of photo to copy
     *
     * */
    private Uri copyImageToStorage(int index, boolean forWallpaper) {
        Uri fileUri = null;
        String photoPath = getPhotoPath(index);
        if (photoPath != "") {
            Uri packagedFileUri = Uri.parse(photoPath);
            if (packagedFileUri != null) {
                // The last path segment is the asset's file name. For "…/beach.jpg", name is
                // "beach.jpg" and extension is ".jpg", with the dot included.
                String name = packagedFileUri.getLastPathSegment();
                String extension = name.substring(name.lastIndexOf("."));

                String fileMiddle;
                // For a wallpaper copy the base name is always "wallpaper", so successive copies
                // become wallpaper.jpg, wallpaper1.jpg, wallpaper2.jpg and so on instead of
                // overwriting each other.
                if (forWallpaper) {
                    if (name != null && !"".equals(name)) {
                        fileMiddle = "wallpaper";
                        extension = name.substring(name.lastIndexOf("."));
                    } else {
                        fileMiddle = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if (name != null && !"".equals(name)) {
                        fileMiddle = name;
                    } else {
                        fileMiddle = "image";
                        extension = ".jpg";
                    }

                }
                File folder;
                // From API 8 the public Pictures directory comes from the platform API. Older
                // devices build the same Pictures/subfolder path under the external storage root
                // by hand.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    folder = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Kakashi Wallpaper"
                    );
                } else {
                    folder = new File(
                            Environment.getExternalStorageDirectory() + File.separator +
                                    "Pictures" + File.separator + "Kakashi Wallpaper"
                    );
                }
                // The folder and any missing parents are created on first use; later calls find it
                // already there.
                if(!folder.exists()) {
                    folder.mkdirs();
                }
                String folderPath = folder.getAbsolutePath();
                String uniqueFileUri = null;
                if (folderPath != null) {
                    // Picks the first file name in the folder that does not exist yet, so an
                    // earlier copy is never overwritten.
                    uniqueFileUri = uniqueFileUri(folderPath, fileMiddle, extension);
                }
                if(uniqueFileUri != null) {
                    fileUri = Uri.parse(uniqueFileUri);
                    File file = null;
                    if (fileUri != null) {
                        file = new File(fileUri.getPath());
                    }
                    if(file != null) {
                        // now copy the image
                        try {
                            // AssetManager.openFd only works for assets stored uncompressed in the
                            // APK; otherwise it throws, and the catch below reports the failure.
                            AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(photoPath);
                            copyAssetToFile(assetFileDescriptor, file);
                            // The scan request lets gallery apps see the new copy and gives it a
                            // MediaStore row. The scan runs asynchronously, so the MediaStore
                            // query in setAsWallpaper can miss the row and fall back to inserting
                            // one.
                            sendBroadcast(new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri
                            ));
                        } catch (IOException e) {
                            // The URI is still returned when the copy fails. A partial copy is
                            // removed, as setAsWallpaper inserts a MediaStore row if the file exists.
                            e.printStackTrace();
                            file.delete();
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
        // Callers get a URI even when the file was deleted after a failed copy.
        return fileUri;
    }

    /**
     *
     * @param folderPath the folder in which the file will be saved
     * @param prefix the part of the file's name before the number
     * @param suffix the extension
     * @return a Uri referencing a file that does NOT yet exist but has an available unique filename
     */
    private static String uniqueFileUri(String folderPath, String prefix, String suffix) {
        int number = 0;
        String middle = prefix + suffix;
        File file = new File(folderPath, middle);
        while (file.exists()) {
            number++;
            middle = prefix + number + suffix;
            file = new File(folderPath, middle);
        }
        return "file://" + folderPath + File.separator + middle;
    }

    /**
     * Ensures we have the storage permission. If not, request it.
     */
    private void ensureStoragePermission() {
        // permission to write external storage is required to set the wallpaper
        permissionRequestCode = 2;
        // WRITE_EXTERNAL_STORAGE is needed because setAsWallpaper copies the photo into shared
        // storage. When it is already granted, the wallpaper is set right away for the current
        // page.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // The rationale dialog appears when the user has denied the permission before. OK asks
            // again with permissionRequestCode. Cancel only closes the dialog, so no wallpaper is
            // set.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                DialogInterface.OnClickListener clickListener =
                        new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Gallery111941_Content.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode
                                        );
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        break;
                                }
                            }
                        };
                new AlertDialog.Builder(this).setMessage(getString(R.string.file_save_permission_request))
                        .setPositiveButton(android.R.string.ok, clickListener)
                        .setNegativeButton(android.R.string.cancel, clickListener).create().show();

            } else {

                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else {
            // permission is granted
            // set wallpaper
            setAsWallpaper(photoPager.getCurrentItem());
        }
    }

    /**
     * Request code 2 is the one used by both permission requests in ensureStoragePermission; other
     * codes go to the superclass.
     */
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // The wallpaper goes to whichever page is current when the result arrives. A
                    // denied or cancelled request leaves the wallpaper unchanged.
                    setAsWallpaper(photoPager.getCurrentItem());

                }
                return;
            }
            default: {
                // if the request code is not one of ours, send it superclass to handle
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Set the photo at index as device wallpaper.
     * @param index - index of the photo to set
     */
    private void setAsWallpaper(int index) {
        // Menu and context entries are already hidden when wallpaper is disabled; this return also
        // covers callers that reach the method directly.
        if (!wallpaperEnabled) {
            return;
        }

        // There are two routes. Before Gingerbread, unless WallpaperHelper prefers the chooser,
        // the asset is streamed straight into WallpaperManager. Otherwise the photo is copied to
        // storage and handed to another app through an ATTACH_DATA chooser.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
            String photoPath = getPhotoPath(index);
            if(photoPath != "") {
                InputStream inputStream = null;
                try {
                    // The flag is raised before setStream so the WALLPAPER_CHANGED broadcast
                    // caused by this call finds it set and shows the success toast.
                    wallpaperPending = true;
                    inputStream = getResources().getAssets().open(photoPath);
                    WallpaperManager.getInstance(this).setStream(inputStream);
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    // On failure the flag is dropped again, so a later unrelated wallpaper change
                    // does not show a false success toast.
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                } finally {
                    closeQuietly(inputStream);
                }
            }
        } else {
            if(!wallpaperEnabled) {
                return;
            }
            String photoPath = getPhotoPath(index);
            if(photoPath != "") {
                // wallpaperEnabled is true on this path, so the copy uses the "wallpaper" base
                // name.
                Uri imageUri = copyImageToStorage(index, wallpaperEnabled);
                Uri wallpaperUri = null;
                File file = new File(imageUri.getPath());
                String filePath = file.getAbsolutePath();

                // The copy is looked up in MediaStore by its absolute file path (the _data
                // column). The chooser needs a content URI, not a file path.
                Cursor cursor = getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[] { "_id" },
                        "_data=? ",
                        new String[] { filePath },
                        null
                );

                // If a row exists, its content URI is built from the row id. For example, id 42
                // gives EXTERNAL_CONTENT_URI + "/42".
                if (cursor != null && cursor.moveToFirst()) {
                    // has entry in MediaStore
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    wallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else {
                    // A row is inserted only when the copy is really on disk. After a failed copy
                    // the file was deleted, wallpaperUri stays null, and no chooser opens.
                    if (file.exists()) {
                        // doesn't have entry in MediaStore
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        wallpaperUri = getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                values
                        );
                    }
                }
                // The cursor is closed on both the found and not-found paths before the chooser is
                // started.
                if (cursor != null) {
                    cursor.close();
                }

                if(wallpaperUri != null) {
                    // ATTACH_DATA with an image type asks apps that can use an image, such as
                    // wallpaper or contact-photo pickers, to take it. The mimeType extra repeats
                    // the type for receivers that read it from extras.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(wallpaperUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // The chooser is started as a new task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        // When no app handles ATTACH_DATA, WallpaperHelper's fallback UI is shown
                        // if available. Otherwise the asset is streamed directly into
                        // WallpaperManager, the same way as the pre-Gingerbread route.
                        if(WallpaperHelper.canShowFallback()) {
                            WallpaperHelper.showFallback(this);
                        } else {
                            try {
                                if(photoPath != "") {
                                    InputStream inputStream = null;
                                    try {
                                        wallpaperPending = true;
                                        inputStream = getResources().getAssets().open(photoPath);
                                        WallpaperManager.getInstance(this).setStream(inputStream);
                                        getActivityTitleForAnalytics();
                                    } catch (IOException err) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    } finally {
                                        closeQuietly(inputStream);
                                    }
                                }
                            } catch (NullPointerException npe) {
                            }
                        }
                    }
                }
            }
        }
    }

    private void updateFragmentCaptions(int index, boolean captionsVisible, boolean animate) {
        // Indexes outside the pager are ignored, so callers may pass position + 1 on the last page.
        // instantiateItem returns the existing fragment for that position or creates one.
        if (index < 0 || index >= pagerAdapter.getCount()) {
            return;
        }
        // instantiateItem is the adapter override below. It returns the fragment already held for
        // that position, or creates one through getItem, and records a weak reference to it in
        // fragmentRefs. The cast relies on getItem only producing PhotoViewerFragment.
        PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(photoPager, index);
        if (fragment != null) {
            fragment.setCaptionsVisible(captionsVisible, animate);
        }
    }

    /**
     * Copies an asset into a file in 8 KB chunks until read returns -1. Errors are printed and
     * rethrown, so copyImageToStorage can delete the partial file. The BufferedOutputStream writes
     * its last buffered bytes only when it is closed in the finally block.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            byte buffer[] = new byte[8 * 1024];
            bis = new BufferedInputStream(assetFileDescriptor.createInputStream());
            bos = new BufferedOutputStream(new FileOutputStream(file));
            int numBytesRead;
            while ((numBytesRead = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, numBytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }

	}

    // ---------------------------
    // end wallpaper support
    // ---------------------------

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * The same title string is set on the toolbar in onCreate.
     */
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery111941_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    /**
     * Called when the activity is first created.
     * @param savedInstanceState - a Bundle mapping from previously generated keys
     * to their values, or null if no saved state
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The toolbar title is set right after the base class has been created.
        setToolbarTitle(R.string.Gallery111941_activity_title);

        if(savedInstanceState != null) {
            // The saved caption state wins over captionsDefault. A missing key gives true. It is
            // read before the adapter exists, so getItem already sees the restored value.
            captionsVisible = savedInstanceState.getBoolean(CAPTION_STATE_TAG, true);
        } else {
            captionsVisible = captionsDefault;
        }
        captionSettings = CaptionSettings.create(this);


        // register wallpaper changed receiver
        IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // This registration is paired with unregisterReceiver in onDestroy; both use the same
        // wallpaperReceiver instance.
        registerReceiver(wallpaperReceiver, wallpaperChangedFilter);

        // instantiate the adapter and set the view pager's adapter to it
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        // Locate the ViewPager
        photoPager = findViewById(R.id.pager);
        // Add a small margin between pages
        photoPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        // Set the PagerAdapter
        photoPager.setAdapter(pagerAdapter);
        // This activity receives page-change callbacks through onPageScrolled and onPageSelected below.
        photoPager.setOnPageChangeListener(this);

        if(applyIndexExtra) {
            Bundle extras = getIntent().getExtras();
            int selectedIndex = -1;
            if (extras != null) {
                // index_position is the page to open on. -1 means the extra is absent, and then
                // the pager stays on page 0.
                selectedIndex = extras.getInt("index_position", -1);
            }
            if (selectedIndex != -1) {
                // The jump is done without the scroll animation, so the pager opens directly on
                // the chosen page.
                photoPager.setCurrentItem(selectedIndex, false);
            }
        }

        // ad support
        final LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        // The banner goes into contentAdLayout from the photo_main layout, at the content
        // position.
        AdManager.setupBanner(this, contentAdLayout, AdConfig.Position.CONTENT);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * @return true if this activity can reach the parent, otherwise false.
     */
    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    protected void setContentView() {
        // photo_main must contain the pager and contentAdLayout views that onCreate looks up by
        // id.
        setContentView(R.layout.photo_main);
    }

    // Instance state keys
    private static final String CAPTION_STATE_TAG = "CaptionState";

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * This runs after onCreate and reads the same CaptionState key. Fragments that were already
     * created keep the caption state they were given.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean(CAPTION_STATE_TAG, true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * The caption flag is saved under CaptionState after the superclass has stored its own state.
     */
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            savedInstanceState.putBoolean(CAPTION_STATE_TAG, captionsVisible);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // The receiver registered in onCreate is removed here so it does not outlive the activity.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * The inflated menu is trimmed to match this instance: the captions item is removed when
     * captionsDefault is false, and the wallpaper item when wallpaper is disabled. Share is added
     * in code with the R.id.share id that onOptionsItemSelected handles, and is always shown in
     * the action bar.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if(menu != null) {
            // hide the captions button if requested
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }

            // hide the wallpaper button if requested
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.share:
                // createShareIntent works on the page showing when the item is tapped.
                startActivity(createShareIntent(photoPager.getCurrentItem()));
                break;
            case R.id.captions:
                // The flag is flipped first, so that both the animated update of the current page
                // and the loop over other pages use the new value.
                captionsVisible = !captionsVisible;
                // Toggle the visibility of the caption on the current fragment
                final int currentIndex = photoPager.getCurrentItem();
                updateFragmentCaptions(currentIndex, captionsVisible, true);

                // Match all instantiated fragments to the new caption visibility option
                for (int i = 0; i < pagerAdapter.getCount(); ++i) {
                    // fragmentRefs is keyed by pager position. Missing entries, and references
                    // cleared in destroyItem or by garbage collection, yield null and are skipped.
                    final WeakReference<Fragment> referenceToFragment = pagerAdapter.fragmentRefs.get(i);
                    final PhotoViewerFragment fragment = (PhotoViewerFragment)(referenceToFragment != null ? referenceToFragment.get() : null);
                    // The current page is skipped because it was already updated with animation
                    // just above; other pages change without animation.
                    if (i != currentIndex && fragment != null) {
                        fragment.setCaptionsVisible(captionsVisible, false);
                    }
                }
                break;
            case R.id.set_as_wallpaper:
                // The wallpaper is not set directly; permission is checked or requested first.
                ensureStoragePermission();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

	/**
	 * Context items are told apart by group id: 1 for wallpaper and 3 for share, each with item id
	 * 0. onContextItemSelected switches on these same group numbers.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
		super.onCreateContextMenu(menu, view, contextMenuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

    public boolean onContextItemSelected(MenuItem item) {
        int index = photoPager.getCurrentItem();
        boolean handled = true;
        // Only when the pager reports a real page are the group actions handled here; otherwise
        // the superclass gets the item.
        if (index != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        ensureStoragePermission();
                    }
                    break;
                case 2:
                    // Group 2 is not added in onCreateContextMenu, so it is consumed without any
                    // action.
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = createShareIntent(index);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    handled = super.onContextItemSelected(item);
                    break;
            }
        } else {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    /**
     * Get the path to image at specified index.
     * @param index - index of the photo
     * @return Path to the image file, or empty string if index not found
     */
    private String getPhotoPath(int index) {
        // For files = {"a.jpg", "b.jpg"}, index 1 returns
        // "Gallery111941/gallery_696300_649829_111941/b.jpg". Index 2 or -1 returns "".
        String[] files = getResources().getStringArray(R.array.Gallery111941_photo_files);

        if (index >= 0 && index < files.length && files[index] != "") {
            return "Gallery111941/gallery_696300_649829_111941/" + files[index];
        }

        return "";
    }

    /**
     * A simple {@link FragmentStatePagerAdapter} implementation that uses a {@link PhotoViewerFragment} to view
     * the images.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Weak references to live page fragments, keyed by position. They are filled in
         * instantiateItem and cleared in destroyItem. Cleared entries stay in the map and return
         * null from get().
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Reads the same index from three parallel resource arrays: files, titles and captions.
         * titles and captions must therefore be at least as long as files, which sets getCount.
         * Each new fragment gets the caption state current at creation time.
         */
        public final Fragment getItem(int index) {
        	PhotoViewerFragment fragment = null;
        	Resources res = getResources();
        	if (res != null) {
        		String[] files = res.getStringArray(R.array.Gallery111941_photo_files);
        		String[] titles = res.getStringArray(R.array.Gallery111941_photo_titles);
        		String[] captions = res.getStringArray(R.array.Gallery111941_photo_captions);
        		
        		if (files != null && titles != null && captions != null) {
            		// create the fragment that will display the photo
            		fragment = PhotoViewerFragment.newInstance("Gallery111941/gallery_696300_649829_111941/" + files[index], titles[index], captions[index], captionsVisible, captionSettings);
        		}
        	}
        	
            return fragment;
        }

        @Override
        public final int getCount() {
            // The page count is the length of the files array, so adding a photo means adding to
            // the titles and captions arrays too.
            return getResources().getStringArray(R.array.Gallery111941_photo_files).length;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment it already holds for this position, or builds
            // one through getItem. Any older reference for the position is cleared before the new
            // one is stored.
            Object obj = super.instantiateItem(container, position);

            if (obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment)obj;
                WeakReference<Fragment> oldFragmentReference = fragmentRefs.get(position);
                if (oldFragmentReference != null) {
                    oldFragmentReference.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }

            return obj;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // After the superclass releases the fragment, the stored reference is cleared so the
            // captions loop skips this position until it is instantiated again.
            super.destroyItem(container, position, object);

            final WeakReference<Fragment> referenceToFragment = fragmentRefs.get(position);
            if (referenceToFragment != null) {
                referenceToFragment.clear();
            }
        }
    }

    /**
     *	Keeps the captions of the current and the next page in sync while scrolling.
     */
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a drag, both page position and page position + 1 are visible, so both get the
		// current caption state.
		updateFragmentCaptions(position, captionsVisible, false);
		updateFragmentCaptions(position + 1, captionsVisible, false);
	}

    /**
     * Updates the captions of the selected page.
     * @param index - the position of the selected page
     */
	@Override
	public final void onPageSelected(int index) {
        // Once a page is really selected, the pager's pendingSelection is reset to null.
        photoPager.pendingSelection = null;

        // The newly selected page gets the current caption state without animation, in case it was
        // created or restored with an older value.
        updateFragmentCaptions(index, captionsVisible, false);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
            /* needed for interface */
	}
}
