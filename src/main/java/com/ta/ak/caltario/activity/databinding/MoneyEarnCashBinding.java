/*
 * Binds a card layout with a title text, a description text and an inner RelativeLayout, passing
 * all four views, the root CardView included, to ItemCardBinding. Unlike the sibling bindings it
 * keeps no root field of its own and reaches the root through the inherited cardView. Dirty
 * tracking is the same single flag: invalidateAll sets it and executeBindings clears it.
 */
package com.ta.ak.caltario.activity.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ta.ak.caltario.activity.R;
import com.ta.caltario.view.FontTextView;

public class MoneyEarnCashBinding extends ItemCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1, so the binding reports pending work until the first executeBindings.
     */
    private long dirtyFlags = -1;

    public MoneyEarnCashBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root card at 0 and the three registered ids at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private MoneyEarnCashBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the slots in sViewsWithIds: 2 is the title, 3 the description and 1 the
        // layout.
        super(bindingComponent, root, 0
                , (FontTextView) bindings[2]
                , (FontTextView) bindings[3]
                , (RelativeLayout) bindings[1]
                , (CardView) bindings[0]
        );
        // Reads the inherited cardView after super returns, and clears its tag once mapping is
        // done.
        this.cardView.setTag(null);
        setRootTag(root);
        // Runs last, once every view reference is in place.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns true for any variableId and stores nothing.
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0x0L;
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids start at slot 1 because slot 0 is the root.
        sViewsWithIds.put(R.id.frag_money_earn_cash_layout, 1);
        sViewsWithIds.put(R.id.activity_money_earn_free_btn_title, 2);
        sViewsWithIds.put(R.id.activity_money_earn_free_btn_desc, 3);
    }
}
