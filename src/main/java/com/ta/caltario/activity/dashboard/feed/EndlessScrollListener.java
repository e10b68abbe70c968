/*
 * Asks the subclass for the next page when a list scrolled forward nears its end. A loading flag
 * blocks repeat requests until the caller clears it with setLoading(false).
 */
package com.ta.caltario.activity.dashboard.feed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener{
    private boolean loading = false;
    private LinearLayoutManager layoutManager;
    private int visibleThreshold = 5;
    int firstVisibleItem, visibleItemCount, totalItemCount;
    private int currentPage = 1;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setLoading(boolean loading){
        this.loading = loading;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only scrolls with negative dy are ignored; a zero dy still runs the check.
        if (dy < 0) //check for scroll down
        {
            return;
        }

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        synchronized (this) {
            // Example: 20 items, 8 attached children and first visible position 7 give 20-8=12 <=
            // 7+5=12, so onLoadMore(2) runs. The page starts at 1 and is incremented before the
            // call.
            if (!loading
                    && (totalItemCount - visibleItemCount)
                    <= (firstVisibleItem + visibleThreshold)) {
                onLoadMore(++currentPage);
                loading = true;
            }
        }
    }

    public abstract void onLoadMore(int currentPage);
}
