/*
 * Abstract binding for a layout that shows one PostSubCategory: it exposes the text view and root
 * LinearLayout and keeps the bound PostSubCategory in mPostSubCategory. Subclasses implement
 * setPostSubCategory to store the value and schedule the view update, as
 * PostSubCategoryBindingImpl does.
 */
package com.ta.ak.caltario.activity.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ta.caltario.bean.homebrowse.PostSubCategory;
import com.ta.caltario.view.FontTextView;

public abstract class PostSubCategoryBinding extends ViewDataBinding {
  @NonNull
  public final FontTextView subCategoryText;

  @NonNull
  public final LinearLayout rootLayout;

  @Bindable
  protected PostSubCategory mPostSubCategory;

  protected PostSubCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FontTextView subCategoryText, LinearLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subCategoryText = subCategoryText;
    this.rootLayout = rootLayout;
  }

  public abstract void setPostSubCategory(@Nullable PostSubCategory postSubCategory);
}
