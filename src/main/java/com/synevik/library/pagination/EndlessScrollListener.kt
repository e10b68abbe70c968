package com.synevik.library.pagination

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page when the list is scrolled to within [visibleThreshold] rows of its end;
 * pages count from 0 (the first page, loaded by the screen itself).
 */
abstract class EndlessScrollListener(
    private var layoutManager: LinearLayoutManager?,
    private val visibleThreshold: Int = 5
) : RecyclerView.OnScrollListener() {

    private var currentPage = 0
    private var previousTotalItemCount = 0
    /**
     * Starts true so nothing is asked for until the first page, loaded by the screen, has arrived.
     */
    private var loading = true

    abstract fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView)

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        val manager = layoutManager ?: return
        val totalItemCount = manager.itemCount
        // A shrunk list means it was cleared, so counting restarts from page 0.
        if (totalItemCount < previousTotalItemCount) reset()
        // A grown count means the requested page arrived, so the next one may be asked for.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false
            previousTotalItemCount = totalItemCount
        }
        // With 20 rows and a threshold of 5, page 1 is asked for once row 16 is visible (16 + 5 >
        // 20).
        if (!loading && manager.findLastVisibleItemPosition() + visibleThreshold > totalItemCount) {
            currentPage++
            loading = true
            onLoadMore(currentPage, totalItemCount, view)
        }
    }

    /** Starts again from the first page (after the list was cleared). */
    fun reset() {
        currentPage = 0
        previousTotalItemCount = 0
        loading = true
    }

    fun release() {
        // With no layout manager, later scrolls ask for nothing.
        layoutManager = null
    }
}
