/*
 * Maps the view with id price_viewpager to slot 1 and the root LinearLayout to slot 0, then hands
 * the pager to PriceViewPagerBinding. Nothing in the layout is data-bound: invalidateAll sets the
 * dirty flag, executeBindings simply clears it, and setVariable stores nothing.
 */
package com.ta.ak.caltario.activity.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ta.ak.caltario.activity.R;
import com.ta.caltario.view.WrapContentViewPager;

public class PriceViewPagerBindingImpl extends PriceViewPagerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Views listed here are found by id and stored at the given index; index 1 is where the
        // private constructor reads the pager.
        sViewsWithIds.put(R.id.price_viewpager, 1);
    }
    // views
    private final LinearLayout rootLayout;

    private long mDirtyFlags = -1;

    public PriceViewPagerBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every id as accepted and keeps nothing from variable.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With nothing to bind, the pass only clears the flag so hasPendingBindings turns
            // false.
            mDirtyFlags = 0;
        }
    }

    private PriceViewPagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (WrapContentViewPager) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
