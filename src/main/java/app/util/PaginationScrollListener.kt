/*
 * Asks a subclass for further pages as a grid list nears its end. Each scroll reads the item
 * counts and clears the loading flag once the total grows past its last value. Near the end, it
 * requests the next page and sets the flag again until more items arrive.
 */
package app.util

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class PaginationScrollListener(
    private val layoutManager: GridLayoutManager
) : RecyclerView.OnScrollListener() {
    private var previousTotal = 0
    private var loading = true
    private var currentPage = 1
    private var visibleThreshold = 0
    private var visibleItemCount = -1
    private var totalItemCount = -1
    private var firstVisibleItem = -1

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        visibleItemCount = recyclerView.childCount
        totalItemCount = layoutManager.itemCount
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false
                previousTotal = totalItemCount
            }
        }
        // With a threshold of 0, 50 items, 10 children and a first visible position of 40, the
        // check 50 - 10 <= 40 holds, so page 2 is requested.
        if (!loading && totalItemCount - visibleItemCount <= firstVisibleItem + visibleThreshold) {
            currentPage += 1
            loadMoreItems(currentPage)
            loading = true
        }
    }

    abstract fun loadMoreItems(page: Int)
}
