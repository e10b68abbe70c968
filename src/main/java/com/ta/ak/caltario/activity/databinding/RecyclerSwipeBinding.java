/*
 * Defines the abstract base that exposes a recycler view and its swipe-refresh container as public
 * final fields. A subclass finds the two views and passes them to the constructor in that order.
 */
package com.ta.ak.caltario.activity.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class RecyclerSwipeBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView feedsRecycler;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    protected RecyclerSwipeBinding(Object obj, View root, int localFieldCount
            , RecyclerView feedsRecycler
            , SwipeRefreshLayout swipeRefreshLayout
    ) {
        super(obj, root, localFieldCount);
        this.feedsRecycler = feedsRecycler;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }
}
