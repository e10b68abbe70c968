/*
 * Holds references to the views of a category list screen with a back button, a title and a
 * refreshable list. The subclass supplies the views through the constructor, which copies the ones
 * it exposes into final public fields.
 */
package com.ta.ak.caltario.activity.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.ta.caltario.view.FontTextView;

public abstract class CategoryListBinding extends ViewDataBinding {

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final FontTextView categoryTitle;

  /**
   * Also the root view of the layout. The subclass receives it in slot 0 and clears its tag
   * through this field.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeToLoad;

  /**
   * Argument order must match the subclass's positional casts, so any change here needs the same
   * change there.
   */
  protected CategoryListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, ImageView backButton, FontTextView categoryTitle,
      ConstraintLayout rootLayout, NestedScrollView nestedScrollView, RecyclerView recyclerView,
      SwipeRefreshLayout swipeToLoad) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.categoryTitle = categoryTitle;
    this.rootLayout = rootLayout;
    this.nestedScrollView = nestedScrollView;
    this.recyclerView = recyclerView;
    this.swipeToLoad = swipeToLoad;
  }
}
