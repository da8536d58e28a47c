/*
 * Robolectric tests for the gallery screen: its title and three thumbnails decoded to the expected
 * colours, the tag check that keeps a late load off a recycled thumbnail, and a tap that starts
 * the photo screen at the tapped position.
 */
package com.mivorio.dev678166.app696087;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** Lets the image loader's background reads finish and hand their results on. */
    static void awaitLoads(ImageView view) throws InterruptedException {
        // Polls up to 200 times at 10 ms each, about two seconds, and stops as soon as a drawable
        // appears; the sleep gives the pool thread time to decode, and idling the main looper runs
        // the posted hand-off.
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Native graphics make BitmapFactory decode real pixels, so getPixel reads actual colours in
     * the expected red, green, blue order.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startsWithTitleAndOneThumbnailPerPhotoInItsColour() throws Exception {
        Gallery111893 gallery = Robolectric.buildActivity(Gallery111893.class).setup().get();
        RecyclerView recycler = (RecyclerView) gallery.findViewById(R.id.recycler);
        assertEquals("Desain Gypsum Rumah Modern", gallery.getSupportActionBar().getTitle().toString());
        assertEquals(3, recycler.getChildCount());
        int[] colours = {Color.rgb(200, 40, 40), Color.rgb(40, 160, 60), Color.rgb(40, 80, 200)};
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = (ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail);
            awaitLoads(thumbnail);
            int pixel = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(48, 48);
            // A tolerance of 4 per channel allows for JPEG compression error at the sampled pixel.
            assertEquals(Color.red(colours[i]), Color.red(pixel), 4);
            assertEquals(Color.green(colours[i]), Color.green(pixel), 4);
            assertEquals(Color.blue(colours[i]), Color.blue(pixel), 4);
        }
    }

    @Test
    public void aLateLoadLeavesARecycledThumbnailAlone() throws Exception {
        String photo = "Gallery111893/gallery_696087_678166_111893/photo_01.jpg";
        ImageView recycled = new ImageView(RuntimeEnvironment.getApplication());
        recycled.setTag(photo);
        ImageView current = new ImageView(RuntimeEnvironment.getApplication());
        current.setTag(photo);
        ImageLoader loader = ImageLoader.getInstance(RuntimeEnvironment.getApplication());
        // The first request misses the cache and returns null, leaving a read pending for the
        // recycled view.
        assertNull(loader.loadDrawable(photo, new ImageLoadTask(recycled, photo)));
        // Retagging before the result arrives acts out a recycled row that now shows photo_02, so
        // its task must ignore the photo_01 drawable.
        recycled.setTag("Gallery111893/gallery_696087_678166_111893/photo_02.jpg");
        loader.loadDrawable(photo, new ImageLoadTask(current, photo));
        awaitLoads(current);
        assertNotNull(current.getDrawable());
        assertNull(recycled.getDrawable());
        // By now the drawable is cached, so the call returns it at once.
        assertNotNull(loader.loadDrawable(photo, new ImageLoadTask(recycled, photo)));
    }

    @Test
    public void tapOpensThePhotoScreenAtThatPhoto() {
        Gallery111893 gallery = Robolectric.buildActivity(Gallery111893.class).setup().get();
        RecyclerView recycler = (RecyclerView) gallery.findViewById(R.id.recycler);
        recycler.getChildAt(1).performClick();
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery111893_Content.class.getName(), started.getComponent().getClassName());
        // The position travels in the index_position extra: 1 for the second child.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }
}
