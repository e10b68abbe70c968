/*
 * Drives the pages of the withdrawal screen: a balance page, a method chooser and four withdrawal
 * methods, indexed by the public page id constants. All six fragments are built up front, and each
 * is replaced by the instance the fragment manager actually attaches. updateFragments pushes one
 * set of balance strings to each fragment through that fragment's own setter.
 */
package com.ta.caltario.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ta.ak.caltario.activity.ActivityWithDrawal;

import app.withdrawal.fragment.FreeCreditFragment;
import app.withdrawal.fragment.FundMethodFragment;
import app.withdrawal.fragment.MoneyFragment;
import app.withdrawal.fragment.AtmFragment;
import app.withdrawal.fragment.BankTransferFragment;
import app.withdrawal.fragment.StcPayWithdrawalFragment;
import app.withdrawal.fragment.WesternUnionFragment;

public class AdapterPagerWithDrawal extends FragmentPagerAdapter {

    /**
     * Each constant is an index into mFragmentList, so the two must stay in the same order.
     */
    public static final int FRAGMENT_MONEY_BALANCE = 0;
    public static final int FUND_WITH_DRAWAL_PAGE_ID = 1;
    public static final int CALTARIO_FREE_CREDIT_PAGE_ID = 2;
    public static final int BANK_TRANSFER_PAGE_ID = 3;
    public static final int WESTERN_UNION_PAGE_ID = 4;
    public static final int CALTARIO_ATM_PAGE_ID = 5;
    private final ActivityWithDrawal mActivity;
    private final Fragment[] mFragmentList;

    public AdapterPagerWithDrawal(ActivityWithDrawal activity) {
        super(activity.getSupportFragmentManager());
        mActivity = activity;
        mFragmentList = new Fragment[]{
                // array order matches the page id constants
                new MoneyFragment(), new FundMethodFragment(), new FreeCreditFragment(),
                new BankTransferFragment(), new WesternUnionFragment(), new AtmFragment()
        };
    }

    @Override
    public int getCount() {
        return mFragmentList.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the instance built in the constructor, or the one stored by instantiateItem,
        // rather than creating a new fragment.
        return mFragmentList[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Replaces the stored fragment with the one the manager attached, which may be a restored
        // instance, so updateFragments reaches the visible fragment.
        mFragmentList[position] = fragment;
        return fragment;
    }

    /**
     * Nothing is updated if any of the three strings is null. Each fragment is matched by its
     * class and passed all three strings through its own method.
     */
    public void updateFragments(String formattedBalance, String decimalPart, String formattedAmount) {

        if (formattedBalance == null || decimalPart == null || formattedAmount == null)
            return;
        for (int index = 0; index < getCount(); index++) {

            Fragment fragment = getItem(index);
            if (fragment instanceof FundMethodFragment)
                ((FundMethodFragment) fragment).updateBalances(formattedBalance, decimalPart, formattedAmount);
            else if (fragment instanceof FreeCreditFragment)
                ((FreeCreditFragment) fragment).setAvailableAmount(formattedBalance, decimalPart, formattedAmount);
            else if (fragment instanceof MoneyFragment)
                ((MoneyFragment) fragment).showBalances(formattedBalance, decimalPart, formattedAmount);
            else if (fragment instanceof BankTransferFragment)
                ((BankTransferFragment) fragment).setBalance(formattedBalance, decimalPart, formattedAmount);
            else if (fragment instanceof WesternUnionFragment)
                ((WesternUnionFragment) fragment).setMaxAmount(formattedBalance, decimalPart, formattedAmount);
            else if (fragment instanceof AtmFragment)
                ((AtmFragment) fragment).setMaxAmount(formattedBalance, decimalPart, formattedAmount);
            else if (fragment instanceof StcPayWithdrawalFragment)
                ((StcPayWithdrawalFragment) fragment).setBalance(formattedBalance, decimalPart, formattedAmount);
        }
    }

}
