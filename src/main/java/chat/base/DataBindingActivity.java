/*
 * Base activity that injects dependencies, inflates its layout through data binding and hands a
 * view model to that layout. onCreate runs injection, then the framework setup, then binding, so
 * subclasses supply only a layout id, a binding variable id and a view model factory. getBinding
 * returns null until onCreate has run.
 */
package chat.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.android.AndroidInjection;

public abstract class DataBindingActivity<T extends ViewDataBinding, V extends BaseViewModel> extends AppCompatActivity {

    private T binding;

    private V viewModel;
    public abstract int getBindingVariable();

    public abstract int getLayoutId();

    public abstract V createViewModel();

    private void setUpBinding() {
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        // createViewModel is used only when no view model exists yet, so a repeated setup keeps
        // the first instance.
        viewModel = viewModel == null ? createViewModel() : viewModel;
        binding.setVariable(getBindingVariable(), viewModel);
        binding.executePendingBindings();
    }

    public void onBindingReady() {

    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        inject();
        super.onCreate(savedInstanceState);

        setUpBinding();
        // Called for its side effect of initialising the shared analytics instance; the returned
        // object is discarded.
        FirebaseAnalytics.getInstance(this);
    }

    public T getBinding() {
        return binding;
    }

    public void inject() {
        AndroidInjection.inject(this);
    }
}
