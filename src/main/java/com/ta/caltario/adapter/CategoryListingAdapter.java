/*
 * Lists categories in a RecyclerView and drives drill-down navigation through static state on
 * ActivityCategoryListing. Tapping a category with children stores those children in the static
 * categories field and starts another listing activity on top. Tapping a leaf either starts a
 * search for its path or, in result mode, saves the path to preferences. It then finishes every
 * listing activity held in the shared list of weak references and resets that list and the static
 * categories. The host activity must be an ActivityCategoryListing for leaf taps.
 */
package com.ta.caltario.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.ak.caltario.activity.ActivityCategoryListing;
import com.ta.ak.caltario.activity.ActivitySearch;
import com.ta.ak.caltario.activity.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.util.Category;
import app.util.AppAccessor;
import app.util.Prefs;

public class CategoryListingAdapter extends RecyclerView.Adapter<CategoryListingAdapter.ViewHolder> {

    private ArrayList<Category> mList;
    private Activity mContext;
    /**
     * In result mode a leaf tap stores the category path in preferences instead of starting a
     * search, and deeper listings are started with the "result" extra.
     */
    private boolean mIsResult;

    public CategoryListingAdapter(Activity context, ArrayList<Category> list, boolean isResult) {
        mContext = context;
        mList = list;
        mIsResult = isResult;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Swaps in the caller's list by reference and redraws every row.
     */
    public void updateCategories(ArrayList<Category> categories) {
        mList = categories;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CategoryListingAdapter.ViewHolder holder, int position) {
        Category item = mList.get(position);
        findAndApplyResFromId(holder.mImageView, item.getSubId());
        holder.mTitleView.setText(item.getMainId().trim());
        holder.mCountView.setText(String.format("%s Items", item.getCount()));
        // Titles containing "all " in any case, such as "All Shoes", hide the arrow; this method
        // never makes it visible again.
        if (item.getMainId().toLowerCase().contains("all "))
            holder.mArrowImageView.setVisibility(View.GONE);
    }

    @Override
    public CategoryListingAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CategoryListingAdapter.ViewHolder(AppAccessor.getLayoutInflater().inflate(R.layout.adapter_category_listing, viewGroup, false));
    }

    /**
     * The switch has only a default branch, so every id, as well as null or empty, clears the
     * image.
     */
    private void findAndApplyResFromId(ImageView imgView, String id) {
        if (id == null || id.equalsIgnoreCase("")) {
            imgView.setImageBitmap(null);
            return;
        }
        switch (id) {
            default:
                imgView.setImageBitmap(null);
                return;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView mImageView, mArrowImageView;
        private final TextView mTitleView, mCountView;

        public ViewHolder(View view) {
            super(view);
            mImageView = (ImageView) view.findViewById(R.id.adapter_category_imgview);
            mArrowImageView = (ImageView) view.findViewById(R.id.adapter_category_arrowview);
            mTitleView = (TextView) view.findViewById(R.id.adapter_category_nameview);
            mCountView = (TextView) view.findViewById(R.id.adapter_category_countview);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be NO_POSITION (-1) during layout changes; such taps are
            // ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            final Category item = (Category) mList.get(getAdapterPosition());
            if (item.getChildren() == null || item.getChildren().size() == 0) {
                if (!mIsResult) {
                    ActivitySearch.start(mContext, item.getPath());
                    mContext.overridePendingTransition(0, R.anim.activity_top_to_bottom);
                }
                final ActivityCategoryListing activity = (ActivityCategoryListing) mContext;
                // Walks the tracked activities from newest to oldest and finishes each; in result
                // mode the same path is written on every pass, and the exit animation is applied
                // when index 0 is reached.
                for (int i = ActivityCategoryListing.getActivityRefs().size() - 1; i > -1; i--) {
                    final Activity listingActivity = (Activity) ((WeakReference) ActivityCategoryListing.getActivityRefs().get(i)).get();

                    listingActivity.finish();
                    if (mIsResult) {
                        Prefs.putString2("FILTER_SELECTED_CATEGORY",
                                item.getPath());
                        if (i == 0)
                            mContext.overridePendingTransition(0, R.anim.activity_top_to_bottom);
                    }
                }
                // Resets the shared references and children so the next listing chain starts
                // empty.
                ActivityCategoryListing.getActivityRefs().clear();
                ActivityCategoryListing.categories = null;
            } else {
                // The children must be in the static field before startActivity, since the intent
                // itself carries only the name and the result flag.
                ActivityCategoryListing.categories = item.getChildren();
                Intent intent = new Intent(mContext, ActivityCategoryListing.class);
                if (mIsResult)
                    intent.putExtra("result", 1+"");
                intent.putExtra("categoryName",item.getMainId());
                mContext.startActivity(intent);
                mContext.overridePendingTransition(R.anim.activity_right_to_left, 0);
            }
        }
    }
}
