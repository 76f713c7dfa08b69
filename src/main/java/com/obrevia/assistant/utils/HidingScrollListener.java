package com.obrevia.assistant.utils;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Tells when a list scrolled far enough down to hide the controls over it (onHide) and when it
 * scrolled back up or reached its top (onShow); each is told once per change.
 */
public abstract class HidingScrollListener extends RecyclerView.OnScrollListener {

    private static final int HIDE_THRESHOLD = 20;
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        boolean atTop = !recyclerView.canScrollVertically(-1);
        if (atTop && !controlsVisible) {
            show();
        } else if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
            onHide();
            controlsVisible = false;
            scrolledDistance = 0;
        } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
            show();
        }
        if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
            scrolledDistance += dy;
        }
    }

    private void show() {
        onShow();
        controlsVisible = true;
        scrolledDistance = 0;
    }

    public abstract void onHide();

    public abstract void onShow();
}
