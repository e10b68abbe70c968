/*
 * Shows category rows inside a fragment and passes each tap to an OnRecyclerItemClicked handler
 * with the adapter position and the Category at it. Each bind sets both the icon and the arrow
 * state outright, so recycled holders never keep a previous row's look. Icons appear for every row
 * of a main category list and otherwise only on the first row. The arrow shows only for rows with
 * children whose title lacks "all " and when arrows are not hidden.
 */
package com.ta.caltario.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.ak.caltario.activity.R;

import java.util.ArrayList;

import app.util.Category;
import app.util.AppAccessor;
import app.util.AppUtils;

public class FragmentCategoryListingAdapter extends RecyclerView.Adapter<FragmentCategoryListingAdapter.ViewHolder> {

    private ArrayList<Category> mList;
    private Activity mContext;
    private OnRecyclerItemClicked mEventHandler;
    /**
     * mIsHideArrow hides the arrow on every row; mIsMainCategory shows an icon on every row
     * instead of only on row 0.
     */
    private boolean mIsHideArrow, mIsMainCategory;

    public FragmentCategoryListingAdapter(Activity context, ArrayList<Category> list, OnRecyclerItemClicked eventHandler, boolean isHideArrow, boolean isMainCategory) {
        mContext = context;
        mList = list;
        mEventHandler = eventHandler;
        mIsHideArrow = isHideArrow;
        mIsMainCategory = isMainCategory;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void updateCategories(ArrayList<Category> categories) {
        mList = categories;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(FragmentCategoryListingAdapter.ViewHolder holder, int position) {
        Category item = mList.get(position);
        holder.mTitleView.setText(item.getMainId().trim());
        holder.mCountView.setText(String.format("%s Items", item.getCount()));
        // Uses the "green" icon set keyed by the sub id; other rows clear the image so a recycled
        // icon does not linger.
        if (mIsMainCategory || position == 0) {
            AppUtils.setCategoryIcon("green", item.getSubId(), holder.mImageView);
        } else {
            holder.mImageView.setImageBitmap(null);
        }
        // The arrow is hidden for titles like "All Bags", for null or empty children, or when
        // hiding is forced; otherwise it is shown.
        if (item.getMainId().toLowerCase().contains("all ") ||
                item.getChildren() == null || item.getChildren().size() == 0 || mIsHideArrow)
            holder.mArrowImageView.setVisibility(View.GONE);
        else
            holder.mArrowImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public FragmentCategoryListingAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FragmentCategoryListingAdapter.ViewHolder(AppAccessor.getLayoutInflater().inflate(R.layout.adapter_category_listing, viewGroup, false));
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
            // Taps are dropped when no handler is set or the position is NO_POSITION during layout
            // changes.
            if (mEventHandler != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                mEventHandler.onItemClicked(getAdapterPosition(), mList.get(getAdapterPosition()));
        }
    }

    /**
     * The second parameter receives the whole Category object, not just an id.
     */
    public interface OnRecyclerItemClicked {
        void onItemClicked(int position, Category categoryId);
    }
}
