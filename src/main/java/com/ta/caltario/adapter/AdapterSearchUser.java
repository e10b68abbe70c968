/*
 * Shows two search pages, one built as SearchFragment "category" titled "items" and one built as
 * "users" titled "users"; both fragments are created once, when the adapter is constructed.
 */
package com.ta.caltario.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.browse.SearchFragment;

public class AdapterSearchUser extends FragmentStatePagerAdapter {

    private final Fragment[] mFragmentList = {SearchFragment.newInstance("category"),SearchFragment.newInstance("users")};

    public AdapterSearchUser(FragmentActivity activity) {
        super(activity.getSupportFragmentManager());
    }

    @Override
    public int getCount() {
        return mFragmentList.length;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any position other than 0 gets the "users" title, which fits getCount() returning 2.
        return position == 0 ? "items" : "users";
    }
}
