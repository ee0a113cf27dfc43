/*
 * Scroll listener that, after each real scroll, finds the highest visible adapter position and
 * calls onBottom when it is the last one. onBottom is empty here, so a subclass or anonymous
 * instance overrides it. Layout managers other than linear and staggered leave the position at
 * NO_POSITION and never trigger it.
 */
package com.dravevo.app.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Calls onBottom() whenever a scroll shows the last item; GridLayoutManager is a
 * LinearLayoutManager.
 */
public class OnRcvScrollListener extends RecyclerView.OnScrollListener implements OnBottomListener {

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Zero deltas come from layout passes rather than scrolling, and an empty list has no
        // bottom, so both return early.
        if ((dx == 0 && dy == 0) || layoutManager == null || layoutManager.getItemCount() == 0) {
            return;
        }
        int lastPosition = RecyclerView.NO_POSITION;
        if (layoutManager instanceof LinearLayoutManager) {
            lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // A staggered grid reports one last position per span and the largest counts, e.g.
            // spans ending at 17 and 19 give 19.
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                lastPosition = Math.max(lastPosition, position);
            }
        }
        // Fires again on every further scroll event while the last item stays visible, so onBottom
        // can run several times in a row.
        if (lastPosition >= layoutManager.getItemCount() - 1) {
            onBottom();
        }
    }

    @Override
    public void onBottom() {

    }

}
