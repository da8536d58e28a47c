/*
 * Serves files bundled in the app's assets through a read-only ContentProvider, so other
 * components can open them like ordinary content URIs. The URI path, minus its leading slash,
 * names the asset; openAssetFile and openTypedAssetFile return its descriptor, and query reports a
 * single metadata row. Every result is labelled image/jpeg whatever the asset holds, and insert,
 * update and delete change nothing.
 */
package com.mivorio.dev678166.app696087;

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

/** A ContentProvider for serving files from the assets folder, as though they come from external files. */
public class FileAssetProvider extends ContentProvider {
    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        // Must be set here because every open and query call reads assets through it.
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String path = uri.getPath().substring(1);

        AssetFileDescriptor afd = null;
        if (path != null) {
            try {
                // AssetManager.openFd only works on assets stored uncompressed; compressed ones
                // throw, which becomes a FileNotFoundException.
                afd = assetManager.openFd(path);
            } catch (IOException e) {
                throw new FileNotFoundException(buildErrorMessage(uri));
            }
        }

        if (afd == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        return afd;
    }

    /**
     * Builds a localized message naming the URI that could not be opened.
     */
    private static String buildErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Returns no descriptor; opening is served by openAssetFile and openTypedAssetFile
        // instead.
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection,
            String selection, String[] selectionArgs,
            String sortOrder) {
        // Opens the asset only to learn its length, closing the descriptor at once.
        String path = uri.getPath().substring(1);

        long assetFileLength = 0;
        AssetFileDescriptor afd;
        if (path != null) {
            try {
                afd = assetManager.openFd(path);
                if (afd != null) {
                    assetFileLength = afd.getLength();
                    afd.close();
                }
            } catch (IOException e) {
                // Ignore, leave length as zero
            }
        }

        String[] columnNames;
        // A length of zero means the asset is missing, unreadable or empty, and the SIZE column is
        // then left out entirely rather than reported as zero.
        if (assetFileLength == 0) {
            columnNames = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA
            };
        } else {
            columnNames = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA
            };
        }

        MatrixCursor cursor = new MatrixCursor(columnNames);

        if (assetFileLength == 0) {
            // The last path segment serves as both display name and data, e.g. cat.jpg for
            // images/cat.jpg.
            cursor.addRow(new Object[]{
                    uri.getLastPathSegment(),
                    "image/jpeg",
                    uri.getLastPathSegment()
            });
        } else {
            cursor.addRow(new Object[]{
                    uri.getLastPathSegment(),
                    assetFileLength,
                    "image/jpeg",
                    uri.getLastPathSegment()
            });
        }

        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is typed as JPEG, matching the type reported by query.
        return "image/jpeg";
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException {
        // Ignores mimeTypeFilter and opens the asset exactly as openAssetFile does.
        String path = uri.getPath().substring(1);

        AssetFileDescriptor afd = null;
        if (path != null) {
            try {
                afd = assetManager.openFd(path);
            } catch (IOException e) {
                throw new FileNotFoundException(buildErrorMessage(uri));
            }
        }

        if (afd == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        return afd;
    }
}
