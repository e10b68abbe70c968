/*
 * Loads the list of withdrawal methods from the server when constructed, showing a progress
 * indicator until the reply arrives and then the content. Loaded methods replace the contents of
 * the one list instance that getMethods hands out, and observers are notified. An unauthorized
 * reply refreshes the token and loads again. onMethodClick turns a method's id into a
 * WithdrawalType and starts the screen for that type, and onDestroy cancels pending requests.
 */
package com.ta.ak.caltario.activity.withdrawalmethod.viewmodel;

import android.view.View;

import androidx.databinding.ObservableInt;

import com.ta.ak.caltario.activity.ActivityTermsAndPolicy;
import com.ta.ak.caltario.activity.withdrawalmethod.model.WithdrawalMethod;
import com.ta.ak.caltario.activity.withdrawal.view.ActivityATMNew;
import com.ta.ak.caltario.activity.withdrawal.view.ActivityBankTransferNew;
import com.ta.ak.caltario.activity.withdrawal.view.ActivityFreeCreditNew;
import com.ta.ak.caltario.activity.withdrawal.view.ActivityWesternUnionNew;
import com.ta.ak.caltario.activity.withdrawal.view.ActivityWithDrawByPhone;
import com.ta.caltario.listeners.EventHandler;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.view.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.util.AccountManager;
import app.util.ListUtils;
import app.util.ObservableSource;

public class WithdrawalMethodListViewModel extends ObservableSource {

    /**
     * Holds each request's subscription so onDestroy can cancel them; it is null after onDestroy,
     * so loadMethods must not run after that.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * The same list object is kept for the model's life, so anything holding getMethods' result
     * sees new data after notification.
     */
    private ArrayList<WithdrawalMethod> methods = new ArrayList<>();
    private AccountManager authHelper;

    public ObservableInt progressVisibility = new ObservableInt(View.VISIBLE);
    public ObservableInt contentVisibility = new ObservableInt(View.GONE);

    public WithdrawalMethodListViewModel() {
        initialize();
    }

    private void dispose() {
        if (disposables != null && !disposables.isDisposed()) {
            // clear disposes every held subscription while leaving the container usable; the
            // isDisposed check skips a container that is already disposed.
            disposables.clear();
        }
    }

    private void onMethodsLoaded(List<WithdrawalMethod> methods) {

        /*update in place*/
        this.methods.clear();
        this.methods.addAll(methods);
        contentVisibility.set(View.VISIBLE);
        progressVisibility.set(View.GONE);
        setChanged();
        notifyObservers();
    }

    public void loadMethods() {
        // Each load resets to the progress state before the request starts.
        contentVisibility.set(View.GONE);
        progressVisibility.set(View.VISIBLE);
        disposables.add(new ApiCall(new ApiCall.ResultCallback2<List<WithdrawalMethod>>() {
            @Override
            public void onResult(List<WithdrawalMethod> result, String error) {
                // On an empty result or an error the list is left as it is, the error is shown,
                // the progress indicator is hidden and the content is shown.
                if (ListUtils.isEmpty(result)) {
                    if (error != null) ViewUtils.showToast(error);
                    progressVisibility.set(View.GONE);
                    contentVisibility.set(View.VISIBLE);
                    return;
                }

                // A non-empty result is used even if an error is also given.
                onMethodsLoaded(result);

            }

            @Override
            public void onUnauthorizedAccess() {
                // Created once and reused for later unauthorized replies; a successful refresh
                // restarts loadMethods, whose new subscription joins the same container.
                if (authHelper == null) {
                    authHelper = new AccountManager();
                }
                authHelper.refreshToken(new WeakReference<>(listener.getActivityContext()), new EventHandler() {
                    @Override
                    public void handleEvent(String... params) {
                        loadMethods();
                    }
                });
            }
        }).getAllWithdrawalMethods());
    }

    public ArrayList<WithdrawalMethod> getMethods() {
        return methods;
    }

    public void onMethodClick(int position, WithdrawalMethod method) {
        // getWithdrawalId must be non-null since it is unboxed; an unknown id returns null, and
        // the click then does nothing.
        WithdrawalMethod.WithdrawalType type = WithdrawalMethod.WithdrawalType.fromId(method.getWithdrawalId());

        if (type == null) {
            return;
        }

        switch (type) {
            case FREE_CREDIT:
                // Types 1 and 13 share one screen, started with the type id.
                ActivityFreeCreditNew.start(listener.getActivityContext(), 1);
                break;
            case FREE_CREDIT_SAR:
                ActivityFreeCreditNew.start(listener.getActivityContext(), 13);
                break;
            case BANK_TRANSFER:
                // Type 2 passes 2; types 9, 10 and 11 below all pass 11, and type 12 passes 12.
                ActivityBankTransferNew.launch(listener.getActivityContext(), 2);
                break;
            case WESTERN_UNION:
                ActivityWesternUnionNew.start(listener.getActivityContext());
                break;
            case BANK_ATM:
                ActivityATMNew.start(listener.getActivityContext());
                break;
            case CALTARIO_PAY_SHIP:
                // Type 5 opens a terms page with a fixed title and address instead of a withdrawal
                // screen.
                ActivityTermsAndPolicy.open(listener.getActivityContext(), "Acme Wallet", "https://wallet.acme.example/");
                break;
            case VODAFONE_CASH:
            case ORANGE_MONEY:
            case ETISALAT_MONEY: {
                // Types 6 to 8 share the phone-based screen, which receives the whole method.
                ActivityWithDrawByPhone.start(listener.getActivityContext(), method);
                break;
            }
            case NATIONAL_BANK_OF_EGYPT:
            case EGYPTIAN_POST:
            case KSA_POST: {
                ActivityBankTransferNew.launch(listener.getActivityContext(), 11);
                break;
            }
            case STC_PAY: {
                ActivityBankTransferNew.launch(listener.getActivityContext(), 12);
                break;
            }
        }
    }

    /**
     * After this the container field is null, so it may be called only once.
     */
    public void onDestroy() {
        dispose();
        disposables = null;
    }

    public void initialize() {
        loadMethods();
    }
}
