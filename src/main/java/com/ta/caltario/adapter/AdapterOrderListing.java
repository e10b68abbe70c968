/*
 * Provides two order-list tabs, purchases at position 0 and sold at position 1, each an
 * order-listing fragment for one user id. Fragments are created lazily in getItem and replaced in
 * instantiateItem by the instance the fragment manager actually uses. notifyOrderStatusChanged can
 * then reload the live tabs.
 */
package com.ta.caltario.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.feed.OrderListingFragment;

public class AdapterOrderListing extends FragmentPagerAdapter {

    private final Fragment[] mFragments;
    private String mUserId;

    public AdapterOrderListing(FragmentManager fm, String userId) {
        super(fm);
        mUserId = userId;
        mFragments = new Fragment[2];
    }

    @Override
    public Fragment getItem(int position) {
        if (mFragments[position] == null)
            mFragments[position] = OrderListingFragment.newInstance(position == 0, mUserId);
        return mFragments[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        // The manager may return a restored fragment instead of the one from getItem, so the
        // stored reference is replaced with it and later reload calls reach the live fragment.
        mFragments[position] = (Fragment) item;
        return item;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) return "PURCHASES";
        return "SOLD";
    }

    /**
     * Tabs that have not been created yet are skipped.
     */
    public void notifyOrderStatusChanged() {
        for (Fragment fragment : mFragments) {
            if (fragment == null) continue;
            ((OrderListingFragment) fragment).callApi();
        }
    }
}
