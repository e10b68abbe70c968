/*
 * Binds the search layout. Twelve ids map to slots 1 to 12, mapBindings fills a 13-slot array with
 * the root CoordinatorLayout in slot 0, and the constructor casts each slot by position into the
 * parent. No variables are bound, so the dirty flag only tracks whether the empty binding pass is
 * still to run.
 */
package com.ta.ak.caltario.activity.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ta.ak.caltario.activity.R;

public class SearchActivityBindingImpl extends SearchActivityBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.backArrow, 1);
    sViewsWithIds.put(R.id.searchEditText, 2);
    sViewsWithIds.put(R.id.remove_write_imgview, 3);
    sViewsWithIds.put(R.id.categoryLayout, 4);
    sViewsWithIds.put(R.id.categoryIconImageView, 5);
    sViewsWithIds.put(R.id.categoryDropDown, 6);
    sViewsWithIds.put(R.id.categoryName, 7);
    sViewsWithIds.put(R.id.subCategoryName, 8);
    sViewsWithIds.put(R.id.sortLayout, 9);
    sViewsWithIds.put(R.id.filters, 10);
    sViewsWithIds.put(R.id.filtersCounter, 11);
    sViewsWithIds.put(R.id.recyclerView, 12);
  }

  /**
   * Starts at -1, so a binding pass counts as pending from construction.
   */
  private long mDirtyFlags = -1L;

  public SearchActivityBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private SearchActivityBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // R.id.categoryIconImageView is slot 5; it is cast as the third view argument and stored as
    // categoryIcon. Slot 0, the root, goes in as rootLayout.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.RelativeLayout) bindings[4]
        , (com.ta.caltario.view.FontTextView) bindings[7]
        , (com.ta.caltario.view.FontTextView) bindings[10]
        , (com.ta.caltario.view.FontTextView) bindings[11]
        , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
        , (androidx.recyclerview.widget.RecyclerView) bindings[12]
        , (android.widget.ImageView) bindings[3]
        , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
        , (android.widget.LinearLayout) bindings[9]
        , (com.ta.caltario.view.FontTextView) bindings[8]
    );
    // Relies on super having set rootLayout. The root's tag is cleared, and setRootTag then
    // attaches this binding to it.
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
    // Returns true for any id and keeps nothing.
    return true;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Marks the single dirty bit under the instance lock and asks the base class to schedule
      // executeBindings.
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false for every field; the constructor registers a local field count of 0.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
