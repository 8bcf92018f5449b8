/*
 * RecyclerView asks getItemOffsets for each child, and the answer is always one pixel size, worked
 * out once in the constructor from the display metrics.
 */
package com.mivorio.dev649829.app696300;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Keeps a 1dp gap on every side of each grid cell.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public GridItemDecoration(Context context) {
        // applyDimension returns a float and the cast truncates: at density 1.5, 1dp becomes 1
        // pixel; at 0.75, 0. Neighbouring cells each add their own inset, so the gap between two
        // cells is twice spacing.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
