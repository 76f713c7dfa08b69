package com.obrevia.assistant.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Space (in dp) around the rows of a RecyclerView. The key names the list it spaces:
 * "TATKAL_OVERLAY_CARD" a horizontal row of cards, "WALLET_TOP_STORE" grids and lists of stores
 * and vouchers (half the space on every side, so neighbours are one space apart); any other key,
 * and the (spanCount, space) form, a vertical list with the space between rows and at its edges.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final String key;
    private final int spanCount;
    private final int space;

    public SpacesItemDecoration(String key, int space) {
        this.key = key;
        this.spanCount = 1;
        this.space = space;
    }

    public SpacesItemDecoration(int spanCount, int space) {
        this.key = "";
        this.spanCount = spanCount;
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int px = Math.round(space * view.getResources().getDisplayMetrics().density);
        int position = parent.getChildAdapterPosition(view);
        if ("TATKAL_OVERLAY_CARD".equals(key)) {
            outRect.set(position == 0 ? px : 0, 0, px, 0);
        } else if ("WALLET_TOP_STORE".equals(key)) {
            outRect.set(px / 2, px / 2, px / 2, px / 2);
        } else {
            outRect.set(px, position >= 0 && position < spanCount ? px : 0, px, px);
        }
    }
}
