/*
 * Adjusts a GridLayoutManager's span count so each column comes close to the width it would have
 * if the screen width were split into the requested number of columns. A caller's requested count
 * is kept in spanCount by setSpanCount, while the computed count goes straight to the superclass.
 * The count is computed when the manager is attached to a RecyclerView, whose reference is held
 * weakly and cleared on detach. If the view has no width yet, a one-shot layout listener repeats
 * the calculation after layout.
 */
package com.mivorio.dev678166.app696087;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/** Grid layout manager which adjusts the span count to make columns as close to the desired width as possible. */
public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * Held weakly so the manager does not keep a detached view alive; while it is empty,
     * calculateSpanCount just returns the requested count.
     */
    protected WeakReference<RecyclerView> recyclerReference = new WeakReference<>(null);
    /**
     * The count last requested through setSpanCount, used as the target on every recalculation.
     */
    protected int spanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Target column width is screen width divided by the wish; counts from wish up to wish+8 are
     * tried against the view's own width, stopping once the error grows. Example: screen 1080,
     * wish 3, view 1400 gives target 360; 3 columns are 466 wide (error 106), 4 are 350 (error
     * 10), 5 are 280 (error 80, growing), so 4 is returned.
     */
    protected final int calculateSpanCount(int wish) {
        int lowestColumnWidthDiff = Integer.MAX_VALUE;

        RecyclerView recyclerView = this.recyclerReference.get();
        if (recyclerView != null) {
            if (recyclerView.getWidth() == 0) {
                // The view is not laid out yet, so the wish is returned for now and the listener
                // recomputes the count after layout.
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new GridLayoutRefresher(recyclerView));
            } else {
                Context context = recyclerView.getContext();
                if (ScreenUtils.isScreenMeasurable(context)) {
                    int width = recyclerView.getWidth();
                    int screenWidth = ScreenUtils.getScreenWidth(context);
                    final int wishColumnWidth = screenWidth / wish;
                    int previousDiff = Integer.MAX_VALUE;
                    int bestColumnCount = wish;

                    // Start testing from the wish width and continue upwards until the column width diff begins to grow
                    for (int i = 0; i < 9; ++i) {
                        int columnCount = wish + i;
                        int columnWidth = width / columnCount;
                        int testDiff = Math.abs(columnWidth - wishColumnWidth);
                        if (testDiff < lowestColumnWidthDiff) {
                            lowestColumnWidthDiff = testDiff;
                            bestColumnCount = columnCount;
                        } else if (testDiff > previousDiff) {
                            break;
                        }
                        previousDiff = testDiff;
                    }
                    return bestColumnCount;
                }
            }
        }

        return wish;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        this.recyclerReference = new WeakReference<>(view);
        // Uses the last span count that a caller set as the wish; the computed count does not
        // replace it.
        super.setSpanCount(calculateSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        this.recyclerReference = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    /**
     * Runs the span calculation once, after the first global layout gives the RecyclerView a
     * width.
     */
    protected final class GridLayoutRefresher implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public GridLayoutRefresher(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @SuppressWarnings("deprecation")
        @Override
        public final void onGlobalLayout() {
            View view = this.recyclerView;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                // Removed before recalculating so the listener fires only once per registration.
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            ColumnGridLayoutManager.super.setSpanCount(calculateSpanCount(spanCount));
        }
    }

}
