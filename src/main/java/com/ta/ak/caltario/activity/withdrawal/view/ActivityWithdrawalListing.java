/*
 * Lists the available withdrawal methods and hands taps to the view model. onCreate builds the
 * view model, binds it as the layout's controller and attaches an empty adapter before registering
 * as observer. Each update then copies the view model's methods into the adapter, and onDestroy
 * forwards the teardown to the view model.
 */
package com.ta.ak.caltario.activity.withdrawal.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.ak.caltario.activity.PushAwareActivity;
import com.ta.ak.caltario.activity.R;
import com.ta.ak.caltario.activity.databinding.ListToolbarBinding;
import com.ta.ak.caltario.activity.withdrawalmethod.model.WithdrawalMethod;
import com.ta.ak.caltario.activity.withdrawalmethod.viewmodel.WithdrawalMethodListViewModel;
import com.ta.ak.caltario.activity.withdrawal.view.adapter.WithdrawalAdapter;
import com.ta.caltario.listeners.ActivityContextProvider;
import com.ta.caltario.listeners.ItemClickListener;

import java.util.Observable;
import java.util.Observer;

public class ActivityWithdrawalListing extends PushAwareActivity implements Observer,
        ItemClickListener<WithdrawalMethod>,
        ActivityContextProvider {

    private WithdrawalMethodListViewModel viewModel;
    private ListToolbarBinding binding;

    private void setupToolbar(Toolbar toolbar) {

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The adapter starts empty and receives its items through update; clicks come back to this
     * activity.
     */
    private void setupList(RecyclerView listView) {
        WithdrawalAdapter adapter = new WithdrawalAdapter();
        adapter.setListener(this);
        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_withdrawal_listing);
        viewModel = new WithdrawalMethodListViewModel();
        viewModel.setListener(this);

        binding.setController(viewModel);

        setupToolbar(binding.toolbar);
        // Must run before observeViewModel, because update casts and uses the RecyclerView's
        // adapter.
        setupList(binding.recyclerView);

        observeViewModel(viewModel);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the end of the lifecycle to the view model after the activity's own teardown.
        viewModel.onDestroy();
    }

    @Override
    public void update(Observable o, Object arg) {
        // On every notification the list is replaced by the view model's current methods; the
        // notification payload is ignored.
        WithdrawalAdapter adapter = (WithdrawalAdapter) binding.recyclerView.getAdapter();
        adapter.setItems(viewModel.getMethods());
    }

    @Override
    public void onItemClicked(int position, View view, WithdrawalMethod obj) {
        // Passes the position and method straight to the view model, which handles the choice.
        viewModel.onMethodClick(position, obj);
    }

    public void observeViewModel(WithdrawalMethodListViewModel viewModel) {
        viewModel.addObserver(this);
    }

    @Override
    public Activity getActivityContext() {
        return this;
    }
}
