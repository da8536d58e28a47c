/*
 * Robolectric tests of sharing a photo. The gallery grid and the photo screen each start a chooser
 * wrapping an ACTION_SEND for a JPEG served by the app's FileAssetProvider. Nothing is started
 * when the photo's file entry is empty. Sharing is reached through a long-press context menu,
 * picked by label, or through the photo screen's toolbar item. WallpaperTest also uses the menu
 * helper.
 */
package com.mivorio.dev678166.app696087;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Long-presses the view and treats the latest dialog as the context menu, so the long press
     * must have shown an AlertDialog by the time it returns. It then clicks the first entry whose
     * text equals the label, with the position as id, and fails the test if no entry matches.
     */
    static void chooseFromContextMenu(View view, String entry) {
        view.performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = menu.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (entry.equals(list.getAdapter().getItem(i).toString())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + entry + " in the context menu");
    }

    /**
     * Consumes the next started intent, which must be a chooser. It then checks the wrapped
     * intent: ACTION_SEND, image/jpeg, and a stream URI under the provider's Gallery111893 path
     * ending in the given file name.
     */
    private static void assertShares(Activity activity, String photo) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse("content://com.mivorio.dev678166.app696087.provider.FileAssetProvider/"
                + "Gallery111893/gallery_696087_678166_111893/" + photo), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void thumbnailLongPressSharesThatPhoto() {
        Gallery111893 gallery = Robolectric.buildActivity(Gallery111893.class).setup().get();
        RecyclerView recycler = (RecyclerView) gallery.findViewById(R.id.recycler);
        // The grid's third child maps to photo_03.jpg.
        chooseFromContextMenu(recycler.getChildAt(2), "Share");
        assertShares(gallery, "photo_03.jpg");
    }

    @Test
    public void photoScreenSharesTheCurrentPhotoFromToolbarAndContextMenu() {
        Gallery111893_Content screen = Robolectric.buildActivity(Gallery111893_Content.class).setup().get();
        shadowOf(screen).clickMenuItem(R.id.share);
        assertShares(screen, "photo_01.jpg");

        // The pager jumps to page 1 without scrolling. The adapter then hands back that page's
        // fragment, whose photo view is long-pressed, so the share names photo_02.jpg rather than
        // the first photo.
        screen.pager.setCurrentItem(1, false);
        PhotoViewerFragment page = (PhotoViewerFragment) screen.pagerAdapter.instantiateItem(screen.pager, 1);
        chooseFromContextMenu(page.getView().findViewById(R.id.photo), "Share");
        assertShares(screen, "photo_02.jpg");
    }

    /** The first photo entry reads as empty: equal to "", but, as read from resources, not that literal. */
    private static void emptyFirstPhoto(AppCompatActivity activity) {
        final Resources resources = activity.getResources();
        // Replaces the activity's Resources field by reflection with one that shares the real
        // assets, metrics and configuration. Later getStringArray calls made through the activity
        // then see the altered array.
        ReflectionHelpers.setField(AppCompatActivity.class, activity, "mResources",
                new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
                    @Override
                    public String[] getStringArray(int id) {
                        String[] entries = resources.getStringArray(id);
                        if (id == R.array.Gallery111893_photo_files) {
                            // A new String object equals "" but is not the same object as the
                            // literal.
                            entries[0] = new String("");
                        }
                        return entries;
                    }
                });
    }

    @Test
    public void anEmptyPhotoEntryIsNotShared() {
        Gallery111893 gallery = Robolectric.buildActivity(Gallery111893.class).setup().get();
        // The swap comes after setup, so only array reads made from here on can see the empty
        // entry.
        emptyFirstPhoto(gallery);
        chooseFromContextMenu(((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(0), "Share");
        // Null means no chooser or any other activity was started.
        assertNull(shadowOf(gallery).getNextStartedActivity());

        Gallery111893_Content screen = Robolectric.buildActivity(Gallery111893_Content.class).setup().get();
        emptyFirstPhoto(screen);
        shadowOf(screen).clickMenuItem(R.id.share);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
