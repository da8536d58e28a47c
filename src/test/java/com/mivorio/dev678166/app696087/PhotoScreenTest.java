/*
 * Robolectric tests for the photo screen, driven through its pager and adapter fields: the page
 * opened from the index_position extra, each page's title, caption and photo tag, the caption menu
 * toggle across pages and recreation, the default first page, and Up back to the gallery.
 */
package com.mivorio.dev678166.app696087;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotoScreenTest {

    private static ActivityController<Gallery111893_Content> start(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery111893_Content.class);
        // A negative index leaves the extra out, to test the default page.
        if (index >= 0) {
            intent.putExtra("index_position", index);
        }
        return Robolectric.buildActivity(Gallery111893_Content.class, intent).setup();
    }

    private static View page(Gallery111893_Content screen, int position) {
        // Gets the fragment for that position from the adapter and returns its root view, which
        // assumes the page's view has already been created.
        return ((PhotoViewerFragment) screen.pagerAdapter.instantiateItem(screen.pager, position)).getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void opensAtTheGivenPhotoWithItsTitleAndCaption() {
        Gallery111893_Content screen = start(2).get();
        assertEquals(2, screen.pager.getCurrentItem());
        View page = page(screen, 2);
        assertEquals("Blue ceiling", text(page, R.id.title));
        assertEquals("A plain gypsum ceiling in blue.", text(page, R.id.caption));
        assertEquals("Gallery111893/gallery_696087_678166_111893/photo_03.jpg", page.findViewById(R.id.photo).getTag());
    }

    @Test
    public void captionsToggleOnLivePagesAndSurviveRecreation() {
        ActivityController<Gallery111893_Content> controller = start(1);
        Gallery111893_Content screen = controller.get();
        shadowOf(screen).clickMenuItem(R.id.captions);
        // With the pager at 1, pages 0 and 2 are its live neighbours under ViewPager's default
        // off-screen limit, so the toggle must reach all three.
        assertEquals(View.GONE, page(screen, 1).findViewById(R.id.caption).getVisibility());
        assertEquals(View.GONE, page(screen, 0).findViewById(R.id.caption).getVisibility());
        assertEquals(View.GONE, page(screen, 2).findViewById(R.id.caption).getVisibility());

        // Recreation rebuilds the pages; each reads its saved flag back, so captions stay hidden.
        controller.recreate();
        screen = controller.get();
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, page(screen, i).findViewById(R.id.caption).getVisibility());
        }
        shadowOf(screen).clickMenuItem(R.id.captions);
        // A second toggle shows the captions again.
        assertEquals(View.VISIBLE, page(screen, 1).findViewById(R.id.caption).getVisibility());
    }

    @Test
    public void opensAtTheFirstPhotoWithoutTheExtraAndPagesToTheNext() {
        Gallery111893_Content screen = start(-1).get();
        // Without the extra, the pager starts at position 0.
        assertEquals(0, screen.pager.getCurrentItem());
        assertEquals("Red ceiling", text(page(screen, 0), R.id.title));
        screen.pager.setCurrentItem(1);
        View next = page(screen, 1);
        assertEquals("Green ceiling", text(next, R.id.title));
        assertEquals("A plain gypsum ceiling in green.", text(next, R.id.caption));
    }

    @Test
    public void upReturnsToTheGallery() {
        Gallery111893_Content screen = start(0).get();
        // Masking the display options isolates the home-as-up bit.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP,
                screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        shadowOf(screen).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(screen).getNextStartedActivity();
        assertEquals(Gallery111893.class.getName(), up.getComponent().getClassName());
        // Up finishes this screen after starting the gallery.
        assertTrue(screen.isFinishing());

        Gallery111893 gallery = Robolectric.buildActivity(Gallery111893.class).setup().get();
        // The gallery itself shows no Up arrow, because either its parent is not reachable or no
        // parent class resolves.
        assertEquals(0, gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }
}
