package com.selbebex.carsangam;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing around RecyclerView items: the full space above and below, half on each side, and the
 * full space left of the first item.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = space;
        outRect.right = space / 2;
        outRect.bottom = space;
        outRect.left = parent.getChildLayoutPosition(view) == 0 ? space : space / 2;
    }
}
