package com.mivorio.dev678166.app696087;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Test
    public void startsWithTitleAndOneThumbnailPerPhoto() {
        Gallery111893 gallery = Robolectric.buildActivity(Gallery111893.class).setup().get();
        RecyclerView recycler = (RecyclerView) gallery.findViewById(R.id.recycler);
        assertEquals("Desain Gypsum Rumah Modern", gallery.getSupportActionBar().getTitle().toString());
        assertEquals(3, recycler.getChildCount());
    }

    @Test
    public void tapOpensThePhotoScreenAtThatPhoto() {
        Gallery111893 gallery = Robolectric.buildActivity(Gallery111893.class).setup().get();
        RecyclerView recycler = (RecyclerView) gallery.findViewById(R.id.recycler);
        recycler.getChildAt(1).performClick();
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery111893_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));
    }
}
