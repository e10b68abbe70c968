/*
 * Shows WithdrawalMethod rows in a RecyclerView, each inflated from adapter_withdrawal_list
 * through data binding. setItems replaces the whole list and redraws it. Each holder creates one
 * WithdrawalMethodItemViewModel on its first bind and afterwards only swaps its method. Clicks on
 * a row pass its position, view and item to the ItemClickListener.
 */
package com.ta.ak.caltario.activity.withdrawal.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.ak.caltario.activity.R;
import com.ta.ak.caltario.activity.databinding.ListContainerBinding;
import com.ta.ak.caltario.activity.withdrawalmethod.model.WithdrawalMethod;
import com.ta.ak.caltario.activity.withdrawalmethod.viewmodel.WithdrawalMethodItemViewModel;
import com.ta.caltario.listeners.ItemClickListener;

import java.util.ArrayList;

public class WithdrawalAdapter extends RecyclerView.Adapter<WithdrawalAdapter.WithdrawalViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before setItems is called.
     */
    private ArrayList<WithdrawalMethod> items = new ArrayList<>();
    private ItemClickListener<WithdrawalMethod> listener;

    @Override
    public void onBindViewHolder(@NonNull WithdrawalViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @NonNull
    @Override
    public WithdrawalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        ListContainerBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.adapter_withdrawal_list, parent, false);
        return new WithdrawalViewHolder(binding);
    }

    public void setListener(ItemClickListener<WithdrawalMethod> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the caller's list itself, not a copy, so later edits to it reach the screen only after
     * another notify call.
     */
    public void setItems(ArrayList<WithdrawalMethod> pagedList) {
        this.items = pagedList;
        // Full refresh with no diffing, so every visible row rebinds.
        notifyDataSetChanged();
    }

    public class WithdrawalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ListContainerBinding binding;

        public WithdrawalViewHolder(ListContainerBinding binding) {
            super(binding.root);
            this.binding = binding;
            binding.root.setOnClickListener(this);
        }

        void bind(WithdrawalMethod model) {
            // The listener is copied in only here, so one set after a holder's first bind never
            // reaches that holder's view model, while onClick reads the current field.
            if (binding.getModel() == null) {
                WithdrawalMethodItemViewModel viewModel = new WithdrawalMethodItemViewModel(model);
                viewModel.setListener(listener);
                binding.setModel(viewModel);
            } else
                binding.getModel().setMethod(model);
        }

        @Override
        public void onClick(View view) {
            // Reads the adapter position once; the listener must be set before a row is clicked.
            int position = getAdapterPosition();
            // NO_POSITION occurs while a row is being removed or the data is reset, and the click
            // is dropped then.
            if (position == RecyclerView.NO_POSITION) return;
            listener.onItemClicked(position, binding.root, items.get(position));
        }
    }

}
