/*
 * Binds a PostSubCategory's Sub_Category_Name into subCategoryText. setPostSubCategory and
 * invalidateAll each mark a bit in mDirtyFlags and ask for a rebind. executeBindings later takes
 * the flags and, if either bit was set, reads the name and writes it to the view.
 */
package com.ta.ak.caltario.activity.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ta.caltario.bean.homebrowse.PostSubCategory;
import com.ta.caltario.view.FontTextView;

public class PostSubCategoryBindingImpl extends PostSubCategoryBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Bit 0x1 means the variable changed and 0x2 means a full rebind; starting at -1 sets every
     * bit, so hasPendingBindings reports true until the first binding pass.
     */
    private long mDirtyFlags = -1;

    public PostSubCategoryBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a two-slot array from the view tree: index 0 is the root LinearLayout
        // and index 1 the FontTextView, as the private constructor casts them.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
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
            mDirtyFlags = 0x2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 1 is the only variable this layout accepts; any other id returns false so the caller
        // knows it was not applied.
        if (1 == variableId) {
            setPostSubCategory((PostSubCategory) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPostSubCategory(@Nullable PostSubCategory PostSubCategory) {
        this.mPostSubCategory = PostSubCategory;
        synchronized (this) {
            mDirtyFlags |= 0x1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear together under the lock, so a setter that runs after this point
            // leaves its bit for the next pass instead of having it wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        String postSubCategorySub_Category_Name = null;
        PostSubCategory PostSubCategory = mPostSubCategory;

        if ((dirtyFlags & 0x3L) != 0) {


            // A null PostSubCategory leaves the name null, so the text view is cleared rather than
            // keeping the previous item's name.
            if (PostSubCategory != null) {
                // read postSubCategory.Sub_Category_Name
                postSubCategorySub_Category_Name = PostSubCategory.getSub_Category_Name();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.subCategoryText, postSubCategorySub_Category_Name);
        }
    }

    private PostSubCategoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FontTextView) bindings[1]
            , (LinearLayout) bindings[0]
            );
        this.subCategoryText.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
