/*
 * Defines the abstract base for a balance-screen binding. It exposes seven views as public final
 * fields: a card, a text view, two recycler views, a scroll view, a linear layout and a
 * swipe-refresh layout. A subclass looks the views up in the inflated layout and passes them to
 * the protected constructor by position, so the argument order there is the only link between a
 * view and the field it lands in.
 */
package com.ta.ak.caltario.activity.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public abstract class BalanceActivityBaseBinding extends ViewDataBinding {

    @NonNull
    public final CardView balanceLayout;
    @NonNull
    public final AppCompatTextView balanceView;
    @NonNull
    public final RecyclerView categoryRecycler;
    @NonNull
    public final NestedScrollView nestedScrollView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LinearLayout searchLayout;
    @NonNull
    public final SwipeRefreshLayout swipeToLoad;

    /**
     * obj, root and localFieldCount go straight to ViewDataBinding. The remaining arguments are
     * matched purely by position, and several share a type. Swapping two AppCompatTextView
     * arguments still compiles, but binds the wrong view to a field.
     */
    protected BalanceActivityBaseBinding(Object obj, View root, int localFieldCount
            , AppBarLayout appBar,
                                         AppCompatTextView appCompatTextView2, ImageView backArrow,
                                         CardView balanceLayout,
                                         AppCompatTextView balanceView,
                                         @NonNull RecyclerView categoryRecycler,
                                         NestedScrollView nestedScrollView,
                                         @NonNull RecyclerView recyclerView,
                                         LinearLayout searchLayout, SwipeRefreshLayout swipeToLoad,
                                         CollapsingToolbarLayout toolbarLayout
    ) {
        super(obj, root, localFieldCount);
        // The field is named balanceLayout, but it holds the view passed in as balanceLayout.
        this.balanceLayout = balanceLayout;
        this.balanceView = balanceView;
        // categoryRecycler and recyclerView are both RecyclerView, so only their places in the
        // argument list tell them apart.
        this.categoryRecycler = categoryRecycler;
        this.nestedScrollView = nestedScrollView;
        this.recyclerView = recyclerView;
        this.searchLayout = searchLayout;
        this.swipeToLoad = swipeToLoad;
    }
}
