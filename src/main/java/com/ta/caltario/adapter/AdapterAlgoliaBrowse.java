/*
 * Builds a browse feed. Position 0 is a banner whose title and subtitle come from JSON stored in
 * preferences, and every later position is a category section from mList. Each section shows an
 * item count, a horizontal row of subcategories and a two-column grid of posts. Each section
 * holder owns two nested adapters created empty, and binding refreshes them with that section's
 * children and hits. The setters supply listeners for banner taps, subcategory and "show all"
 * taps, and post taps; nested adapters receive them when holders are built, so setters must run
 * before the list is first laid out.
 */
package com.ta.caltario.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.ak.caltario.activity.R;
import com.ta.caltario.bean.BrowsePostBean;
import com.ta.caltario.listeners.ItemClickListener;
import com.ta.caltario.network.retrofit.modelrequest.AlgoliaBrowseResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.Category;
import app.util.ObjectUtils;
import app.util.Prefs;

import org.json.JSONObject;

public class AdapterAlgoliaBrowse extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public static final int VIEW_TYPE_HEADER = 1;
    public static final int VIEW_TYPE_ITEM = 2;
    private WeakReference<Activity> mActivity;
    private ArrayList<AlgoliaBrowseResponse> mList;
    private ItemClickListener<Category> onCategoryClicked;
    private ItemClickListener<Category> bannerClickListener;
    private ItemClickListener<BrowsePostBean> onPostClicked;

    public AdapterAlgoliaBrowse(WeakReference<Activity> activity, ArrayList<AlgoliaBrowseResponse> list) {
        mActivity = activity;
        mList = list;
    }

    @Override
    public int getItemCount() {
        // Position 0 always holds the banner, so mList's entry at index 0 is never bound as a
        // section.
        return mList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // getItemViewType makes position 0 a banner holder, so every other holder is a VH.
        if (viewHolder instanceof AdapterAlgoliaBrowse.BannerVH) {
            ((BannerVH) viewHolder).configure();
        } else {
            AlgoliaBrowseResponse bean = mList.get(position);
            VH holder = ((VH) viewHolder);
            // Header text and subcategories change only when the entry has a category; posts are
            // refreshed in every case.
            if (!ObjectUtils.isNull(bean.getAlgoliaCategory())) {
                // For example, 42 hits gives "42 items".
                holder.mCategoryCountTextView.setText(String.format("%s items", bean.getNbHits()));
                holder.mCategoryNameTextView.setText(bean.getAlgoliaCategory().getMainId());
                ((AdapterBrowseAlgoliaCategory) holder.mSubCategoryRecyclerView.getAdapter()).notifyCategoryChanged(bean.getAlgoliaCategory().getChildren());
            }
            ((AdapterHomeBrowse) holder.mPostsRecyclerView.getAdapter()).notifyPostsChanged(bean.getHits());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == VIEW_TYPE_HEADER) {
            return new BannerVH(AppAccessor.getLayoutInflater().inflate(R.layout.row_banner, viewGroup, false));
        } else {
            return new VH(AppAccessor.getLayoutInflater().inflate(R.layout.adapter_algolia_browse, viewGroup, false));
        }
    }

    public void setBannerClickListener(ItemClickListener<Category> bannerClickListener) {
        this.bannerClickListener = bannerClickListener;
    }

    public void setOnCategoryClicked(ItemClickListener<Category> onCategoryClicked) {
        this.onCategoryClicked = onCategoryClicked;
    }

    public void setOnPostClicked(ItemClickListener<BrowsePostBean> onPostClicked) {
        this.onPostClicked = onPostClicked;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    public class BannerVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mReferralAmountTextView, tvLearnMore;
        public RelativeLayout mReferralAmountLayout;
        public TextView mReferralAmountTagLineTextView;

        public BannerVH(View view) {
            super(view);
            mReferralAmountTextView = (TextView) view.findViewById(R.id.activity_money_earn_free_btn_title);
            mReferralAmountTagLineTextView = (TextView) view.findViewById(R.id.activity_money_earn_free_btn_desc);
            mReferralAmountLayout = (RelativeLayout) view.findViewById(R.id.frag_money_earn_cash_layout);

            AppUtils.applyMediumFont(mReferralAmountTextView);
            AppUtils.applyRegularFont(mReferralAmountTagLineTextView);
            mReferralAmountLayout.setOnClickListener(this);
        }

        public void configure() {
            try {
                // The banner JSON is read on every bind and needs "Title" and "Subtitle" keys; any
                // exception is caught and printed, leaving the texts as they were.
                JSONObject json = new JSONObject(Prefs.getString2("BANNER_JSON", null));
                mReferralAmountTextView.setText(json.getString("Title"));
                mReferralAmountTagLineTextView.setText(json.getString("Subtitle"));
                // The activity is held weakly, so its string is used only while it is still alive.
                if (mActivity != null && mActivity.get() != null) {
                    tvLearnMore.setText(mActivity.get().getString(R.string.learn_more));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View v) {
            // Only the position goes to the listener; the banner has no bean to pass.
            bannerClickListener.onItemClicked(getAdapterPosition(), itemView, null);
        }
    }

    public class VH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView mCategoryCountTextView;
        private final TextView mCategoryNameTextView;
        private final TextView mShowAllTextView;
        private final RecyclerView mPostsRecyclerView;
        private final RecyclerView mSubCategoryRecyclerView;

        public VH(View view) {
            super(view);

            this.mCategoryNameTextView = (TextView) view.findViewById(R.id.category_name);
            this.mCategoryCountTextView = (TextView) view.findViewById(R.id.category_item_count);
            this.mSubCategoryRecyclerView = (RecyclerView) view.findViewById(R.id.sub_category_recycler_view);
            this.mPostsRecyclerView = (RecyclerView) view.findViewById(R.id.post_recycler_view);
            mShowAllTextView = (TextView) view.findViewById(R.id.show_all_btn);

            // Posts go in a two-column grid with nested scrolling off, so they move with the outer
            // list instead of scrolling on their own.
            mPostsRecyclerView.setLayoutManager(new GridLayoutManager(AppAccessor.getContext(), 2));
            mSubCategoryRecyclerView.setLayoutManager(new LinearLayoutManager(AppAccessor.getContext(), LinearLayoutManager.HORIZONTAL, false));

            mPostsRecyclerView.setNestedScrollingEnabled(false);
            // The listener fields are read now, at holder creation, so a listener set afterwards
            // does not reach holders already built.
            mSubCategoryRecyclerView.setAdapter(new AdapterBrowseAlgoliaCategory(new ArrayList<>(), onCategoryClicked));
            mPostsRecyclerView.setAdapter(new AdapterHomeBrowse(mActivity, new ArrayList<>(), onPostClicked));

            // The activity is dereferenced directly, so it has to be alive whenever a section
            // holder is created.
            mShowAllTextView.setText(mActivity.get().getString(R.string.show_all));
            mShowAllTextView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // "Show all" reports the section's category with no view, using the same listener as
            // subcategory taps.
            onCategoryClicked.onItemClicked(getAdapterPosition(), null, mList.get(getAdapterPosition()).getAlgoliaCategory());
        }
    }
}
