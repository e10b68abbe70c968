/*
 * Binds a BrowsePostBean to a post list item: setPost stores the bean and marks flag 0x1 dirty,
 * and executeBindings later copies the post name and listing price into two text views. The
 * constructor resolves all sixteen views of the layout once, clears their lookup tags and requests
 * a full first pass. The dirty flags are a bit set guarded by the binding's monitor: setters and
 * invalidateAll set bits, and executeBindings reads and clears them.
 */
package com.ta.ak.caltario.activity.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ta.ak.caltario.activity.R;

public class BrowsePostItemBindingImpl extends BrowsePostItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main_layout, 3);
        sViewsWithIds.put(R.id.rlBackground, 4);
        sViewsWithIds.put(R.id.ivBackground, 5);
        sViewsWithIds.put(R.id.progressBar1_1, 6);
        sViewsWithIds.put(R.id.like_layout, 7);
        sViewsWithIds.put(R.id.imageView5, 8);
        sViewsWithIds.put(R.id.like_number, 9);
        sViewsWithIds.put(R.id.sold_lbl, 10);
        sViewsWithIds.put(R.id.pricelayout, 11);
        sViewsWithIds.put(R.id.tvCurrency, 12);
        sViewsWithIds.put(R.id.tvOldPrice, 13);
        sViewsWithIds.put(R.id.img_impacter, 14);
        sViewsWithIds.put(R.id.tvPriceDropPercentage, 15);
    }
    // views
    private final android.widget.LinearLayout mboundView0;

    public BrowsePostItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Sixteen slots, indices 0 to 15, one per view the layout binds or names.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private BrowsePostItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[14]
            , (com.ta.caltario.view.SquareImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[7]
            , (com.ta.caltario.view.FontTextView) bindings[9]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.ProgressBar) bindings[6]
            , (android.widget.RelativeLayout) bindings[4]
            , (com.ta.caltario.view.FontTextView) bindings[10]
            , (com.ta.caltario.view.FontTextView) bindings[12]
            , (com.ta.caltario.view.FontTextView) bindings[2]
            , (com.ta.caltario.view.FontTextView) bindings[13]
            , (com.ta.caltario.view.FontTextView) bindings[1]
            , (com.ta.caltario.view.FontTextView) bindings[15]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tags used to find these views during mapping are cleared once the views are held in
        // fields.
        this.mboundView0.setTag(null);
        this.postNameText.setTag(null);
        this.listingPriceText.setTag(null);
        setRootTag(root);
        // Sets flag 0x2 so the first pass fills both texts even if setPost is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setPost((com.ta.caltario.bean.BrowsePostBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPost(com.ta.caltario.bean.BrowsePostBean Post) {
        this.mPost = Post;
        synchronized(this) {
            // Flag 0x1 marks the post as changed; the mask 0x3 in executeBindings picks it up.
            mDirtyFlags |= 0x1L;
        }
        // Id 1 is the same id that setVariable maps to post, so observers of this binding learn
        // that the variable changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock; a setter that runs during the pass sets
            // fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String postPost = null;
        java.lang.String postListingPrice = null;
        com.ta.caltario.bean.BrowsePostBean post = mPost;

        // Mask 0x3 covers post (0x1) and invalidate-all (0x2). After setPost alone the flags are
        // 0x1, and 0x1 & 0x3 = 1, so both texts are refreshed; with a null post both texts are set
        // to null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (post != null) {
                    postListingPrice = post.getListingPrice();
                    postPost = post.getPostName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.postNameText, postPost);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.listingPriceText, postListingPrice);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): post
        flag 1 (0x2L): null
    flag mapping end*/
}
