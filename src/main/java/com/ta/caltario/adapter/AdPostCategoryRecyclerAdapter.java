/*
 * Shows categories as tappable rows, each with its name, an icon for main categories and an arrow
 * only when the category has subcategories. Rows bind from mCategoryList, which
 * notifyCategoryChanged replaces as a whole before redrawing every row. A tap reads the bean at
 * the row's current position in that same list and passes it to the callback.
 */
package com.ta.caltario.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.ak.caltario.activity.R;
import com.ta.caltario.bean.CategoryBeanNew;
import com.ta.caltario.listeners.ItemClickListener;

import java.util.List;

import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.ListUtils;

public class AdPostCategoryRecyclerAdapter extends RecyclerView.Adapter<AdPostCategoryRecyclerAdapter.ViewHolder> {

    private final ItemClickListener<CategoryBeanNew> mCallBack;
    private List<CategoryBeanNew> mCategoryList;
    private boolean mIsMainCategory;

    /**
     * The callback arrives as a raw ItemClickListener and is stored as
     * ItemClickListener<CategoryBeanNew>, so its element type is not checked here; isMainCategory
     * is fixed for the adapter and decides for every row whether an icon is drawn.
     */
    public AdPostCategoryRecyclerAdapter(List<CategoryBeanNew> mCategorybnc, ItemClickListener mCallBack, boolean isMainCategory) {
        this.mCategoryList = mCategorybnc;
        this.mCallBack = mCallBack;
        this.mIsMainCategory = isMainCategory;
    }

    @Override
    public AdPostCategoryRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(AppAccessor.getLayoutInflater().inflate(R.layout.adapter_ad_post_category, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return mCategoryList.size();
    }

    public void notifyCategoryChanged(List<CategoryBeanNew> mTempList) {
        mCategoryList = mTempList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(AdPostCategoryRecyclerAdapter.ViewHolder categoriesHolder, int i) {

        CategoryBeanNew bnc = mCategoryList.get(i);
        // Since mIsMainCategory never changes, a recycled row never switches branch, so the icon
        // branch does not need to make the image visible again.
        if (mIsMainCategory) {
            AppUtils.setCategoryIcon("green", bnc.getCategoryId(), categoriesHolder.mImageView);
        } else {
            categoriesHolder.mImageView.setVisibility(View.GONE);
            // Clearing the bitmap as well as hiding the view keeps a recycled row from holding on
            // to an old image.
            categoriesHolder.mImageView.setImageBitmap(null);
        }
        categoriesHolder.mTextView.setText(bnc.getCategoryName());
        // The arrow marks rows that lead to a further level; a category with no subcategories gets
        // none.
        if (ListUtils.isEmpty(bnc.getSubCategories())) {
            categoriesHolder.mArrowView.setVisibility(View.GONE);
        } else {
            categoriesHolder.mArrowView.setVisibility(View.VISIBLE);
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final ImageView mImageView, mArrowView;
        public final TextView mTextView;

        public ViewHolder(View view) {
            super(view);
            this.mImageView = (ImageView) view.findViewById(R.id.adapter_category_imgview);
            this.mArrowView = (ImageView) view.findViewById(R.id.adapter_category_arrowview);
            this.mTextView = (TextView) view.findViewById(R.id.adapter_category_txtview);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Position is NO_POSITION while the holder is removed or an update is pending, and
            // get(-1) would throw.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            mCallBack.onItemClicked(getAdapterPosition(), itemView, mCategoryList.get(getAdapterPosition()));
        }

    }
}
