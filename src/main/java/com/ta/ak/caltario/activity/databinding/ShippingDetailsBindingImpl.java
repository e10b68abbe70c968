/*
 * Drives the shipping details views from ShippingDetailViewModel's loading flag. While the flag is
 * true the progress bar shows and the section text and back icon turn grey; otherwise the bar is
 * gone and both turn withdrawal_green. setViewModel, invalidateAll and changes to the observed
 * ObservableBoolean each set a bit in mDirtyFlags and request a rebind. executeBindings snapshots
 * the bits, re-registers the observer on the current flag and applies all three view updates
 * together.
 */
package com.ta.ak.caltario.activity.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.ak.caltario.activity.R;
import com.ta.ak.caltario.activity.shippingdetails.ShippingDetailViewModel;

public class ShippingDetailsBindingImpl extends ShippingDetailsBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Views found by id go to indices 4 to 10 of the bindings array. Indices 0 to 3 are left for
    // the other views, which the constructor casts as the content layout, back icon, section text
    // and progress bar.
    sViewsWithIds.put(R.id.toolbar, 4);
    sViewsWithIds.put(R.id.backview, 5);
    sViewsWithIds.put(R.id.content, 6);
    sViewsWithIds.put(R.id.guidelineStart, 7);
    sViewsWithIds.put(R.id.guidelineEnd, 8);
    sViewsWithIds.put(R.id.trackingId, 9);
    sViewsWithIds.put(R.id.shippingRecyler, 10);
  }

  /**
   * Bits: 0x1 means the loading flag changed, 0x2 the view model was replaced, and 0x4 a full
   * invalidate. Starting at -1 marks everything pending.
   */
  private long mDirtyFlags = -1;

  public ShippingDetailsBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds

    ));
  }

  private ShippingDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // localFieldCount is 1 because one observable, the loading ObservableBoolean, is watched in
    // slot 0.
    super(bindingComponent, root, 1, (ImageView) bindings[5], (ConstraintLayout) bindings[6],
        (Guideline) bindings[8], (Guideline) bindings[7],
        (ContentLoadingProgressBar) bindings[3], (AppCompatImageView) bindings[1],
        (ConstraintLayout) bindings[0], (RecyclerView) bindings[10], (LinearLayout) bindings[4],
        (TextView) bindings[9], (TextView) bindings[2]);
    this.progressBar.setTag(null);
    this.backView.setTag(null);
    this.contentLayout.setTag(null);
    this.sectionLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Called for slot 0 changes; only fieldId 0 marks bit 0x1, and the true result tells
   * ViewDataBinding that a rebind is needed.
   */
  private boolean onChangeViewModelLoading(ObservableBoolean ViewModelLoading, int localFieldId) {
    if (localFieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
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
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onChangeViewModelLoading((ObservableBoolean) object, fieldId);
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Id 3 is the only variable accepted; other ids return false.
    if (3 == variableId) {
      setViewModel((ShippingDetailViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable ShippingDetailViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized (this) {
      // Marks only the view model bit; the new model's loading flag is read and registered in the
      // next executeBindings.
      mDirtyFlags |= 0x2;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }

    boolean viewModelLoadingGet = false;
    int viewModelLoadingViewVISIBLEViewGONE = 0;
    androidx.databinding.ObservableBoolean viewModelLoading = null;
    int protectedBindingViewDataBindingGetColorStatusImageViewCaltarioColorCaltarioAndroidColorGreen =
        0;
    int protectedBindingViewDataBindingGetColorSectionLayoutCaltarioColorCaltarioAndroidColorGreen =
        0;
    ShippingDetailViewModel ViewModel = mViewModel;

    if ((dirtyFlags & 0x7L) != 0) {


      if (ViewModel != null) {
        // read ViewModel.loading
        viewModelLoading = ViewModel.getLoading();
      }
      // Runs on every pass so the observer moves to whichever ObservableBoolean the current view
      // model returns; passing null when there is no view model drops the old registration.
      updateRegistration(0, viewModelLoading);


      // With no view model or no flag, loading stays false, which yields the not-loading state:
      // the bar is GONE and the colors are green.
      if (viewModelLoading != null) {
        // read ViewModel.loading.get()
        viewModelLoadingGet = viewModelLoading.get();
      }


      if ((dirtyFlags & 0x7L) != 0) {
        if (viewModelLoadingGet) {
          dirtyFlags |= 0x10L;
          dirtyFlags |= 0x40L;
          dirtyFlags |= 0x100L;
        } else {
          dirtyFlags |= 0x8L;
          dirtyFlags |= 0x20L;
          dirtyFlags |= 0x80L;
        }
      }


      // grey while loading, green otherwise
      protectedBindingViewDataBindingGetColorSectionLayoutCaltarioColorCaltarioAndroidColorGreen =
          ((viewModelLoadingGet) ? (getColorFromResource(this.sectionLayout,
              R.color.grey)) : (getColorFromResource(this.sectionLayout, R.color.withdrawal_green)));
      // grey while loading, green otherwise
      protectedBindingViewDataBindingGetColorStatusImageViewCaltarioColorCaltarioAndroidColorGreen =
          ((viewModelLoadingGet) ? (getColorFromResource(this.backView, R.color.grey)) : (getColorFromResource(this.backView,
              R.color.withdrawal_green)));
      // the progress bar is shown only while loading
      viewModelLoadingViewVISIBLEViewGONE = ((viewModelLoadingGet) ? (View.VISIBLE) : (View.GONE));
    }
    if ((dirtyFlags & 0x7L) != 0) {

      this.progressBar.setVisibility(viewModelLoadingViewVISIBLEViewGONE);
      this.sectionLayout.setTextColor(
          protectedBindingViewDataBindingGetColorSectionLayoutCaltarioColorCaltarioAndroidColorGreen);
      // setImageTintList needs API 21, so on older devices the back icon keeps its original tint
      // while the text color still changes.
      if (getBuildSdkInt() >= 21) {
        this.backView.setImageTintList(Converters.convertColorToColorStateList(
            protectedBindingViewDataBindingGetColorStatusImageViewCaltarioColorCaltarioAndroidColorGreen));
      }
    }
  }

}
