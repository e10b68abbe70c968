/*
 * Binds the category list layout by mapping six view ids to slots 1 to 6. mapBindings fills a
 * 7-slot array whose slot 0 is the root, and the constructor casts each slot into the parent
 * constructor. No variables are bound, so the dirty flag only records whether the empty binding
 * pass is still due.
 */
package com.ta.ak.caltario.activity.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ta.ak.caltario.activity.R;

public class CategoryListBindingImpl extends CategoryListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.appBarLayout2, 1);
    sViewsWithIds.put(R.id.back, 2);
    sViewsWithIds.put(R.id.categoryTitle, 3);
    sViewsWithIds.put(R.id.swipe_to_load, 4);
    sViewsWithIds.put(R.id.nestedScrollView, 5);
    sViewsWithIds.put(R.id.recyclerView, 6);
  }

  /**
   * -1 marks the binding as pending from construction until executeBindings clears it.
   */
  private long mDirtyFlags = -1L;

  public CategoryListBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private CategoryListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The root ConstraintLayout in slot 0 is passed as rootLayout, so this class keeps no separate
    // root field. For example, R.id.back maps to slot 2, the second view argument, and becomes
    // backButton.
    super(bindingComponent, root, 0
        , (com.google.android.material.appbar.AppBarLayout) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (com.ta.caltario.view.FontTextView) bindings[3]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (androidx.core.widget.NestedScrollView) bindings[5]
        , (androidx.recyclerview.widget.RecyclerView) bindings[6]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[4]
    );
    // Runs after super has assigned rootLayout. Clearing the tag here and then calling setRootTag
    // ties this binding to the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
