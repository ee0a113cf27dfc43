/* Stand-in for ScrollableLayout's ScrollableHelper, which no registry here serves: remembers the
 * inner view that scrolls, so the layout knows when that view is back at its top. */
package com.scrollablelayout;

import android.view.View;

public class ScrollableHelper {

    private View currentScrollableContainer;

    public void setCurrentScrollableContainer(View currentScrollableContainer) {
        this.currentScrollableContainer = currentScrollableContainer;
    }

    /** True when there is no inner view or it cannot scroll further up. */
    boolean isTop() {
        return currentScrollableContainer == null || !currentScrollableContainer.canScrollVertically(-1);
    }
}
