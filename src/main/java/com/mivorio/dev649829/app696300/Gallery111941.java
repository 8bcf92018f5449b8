/*
 * Shows a grid of thumbnails from a bundled asset folder, and lets a long press set a photo as
 * wallpaper or share it. onCreate sizes the thumbnails from the display, builds the RecyclerView
 * with PhotoAdapter, and registers a wallpaper-change receiver that onDestroy unregisters. A tap
 * opens a detail screen at the same index. Context menu choices reach onContextItemSelected, which
 * either shares a content URI answered by FileAssetProvider or asks for storage permission and
 * then calls setAsWallpaper. pendingItemId carries the chosen index across the permission request
 * to onRequestPermissionsResult.
 */
package com.mivorio.dev649829.app696300;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressWarnings("deprecation")
public class Gallery111941 extends MivorioActivity {
    /**
     * Static, so one helper is shared by every instance of this screen; it is used for the
     * parent-reachability check.
     */
    private static NavigationHelper navigationHelper = new NavigationHelper();

    /**
     * Request code used by the rationale dialog. It is set to 2 just before the dialog is built,
     * which is the case onRequestPermissionsResult handles.
     */
    int pendingRequestCode;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;

    /**
     * -1 means not loaded yet; onCreate fills it once from ThemeHelper.
     */
    int themeResId = -1;    // Cached theme resource id

    private int selectedPosition = -1;

    /**
     * Photo index saved when wallpaper is chosen, so it can be read again after the asynchronous
     * permission result arrives.
     */
    private int pendingItemId;
    /**
     * Read once when the activity is constructed; it gates the context menu entry and every
     * wallpaper path.
     */
    private boolean wallpaperEnabled = !StoreHelper.isWallpaperDisabled();
    private boolean shareEnabled = true;
    /**
     * Marks that this screen started a wallpaper change, so the next WALLPAPER_CHANGED broadcast
     * shows the success toast once. Wallpaper changes made elsewhere show nothing.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * Square edge in pixels. onCreate computes it before creating the adapter, and each view
     * holder reads it when it is built.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * Only 1 adds GridItemDecoration. Values other than 0 and 1 fall back to a linear list.
     */
    private int layoutType = 1;     // 0=LinearLayout   1=GridLayout

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @SuppressLint("Override")
    @Override
    protected void onResume() {
        super.onResume();

    }

    @SuppressLint("Override")
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("Override")
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery111941_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The flag is cleared after the toast so later broadcasts stay silent.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    public final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageCache imageCache = null;
        /**
         * Thumbnail names, one per grid position. getPhotoPath uses the same positions with the
         * photo_files array, so both arrays must list the photos in the same order.
         */
        String[] photoNames = getResources().getStringArray(R.array.Gallery111941_photo_index_files);

        private final LayoutInflater inflater;

        private Context context;

