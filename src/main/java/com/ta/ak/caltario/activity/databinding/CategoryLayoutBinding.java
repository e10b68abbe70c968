/*
 * Abstract binding for a category section: it exposes the name and item-count labels, the post
 * RecyclerView, the show-all button and the LinearLayout stored as subCategoryRecyclerView, all
 * handed in by a subclass that looks them up in the inflated layout.
 */
package com.ta.ak.caltario.activity.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.caltario.view.FontTextView;

public abstract class CategoryLayoutBinding extends ViewDataBinding {
  public final FontTextView categoryItemCount;

  public final FontTextView categoryName;

  public final RecyclerView postRecyclerView;

  public final FontTextView showAllBtn;

  public final LinearLayout subCategoryRecyclerView;

  protected CategoryLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FontTextView categoryItemCount, LinearLayout categoryLayout, FontTextView categoryName,
      RecyclerView postRecyclerView, FontTextView showAllBtn, LinearLayout subCategoryRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.categoryItemCount = categoryItemCount;
    this.categoryName = categoryName;
    this.postRecyclerView = postRecyclerView;
    this.showAllBtn = showAllBtn;
    // subCategoryRecyclerView holds a LinearLayout, not a RecyclerView, so callers add child views
    // to it rather than set an adapter.
    this.subCategoryRecyclerView = subCategoryRecyclerView;
  }
}
