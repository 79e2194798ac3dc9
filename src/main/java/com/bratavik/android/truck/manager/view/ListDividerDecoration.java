package com.bratavik.android.truck.manager.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Space between the rows of a vertical list: each row but the first gets the spacing above it.
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    private final int columns;
    private final int spacing;

    /**
     * @param columns items per row (1 for a plain list)
     * @param spacing space in pixels
     */
    public ListDividerDecoration(int columns, int spacing) {
        this.columns = Math.max(1, columns);
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.top = position >= columns ? spacing : 0;
    }
}
