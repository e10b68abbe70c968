/*
 * Builds the bank withdrawal binding from an inflated view tree. A static table ties each view id
 * to an array slot, the base class's mapBindings fills a 16-slot array from the tree, and the
 * constructor casts each slot into the parent's fields. The layout has no bound variables. The
 * dirty flag therefore only tracks whether the empty executeBindings pass has run since the last
 * invalidateAll.
 */
package com.ta.ak.caltario.activity.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class BankWithdrawalBindingImpl extends BankWithdrawalBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slots start at 1 because slot 0 holds the root ScrollView. The highest slot, 15, plus the
    // root gives the 16 passed to mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.ta.ak.caltario.activity.R.id.frag_bank_with_lbl_txtview, 1);
    sViewsWithIds.put(com.ta.ak.caltario.activity.R.id.frag_bank_credit_amount_edit_txt, 2);
    sViewsWithIds.put(com.ta.ak.caltario.activity.R.id.frag_bank_upto7_days_lbl_txtview, 3);
    sViewsWithIds.put(com.ta.ak.caltario.activity.R.id.bank_fees, 4);
    sViewsWithIds.put(com.ta.ak.caltario.activity.R.id.frag_bank_credit_iban_edit_txt, 5);
    sViewsWithIds.put(com.ta.ak.caltario.activity.R.id.frag_bank_name_edit_txt, 6);
    sViewsWithIds.put(com.ta.ak.caltario.activity.R.id.frag_bank_submit_button, 7);
    sViewsWithIds.put(com.ta.ak.caltario.activity.R.id.frag_bank_have_you_try_lbl_txtview, 8);
    sViewsWithIds.put(com.ta.ak.caltario.activity.R.id.free_credit_layout, 9);
    sViewsWithIds.put(com.ta.ak.caltario.activity.R.id.activity_withdrawal_free_credit_title_side_logo, 10);
    sViewsWithIds.put(com.ta.ak.caltario.activity.R.id.activity_withdrawal_free_credit_title_25_logo, 11);
    sViewsWithIds.put(com.ta.ak.caltario.activity.R.id.activity_withdrawal_free_credit_left, 12);
    sViewsWithIds.put(com.ta.ak.caltario.activity.R.id.activity_withdrawal_free_credit_small_tagline, 13);
    sViewsWithIds.put(com.ta.ak.caltario.activity.R.id.activity_withdrawal_free_credit_desc_txtview, 14);
    sViewsWithIds.put(com.ta.ak.caltario.activity.R.id.frag_bank_rewarded_try_lbl_txtview, 15);
  }

  @NonNull
  private final ScrollView rootScrollView;
  /**
   * Starts at -1, so hasPendingBindings reports work even before the constructor's invalidateAll
   * sets it to 1.
   */
  private long mDirtyFlags = -1L;

  public BankWithdrawalBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }

  private BankWithdrawalBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots are cast by position into the parent constructor. For example, the description text id
    // maps to slot 14, which is the first view argument, so it becomes freeCreditDescription.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[4]
        , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[8]
        , (androidx.appcompat.widget.AppCompatEditText) bindings[6]
        , (android.widget.TextView) bindings[15]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[1]
        , (android.widget.LinearLayout) bindings[9]
    );
    this.rootScrollView = (android.widget.ScrollView) bindings[0];
    // Clears the root's tag after mapping, then setRootTag stores this binding on the root view;
    // invalidateAll comes last and schedules the first binding pass.
    this.rootScrollView.setTag(null);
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
    // Accepts any variable id and returns true without storing anything.
    return true;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Sets the single dirty bit under the instance lock that hasPendingBindings and
      // executeBindings also use. requestRebind then asks the base class to schedule
      // executeBindings.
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
      // Only resets the flag, so after a pass hasPendingBindings returns false until invalidateAll
      // runs again.
      mDirtyFlags = 0;
    }
  }
}
