/*
 * Drives the visibility of a list screen's loading bar and RecyclerView from two ObservableInt
 * fields of a WithdrawalMethodListViewModel. setController marks the whole controller dirty, while
 * each observable is registered as a local field whose change callback marks only its own bit.
 * executeBindings then reads the current ints and passes them straight to setVisibility, touching
 * only the views whose inputs changed. Flag bits are 0x1 progress, 0x2 content, 0x4 controller and
 * 0x8 full invalidate.
 */
package com.ta.ak.caltario.activity.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ta.ak.caltario.activity.R;

public class ListToolbarBindingImpl extends ListToolbarBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the toolbar (slot 3) is looked up by id; slots 0 to 2 hold the root, the list and
        // the loading bar, whose lookup tags are cleared in the constructor.
        sViewsWithIds.put(R.id.toolbar, 3);
    }
    // views
    private final android.widget.LinearLayout mboundView0;

    public ListToolbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ListToolbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are observed: slot 0 for progressVisibility and slot 1 for
        // contentVisibility, as registered in executeBindings.
        super(bindingComponent, root, 2
            , (android.widget.ProgressBar) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.loadingBar.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        if (6 == variableId) {
            setController((com.ta.ak.caltario.activity.withdrawalmethod.viewmodel.WithdrawalMethodListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setController(com.ta.ak.caltario.activity.withdrawalmethod.viewmodel.WithdrawalMethodListViewModel Controller) {
        this.mController = Controller;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id tells which registered observable changed, and so which dirty bit to
        // set.
        switch (localFieldId) {
            case 0 :
                return onChangeControllerLoading((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeControllerItems((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeControllerLoading(androidx.databinding.ObservableInt Controller_loading, int fieldId) {
        switch (fieldId) {
            // Field id 0 is what an ObservableInt reports when it is set, so any new value marks
            // bit 0x1; returning true makes the library schedule a rebind.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeControllerItems(androidx.databinding.ObservableInt Controller_items, int fieldId) {
        switch (fieldId) {
            // Same rule for bit 0x2, so only the list's visibility is refreshed.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int controllerLoadingGet = 0;
        androidx.databinding.ObservableInt controllerItems = null;
        int controllerItemsGet = 0;
        androidx.databinding.ObservableInt controllerLoading = null;
        com.ta.ak.caltario.activity.withdrawalmethod.viewmodel.WithdrawalMethodListViewModel controller = mController;

        // 0xf is the union of all bits; the inner masks split it so that each observable is read
        // only when it or the controller changed.
        if ((dirtyFlags & 0xfL) != 0) {
                // 0xd = 0x1 | 0x4 | 0x8. A contentVisibility change leaves the flags at 0x2; 0x2 &
                // 0xd = 0 skips the loading bar, while 0x2 & 0xe = 2 refreshes the list.
                if ((dirtyFlags & 0xdL) != 0) {
                    if (controller != null) {
                        controllerLoading = controller.progressVisibility;
                    }
                    // Registering even a null value matters: it drops the listener on a previous
                    // controller's observable, so a replaced controller no longer triggers
                    // rebinds.
                    updateRegistration(0, controllerLoading);
                    if (controllerLoading != null) {
                        controllerLoadingGet = controllerLoading.get();
                    }
                }
                if ((dirtyFlags & 0xeL) != 0) {
                    if (controller != null) {
                        controllerItems = controller.contentVisibility;
                    }
                    updateRegistration(1, controllerItems);
                    if (controllerItems != null) {
                        controllerItemsGet = controllerItems.get();
                    }
                }
        }
        // With no controller the int stays 0, which equals View.VISIBLE, so both views are shown.
        if ((dirtyFlags & 0xdL) != 0) {
            this.loadingBar.setVisibility(controllerLoadingGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.recyclerView.setVisibility(controllerItemsGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): controller.progressVisibility
        flag 1 (0x2L): controller.contentVisibility
        flag 2 (0x4L): controller
        flag 3 (0x8L): null
    flag mapping end*/
}
