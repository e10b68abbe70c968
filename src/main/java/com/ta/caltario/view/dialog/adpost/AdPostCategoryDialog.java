/*
 * Walks the user down a category tree, one level per page in a non-swipeable pager, and reports
 * the chosen path to a callback. Each tap records the pick at the current page index. It then
 * opens a new page with the item's children or, when there are none, dismisses the dialog and
 * hands over the list. While the pager is past its first page, the back key steps back one page
 * instead of closing the dialog. The callback can only be set through newInstance, and without one
 * the picks are dropped on dismissal.
 */
package com.ta.caltario.view.dialog.adpost;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ta.ak.caltario.activity.R;
import com.ta.caltario.adapter.AdPostCategoryAdapter;
import com.ta.caltario.bean.CategoryBeanNew;
import com.ta.caltario.listeners.ItemClickListener;
import com.ta.caltario.listeners.ResultCallback2;
import com.ta.caltario.network.retrofit.client.CaltarioParser;
import com.ta.caltario.view.NonSwipeViewPager;

import java.util.ArrayList;
import java.util.List;

import app.ui.adpost.weight.CategoryListFragment;
import app.util.ListUtils;

public class AdPostCategoryDialog extends DialogFragment implements ItemClickListener<CategoryBeanNew> {


    public static final String AD_POST_CATEGORY_DIALOG_TAG = "category-dialog";
    private NonSwipeViewPager mCategoryViewPager;
    private ArrayList<CategoryBeanNew> mCategoryList;
    private ArrayList<CategoryBeanNew> mSelectedCategoryList;
    private ResultCallback2<ArrayList<CategoryBeanNew>> mCallback;

    public static AdPostCategoryDialog newInstance(ResultCallback2<ArrayList<CategoryBeanNew>> callback) {
        AdPostCategoryDialog dialog = new AdPostCategoryDialog();
        dialog.setCallBack(callback);
        return dialog;
    }

    private void setCallBack(ResultCallback2<ArrayList<CategoryBeanNew>> callback) {
        this.mCallback = callback;
    }

    private void InitUi(View view) {
        mCategoryViewPager = (NonSwipeViewPager) view.findViewById(R.id.category_viewpager);
        // The root list is loaded once per instance, so a view that is created again reuses the
        // same categories.
        if (mCategoryList == null)
            mCategoryList = CaltarioParser.getCategoryList();
        mCategoryViewPager.storeAdapter(new AdPostCategoryAdapter(getChildFragmentManager(), mCategoryList, this));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back goes to the previous level while one exists. On the first page it returns
                // false, so the dialog handles back itself.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (mCategoryViewPager.getCurrentItem() > 0)) {
                    mCategoryViewPager.setCurrentItem(mCategoryViewPager.getCurrentItem() - 1);
                    return true;
                } else {
                    return false;
                }
            }
        });

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ad_post_category, container, false);
        InitUi(view);

        // Picks start empty each time the view is created, so a recreated view starts the walk
        // from the top.
        if (mSelectedCategoryList == null) {
            mSelectedCategoryList = new ArrayList<>();
        } else {
            mSelectedCategoryList.clear();
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    public void show(FragmentManager fragmentManager) {
        super.show(fragmentManager, AD_POST_CATEGORY_DIALOG_TAG);
    }


    @Override
    public void onItemClicked(int position, View itemView, CategoryBeanNew item) {
        int viewPagerCurrentPosition = mCategoryViewPager.getCurrentItem();
        // Picks are indexed by page. Re-picking at a level already visited overwrites that entry
        // and drops the entries for deeper levels.
        if (viewPagerCurrentPosition>=mSelectedCategoryList.size()){
            mSelectedCategoryList.add(item);
        } else {
            // For example, with picks [A, B, C], picking D on page 1 gives [A, D].
            mSelectedCategoryList.set(mCategoryViewPager.getCurrentItem(), item);
            mSelectedCategoryList.subList(viewPagerCurrentPosition + 1, mSelectedCategoryList.size()).clear();
        }

        List<CategoryBeanNew> childCategoryList = item.getSubCategories();
        // Children come from getSubCategories, falling back to getSubSecCategories when that is
        // empty. An item with neither is a leaf and ends the walk.
        if (ListUtils.isEmpty(childCategoryList)) {
            childCategoryList = item.getSubSecCategories();
        }
        if (ListUtils.isEmpty(childCategoryList)) {
            dismissDialog();
        } else {
            // The next page is added to the adapter before the pager moves to it, and only then is
            // it filled with the children.
            ++viewPagerCurrentPosition;
            ((AdPostCategoryAdapter) mCategoryViewPager.getAdapter()).addCategory(viewPagerCurrentPosition);
            mCategoryViewPager.setCurrentItem(viewPagerCurrentPosition);
            ((CategoryListFragment) ((AdPostCategoryAdapter) mCategoryViewPager.getAdapter()).getItem(viewPagerCurrentPosition))
                    .showCategories(childCategoryList);
        }
    }

    private void dismissDialog() {
        // The callback receives the dialog's own list rather than a copy, and onCreateView clears
        // that list if the view is created again.
        dismiss();
        if (mCallback != null) {
            mCallback.onResultReceived(mSelectedCategoryList);
        }
    }
}
