/*
 * Binds a tabbed home layout: a toolbar with a left image and a menu area, a TabLayout, a
 * ViewPager and a sell frame, all passed to ToolbarTabsBinding. The public constructor maps six
 * slots, with the root RelativeLayout at 0. Unlike the other bindings in this package, setVariable
 * accepts one variable id and routes it to setViewModel, and invalidateAll writes 0x2 rather than
 * 0x1.
 */
package com.ta.ak.caltario.activity.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ta.ak.caltario.activity.R;
import com.caltario.homebrowse.HomeBrowseNewViewModel;
import com.ta.caltario.view.BorderCircleImageView;

public class HomeTabsBinding extends ToolbarTabsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * Starts at -1, so the binding is pending until the first executeBindings.
     */
    private long dirtyFlags = -1;

    public HomeTabsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus the five ids from the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private HomeTabsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass's parameter order, so the indices are out of order.
        // For example, base_tab_layout comes from slot 3 and toolbar_left_nav_imageview from slot
        // 1.
        super(bindingComponent, root, 0
                , (TabLayout) bindings[3]
                , (LinearLayout) bindings[5]
                , (ViewPager) bindings[4]
                , (BorderCircleImageView) bindings[1]
                , (LinearLayout) bindings[2]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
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
            // Any non-zero value makes hasPendingBindings true until executeBindings writes 0.
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setViewModel(@Nullable HomeBrowseNewViewModel ViewModel) {
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 3 is accepted and other ids return false. A non-null value of another type
        // throws ClassCastException at the cast, while null passes the cast.
        if (3 == variableId) {
            setViewModel((HomeBrowseNewViewModel) variable);
        } else {
            variableSet = false;
        }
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
        sViewsWithIds.put(R.id.toolbar_left_nav_imageview, 1);
        sViewsWithIds.put(R.id.toolbar_menu_layout, 2);
        sViewsWithIds.put(R.id.base_tab_layout, 3);
        sViewsWithIds.put(R.id.inner_view_pager, 4);
        sViewsWithIds.put(R.id.frame_sell, 5);
    }
}
