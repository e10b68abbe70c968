/*
 * Shows BrowsePostBean items in an endless RecyclerView list, one inflated card per post with its
 * name, price, currency, like count and thumbnail. Binding reads the inherited mList by position.
 * A tap on a card goes to the ItemClickListener together with the item at the holder's current
 * position.
 */
package com.ta.ak.caltario.activity.category;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.ak.caltario.activity.R;
import com.ta.caltario.bean.BrowsePostBean;
import com.ta.caltario.listeners.ItemClickListener;
import com.ta.caltario.view.EndlessRecyclerAdapter;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.List;

import app.util.AppAccessor;
import app.util.ObjectUtils;

public class CategoryAdapter extends EndlessRecyclerAdapter<List<BrowsePostBean>, CategoryAdapter.CategoryViewHolder> {

    private ItemClickListener<BrowsePostBean> itemClickListener;

    public CategoryAdapter(ArrayList<BrowsePostBean> favlist, ItemClickListener<BrowsePostBean> itemClickListener) {
        super(favlist);
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void bindViewHolderBy(CategoryViewHolder holder, int position) {
        BrowsePostBean favCategoryBean = mList.get(position);
        // The post id becomes the image's transition name, so a shared-element transition can
        // match this image to a view carrying the same name.
        ViewCompat.setTransitionName(holder.imageView, favCategoryBean.getPostId());
        holder.nameView.setText(favCategoryBean.getPostName());
        holder.priceView.setText(favCategoryBean.getListingPrice());
        holder.currencyView.setText(favCategoryBean.getCurrencySymbol());
        holder.likeCountView.setText(favCategoryBean.getTotalLike());

        // Items without a sold status show their likes, sold items show the sold label
        if (ObjectUtils.isNull(favCategoryBean.getStatus()) || favCategoryBean.getStatus().equalsIgnoreCase("false")) {
            holder.likeLayout.setVisibility(View.VISIBLE);
            holder.soldLabel.setVisibility(View.GONE);
        } else {
            holder.likeLayout.setVisibility(View.GONE);
            holder.soldLabel.setVisibility(View.VISIBLE);
        }

        // A null thumbnail URL starts no image load for this card.
        if (!ObjectUtils.isNull(favCategoryBean.getThumbactiveimageurl())) {
            AppAccessor.getSettings().getImageLoader(null).load(favCategoryBean.getThumbactiveimageurl(), holder.imageView);
        }
    }

    @Override
    public CategoryViewHolder createViewHolderBy(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the item view to RecyclerView, which rejects a view that
        // already has a parent.
        return new CategoryViewHolder(AppAccessor.getLayoutInflater().inflate(R.layout.adapter_user_favourates, parent, false));
    }

    /**
     * Returns the time span of the final item; the list must not be empty, since an empty mList
     * makes the index -1 and get throws.
     */
    public long getLastTimeSpan() {
        return mList.get(mList.size() - 1).getTimeSpan();
    }

    /**
     * notifyDataSetChanged makes the RecyclerView rebind everything, so no cards from the old
     * items remain after the clear.
     */
    public void clearList() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Finds its views once at construction and registers itself as the click listener of the whole
     * card.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final TextView priceView;

        public final ImageView imageView;

        public final TextView nameView;

        public final TextView soldLabel;

        public final TextView currencyView;

        public final View likeLayout;

        private final TextView likeCountView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imgview);
            priceView = (TextView) itemView.findViewById(R.id.price);
            currencyView = (TextView) itemView.findViewById(R.id.currency);
            nameView = (TextView) itemView.findViewById(R.id.name);
            ImageView heartView = (ImageView) itemView.findViewById(R.id.heart);
            soldLabel = (TextView) itemView.findViewById(R.id.sold_lbl);
            likeLayout = itemView.findViewById(R.id.like_layout);
            likeCountView = (TextView) itemView.findViewById(R.id.like_number);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION means the holder has no current adapter position, for example after its
            // item was removed; without this check mList.get would receive -1 and throw.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            itemClickListener.onItemClicked(getAdapterPosition(), view, mList.get(getAdapterPosition()));
        }
    }
}
