/*
 * Backs the amount screen for a chosen withdrawal method. Construction takes the stored contact
 * number as the default phone and starts an asynchronous balance fetch. On every edit, the amount
 * listener recalculates the fee through WithdrawalMethod.calculateFee, works out the net amount
 * and notifies observers. onSubmit validates those values and requests a withdrawal OTP for the
 * phone, opening ActivityOtpWithdrawal with phone, method, net amount, entered amount and fee on
 * success. The inherited listener must be set before submitting, since it supplies the activity
 * context.
 */
package com.ta.ak.caltario.activity.withdrawalmethod.viewmodel;

import android.view.View;

import com.ta.ak.caltario.activity.withdrawalmethod.model.WithdrawalMethod;
import com.ta.ak.caltario.activity.withdrawal.view.ActivityOtpWithdrawal;
import com.ta.caltario.listeners.EventHandler;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.view.utils.ViewUtils;

import java.lang.ref.WeakReference;

import app.util.AccountManager;
import app.util.AppUtils;
import app.util.ObjectUtils;
import app.util.ObservableSource;
import app.util.Prefs;
import app.util.TextUtils2;
import com.redmadrobot.inputmask.MaskedTextChangedListener;

public class WithdrawalAmountViewModel extends ObservableSource {

    /**
     * Stays 0 until loadBalance's handler runs, so until then any amount of 100 or more fails
     * validation.
     */
    public int balance;
    private AccountManager authHelper;
    private int fee;
    private WithdrawalMethod method;
    /**
     * Last successfully parsed input as text; validation converts it back with Integer.valueOf.
     */
    private String amount = "0";

    private int netAmount = 0; // entered amount minus fee
    private String phone;

    public WithdrawalAmountViewModel(WithdrawalMethod method) {
        this.method = method;
        phone = getDefaultPhone();
        loadBalance();
    }

    private void submitWithdrawal() {
        new ApiCall(new ApiCall.ResultCallback2() {
            @Override
            public void onResult(Object result, String error) {
                // Success is judged by a null error, not by the result.
                if (ObjectUtils.isNull(error)) {
                    ActivityOtpWithdrawal.start2(listener.getActivityContext(),phone,method,String.valueOf(netAmount),amount,String.valueOf(fee));
                } else {
                    ViewUtils.showToast(error);
                }
            }

            @Override
            public void onUnauthorizedAccess() {
                // After a token refresh, the OTP request is sent again with the current phone.
                if (authHelper == null) {
                    authHelper = new AccountManager();
                }
                authHelper.refreshToken(new WeakReference<>(listener.getActivityContext()), new EventHandler() {
                    @Override
                    public void handleEvent(String... params) {
                        submitWithdrawal();
                    }
                });
            }
        }).getOtpForWithdraw(phone);
    }

    private void notifyAmountChanged() {
        setChanged();
        notifyObservers();
    }

    /**
     * Checks run in order and stop at the first failure, each showing its own toast: net 0,
     * entered amount below 100, above balance, then empty phone. For ids 6 to 8, entering 100
     * gives fee 1 and net 99, which passes.
     */
    private boolean validateAmount(int netAmount) {
        if (netAmount == 0) {
            ViewUtils.showToast("Please enter amount greater than 0");
            return false;
        } else if (Integer.valueOf(amount) < 100) {
            ViewUtils.showToast(String.format("Please enter amount equal or greater than 100 %1$s", getCurrencyLabel()));
            return false;
        } else if (Integer.valueOf(amount) > balance) {
            ViewUtils.showToast("Amount to be withdraw should be less than your current cash balance.");
            return false;
        } else if (TextUtils2.isNullOrEmpty(phone)) {
            ViewUtils.showToast("Please enter a valid phone number");
            return false;
        }
        return true;
    }

    public String getCurrencyLabel() {
        return " " + AppUtils.getCountryCurrencyPref();
    }

    public String getDefaultPhone() {
        return "+".concat(Prefs.getString2("contactno", ""));
    }

    public void onSubmit(View view) {
        if (validateAmount(netAmount)) {
            submitWithdrawal();
        }
    }

    public void onInfoClick(View view) {

    }

    public int getNetAmount() {
        return netAmount;
    }

    public String getMethodName() {
        return method.getWithdrawalName();
    }

    /**
     * The mask's hasError flag is ignored; only the input text is used.
     */
    public MaskedTextChangedListener.ValueListener getAmountListener() {
        return new MaskedTextChangedListener.ValueListener() {
            @Override
            public void onTextChanged(boolean hasError, String input) {
                // Empty input clears amount, fee and netAmount.
                if (TextUtils2.isNullOrEmpty(input)) {
                    amount = "0";
                    fee = 0;
                    netAmount = 0;
                    notifyAmountChanged();
                    return;
                }
                try {
                    // amount is assigned only after parsing succeeds; text that fails to parse
                    // clears amount, fee and netAmount.
                    int amnt = Integer.valueOf(input);
                    amount = input;
                    // For id 9, entering 5000 gives fee 7 and netAmount 4993.
                    fee = method.calculateFee(amnt);
                    netAmount = amnt - fee;
                    notifyAmountChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    amount = "0";
                    fee = 0;
                    netAmount = 0;
                    notifyAmountChanged();
                }
            }
        };
    }

    /**
     * Keeps the latest phone text, replacing the default set in the constructor; an empty value
     * makes validation fail.
     */
    public void onPhoneTextChanged(CharSequence charSequence, int start, int before, int count) {
        phone = charSequence.toString();
    }

    public void loadBalance() {
        new AccountManager().fetchBalance(new EventHandler() {
            @Override
            public void handleEvent(String... params) {

                // The first value must be integer text; otherwise Integer.valueOf throws inside
                // the handler and balance keeps its old value.
                balance = Integer.valueOf(params[0]);
            }
        });
    }


}
