/*
 * Runs a withdrawal flow as pages of a non-swiping ViewPager. The toolbar title follows the
 * current page, and back navigation goes from any page after 1 to page 1, from page 1 to page 0,
 * and from page 0 out of the activity. bindBalanceUpdates asks AccountManager for the balance and
 * passes it to the pager's fragments through the adapter. submitWithdrawal maps the form fields
 * onto a WithDrawalRequest according to the withdrawal method and sends it with a
 * WithdrawResultCallback. On success that callback returns to page 0 and reloads the balance;
 * after a token refresh it submits again through RetryListener.
 */
package com.ta.ak.caltario.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.ta.caltario.adapter.AdapterPagerWithDrawal;
import com.ta.caltario.listeners.EventHandler;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.modelrequest.WithDrawalRequest;
import com.ta.caltario.view.NonSwipeViewPager;
import com.ta.caltario.view.dialog.CaltarioProgressDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.AccountManager;
import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.NetworkUtils;
import app.util.Prefs;

public class ActivityWithDrawal extends PushAwareActivity
        implements ViewPager.OnPageChangeListener {

    /**
     * Withdrawal methods. submitWithdrawal maps each to a server type id: FREE_CREDIT "1", BANK
     * "2", WESTERN_UNION "3", ATM "4", KSA_POST "11", STC_PAY "12", FREE_CREDIT_SAR "13".
     */
    public enum WithdrawType {
        WITHDRAW_TYPE_FREE_CREDIT,
        WITHDRAW_TYPE_FREE_CREDIT_SAR,
        WITHDRAW_TYPE_BANK,
        WITHDRAW_TYPE_WESTERN_UNION,
        WITHDRAW_TYPE_ATM,
        KSA_POST,
        STC_PAY
    }

    private Toolbar toolbar;
    private NonSwipeViewPager viewPager;
    /**
     * Last balance string received from the balance event; null until the first event arrives.
     */
    private String balance;
    /**
     * Created in onCreate; WithdrawResultCallback also creates it if it finds it null.
     */
    AccountManager authHelper;

    private void setupToolbar() {
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            try {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                // Sets the default title, which onPageSelected replaces as the page changes.
                toolbar.setTitle(getString(R.string.activity_withdrawal_default_title));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            setSupportActionBar(toolbar);
            // The up arrow calls goBack, which moves back a page instead of always leaving.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    goBack();
                }

            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The four generic strings mean different things for each method, so callers must pass them in
     * the positions each branch reads. With no network it only shows an alert and sends nothing.
     */
    public void submitWithdrawal(
            String amount,
            String currency,
            String name,
            String accountNo,
            String accountId,
            String accountHolder,
            WithdrawType withdrawType,
            String note) {
        if (NetworkUtils.isNetworkAvailable()) {
            WithDrawalRequest request = new WithDrawalRequest();
            request.setUserId(Prefs.getString2("userid", ""));
            request.setLanguage(Prefs.getString2("languageprefkey", ""));
            request.setRemarks("");
            // currency goes into the request's amount field, and amount goes into its total
            // amount.
            request.setAmount(currency);
            request.setTotalAmount(amount);
            // Bank, KSA_POST and STC_PAY read name as IBAN, accountNo as bank name, accountId as
            // account number and accountHolder as account title.
            if (withdrawType == WithdrawType.WITHDRAW_TYPE_BANK) {
                request.setWithdrawalTypeId("2");
                request.setIban(name);
                request.setBankName(accountNo);
                request.setAccountNumber(accountId);
                request.setSwiftCode("");
                request.setAccountTitle(accountHolder);
                request.setFirstName("");
                request.setLastName("");
                request.setNationality("");
                request.setCountry("");
            } else if (withdrawType == WithdrawType.WITHDRAW_TYPE_WESTERN_UNION) {
                request.setWithdrawalTypeId("3");
                request.setIban("");
                request.setBankName("");
                request.setAccountNumber("");
                request.setSwiftCode("");
                request.setAccountTitle("");
                request.setFirstName(name);
                request.setLastName(accountId);
                request.setNationality(accountNo);
                request.setCountry(accountHolder);
            } else if (withdrawType == WithdrawType.WITHDRAW_TYPE_FREE_CREDIT) {
                // Both free credit methods send only their type id, with every detail field empty.
                request.setWithdrawalTypeId("1");
                request.setIban("");
                request.setBankName("");
                request.setAccountNumber("");
                request.setSwiftCode("");
                request.setAccountTitle("");
                request.setFirstName("");
                request.setLastName("");
                request.setNationality("");
                request.setCountry("");
            } else if (withdrawType == WithdrawType.WITHDRAW_TYPE_FREE_CREDIT_SAR) {
                request.setWithdrawalTypeId("13");
                request.setIban("");
                request.setBankName("");
                request.setAccountNumber("");
                request.setSwiftCode("");
                request.setAccountTitle("");
                request.setFirstName("");
                request.setLastName("");
                request.setNationality("");
                request.setCountry("");
            } else if (withdrawType == WithdrawType.WITHDRAW_TYPE_ATM) {
                // ATM fills only nationality, from accountNo, and account title, from
                // accountHolder; the other detail setters are not called.
                request.setWithdrawalTypeId("4");
                request.setNationality(accountNo);
                request.setAccountTitle(accountHolder);
            } else if (withdrawType == WithdrawType.KSA_POST) {
                request.setWithdrawalTypeId("11");
                request.setIban(name);
                request.setBankName(accountNo);
                request.setAccountNumber(accountId);
                request.setSwiftCode("");
                request.setAccountTitle(accountHolder);
                request.setFirstName("");
                request.setLastName("");
                request.setNationality("");
                request.setCountry("");
            } else if (withdrawType == WithdrawType.STC_PAY) {
                request.setWithdrawalTypeId("12");
                request.setIban(name);
                request.setBankName(accountNo);
                request.setAccountNumber(accountId);
                request.setSwiftCode("");
                request.setAccountTitle(accountHolder);
                // Splits accountHolder on single spaces. "A B C" gives first name "A" and last
                // name "B", and the third word is dropped. An empty holder gives one empty part,
                // so the first name is set to "".
                List<String> nameParts = new ArrayList<>(Arrays.asList(accountHolder.split(" ")));

                if (nameParts.size() >= 0)
                    request.setFirstName(nameParts.get(0));
                if (nameParts.size() > 1)
                    request.setLastName(nameParts.get(1));
                request.setNationality("");
                request.setCountry("");
            }
            ProgressDialog progressDialog = CaltarioProgressDialog.getProgressDialog(this);
            // WithdrawResultCallback dismisses this dialog when the result arrives.
            progressDialog.show();
            // The callback keeps every argument so RetryListener can repeat this exact call after
            // a token refresh.
            ApiCall apiCall = new ApiCall(new WithdrawResultCallback(
                    this, progressDialog, note, amount, withdrawType, currency, name, accountNo, accountId, accountHolder));
            apiCall.saveWithdrawalRequest(request);
        } else {
            AppUtils.showAlertDialog(
                    this,
                    getString(R.string.app_name),
                    AppAccessor.getResources().getString(R.string.no_internet));
        }
    }

    public void selectPage(int index) {
        try {
            // Passing false switches pages without the scroll animation; any error is only logged.
            viewPager.setCurrentItem(index, false);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Parses the stored balance as a whole number. Null, or non-integer text such as "12.50",
     * gives 0.
     */
    public int getBalance() {
        try {
            return Integer.valueOf(balance);
        } catch (Exception exception) {
            return 0;
        }
    }

    /**
     * Page 0 closes the activity, page 1 goes back to page 0, and any later page goes back to page
     * 1.
     */
    public void goBack() {
        if (viewPager.getCurrentItem() == 0) {
            finish();
        } else if (viewPager.getCurrentItem() == 1) {
            selectPage(0);
        } else {
            selectPage(1);
        }
    }

    public void bindBalanceUpdates() {
        // The WeakReference lets AccountManager hold the activity without keeping it alive.
        authHelper.fetchBalanceForActivity(new WeakReference<>(this), new EventHandler() {

            @Override
            public void handleEvent(String ...args) {
                // The event must carry at least three values: the balance, plus two more passed on
                // to the fragments.
                balance = args[0];
                // The cast assumes the pager's adapter is the AdapterPagerWithDrawal given to
                // storeAdapter in onCreate.
                AdapterPagerWithDrawal adapter = (AdapterPagerWithDrawal) viewPager.getAdapter();
                adapter.updateFragments(balance, args[1], args[2]);
            }
            
        });
    }

    @Override
    public void onBackPressed() {
        // System back on any page after 0 steps back a page instead of leaving.
        if (viewPager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            goBack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_drawal);
        // Must exist before bindBalanceUpdates below, which uses it.
        authHelper = new AccountManager();
        setupToolbar();
        viewPager = (NonSwipeViewPager) findViewById(R.id.activity_withdrawal_viewpager);
        // Keeps up to five pages on each side of the current one alive instead of recreating them.
        viewPager.setOffscreenPageLimit(5);
        viewPager.storeAdapter(new AdapterPagerWithDrawal(this));
        viewPager.addOnPageChangeListener(this);
        bindBalanceUpdates();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Pages 0 to 5 each set their own title; any higher page keeps the previous title.
        switch (position) {
            case 0:
                toolbar.setTitle(R.string.activity_withdrawal_default_title);
                break;
            case 1:
                toolbar.setTitle(R.string.activity_withdrawal_fund_title);
                break;
            case 2:
                toolbar.setTitle(R.string.activity_withdrawal_free_credit_title);
                break;
            case 3:
                toolbar.setTitle(R.string.activity_bank_transfer_title);
                break;
            case 4:
                toolbar.setTitle(R.string.activity_withdrawal_western_union_title);
                break;
            case 5:
                toolbar.setTitle(R.string.activity_withdrawal_atm_title);
                break;
            default:
                // nothing to do here
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
