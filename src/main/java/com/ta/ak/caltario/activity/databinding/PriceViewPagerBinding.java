/*
 * Abstract binding that exposes the layout's WrapContentViewPager as the final priceViewPager
 * field. It has no bindable variables, so subclasses only pass the view in.
 */
package com.ta.ak.caltario.activity.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ta.caltario.view.WrapContentViewPager;

public abstract class PriceViewPagerBinding extends ViewDataBinding {
    public final WrapContentViewPager priceViewPager;

    protected PriceViewPagerBinding(Object _bindingComponent, View _root, int _localFieldCount, WrapContentViewPager priceViewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.priceViewPager = priceViewPager;
    }


}
