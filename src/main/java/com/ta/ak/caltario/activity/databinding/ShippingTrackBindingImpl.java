/*
 * Binds one ShippingList entry into a tracking row: its date goes through TextViewDateKt.bindDate
 * into dateText and its status_desc into statusDescText. setShipping and invalidateAll each mark
 * mDirtyFlags and request a rebind. executeBindings reads both values only when a bit is set, and
 * it clears the views when the entry is null.
 */
package com.ta.ak.caltario.activity.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ta.ak.caltario.activity.R;
import com.ta.ak.caltario.activity.shippingdetails.data.ShippingList;

import k.o.a.a.util.TextViewDateKt;

public class ShippingTrackBindingImpl extends ShippingTrackBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Id-mapped views land at indices 3 to 5. The root LinearLayout is at 0 and the two text
        // views are at 1 and 2, as the private constructor reads them.
        sViewsWithIds.put(R.id.linearLayout, 3);
        sViewsWithIds.put(R.id.divider1, 4);
        sViewsWithIds.put(R.id.divider3, 5);
    }
    // views
    private final LinearLayout linearLayout;

    /**
     * 0x1 marks a new ShippingList and 0x2 a full invalidate; starting at -1 leaves the binding
     * pending until the first pass.
     */
    private long mDirtyFlags = -1;

    public ShippingTrackBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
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
        // Id 2 is the only variable accepted; any other id returns false.
        if (2 == variableId) {
            setShipping((ShippingList) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setShipping(@Nullable ShippingList Shipping) {
        this.mShipping = Shipping;
        synchronized (this) {
            mDirtyFlags |= 0x1;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset under the lock, so a setShipping that runs after this point leaves
        // its bit for the next rebind.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        String shippingStatus_desc = null;
        String shippingDate = null;
        ShippingList Shipping = mShipping;

        if ((dirtyFlags & 0x3L) != 0) {


            if (Shipping != null) {
                // read Shipping.status_desc
                shippingStatus_desc = Shipping.getStatus_desc();
                // read Shipping.date
                shippingDate = Shipping.getDate();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The raw date string is handed to bindDate rather than set directly, so how it
            // appears depends on that function; a null date is passed through as null.
            TextViewDateKt.bindDate(this.dateText, shippingDate);
            TextViewBindingAdapter.setText(this.statusDescText, shippingStatus_desc);
        }
    }

    private ShippingTrackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (ImageView) bindings[5]
            , (LinearLayout) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        // The root is kept in this private linearLayout field, separate from the inner layout at
        // index 3 that was given to the superclass constructor.
        this.linearLayout = (LinearLayout) bindings[0];
        this.linearLayout.setTag(null);
        this.dateText.setTag(null);
        this.statusDescText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
