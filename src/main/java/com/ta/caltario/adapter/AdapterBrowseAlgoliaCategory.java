/*
 * Shows categories as text rows in a RecyclerView, each labelled with the category's main id, and
 * passes taps to an ItemClickListener with the position, the row view and the category.
 */
package com.ta.caltario.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.ak.caltario.activity.R;
import com.ta.caltario.listeners.ItemClickListener;

import java.util.ArrayList;

import app.util.AppAccessor;
import app.util.Category;

public class AdapterBrowseAlgoliaCategory extends
        RecyclerView.Adapter<AdapterBrowseAlgoliaCategory.VH> {

    /**
     * Kept by reference, not copied, and replaced wholesale by notifyCategoryChanged.
     */
    private ArrayList<Category> subCategories;
    private ItemClickListener<Category> onCategoryClicked;

    public AdapterBrowseAlgoliaCategory(ArrayList<Category> subCategories,
                                        ItemClickListener<Category> onCategoryClicked) {
        this.subCategories = subCategories;
        this.onCategoryClicked = onCategoryClicked;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(AppAccessor.getLayoutInflater().inflate(
                R.layout.adapter_browse_algolia_category, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        Category category = subCategories.get(position);
        holder.mCategoryNameTextView.setText(category.getMainId());
    }

    @Override
    public int getItemCount() {
        return subCategories.size();
    }

    public void notifyCategoryChanged(ArrayList<Category> subCategories) {
        // Swaps in the new list and redraws every row; the old list is no longer read.
        this.subCategories = subCategories;
        notifyDataSetChanged();
    }

    public class VH extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        private final TextView mCategoryNameTextView;

        public VH(final View itemView) {
            super(itemView);
            mCategoryNameTextView = (TextView) itemView
                    .findViewById(R.id.ccategory_name);
            // The whole row is clickable, not only the label.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be NO_POSITION (-1) while a row is being removed or rebound,
            // so such taps are ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The category is looked up at tap time, so it comes from whichever list is current
            // then.
            onCategoryClicked.onItemClicked(position, itemView,
                    subCategories.get(position));
        }

    }



}
