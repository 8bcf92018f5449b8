/*
 * Serves packaged asset files to other apps through content URIs, where the URI path without its
 * leading slash is the asset path. onCreate captures the AssetManager. openAssetFile and
 * openTypedAssetFile open the asset through it, and query answers with one row describing the
 * asset. Every item is reported as JPEG, and the write operations change nothing.
 */
package com.mivorio.dev649829.app696300;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Builds the FileNotFoundException text from a string resource, with the URI formatted into
     * it.
     */
    private static String unableToOpenMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

	/**
	 * Set in onCreate, so every open and query depends on onCreate having run first.
	 */
	private AssetManager assetManager;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // One fixed type for every URI; the share intent in the gallery screen declares the same
        // type.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Content is served by the openAssetFile overrides below, which do not go through this
        // method.
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		// For example, a path of "/Gallery111941/x.jpg" becomes "Gallery111941/x.jpg", relative to
		// the asset root. AssetManager.openFd only succeeds for assets stored uncompressed; any
		// IOException is turned into a FileNotFoundException carrying the localized message.
		String path = uri.getPath().substring(1);

		if (path != null) {
			try {
				return assetManager.openFd(path);
			} catch (IOException e) {
                throw new FileNotFoundException(unableToOpenMessage(uri));
			}
		} else {
            throw new FileNotFoundException(unableToOpenMessage(uri));
		}
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mode, Bundle opts) throws FileNotFoundException {
		// Does the same lookup as openAssetFile and ignores the mode and options.
		String path = uri.getPath().substring(1);

		if (path != null) {
			try {
				return assetManager.openFd(path);
			} catch (IOException e) {
                throw new FileNotFoundException(unableToOpenMessage(uri));
			}
		} else {
            throw new FileNotFoundException(unableToOpenMessage(uri));
		}
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		
		// Size of the asset file; 0 when it can't be determined
		long assetBytes = 0;
		String assetPath = uri.getPath().substring(1);
		
		if (assetPath != null) {
			try {
				// The descriptor is opened only to read its length and is closed right away.
				AssetFileDescriptor afd = assetManager.openFd(assetPath);
		
				if (afd != null) {
					assetBytes = afd.getLength();
					afd.close();
				}
			} catch (IOException e) {
	            // Ignore - will return 0 asset size
			}
		}

		String[] columns;

		// When the size is 0 (unknown, or the open failed), the SIZE column is left out rather
		// than reported as 0. The column list here and the row built below must stay in the same
		// order.
		if (assetBytes == 0) {
			columns = new String[] {
				    OpenableColumns.DISPLAY_NAME,
				    MediaStore.MediaColumns.MIME_TYPE,
				    MediaStore.MediaColumns.DATA,
				};
		} else {
			columns = new String[] {
				    OpenableColumns.DISPLAY_NAME,
				    MediaStore.MediaColumns.SIZE,
				    MediaStore.MediaColumns.MIME_TYPE,
				    MediaStore.MediaColumns.DATA,
				};
		}
	
		MatrixCursor ret = new MatrixCursor(columns);

		if (assetBytes == 0) {
			// DISPLAY_NAME and DATA both carry the last path segment, for example "x.jpg".
			// Projection, selection and sort order are ignored.
			ret.addRow(new Object[] {
			        uri.getLastPathSegment(),
			        "image/jpeg",
			        uri.getLastPathSegment(),
			});
		} else {
			ret.addRow(new Object[] {
			        uri.getLastPathSegment(),
			        assetBytes,
			        "image/jpeg",
			        uri.getLastPathSegment(),
			});
		}

        return ret;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
