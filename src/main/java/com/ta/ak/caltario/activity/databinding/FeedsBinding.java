/*
 * Binds a feed layout made of a swipe-refresh container, a recycler view and an included loading
 * layout. The public constructor maps the tree into four slots. The private constructor passes the
 * recycler and refresh views to RecyclerSwipeBinding, keeps the ConstraintLayout root, and
 * registers the LoadingFrameBinding as a child. Invalidation, the pending check, execution and
 * setting the lifecycle owner each act on this binding and then on the child.
 */
package com.ta.ak.caltario.activity.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ta.ak.caltario.activity.R;

public class FeedsBinding extends RecyclerSwipeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout constraintRoot;
    @NonNull
    private final LoadingFrameBinding loadingBinding;
    /**
     * Starts at -1, so hasPendingBindings is true until executeBindings first stores 0.
     */
    private long dirtyFlags = -1;

    public FeedsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at 0, the loading include at 1, swipeRefreshLayout at 2 and
        // feedsRecycler at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FeedsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The recycler comes first and the refresh layout second, as RecyclerSwipeBinding's
        // constructor expects. Their slot indices run in the opposite order.
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[3]
                , (SwipeRefreshLayout) bindings[2]
        );
        this.constraintRoot = (ConstraintLayout) bindings[0];
        this.constraintRoot.setTag(null);
        this.loadingBinding = (LoadingFrameBinding) bindings[1];
        // Registered as a child binding, so the checks in hasPendingBindings and the updates in executeBindings reach it.
        setContainedBinding(this.loadingBinding);
        setRootTag(root);
        // Called last so that loadingBinding is already assigned when invalidateAll uses it.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child makes this binding report pending work too, even when its own
        // flag is 0.
        if (this.loadingBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Flags this binding first and then the child binding, before requestRebind.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        // Invalidating the child before requestRebind means the scheduled pass also finds work
        // waiting in the child.
        this.loadingBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the child the same lifecycle owner as this binding.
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
        // Runs the child's bindings inside this pass, after this binding's flag is cleared.
        executeBindingsOn(loadingBinding);
    }

    static {
        // The size 4 matches the slot count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // The item_loading include under the root at slot 0 is bound into slot 1.
        sIncludes.setIncludes(0, new String[]{"item_loading"},
                new int[]{1}, new int[]{R.layout.item_loading});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swipeRefreshLayout, 2);
        sViewsWithIds.put(R.id.feedsRecycler, 3);
    }
}