        public PhotoAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
        }

        @Override
        public int getItemCount() {
            return this.photoNames.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final PhotoViewHolder vHolder = (PhotoViewHolder) holder;
            if (vHolder == null || vHolder.thumbnail == null) {
                return;
            }

            // The asset path serves as both the cache key and the view's tag. The tag records
            // which image the recycled view is waiting for, and it is cleared on a cache hit
            // because the image is already in place.
            final String photoPath = "Gallery111941/gallery_696300_649829_111941/" + this.photoNames[position];

            ImageLoadTask task = new ImageLoadTask(vHolder.thumbnail, photoPath);
            vHolder.thumbnail.setTag(photoPath);
            // A non-null result is a bitmap that was already cached and is shown at once. On a
            // miss, the thumbnail is left unchanged here, and the task given to the cache holds
            // the view and the path.
            final BitmapDrawable value = this.imageCache.getBitmap(photoPath, task);
            if (value != null) {
                vHolder.thumbnail.setImageDrawable(value);
                vHolder.thumbnail.setTag(null);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new PhotoViewHolder(v);
        }

        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public PhotoViewHolder(View v) {
                super(v);

                v.setOnClickListener(this);

                // The menu listener is attached only when at least one entry would appear.
                // shareEnabled starts true, and nothing in this class changes it.
                if (wallpaperEnabled || shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = v.findViewById(R.id.thumbnail);

                if (this.thumbnail != null) {
                    // Every thumbnail gets the same square size, so the grid cells match the
                    // column width computed in onCreate.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    this.thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public void onClick(View view) {
                int position = getAdapterPosition(); // gets item position

                @SuppressWarnings("rawtypes") final Class mainClass;
                try {
                    // The detail screen is looked up by name; if that class cannot be found, the
                    // click does nothing.
                    mainClass = Class.forName("com.mivorio.dev649829.app696300.Gallery111941_Content");

                    final Intent intent = new Intent(Gallery111941.this, mainClass);
                    // The position is sent as index_position so the detail screen opens at the
                    // same photo. CLEAR_TOP finishes any activities above an existing instance of
                    // that screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    ActivityLauncher.start(Gallery111941.this, intent);
                } catch (ClassNotFoundException e) {

                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                int position = getAdapterPosition(); // gets item position

                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    // The item id carries the adapter position, and the group id picks the action
                    // (1 for wallpaper, 3 for share). onContextItemSelected reads both back.
                    contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listen for wallpaper changes to report success
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);

        registerReceiver(wallpaperReceiver, filter);

        if (themeResId == -1) {
            // Looked up only while the field still holds -1.
            themeResId = ThemeHelper.getThemeResId(this);
        }

        setToolbarTitle(R.string.Gallery111941_activity_title);

		recyclerView = findViewById(R.id.recycler);

		if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // For example, on a 1080x1920 display: min(360, 640) = 360, and 1080 / 360 gives
            // exactly 3 columns, so the edge stays 360. On a 1000x1800 display: min(333, 600) =
            // 333, and 1000 / 333 = 3, but 1000 / 333.0 ≈ 3.003, so the count rises to 4. The edge
            // then becomes 1000 / 4 = 250, so the row fills the width exactly.
            this.thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < ((double) display.getWidth() / thumbnailSize)) {
                columnCount++;
            }

            thumbnailSize = display.getWidth() / columnCount;

			recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    //use a linear layout manager since the cards are vertically scrollable
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    //use a grid layout manager
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

			recyclerView.setLayoutManager(layoutManager);

			// Created only after thumbnailSize is final, because view holders size themselves from
			// it.
			adapter = new PhotoAdapter(this);

            if (layoutType == 1) {
                recyclerView.addItemDecoration(new GridItemDecoration(this));
            }
			
			recyclerView.setAdapter(adapter);
		}

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);

        AdManager.setupBanner(this, adLayout, AdConfig.Position.CONTENT);
    }

    @SuppressLint("Override")
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position set in onCreateContextMenu; -1 passes the item to
        // the superclass.
        int objectIndex = item.getItemId();
        boolean result = true;

        if (objectIndex != -1) {
            switch (item.getGroupId()) {
                case 1: {
                    if (wallpaperEnabled) {
                        // Both ways of asking for permission use request code 2, so each result
                        // reaches the same case in onRequestPermissionsResult.
                        pendingRequestCode = 2;
                        pendingItemId = objectIndex;

                        // WRITE_EXTERNAL_STORAGE is checked before setAsWallpaper runs because its
                        // usual path copies the asset into the public Pictures directory.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface innerDialog, int innerWhich) {
                                        // Only the positive button asks for the permission; cancel
                                        // just closes the dialog and no wallpaper is set.
                                        switch (innerWhich) {
                                            case DialogInterface.BUTTON_POSITIVE: {
                                                ActivityCompat.requestPermissions(Gallery111941.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        pendingRequestCode);
                                                break;
                                            }
                                        }
                                    }
                                };

                                new AlertDialog.Builder(this)
                                        .setMessage(getString(R.string.file_save_permission_request))
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            // Permission is already held, so the wallpaper step runs right away.
                            setAsWallpaper(pendingItemId);
                        }
                    }

                    break;
                }
                case 2: {
                    break;
                }
                case 3: {
                    if (shareEnabled) {
                        Intent intent = null;

                        if (shareEnabled) {
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            String photoPath = getPhotoPath(objectIndex);

                            if (photoPath != "") {
                                // The part after the authority is the asset path, which
                                // FileAssetProvider strips of its leading slash and opens. The
                                // receiving app reads the image through that provider, not from a
                                // file.
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev649829.app696300.provider.FileAssetProvider/" + photoPath));

                                // Wrapped in a chooser so the user picks the target app each time.
                                intent = Intent.createChooser(intent, getString(R.string.share_using));
                            } else {
                                intent = null;
                            }
                        }

                        if (intent != null) {
                            startActivity(intent);
                        }
                    }

                    break;
                }
                default: {
                    result = super.onContextItemSelected(item);
                    break;
                }
            }
        } else {
            result = super.onContextItemSelected(item);
        }

        return result;
    }

    /**
     * Works in one of two ways. Before Gingerbread, unless the helper prefers a chooser, it
     * streams the asset straight into WallpaperManager. Otherwise it copies the asset to shared
     * storage, finds or adds its MediaStore row, and opens an ATTACH_DATA chooser. If no app
     * handles that chooser, it uses the helper's fallback, or else streams the asset directly.
     */
    private void setAsWallpaper(int objectIndex) {
        Uri wallpaperUri = null;
        if (!wallpaperEnabled) {
            // Wallpaper feature disabled
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
            InputStream is = null;
            String assetPath = getPhotoPath(objectIndex);

            if (assetPath != "") {
                try {
                    // Set before setStream so the broadcast that the change triggers finds it
                    // true. It is reset on failure so a later unrelated change shows no toast.
                    wallpaperPending = true;

                    is = getResources().getAssets().open(assetPath);

                    WallpaperManager.getInstance(this).setStream(is);

                    getActivityTitleForAnalytics();
                } catch (IOException ex) {
                    wallpaperPending = false;
                    //We failed to set the wallpaper...
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                } finally {
                    closeQuietly(is);
                }
            }
        } else {
            if (wallpaperEnabled) {
                String assetPath = getPhotoPath(objectIndex);

                if (assetPath != "") {
                    Uri sourceUri = prepareWallpaperFile(objectIndex, wallpaperEnabled);
                    File f = new File(sourceUri.getPath());
                    String filename = f.getAbsolutePath();

                    String[] projection = {MediaStore.Images.ImageColumns._ID};
                    // Match on the file path
                    String selection = MediaStore.Images.ImageColumns.DATA + "=? ";
                    String[] selectionArgs = new String[]{filename};
                    // The lookup matches on the absolute file path. If the media scan started by
                    // prepareWallpaperFile has not indexed the copy yet, the cursor is empty and
                    // the file is inserted below instead.
                    Cursor cur = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);

                    if (cur != null && cur.moveToFirst()){
                        // We found the ID
                        int id = cur.getInt(cur.getColumnIndex(MediaStore.MediaColumns._ID));
                        // Gives a content URI ending in the row id, for example
                        // ".../images/media/42" for id 42.
                        wallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (f.exists()) {
                        // File exists but is not in the media store, add it
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filename);
                        wallpaperUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }

                    if (cur != null) {
                        cur.close();
                    }

                    if (wallpaperUri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(wallpaperUri, "image/*");
                        intent.putExtra("mimeType", "image/*");

                        Intent wallpaperIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));

                        // NEW_TASK starts the chooser in its own task.
                        wallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        getActivityTitleForAnalytics();

                        try {
                            startActivity(wallpaperIntent);
                        } catch (ActivityNotFoundException ex) {
                            // Used only when no installed app accepts ATTACH_DATA for images.
                            if (WallpaperHelper.canShowFallback()) {
                                WallpaperHelper.showFallback(this);
                            } else {
                                try {
                                    InputStream is = null;

                                    // Repeats the direct-stream approach of the pre-Gingerbread
                                    // branch as the last resort.
                                    if (assetPath != "") {
                                        try {
                                            wallpaperPending = true;

                                            is = getResources().getAssets().open(assetPath);

                                            WallpaperManager.getInstance(this).setStream(is);

                                            getActivityTitleForAnalytics();
                                        } catch (IOException ex2) {
                                            wallpaperPending = false;
                                            //We failed to set the wallpaper...
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        } finally {
                                            closeQuietly(is);
                                        }
                                    }
                                } catch (NullPointerException ex2) {
                                    // Ignore
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private Uri prepareWallpaperFile(int objectIndex, boolean forWallpaper) {
        String assetPath = "";
        Uri sourceUri = null;
        File outputFile = null;
        Uri destinationUri = null;

        assetPath = getPhotoPath(objectIndex);
        if (assetPath != "") {
            sourceUri = Uri.parse(assetPath);

            if (sourceUri != null) {
                String fileName = sourceUri.getLastPathSegment();
                String filePrefix = fileName;
                // The extension includes the dot, for example "x.jpg" gives ".jpg". For wallpaper
                // copies the prefix becomes "wallpaper", so successive copies are named
                // wallpaper.jpg, wallpaper1.jpg, and so on.
                String fileExtension = fileName.substring(fileName.lastIndexOf("."));

                if (forWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                        filePrefix = "wallpaper";
                    } else {
                        filePrefix = "wallpaper";
                        fileExtension = ".jpg";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    filePrefix = "image";
                    fileExtension = ".jpg";
                }

                File dirFile;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dirFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Kakashi Wallpaper");
                } else {
                    dirFile = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Kakashi Wallpaper");
                }

                if (!dirFile.exists()) {
                    // If the folder cannot be created, the FileOutputStream in copyAsset fails,
                    // and the IOException branch below handles it.
                    dirFile.mkdirs();
                }

                String fileAbsolutePath = dirFile.getAbsolutePath();
                String destinationMediaUri = null;

                if (fileAbsolutePath != null) {
                    destinationMediaUri = uniqueFilePath(fileAbsolutePath, filePrefix, fileExtension);
                }

                if (destinationMediaUri != null) {
                    destinationUri = Uri.parse(destinationMediaUri);
                    if (destinationUri != null) {
                        outputFile = new File(destinationUri.getPath());
                    }
                }
            }
        }

        if (outputFile != null) {
            try {
                // Copy asset to file
                AssetFileDescriptor inputFd = getResources().getAssets().openFd(assetPath);

                copyAsset(inputFd, outputFile);

                // The scan request lets gallery apps and MediaStore list the new file. The scan
                // finishes asynchronously, which is why setAsWallpaper can insert the row itself.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri));
            } catch (IOException ex) {
                ex.printStackTrace();
                // A partial copy is removed so that setAsWallpaper doesn't offer it
                outputFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

        return destinationUri;
    }

    // Returns a file:// path in the given directory that doesn't exist yet, numbering the name if needed
    private static String uniqueFilePath(String aDirectory,
                                         String aPrefix, String aExtension) {
        int count = 0;
        File targetFile = new File(aDirectory, aPrefix + aExtension);

        // Counting starts at 1 after the bare name. For example, if wallpaper.jpg and
        // wallpaper1.jpg both exist, the result ends in wallpaper2.jpg.
        while (targetFile.exists()) {
            count++;

            targetFile = new File(aDirectory, aPrefix + count + aExtension);
        }

        return "file://" + aDirectory + File.separator + targetFile.getName();
    }

    /**
     * Maps a grid position to its asset path in the gallery folder, or returns "" when the
     * photo_files entry is empty. The position must be a valid index into photo_files.
     */
    private String getPhotoPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery111941_photo_files);

        String assetPath = "";
        if (photoFiles[position] != "") {
            assetPath = "Gallery111941/gallery_696300_649829_111941/" + photoFiles[position];
        }

        return assetPath;
    }

    private static void copyAsset(AssetFileDescriptor inputFd, File outputFile) throws IOException {
        InputStream inStream = null;
        OutputStream outStream = null;

        try {
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int length;

            inStream = new BufferedInputStream(inputFd.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(outputFile));

            while ((length = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, length);
            }

            // Closing inside the try lets a failed flush of the buffered output go through the
            // catch, so the error reaches the caller.
            inStream.close();
            outStream.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            // Rethrown so that prepareWallpaperFile can delete the partial copy.
            throw ex;
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }

                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    @SuppressLint("Override")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 is the only request this screen makes, sent for the wallpaper action. Other codes
        // go to the superclass.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the index saved in pendingItemId when the wallpaper was chosen, since
                    // the menu item is no longer available here.
                    setAsWallpaper(pendingItemId);
                }

                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }
}
