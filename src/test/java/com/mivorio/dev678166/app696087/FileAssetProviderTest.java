/*
 * Robolectric tests that read assets through the ContentResolver at the provider authority in
 * BASE. For a shared photo they check the stream, a typed descriptor, the MIME type and the
 * OpenableColumns query; for a missing one, the error text and the query columns.
 */
package com.mivorio.dev678166.app696087;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    private static final String BASE = "content://com.mivorio.dev678166.app696087.provider.FileAssetProvider/";
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void servesTheSharedPhotoFromAssets() throws Exception {
        Uri uri = Uri.parse(BASE + "Gallery111893/gallery_696087_678166_111893/photo_02.jpg");
        // The 1024-byte buffer is larger than the 772-byte asset, so one read is expected to
        // return the whole file.
        byte[] bytes = new byte[1024];
        int read;
        try (InputStream stream = resolver.openInputStream(uri)) {
            read = stream.read(bytes);
        }
        assertEquals(772, read);
        // JPEG data begins with the 0xFF marker byte.
        assertEquals((byte) 0xFF, bytes[0]);
        try (AssetFileDescriptor typed = resolver.openTypedAssetFileDescriptor(uri, "image/*", null)) {
            assertEquals(772, typed.getLength());
        }
        assertEquals("image/jpeg", resolver.getType(uri));

        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("photo_02.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(772, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void aMissingAssetFailsWithTheUnableToOpenText() throws Exception {
        Uri uri = Uri.parse(BASE + "Gallery111893/missing.jpg");
        try {
            resolver.openInputStream(uri);
            fail();
        } catch (FileNotFoundException expected) {
            // The message must carry the full URI after the fixed prefix.
            assertEquals("Unable to open file: " + uri, expected.getMessage());
        }
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            // A missing file gets no SIZE column, so getColumnIndex returns -1, while the display
            // name still comes from the URI's last segment.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
            assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
    }
}
