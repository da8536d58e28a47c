/*
 * Robolectric tests of setting a photo as wallpaper from the gallery grid and the photo screen.
 * With write permission, the photo is copied into a Pictures subfolder under an unused name,
 * inserted into the media store, and offered through a chooser of ACTION_ATTACH_DATA. Without
 * permission, the screen first requests it or shows a rationale. When no app can take the chooser,
 * the wallpaper is set through WallpaperManager, served here by the WallpaperStream shadow. An
 * ACTION_WALLPAPER_CHANGED broadcast then brings a single success toast.
 */
package com.mivorio.dev678166.app696087;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperTest.WallpaperStream.class)
public class WallpaperTest {
    /**
     * The host's part: Robolectric 4.18.1's own WallpaperManager shadow names a class that SDK 35
     * lacks, so this one takes the stream in its place and can fail to read it.
     */
    @Implements(WallpaperManager.class)
    public static class WallpaperStream {
        static int bytesSet = -1;
        /**
         * When true, setStream throws instead of reading, which drives the failure toast; it is
         * cleared before each test.
         */
        static boolean failRead;

        @Implementation
        protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which)
                throws IOException {
            if (failRead) {
                throw new IOException("read error");
            }
            // The tests compare this with 773, the size of the first photo.
            bytesSet = data.available();
            return 1;
        }
    }

    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * The folder is the subfolder of the public Pictures directory that the copies are written
     * into.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES), "Desain Gypsum Rumah Modern");

    @Before
    public void registerMediaStore() {
        // The last test sets this flag, so leaving it set would make every later setStream fail.
        WallpaperStream.failRead = false;
        // The host's part: the legacy media provider that accepts the DATA column.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * Consumes the next started intent, checks that it is a chooser, and returns the
     * ACTION_ATTACH_DATA intent it wraps.
     */
    private static Intent attachData(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, intent.getAction());
        return intent;
    }

    @Test
    public void thumbnailCopiesThePhotoUnderAUniqueNameAndOffersIt() {
        shadowOf(app).grantPermissions(WRITE);
        Gallery111893 gallery = Robolectric.buildActivity(Gallery111893.class).setup().get();
        RecyclerView recycler = (RecyclerView) gallery.findViewById(R.id.recycler);

        // Child 1 is copied first, so it gets wallpaper.jpg and media row 1. The copy of child 0
        // then finds that name taken and gets wallpaper1.jpg and row 2, since MediaStoreProvider
        // numbers rows by insertion order.
        ShareTest.chooseFromContextMenu(recycler.getChildAt(1), "Set as wallpaper");
        assertEquals(Uri.parse("content://media/external/images/media/1"), attachData(gallery).getData());
        // 772 and 773 are the lengths of the two source photos, so each length ties a copy to its
        // photo.
        assertEquals(772, new File(folder, "wallpaper.jpg").length());

        ShareTest.chooseFromContextMenu(recycler.getChildAt(0), "Set as wallpaper");
        assertEquals(Uri.parse("content://media/external/images/media/2"), attachData(gallery).getData());
        assertEquals(773, new File(folder, "wallpaper1.jpg").length());
    }

    @Test
    public void photoScreenAsksForStorageThenSetsOnceGranted() {
        Gallery111893_Content screen = Robolectric.buildActivity(Gallery111893_Content.class).setup().get();
        shadowOf(screen).clickMenuItem(R.id.set_as_wallpaper);
        // Without the grant, the item requests permission with request code 2 and writes nothing
        // yet.
        assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
        assertFalse(new File(folder, "wallpaper.jpg").exists());

        shadowOf(app).grantPermissions(WRITE);
        // The grant comes first and the callback is then called by hand with the same code 2, so
        // both the later permission check and the result read as granted.
        screen.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(attachData(screen).getData());
        assertTrue(new File(folder, "wallpaper.jpg").exists());
    }

    @Test
    public void rationaleDialogComesFirstAndItsNegativeButtonLeavesTheWallpaperUnset() {
        Gallery111893_Content screen = Robolectric.buildActivity(Gallery111893_Content.class).setup().get();
        // A due rationale makes the screen show a dialog instead of requesting at once.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        shadowOf(screen).clickMenuItem(R.id.set_as_wallpaper);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs anything the negative button posted before the checks.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(screen).getLastRequestedPermission());
        // The folder may be absent or empty; either way nothing was copied.
        assertFalse(folder.exists() && folder.list().length > 0);
    }

    @Test
    public void withNoAppForTheChooserItSetsTheWallpaperAndToastsOnce() {
        shadowOf(app).grantPermissions(WRITE);
        // With activity checks on, starting an intent that no activity resolves throws. The
        // chooser start therefore fails, and the screen sets the first photo, 773 bytes, through
        // WallpaperManager.
        shadowOf(app).checkActivities(true);
        Gallery111893_Content screen = Robolectric.buildActivity(Gallery111893_Content.class).setup().get();
        shadowOf(screen).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(773, WallpaperStream.bytesSet);

        // The success toast appears only on the change broadcast, and a second broadcast adds
        // none, so the count stays 1.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowToast.shownToastCount());

        // A failed read toasts at once, and the broadcast that follows adds no success toast,
        // which makes two toasts in all.
        WallpaperStream.failRead = true;
        shadowOf(screen).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals("Failed to set wallpaper", ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
