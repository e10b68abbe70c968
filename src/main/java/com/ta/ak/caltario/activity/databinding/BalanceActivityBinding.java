/*
 * Binds a balance activity layout. The public constructor maps the inflated view tree into a
 * twelve-slot array, using the id-to-slot table built in the static block. The private constructor
 * then casts each slot to its widget type and hands the views to BalanceActivityBaseBinding. No
 * variables or observable fields are bound, so the whole pending-work state is one dirty flag:
 * invalidateAll sets it and schedules a pass through requestRebind, and executeBindings clears it.
 */
package com.ta.ak.caltario.activity.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ta.ak.caltario.activity.R;

public class BalanceActivityBinding extends BalanceActivityBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Starts at -1, with all bits set, so hasPendingBindings reports true from construction until
     * the first executeBindings stores 0.
     */
    private long dirtyFlags = -1;

    public BalanceActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: slot 0 for the root and slots 1 to 11 for the eleven ids registered in the
        // static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private BalanceActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index matches the static table. For example, R.id.balanceView is put at 4, so
        // bindings[4] becomes the balanceView argument. If the layout holds a view of another type
        // at an index, the cast throws ClassCastException here.
        super(bindingComponent, root, 0
                , (AppBarLayout) bindings[5]
                , (AppCompatTextView) bindings[7]
                , (ImageView) bindings[2]
                , (CardView) bindings[3]
                , (AppCompatTextView) bindings[4]
                , (RecyclerView) bindings[8]
                , (NestedScrollView) bindings[10]
                , (RecyclerView) bindings[11]
                , (LinearLayout) bindings[1]
                , (SwipeRefreshLayout) bindings[9]
                , (CollapsingToolbarLayout) bindings[6]
        );
        // Slot 0 is claimed by no id entry and holds the root view.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so the library can find it from that view later.
        setRootTag(root);
        // Comes after every field is assigned, because it schedules a pass that may run against
        // those fields.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Uses the same monitor as invalidateAll and executeBindings, so the flag is never read
        // half-way through one of their updates from another thread.
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets flag bit 1 and then calls requestRebind.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, consistent with the 0 passed as localFieldCount: no observable fields are
        // tracked.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and returns true for any variableId and any value, including null.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flag; with no variables there are no view values to push.
            this.dirtyFlags = 0x0L;
        }
    }

    static {
        // No included layouts, so this binding has no child bindings to forward to.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.searchLayout, 1);
        sViewsWithIds.put(R.id.back_arrow, 2);
        sViewsWithIds.put(R.id.balanceLayout, 3);
        sViewsWithIds.put(R.id.balanceView, 4);
        sViewsWithIds.put(R.id.app_bar, 5);
        sViewsWithIds.put(R.id.toolbar_layout, 6);
        sViewsWithIds.put(R.id.appCompatTextView, 7);
        sViewsWithIds.put(R.id.categoryRecycler, 8);
        sViewsWithIds.put(R.id.swipe_to_load, 9);
        sViewsWithIds.put(R.id.nestedScrollView, 10);
        sViewsWithIds.put(R.id.recycler_view, 11);
    }
}
