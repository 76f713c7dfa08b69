package com.obrevia.assistant.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Fixed space in px around every item but the last, which gets no right and bottom space. */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int left, top, right, bottom;

    public DividerItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        boolean last = parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
        outRect.set(left, top, last ? 0 : right, last ? 0 : bottom);
    }
}
