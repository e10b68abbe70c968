/*
 * Binds a WithdrawalAmountViewModel to the withdrawal amount screen: the method name titles the
 * toolbar and builds the input hint and the activation notice, the default phone fills the amount
 * input, and clicks on two views and text changes in the input call back into the view model.
 * setViewModel marks flag 0x1, and executeBindings rebuilds every bound value when flag 0x1 or the
 * full-invalidate flag 0x2 is set. Three small listener classes forward view events to the view
 * model; one instance of each is kept and retargeted on every pass.
 */
package com.ta.ak.caltario.activity.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ta.ak.caltario.activity.R;

public class WithdrawBindingImpl extends BaseWithdrawBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only withdraw_amount (slot 6) and net_amount (slot 7) are looked up by id; slots 0 to 5
        // hold the root and the views bound by expression.
        sViewsWithIds.put(R.id.withdraw_amount, 6);
        sViewsWithIds.put(R.id.net_amount, 7);
    }
    // views
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    private final android.widget.ImageView mboundView2;
    private final com.ta.caltario.view.FontTextView mboundView4;
    private final com.ta.caltario.view.FontTextView mboundView5;
    // listener stubs, created once and reused on rebind
    private InfoClickListener mViewModelOnInfoClickAndroidViewViewOnClickListener;
    private SubmitClickListener mViewModelOnSubmitAndroidViewViewOnClickListener;
    private AmountTextWatcher mViewModelOnPhoneTextChangedAndroidWidgetTextViewBindingAdapterOnTextChanged;

    public WithdrawBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private WithdrawBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order does not follow argument order: netAmount is slot 7, toolbar slot 1,
        // withdrawAmount slot 6 and amountInput slot 3.
        super(bindingComponent, root, 0
            , (com.ta.caltario.view.FontTextView) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.EditText) bindings[6]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[3]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (com.ta.caltario.view.FontTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.ta.caltario.view.FontTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.toolbar.setTag(null);
        this.amountInput.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x2 alone is enough for a full pass, because the masks in executeBindings
                // test 0x3.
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
        if (5 == variableId) {
            setViewModel((com.ta.ak.caltario.activity.withdrawalmethod.viewmodel.WithdrawalAmountViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(com.ta.ak.caltario.activity.withdrawalmethod.viewmodel.WithdrawalAmountViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Id 5 matches the id that setVariable maps to viewModel.
        notifyPropertyChanged(5);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ta.ak.caltario.activity.withdrawalmethod.viewmodel.WithdrawalAmountViewModel viewModel = mViewModel;
        SubmitClickListener viewModelOnSubmit = null;
        InfoClickListener viewModelOnInfoClick = null;
        java.lang.String viewModelMethodName = null;
        java.lang.String viewModelDefaultPhone = null;
        AmountTextWatcher viewModelOnPhoneTextChanged = null;
        java.lang.String numberHint = null;
        java.lang.String activationNotice = null;

        // Mask 0x3 covers viewModel (0x1) and invalidate-all (0x2); either one rebuilds all values
        // at once, since every bound value comes from the one view model.
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null view model the listeners stay null, which removes the click and text
                // callbacks from the views.
                if (viewModel != null) {
                    // Each stub is created on first use; setValue returns the stub itself for a
                    // non-null view model, so the same object is reinstalled on every pass.
                    viewModelOnSubmit = ((mViewModelOnSubmitAndroidViewViewOnClickListener == null) ? (mViewModelOnSubmitAndroidViewViewOnClickListener = new SubmitClickListener()) : mViewModelOnSubmitAndroidViewViewOnClickListener).setValue(viewModel);
                    viewModelOnInfoClick = ((mViewModelOnInfoClickAndroidViewViewOnClickListener == null) ? (mViewModelOnInfoClickAndroidViewViewOnClickListener = new InfoClickListener()) : mViewModelOnInfoClickAndroidViewViewOnClickListener).setValue(viewModel);
                    viewModelMethodName = viewModel.getMethodName();
                    viewModelDefaultPhone = viewModel.getDefaultPhone();
                    viewModelOnPhoneTextChanged = ((mViewModelOnPhoneTextChangedAndroidWidgetTextViewBindingAdapterOnTextChanged == null) ? (mViewModelOnPhoneTextChangedAndroidWidgetTextViewBindingAdapterOnTextChanged = new AmountTextWatcher()) : mViewModelOnPhoneTextChangedAndroidWidgetTextViewBindingAdapterOnTextChanged).setValue(viewModel);
                }
            // Both strings are built from the method name: for a method name of Wallet the hint is
            // "Wallet Number" and the notice begins "Wallet must be active".
            numberHint = viewModelMethodName + " Number";
            activationNotice = viewModelMethodName + " must be active - transfer will be reversed if not activated within 48 hrs.";
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView2.setOnClickListener(viewModelOnInfoClick);
            this.mboundView4.setOnClickListener(viewModelOnSubmit);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, activationNotice);
            this.toolbar.setTitle(viewModelMethodName);
            this.amountInput.setHint(numberHint);
            // The default phone is written before the watcher is attached, so on the first pass
            // filling the field does not reach onPhoneTextChanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.amountInput, viewModelDefaultPhone);
            // Only the on-text-changed slot is used; the before, after and attribute-change
            // callbacks are null.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.amountInput, null, viewModelOnPhoneTextChanged, null, null);
        }
    }
    /**
     * Forwards clicks on the image view in slot 2 to onInfoClick of the stored view model.
     */
    public static class InfoClickListener implements android.view.View.OnClickListener{
        private com.ta.ak.caltario.activity.withdrawalmethod.viewmodel.WithdrawalAmountViewModel value;
        public InfoClickListener setValue(com.ta.ak.caltario.activity.withdrawalmethod.viewmodel.WithdrawalAmountViewModel value) {
            this.value = value;
            // Returning null for a null value lets the caller install no listener rather than one
            // holding a null view model.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null here, because the stub is installed only after setValue has been
            // called with a non-null view model.
            this.value.onInfoClick(arg0); 
        }
    }
    /**
     * Forwards clicks on the text view in slot 4 to onSubmit of the stored view model.
     */
    public static class SubmitClickListener implements android.view.View.OnClickListener{
        private com.ta.ak.caltario.activity.withdrawalmethod.viewmodel.WithdrawalAmountViewModel value;
        public SubmitClickListener setValue(com.ta.ak.caltario.activity.withdrawalmethod.viewmodel.WithdrawalAmountViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onSubmit(arg0); 
        }
    }
    /**
     * Forwards every text change of the amount input, with its start, before and count arguments,
     * to onPhoneTextChanged.
     */
    public static class AmountTextWatcher implements androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged{
        private com.ta.ak.caltario.activity.withdrawalmethod.viewmodel.WithdrawalAmountViewModel value;
        public AmountTextWatcher setValue(com.ta.ak.caltario.activity.withdrawalmethod.viewmodel.WithdrawalAmountViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onTextChanged(java.lang.CharSequence arg0, int arg1, int arg2, int arg3) {
            this.value.onPhoneTextChanged(arg0, arg1, arg2, arg3); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
