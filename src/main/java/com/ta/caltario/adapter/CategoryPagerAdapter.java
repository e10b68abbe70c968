/*
 * Serves three category listing pages, built once in the constructor: the first with
 * newInstance(true) and the other two with newInstance(false). getItem hands back these same
 * instances, and the fixed count of 3 matches the list size.
 */
package com.ta.caltario.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import app.browse.CategoryListingFragment;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<CategoryListingFragment> mFragments = new ArrayList<>();

    public CategoryPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        mFragments.add(CategoryListingFragment.newInstance(true));
        mFragments.add(CategoryListingFragment.newInstance(false));
        mFragments.add(CategoryListingFragment.newInstance(false));
    }

    @Override
    public Fragment getItem(int i) {
        // Indexes the prebuilt list, so any index other than 0–2 throws.
        return mFragments.get(i);
    }

    @Override
    public int getCount() {
        return 3;
    }
}
