/*
 * Holds the views of a search screen: back arrow, search input, category views, sort and filter
 * controls, and the results list. The subclass supplies thirteen views positionally, and the
 * constructor copies the exposed ones into final fields.
 */
package com.ta.ak.caltario.activity.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.caltario.view.FontTextView;

public abstract class SearchActivityBinding extends ViewDataBinding {

  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final ImageView categoryIcon;

  @NonNull
  public final RelativeLayout categoryLayout;

  @NonNull
  public final FontTextView categoryName;

  @NonNull
  public final FontTextView filtersCounter;

  /**
   * Also the root view. The subclass receives it in slot 0 and clears its tag through this field.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView removeWriteImgview;

  /**
   * Typed as AppCompatEditText, the only editable view among these fields.
   */
  @NonNull
  public final AppCompatEditText searchEditText;

  @NonNull
  public final LinearLayout sortLayout;

  @NonNull
  public final FontTextView subCategoryName;

  /**
   * Positional order must match the subclass's casts. Several arguments share a type, so a
   * mismatch among them would assign the wrong view silently rather than fail a cast.
   */
  protected SearchActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backArrow, ImageView categoryDropDown, ImageView categoryIcon,
      RelativeLayout categoryLayout, FontTextView categoryName, FontTextView filters,
      FontTextView filtersCounter, CoordinatorLayout rootLayout, RecyclerView recyclerView,
      ImageView removeWriteImgview, AppCompatEditText searchEditText, LinearLayout sortLayout,
      FontTextView subCategoryName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backArrow = backArrow;
    this.categoryIcon = categoryIcon;
    this.categoryLayout = categoryLayout;
    this.categoryName = categoryName;
    this.filtersCounter = filtersCounter;
    this.rootLayout = rootLayout;
    this.recyclerView = recyclerView;
    this.removeWriteImgview = removeWriteImgview;
    this.searchEditText = searchEditText;
    this.sortLayout = sortLayout;
    this.subCategoryName = subCategoryName;
  }
}
