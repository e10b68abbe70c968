/*
 * Defines the abstract base whose constructor takes a user row's image, failure-reason, price and
 * username texts and a bottom view, in that order. It forwards only the tag object, root and field
 * count to ViewDataBinding.
 */
package com.ta.ak.caltario.activity.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class UserPriceItemBinding extends ViewDataBinding {

    protected UserPriceItemBinding(Object obj, View root, int localFieldCount
            , ImageView ivUser
            , AppCompatTextView tvFailReason
            , @NonNull AppCompatTextView tvPrice
            , AppCompatTextView tvUsername
            , View viewBottom
    ) {
        super(obj, root, localFieldCount);
    }
}
