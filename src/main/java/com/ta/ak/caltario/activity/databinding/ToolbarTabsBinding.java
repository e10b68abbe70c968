/*
 * Defines the abstract base for the tabbed toolbar binding. Its constructor takes five toolbar and
 * tab views in a fixed order but keeps none of them, passing only the tag object, root and field
 * count to ViewDataBinding.
 */
package com.ta.ak.caltario.activity.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ta.caltario.view.BorderCircleImageView;

public abstract class ToolbarTabsBinding extends ViewDataBinding {

    protected ToolbarTabsBinding(Object obj, View root, int localFieldCount
            , TabLayout base_tab_layout
            , LinearLayout frame_sell, ViewPager inner_view_pager,
                                 BorderCircleImageView toolbar_left_nav_imageview,
                                 @NonNull LinearLayout toolbar_menu_layout
    ) {
        super(obj, root, localFieldCount);
    }
}
