/*
 * Serves pages of CategoryListFragment to a ViewPager, one fragment per level: the first page is
 * built from the given category list, and later pages start with a null list and share the same
 * click callback. Fragments are created once and kept in mFragmentList, so getItem returns the
 * same instance for a position every time.
 */
package com.ta.caltario.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ui.adpost.weight.CategoryListFragment;

import com.ta.caltario.bean.CategoryBeanNew;
import com.ta.caltario.listeners.ItemClickListener;

import java.util.ArrayList;

public class AdPostCategoryAdapter extends FragmentPagerAdapter {
    private final ArrayList<CategoryBeanNew> mCategoryList;
    private final ArrayList<Fragment> mFragmentList;
    private ItemClickListener mCallBack;


    public AdPostCategoryAdapter(FragmentManager fm, ArrayList<CategoryBeanNew> categoryList, ItemClickListener callBack) {
        super(fm);
        mCategoryList = categoryList;
        mCallBack = callBack;
        mFragmentList = new ArrayList<>();
        mFragmentList.add(CategoryListFragment.newInstance(mCategoryList, mCallBack));
    }

    /**
     * Adds an empty page only when fragmentListSize is at least the current page count: with one
     * page, an argument of 1 adds a second page, while 0 does nothing.
     */
    public void addCategory(int fragmentListSize) {
        if (fragmentListSize >= mFragmentList.size()) {
            mFragmentList.add(CategoryListFragment.newInstance(null, mCallBack));
            this.notifyDataSetChanged();
        }
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
