/*
 * Fills a list row from a WithdrawalMethodItemViewModel: nine of its values go into the row's
 * views and the root tag, and its bannerVisibility ObservableInt sets the details layout's
 * visibility. Two observer slots are kept, slot 0 on bannerVisibility and slot 1 on the model
 * itself. Each change, like setModel and invalidateAll, sets a bit in mDirtyFlags and requests a
 * rebind. executeBindings snapshots the bits and rebinds only what they cover: the model's values
 * on bits 0x2 or 0x4, and the visibility on any bit.
 */
package com.ta.ak.caltario.activity.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ta.ak.caltario.activity.withdrawalmethod.viewmodel.WithdrawalMethodItemViewModel;
import com.ta.caltario.view.FontTextView;

public class ShippingItemBinding extends ListContainerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final FontTextView amountText;
    private final ImageView arrowIcon;
    private final FontTextView dateText;
    private final RelativeLayout detailsLayout;
    private final ImageView logoImage;
    private final FontTextView priceText;
    private final ImageView statusIcon;
    private final FontTextView subtitleText;
    private final FontTextView titleText;

    /**
     * Bits: 0x1 means bannerVisibility changed, 0x2 the model was set or changed, and 0x4 a full
     * invalidate. Starting at -1 leaves all of them set.
     */
    private long mDirtyFlags = -1;

    public ShippingItemBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings builds a ten-slot array. Index 0 is the root LinearLayout given to
        // ListContainerBinding, and indices 1 to 9 are the row views the private constructor casts
        // in order.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    /**
     * Slot 1 observer: when the model itself reports fieldId 0, bit 0x2 reloads every text and
     * image value.
     */
    private boolean onChangeTrackingItem(WithdrawalMethodItemViewModel trackingItem, int localFieldId) {
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 0 observer: only bit 0x1 is set, which under the masks below touches visibility alone,
     * not the text and image values.
     */
    private boolean onChangeItemCount(ObservableInt itemCount, int localFieldId) {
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
                return onChangeItemCount((ObservableInt) object, fieldId);
            case 1:
                return onChangeTrackingItem((WithdrawalMethodItemViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (4 == variableId) {
            setModel((WithdrawalMethodItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(WithdrawalMethodItemViewModel model) {
        // Registering before storing makes the binding observe the new model and drop the observer
        // on the old one, so only the current row model can mark this binding dirty.
        this.updateRegistration(1, model);
        this.mModel = model;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WithdrawalMethodItemViewModel model = this.mModel;

        int itemCountModel1 = 0;
        String amountModelAmount1 = null;
        int amountModelTitle1 = 0;
        ObservableInt itemCount = null;
        String trackingItemInstant = null;
        String trackingItemBannerImage = null;
        String trackingItemLogo = null;
        String trackingItemWithdrawalName = null;
        String trackingItemTrackingId = null;
        String trackingItemStatusTitle = null;
        String trackingItemSpecialInstruction = null;

        final long dirtyFlagsFinal = dirtyFlags;
        if ((dirtyFlagsFinal & 0x7L) != 0) {

            // A null model leaves itemCount null, so slot 0 is unregistered and the visibility
            // value stays 0, which is View.VISIBLE.
            itemCount = model != null ? model.bannerVisibility : null;
            this.updateRegistration(0, itemCount);

            if (itemCount != null) {
                // read itemCount.get()
                itemCountModel1 = itemCount.get();
            }
            // Example: if only bannerVisibility changes, dirtyFlags is 0x1, so 0x1 & 0x6 is 0 and
            // the model getters are skipped. The views keep their earlier values and only
            // visibility is reapplied.
            if ((dirtyFlagsFinal & 0x6L) != 0 && model != null) {
                amountModelAmount1 = model.getDescription();
                trackingItemInstant = model.getInstant();
                trackingItemBannerImage = model.getBannerImage();
                trackingItemLogo = model.getLogo();
                trackingItemTrackingId = model.getCountryId();
                trackingItemWithdrawalName = model.getWithdrawalName();
                trackingItemStatusTitle = model.getBanner();
                amountModelTitle1 = model.getIconResource();
                trackingItemSpecialInstruction = model.getSpecialInstruction();
            }
        }
        if ((dirtyFlagsFinal & 0x6L) != 0) {
            // The root's tag carries the model's country id for whoever reads it, replacing the
            // null tag set in the constructor.
            this.root.setTag(trackingItemTrackingId);
            WithdrawalMethodItemViewModel.loadImage(this.statusIcon, trackingItemBannerImage);

            TextViewBindingAdapter.setText(this.titleText, trackingItemSpecialInstruction);
            TextViewBindingAdapter.setText(this.subtitleText, trackingItemStatusTitle);

            WithdrawalMethodItemViewModel.loadImage(this.arrowIcon, trackingItemLogo);

            TextViewBindingAdapter.setText(this.dateText, trackingItemWithdrawalName);
            WithdrawalMethodItemViewModel.setImage(this.logoImage, amountModelTitle1);

            TextViewBindingAdapter.setText(this.priceText, trackingItemInstant);
            TextViewBindingAdapter.setText(this.amountText, amountModelAmount1);
        }
        if ((dirtyFlagsFinal & 0x7L) != 0) {
            // The int from bannerVisibility goes straight to setVisibility, so it must hold
            // View.VISIBLE, INVISIBLE or GONE.
            this.detailsLayout.setVisibility(itemCountModel1);
        }
    }

    private ShippingItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 2 matches the two observer slots used by updateRegistration above.
        super(bindingComponent, root, 2
            , (LinearLayout) bindings[0]);
        // Tags are cleared once the views are mapped; executeBindings later sets the root tag
        // again.
        this.root.setTag(null);
        this.detailsLayout = (RelativeLayout) bindings[1];
        this.detailsLayout.setTag(null);
        this.statusIcon = (ImageView) bindings[2];
        this.statusIcon.setTag(null);
        this.titleText = (FontTextView) bindings[3];
        this.titleText.setTag(null);
        this.subtitleText = (FontTextView) bindings[4];
        this.subtitleText.setTag(null);
        this.arrowIcon = (ImageView) bindings[5];
        this.arrowIcon.setTag(null);
        this.dateText = (FontTextView) bindings[6];
        this.dateText.setTag(null);
        this.logoImage = (ImageView) bindings[7];
        this.logoImage.setTag(null);
        this.priceText = (FontTextView) bindings[8];
        this.priceText.setTag(null);
        this.amountText = (FontTextView) bindings[9];
        this.amountText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
