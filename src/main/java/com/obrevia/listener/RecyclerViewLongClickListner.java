package com.obrevia.listener;

/** Long press on a RecyclerView row at the given adapter position. */
public interface RecyclerViewLongClickListner {

    void onItemLongClick(int position);
}
