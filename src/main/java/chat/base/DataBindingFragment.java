/*
 * Base fragment that injects dependencies, creates a view model and binds it to a data-bound
 * layout. Work follows the fragment lifecycle: onCreate makes a fresh view model, onCreateView
 * inflates the binding, and onViewCreated attaches the view model with the fragment as lifecycle
 * owner. getBinding is therefore null until the view exists.
 */
package chat.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import dagger.android.support.AndroidSupportInjection;

public abstract class DataBindingFragment<T extends ViewDataBinding, V extends BaseViewModel> extends Fragment {
    private View rootView;
    private T binding;
    private V viewModel;

    /**
     * Must name a variable declared in the layout; setVariable in onViewCreated ignores an id the
     * layout does not declare.
     */
    public abstract int getBindingVariable();

    public abstract int getLayoutId();

    public abstract V createViewModel();

    private void inject() {
        AndroidSupportInjection.inject(this);
    }

    public T getBinding() {
        return binding;
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host's onBindingReady hook fires at attach time, before this fragment has inflated
        // its own binding.
        if (context instanceof DataBindingActivity) {
            ((DataBindingActivity) context).onBindingReady();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        inject();
        super.onCreate(savedInstanceState);
        viewModel = createViewModel();
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        rootView = binding.getRoot();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.setVariable(getBindingVariable(), viewModel);
        // A lifecycle owner lets LiveData expressions in the layout observe changes and refresh
        // while the fragment is active.
        binding.setLifecycleOwner(this);
        binding.executePendingBindings();
    }
}
