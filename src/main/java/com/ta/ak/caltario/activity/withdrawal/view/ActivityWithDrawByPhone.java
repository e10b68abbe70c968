/*
 * Lets the user type a withdrawal amount for a chosen method and shows the net amount they will
 * get. start serializes the method to JSON, and onCreate rebuilds it into a
 * WithdrawalAmountViewModel. The activity observes that view model and rewrites the net-amount
 * label on every notification. A mask listener formats the amount field and reports each edit to
 * the view model.
 */
package com.ta.ak.caltario.activity.withdrawal.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.ta.ak.caltario.activity.PushAwareActivity;
import com.ta.ak.caltario.activity.R;
import com.ta.ak.caltario.activity.databinding.BaseWithdrawBinding;
import com.ta.ak.caltario.activity.withdrawalmethod.model.WithdrawalMethod;
import com.ta.ak.caltario.activity.withdrawalmethod.viewmodel.WithdrawalAmountViewModel;
import com.ta.caltario.listeners.ActivityContextProvider;

import java.util.Observable;
import java.util.Observer;

import app.util.AppAccessor;
import app.util.KeyboardUtils;
import com.redmadrobot.inputmask.MaskedTextChangedListener;

public class ActivityWithDrawByPhone extends PushAwareActivity implements ActivityContextProvider, Observer {
    private WithdrawalAmountViewModel viewModel;
    private BaseWithdrawBinding binding;
    private MaskedTextChangedListener phoneFormatWatcher;

    public static void start(Context context, WithdrawalMethod bean) {

        Intent intent = new Intent(context, ActivityWithDrawByPhone.class);

        String data = AppAccessor.getGson().toJson(bean, WithdrawalMethod.class);
        intent.putExtra("WITH_DRAW_OBJ_IK", data);

        context.startActivity(intent);
    }

    private void bindPhoneInput() {

        // The mask is the currency label, a space, then one required digit followed by up to three
        // optional ones, so at most four digits can be typed. Values go on to the view model's
        // amount listener, and the listener handles both text and focus changes.
        phoneFormatWatcher = new MaskedTextChangedListener(viewModel.getCurrencyLabel() + " [0999]",
                false, binding.withdrawAmount, null,
                viewModel.getAmountListener());

        binding.withdrawAmount.addTextChangedListener(phoneFormatWatcher);
        binding.withdrawAmount.setOnFocusChangeListener(phoneFormatWatcher);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_withdraw_by_phone);
        String jsonString = getIntent().getStringExtra("WITH_DRAW_OBJ_IK");
        WithdrawalMethod bean = AppAccessor.getGson().fromJson(jsonString, WithdrawalMethod.class);

        // The view model has to exist before bindPhoneInput, which reads its currency label and
        // amount listener.
        viewModel = new WithdrawalAmountViewModel(bean);
        viewModel.setListener(this);
        viewModel.addObserver(this);
        bindPhoneInput();
        binding.setViewModel(viewModel);

        setupToolbar(binding.toolbar);

        KeyboardUtils.showKeyboardDelayed(binding.withdrawAmount);
    }

    @Override
    public void update(Observable observable, Object data) {
        // the "0" in the text is the placeholder for the net amount and currency
        String message = getString(R.string.youll_get_withdraw).replace("0",
                viewModel.getNetAmount() + viewModel.getCurrencyLabel());
        binding.netAmount.setText(message);
    }

    public void setupToolbar(Toolbar toolbar) {

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(getString(R.string.activity_withdrawal_default_title));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard that onCreate opened before leaving.
                KeyboardUtils.hideKeyboard(toolbar);
                finish();
            }
        });
    }

    @Override
    public Activity getActivityContext() {
        return this;
    }
}
