/*
 * Binds a balance layout that wraps an included loading layout. The public constructor maps the
 * tree into sixteen slots. The private constructor passes fourteen of the views to
 * ShippingDetailsContentBinding by position, keeps the included LoadingFrameBinding from slot 1 as
 * a child, and keeps the root FrameLayout from slot 0. Pending state spans both bindings:
 * invalidateAll, hasPendingBindings, executeBindings and setLifecycleOwner each act on this
 * binding and then on loadingBinding.
 */
package com.ta.ak.caltario.activity.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.ta.ak.caltario.activity.R;
import com.ta.caltario.view.FontTextView;

public class BalanceBinding extends ShippingDetailsContentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LoadingFrameBinding loadingBinding;
    @NonNull
    private final FrameLayout frameContainer;
    /**
     * Starts at -1, with all bits set, so the binding counts as pending until the first
     * executeBindings stores 0.
     */
    private long dirtyFlags = -1;

    public BalanceBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Sixteen slots: 0 is the root FrameLayout, 1 is the included loading binding declared in
        // the static block, and 2 to 15 are the fourteen registered ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private BalanceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Positions follow the superclass's parameter order, not the slot numbers. For example,
        // R.id.tvTotalAvailable is put at 4, yet bindings[4] is the last argument and bindings[7]
        // the first.
        super(bindingComponent, root, 0
                , (FontTextView) bindings[7]
                , (LinearLayout) bindings[3]
                , (LinearLayout) bindings[11]
                , (LinearLayout) bindings[14]
                , (ProgressBar) bindings[13]
                , (FontTextView) bindings[8]
                , (RelativeLayout) bindings[9]
                , (NestedScrollView) bindings[2]
                , (FontTextView) bindings[5]
                , (AppCompatTextView) bindings[10]
                , (FontTextView) bindings[12]
                , (FontTextView) bindings[6]
                , (FontTextView) bindings[15]
                , (FontTextView) bindings[4]
        );
        // This slot holds a binding object rather than a view, because sIncludes assigns the
        // item_loading include to index 1.
        this.loadingBinding = (LoadingFrameBinding) bindings[1];
        // Makes this binding the child's container, so rebind requests from the child are routed
        // through this one.
        setContainedBinding(this.loadingBinding);
        this.frameContainer = (FrameLayout) bindings[0];
        this.frameContainer.setTag(null);
        setRootTag(root);
        // Runs last, after every field and the child binding are set, because invalidateAll reaches
        // loadingBinding.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the child counts as pending here, even when this binding's own flag is
        // 0.
        if (this.loadingBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Marks this binding dirty with bit 1 and then does the same for the child before calling requestRebind.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        this.loadingBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Keeps both bindings on the same lifecycle owner.
        this.loadingBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0x0L;
        }
        // Runs the child's pending bindings within this binding's pass, so one scheduled pass
        // updates both.
        executeBindingsOn(loadingBinding);
    }

    static {
        // The size 16 matches the slot count given to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        // The include sits under the view at slot 0. Its binding goes to slot 1 and is inflated
        // from R.layout.item_loading.
        sIncludes.setIncludes(0, new String[]{"item_loading"},
                new int[]{1}, new int[]{R.layout.item_loading});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rootView, 2);
        sViewsWithIds.put(R.id.llBalance, 3);
        sViewsWithIds.put(R.id.tvTotalAvailable, 4);
        sViewsWithIds.put(R.id.tvBalanceDetails, 5);
        sViewsWithIds.put(R.id.tvMore, 6);
        sViewsWithIds.put(R.id.earn_upto_1000, 7);
        sViewsWithIds.put(R.id.refree_lbl, 8);
        sViewsWithIds.put(R.id.rlInvite, 9);
        sViewsWithIds.put(R.id.tvInvite, 10);
        sViewsWithIds.put(R.id.llCopy, 11);
        sViewsWithIds.put(R.id.tvInviteCode, 12);
        sViewsWithIds.put(R.id.progress, 13);
        sViewsWithIds.put(R.id.ll_dynamic, 14);
        sViewsWithIds.put(R.id.tvTerms, 15);
    }
}
