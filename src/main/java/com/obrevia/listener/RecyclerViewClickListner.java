package com.obrevia.listener;

import android.view.View;

/** Click on a RecyclerView row (or on a view inside it) at the given adapter position. */
public interface RecyclerViewClickListner {

    void onItemClicked(View view, int position);
}
