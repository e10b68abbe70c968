/*
 * Binds the privacy policy layout. Six ids map to slots 1 to 6, mapBindings fills a 7-slot array
 * from the inflated tree, and each slot is cast by position into the parent constructor. The root
 * CoordinatorLayout from slot 0 is kept here. The layout binds no variables, so the dirty flag
 * only says whether the empty pass has yet to run.
 */
package com.ta.ak.caltario.activity.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ta.ak.caltario.activity.R;

public class PrivacyPolicyBindingImpl extends PrivacyPolicyBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.toolbar_title, 2);
    sViewsWithIds.put(R.id.frameLayout, 3);
    sViewsWithIds.put(R.id.privacy_policy, 4);
    sViewsWithIds.put(R.id.btn_follow, 5);
    sViewsWithIds.put(R.id.tv_foloow, 6);
  }

  @NonNull
  private final CoordinatorLayout rootLayout;
  private long mDirtyFlags = -1L;

  public PrivacyPolicyBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private PrivacyPolicyBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // This is positional mapping. R.id.btn_follow sits in slot 5, the first view argument, and so
    // becomes followButton; R.id.privacy_policy in slot 4 becomes privacyPolicyWebView.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.LinearLayout) bindings[3]
        , (android.webkit.WebView) bindings[4]
        , (androidx.appcompat.widget.Toolbar) bindings[1]
        , (com.ta.caltario.view.FontTextView) bindings[2]
        , (com.ta.caltario.view.FontTextView) bindings[6]
    );
    this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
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
      // Sets the one dirty bit and asks the base class to schedule executeBindings.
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
