/*
 * Shows a full-screen dialog that walks a category tree one pager page at a time and hands the
 * chosen category path to the host activity. Facet data comes either from a search request or from
 * a cached JSON string in Prefs. It is parsed into Category objects and placed on the current
 * pager page. A tap on a category with children moves the pager forward one page and fills that
 * page with the children, while a tap on a leaf delivers its path and dismisses. The toolbar title
 * and icon follow the page, and both the toolbar arrow and the hardware back key step back one
 * page or close the dialog at the root.
 */
package com.ta.caltario.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.ta.ak.caltario.activity.ActivityFilters;
import com.ta.ak.caltario.activity.ActivitySearch;
import com.ta.ak.caltario.activity.ActivitySearchPostUser;
import com.ta.ak.caltario.activity.R;
import com.ta.caltario.adapter.CategoryPagerAdapter;
import com.ta.caltario.adapter.FragmentCategoryListingAdapter;
import com.ta.caltario.view.NonSwipeViewPager;
import com.ta.caltario.view.utils.ViewUtils;

import java.util.ArrayList;

import com.algolia.search.saas.AlgoliaException;
import com.algolia.search.saas.CompletionHandler;
import app.browse.CategoryListingFragment;
import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.Category;
import app.util.NetworkUtils;
import app.util.Prefs;
import app.util.SearchHelper;
import app.util.SearchResultParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryDialogFragment extends DialogFragment implements FragmentCategoryListingAdapter.OnRecyclerItemClicked {
    /**
     * The page index is the current depth in the tree, and its offscreen limit of 3 also caps how
     * deep onItemClicked will go.
     */
    private NonSwipeViewPager mNonSwipeViewPager;
    private Toolbar mToolbar;
    /**
     * Holds the toolbar title from just before the latest drill-down, and is restored only when
     * back navigation lands on page 1.
     */
    private String mPreviousTitle;
    private ArrayList<Category> mCategoryList;

    /**
     * Needs mToolbar to be set already because updateHeader reads it, which is why onCreateView
     * calls initActionBar first.
     */
    private void InitUI(View view) {
        mNonSwipeViewPager = view.findViewById(R.id.dialog_category_viewpager);
        CategoryPagerAdapter adapter = new CategoryPagerAdapter(getChildFragmentManager());
        mNonSwipeViewPager.storeAdapter(adapter);
        // Besides keeping pages alive, this value is the depth limit: onItemClicked ignores taps
        // once the current page index reaches 3.
        mNonSwipeViewPager.setOffscreenPageLimit(3);
        updateHeader(null);
    }

    private void callApi() {
        // fetch the facets when nothing is cached, otherwise use the cached copy
        if (Prefs.isAbsent("ALOGOLIA_FACETS_KEY")) {
            if (NetworkUtils.isNetworkAvailable()) {
                SearchHelper.searchByCountry(new CompletionHandler() {
                    @Override
                    public void requestCompleted(JSONObject aResponse, AlgoliaException aError) {
                        if (aError != null) {
                            // A null message becomes an empty toast text, and the pager is left
                            // without content in this case.
                            ViewUtils.showToast(aError.getLocalizedMessage() != null ? aError.getLocalizedMessage() : "");
                            return;
                        }

                        try {
                            setAdapter(SearchResultParser.parseFacets(aResponse));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_LONG).show();
            }
        } else {
            // Posting through the pager defers parsing by 100 ms, so setAdapter runs after
            // onCreateView has returned the view rather than during it.
            mNonSwipeViewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        setAdapter(SearchResultParser.parseFacets(new JSONObject(Prefs.getString2("ALOGOLIA_FACETS_KEY", ""))));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, 100);
        }
    }

    private void initActionBar(View view) {
        try {
            mToolbar = view.findViewById(R.id.toolbar);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches the dialog's back-key handling in onCreateDialog, so the two must stay in step.
     * After the page change, the header is reset for page 0 or restored from mPreviousTitle for
     * page 1, and on deeper pages it is left as it was.
     */
    private void onBackPressed() {
        if (mNonSwipeViewPager.getCurrentItem() > 0) {
            mNonSwipeViewPager.setCurrentItem(mNonSwipeViewPager.getCurrentItem() - 1, true);
        } else {
            dismiss();
        }
        if (mNonSwipeViewPager.getCurrentItem() == 0) {
            updateHeader(null);
        }
        if (mNonSwipeViewPager.getCurrentItem() == 1) {
            updateHeader(mPreviousTitle);
        }
    }

    /**
     * Requires the adapter to be a CategoryPagerAdapter whose item for the current page is a
     * CategoryListingFragment; this dialog is passed as the click listener so taps come back to
     * onItemClicked.
     */
    private void updateContent(ArrayList<Category> categories) {
        ((CategoryListingFragment) ((CategoryPagerAdapter) mNonSwipeViewPager.getAdapter()).getItem(mNonSwipeViewPager.getCurrentItem())).setCategories(categories, this);
    }

    private void updateHeader(String aText) {
        mToolbar.setTitleTextColor(Color.WHITE);
        // Page 0 always shows the default title and close icon even when a text is given, so
        // returning to the root never leaves a category name behind.
        if (aText == null || mNonSwipeViewPager.getCurrentItem() == 0) {
            mToolbar.setTitle(AppAccessor.getResources().getString(R.string.categories_title));
            mToolbar.setNavigationIcon(R.drawable.ic_close_24dp);
        } else {
            mToolbar.setTitle(aText);
            mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.categoryDialogAnimation);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // At page 0 the default Dialog handling closes the dialog; otherwise the back key
                // only moves one page left.
                if (mNonSwipeViewPager.getCurrentItem() > 0) {
                    mNonSwipeViewPager.setCurrentItem(mNonSwipeViewPager.getCurrentItem() - 1, true);
                } else {
                    super.onBackPressed();
                }

                if (mNonSwipeViewPager.getCurrentItem() == 0) {
                    updateHeader(null);
                }
                if (mNonSwipeViewPager.getCurrentItem() == 1) {
                    updateHeader(mPreviousTitle);
                }
            }
        };
        // Sets the window animation on the dialog itself, in addition to the style theme passed in
        // onCreate.
        dialog.getWindow().getAttributes().windowAnimations = R.style.categoryDialogAnimation;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: toolbar, then pager, then data load, since each step uses fields set
        // by the one before.
        View view = inflater.inflate(R.layout.dialog_category_listing, container, false);
        initActionBar(view);
        InitUI(view);
        callApi();
        AppUtils.sendScreenView("Category Selection", getActivity());
        return view;
    }

    @Override
    public void onItemClicked(int aPosition, final Category aModel) {
        // Taps are handled only while the page index is below the offscreen limit, for example on
        // pages 0, 1 and 2 when the limit is 3.
        if (mNonSwipeViewPager.getCurrentItem() < mNonSwipeViewPager.getOffscreenPageLimit()) {
            if (aModel.getChildren() != null && aModel.getChildren().size() > 0) {
                // Saved before updateHeader changes the title, so that back navigation to page 1
                // can restore it.
                mPreviousTitle = mToolbar.getTitle().toString();
                mNonSwipeViewPager.setCurrentItem(mNonSwipeViewPager.getCurrentItem() + 1, true);
                updateHeader(aModel.getMainId());
                AppUtils.sendEvent("Shoply-main", "category-selected", aModel.getMainId(), getActivity());
                // Posted so the child list is filled after the page change above; setCurrentItem
                // has already moved the current index, so updateContent targets the new page.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // prepend a "show all" entry for the parent category once
                        if (!((Category) aModel.getChildren().get(0)).getPath().equalsIgnoreCase(aModel.getPath())) {
                            Category category = new Category();
                            category.setPath(aModel.getPath());
                            category.setChildren(null);
                            category.setSubId(aModel.getSubId());
                            category.setMainId(String.format("Show all in %s", aModel.getMainId()));
                            category.setCount(aModel.getCount());
                            aModel.getChildren().add(0, category);
                        }
                        updateContent(aModel.getChildren());
                    }
                });

            } else {
                // On a leaf selection, a host of one of the three search or filter types receives
                // the path directly, and any other host gets a new ActivitySearch started with it.
                if (getActivity() instanceof ActivitySearch) {
                    ((ActivitySearch) getActivity()).setCategory(aModel.getPath());
                    dismiss();
                } else if (getActivity() instanceof ActivitySearchPostUser) {
                    ((ActivitySearchPostUser) getActivity()).setCategory(aModel.getPath());
                    dismiss();
                } else if (getActivity() instanceof ActivityFilters) {
                    ((ActivityFilters) getActivity()).setCategory(aModel.getPath());
                    dismiss();
                } else {
                    ActivitySearch.start(getActivity(), aModel.getPath());
                    dismiss();
                }
            }
        }
    }

    /**
     * At load time the pager is on page 0, so the top-level list lands on the first page.
     */
    public void setAdapter(ArrayList<Category> aCategoryList) {
        mCategoryList = aCategoryList;
        updateContent(aCategoryList);
    }
}
