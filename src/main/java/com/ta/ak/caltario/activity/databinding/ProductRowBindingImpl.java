/*
 * Binds a product row layout. Fifteen ids map to slots 1 to 15, mapBindings fills a 16-slot array
 * whose slot 0 is the root LinearLayout, and the constructor casts every slot by position into the
 * parent. Nothing is bound to variables, so the dirty flag only tracks whether the empty binding
 * pass is due.
 */
package com.ta.ak.caltario.activity.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ta.ak.caltario.activity.R;

public class ProductRowBindingImpl extends ProductRowBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slot numbers here differ from the parent's argument order, so the constructor's casts pick
    // each slot by index rather than in sequence.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.activity_main_row_propertypicture, 1);
    sViewsWithIds.put(R.id.imglayout, 2);
    sViewsWithIds.put(R.id.shadow_img, 3);
    sViewsWithIds.put(R.id.activity_main_row_picture, 4);
    sViewsWithIds.put(R.id.content_layout, 5);
    sViewsWithIds.put(R.id.activity_main_row_name, 6);
    sViewsWithIds.put(R.id.activity_main_row_price, 7);
    sViewsWithIds.put(R.id.activity_main_row_time_ago, 8);
    sViewsWithIds.put(R.id.activity_main_row_rightpicture, 9);
    sViewsWithIds.put(R.id.llReturnAccept, 10);
    sViewsWithIds.put(R.id.rlReturnAccept, 11);
    sViewsWithIds.put(R.id.tvAccept, 12);
    sViewsWithIds.put(R.id.tvReturn, 13);
    sViewsWithIds.put(R.id.tvRateSeller, 14);
    sViewsWithIds.put(R.id.top_separator_activity, 15);
  }

  private long mDirtyFlags = -1L;

  public ProductRowBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }

  private ProductRowBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // R.id.tvAccept is slot 12, R.id.tvReturn is slot 13 and R.id.tvRateSeller is slot 14. The
    // parent takes them as accept, rate seller, return, so the casts read slots 12, 14, 13 in that
    // order.
    super(bindingComponent, root, 0
        , (com.ta.caltario.view.FontTextView) bindings[6]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.TextView) bindings[7]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.TextView) bindings[8]
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.RelativeLayout) bindings[2]
        , (android.widget.LinearLayout) bindings[10]
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.RelativeLayout) bindings[11]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[15]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[13]
    );
    // The root is the parent's rootLayout from slot 0. Its tag is cleared and setRootTag stores
    // this binding on it before invalidateAll marks the first pass.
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
    // Accepts every id and returns true without keeping the value.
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
      // Clears the flag; hasPendingBindings then returns false until the next invalidateAll.
      mDirtyFlags = 0;
    }
  }
}
