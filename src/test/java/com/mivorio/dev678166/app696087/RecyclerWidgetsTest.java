/*
 * Robolectric tests, on a 1080 px wide xxhdpi screen, of how ColumnGridLayoutManager derives a
 * span count from a wished count and the recycler's width, and of DetachingRecyclerView dropping
 * its adapter when removed from its parent. Each test puts the recycler under a fresh FrameLayout
 * at a chosen pixel width.
 */
package com.mivorio.dev678166.app696087;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class RecyclerWidgetsTest {

    /**
     * Replaces the activity's content with a new FrameLayout and adds the recycler at the given
     * width and full height, so the column maths sees the caller's width.
     */
    private static RecyclerView addRecycler(Activity activity, RecyclerView recycler, int widthPx) {
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        root.addView(recycler, new FrameLayout.LayoutParams(widthPx, ViewGroup.LayoutParams.MATCH_PARENT));
        return recycler;
    }

    @Test
    public void columnCountComesNearestTheWishedWidthAndIsRecountedOnceLaidOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = addRecycler(activity, new RecyclerView(activity), 1620);
        ColumnGridLayoutManager unmeasured = new ColumnGridLayoutManager(activity, 2);
        recycler.setLayoutManager(unmeasured);
        // No layout pass has run yet, so the count is still the wished 2.
        assertEquals(2, unmeasured.getSpanCount());
        ShadowLooper.idleMainLooper();
        // Once the looper runs, the recycler is measured at 1620 px. A wish of 2 on 1080 px aims
        // at 540 px columns, and 1620 / 3 is exactly 540, which gives 3.
        assertEquals(3, unmeasured.getSpanCount());
        // Leaving and coming back recounts from the wish, not from the last count.
        ViewGroup root = (ViewGroup) recycler.getParent();
        for (int i = 0; i < 2; i++) {
            root.removeView(recycler);
            root.addView(recycler);
            assertEquals(3, unmeasured.getSpanCount());
        }

        ColumnGridLayoutManager measured = new ColumnGridLayoutManager(activity, 2);
        recycler.setLayoutManager(measured);
        // A manager set on a recycler already laid out at 1620 px gets 3 at once, with no looper
        // pass.
        assertEquals(3, measured.getSpanCount());
    }

    @Test
    public void aTieKeepsTheSmallerColumnCount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Wish 2 on a 1080 px screen aims at 540 px: 1296 / 2 and 1296 / 3 both miss it by 108.
        RecyclerView recycler = addRecycler(activity, new RecyclerView(activity), 1296);
        ShadowLooper.idleMainLooper();
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 2);
        recycler.setLayoutManager(manager);
        assertEquals(2, manager.getSpanCount());
    }

    @Test
    public void detachingRecyclerViewDropsItsAdapter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = addRecycler(activity, new DetachingRecyclerView(activity), 1080);
        // Any adapter serves; only its loss on removal is checked.
        recycler.setAdapter(new Gallery111893.PhotoAdapter(activity, 100, null));
        assertNotNull(recycler.getAdapter());
        ((ViewGroup) recycler.getParent()).removeView(recycler);
        assertNull(recycler.getAdapter());
    }
}
