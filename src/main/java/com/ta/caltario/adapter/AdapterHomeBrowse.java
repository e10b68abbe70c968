/*
 * Shows a paged feed of browse posts in a RecyclerView, backed by a list that the caller owns and
 * that this adapter changes in place. Each non-null entry is drawn as a post row. A null entry
 * marks the "loading more" row: showProgressBar appends it and hideProgressBar removes it, with
 * mIsLoadingMore tracking whether it is present. Row taps open the detail screen, and any like
 * change made there is written back into the same list entry. Heart taps update the row at once
 * and then send the like or unlike request, refreshing the token and resending once if the server
 * refuses access.
 */
package com.ta.caltario.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.SharedElementCallback;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.ak.caltario.activity.ActivityAddDetail;
import com.ta.ak.caltario.activity.R;
import com.ta.caltario.bean.BrowsePostBean;
import com.ta.caltario.listeners.EventHandler;
import com.ta.caltario.listeners.ItemClickListener;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.view.FontTextView;
import com.ta.caltario.view.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import app.util.AccountManager;
import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.CountryManager;
import app.util.NetworkUtils;
import app.util.ObjectUtils;
import app.util.Prefs;

import org.json.JSONObject;

public class AdapterHomeBrowse extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type ids returned by getItemViewType. Posts use ITEM_TYPE_VH, and the null placeholder
     * or any out-of-range position uses LOADER_TYPE_VH.
     */
    private static final int ITEM_TYPE_VH = 1;
    private static final int LOADER_TYPE_VH = 2;
    private final AccountManager mLoginUtils;
    private List<BrowsePostBean> mItems;
    /**
     * Read only when a row tap opens the detail screen or a token refresh runs, so get() may
     * return null once the activity is gone.
     */
    private WeakReference<Activity> mCtx;
    private boolean mIsLoadingMore;
    private ItemClickListener<BrowsePostBean> mOnRecyclerItemClicked;
    /**
     * A post whose price-drop flag equals this value is drawn with its struck-through old price
     * and red current price.
     */
    private static final String DISPLAY_OLD_PRICE = "1";

    public AdapterHomeBrowse(WeakReference<Activity> ctx, List<BrowsePostBean> results,
                             ItemClickListener<BrowsePostBean> onRecyclerItemClicked) {
        mCtx = ctx;
        mItems = results;
        mOnRecyclerItemClicked = onRecyclerItemClicked;
        mLoginUtils = new AccountManager();
    }

    /**
     * The returned callback handles shared elements when returning from the detail screen. If
     * fewer views than names were mapped, the shot view is registered under the background
     * transition name as well, so both transitions use the one view.
     */
    public static SharedElementCallback createSharedElementReenterCallback(final Activity context) {
        final String shotTransitionName = context.getString(R.string.transition_shot);
        final String shotBackgroundTransitionName = context.getString(R.string.transition_shot_background);

        return new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                // when an element is missing, map the background transition onto the shot view
                if (sharedElements.size() != names.size()) {
                    View sharedView = sharedElements.get(shotTransitionName);
                    if (sharedView != null) {
                        sharedElements.put(shotBackgroundTransitionName, sharedView);
                    }
                }
            }
        };
    }

    /**
     * Sends an "Item liked" event with ref "Browse" and the post id and name. Any JSON or send
     * failure is caught and only printed. likeItem calls it only when a like is added.
     */
    private void addMixpanelEvent(boolean like, BrowsePostBean data) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ref", "Browse");
            jsonObject.put("post_ID", data.getPostId());
            jsonObject.put("post_name", data.getProductName());
            AppUtils.sendUserInfo("Item liked", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends to the shared list, so the caller's list grows too. It redraws everything rather
     * than notifying an inserted range.
     */
    public void addItems(List<BrowsePostBean> results) {
        mItems.addAll(results);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the placeholder added by showProgressBar. A missing list or an
        // out-of-range position also falls back to the loader type.
        if (mItems != null && position < mItems.size() && mItems.get(position) != null) {
            return ITEM_TYPE_VH;
        } else {
            return LOADER_TYPE_VH;
        }
    }

    /**
     * Lets a grid layout give a post one span and the loader two spans, so the spinner can stretch
     * across the row.
     */
    public int getSpanSizeLookup(int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case ITEM_TYPE_VH:
                return 1;

            default:
                return 2;
        }
    }

    public boolean getmIsLoadingMore() {
        return mIsLoadingMore;
    }

    /**
     * Expects the placeholder to be the last entry. The removal notice uses the size after
     * removal, which is the placeholder's old index: with 11 entries the placeholder sits at 10,
     * the size drops to 10, and position 10 is reported removed.
     */
    public void hideProgressBar() {
        if (mIsLoadingMore) {
            mIsLoadingMore = false;

            mItems.remove(mItems.size() - 1);
            notifyItemRemoved(mItems.size());
        }
    }

    /**
     * Swaps in a new list reference, so later addItems and progress calls change this list instead
     * of the old one.
     */
    public void notifyPostsChanged(List<BrowsePostBean> posts) {
        mItems = posts;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case AdapterHomeBrowse.ITEM_TYPE_VH:
                bindItemsViewHolder(holder, position);
                break;
            case AdapterHomeBrowse.LOADER_TYPE_VH:
                // The loader row shows only its spinner, so there is nothing to bind.
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_TYPE_VH:
                return new ItemsViewHolder(AppAccessor.getLayoutInflater().inflate(R.layout.row_fragment_browse, parent, false));

            default:
                return new ProgressViewHolder(AppAccessor.getLayoutInflater().inflate(R.layout.item_progress, parent, false));
        }
    }

    /**
     * The flag is set at once, so a second call blocks before the posted insert runs. The insert
     * itself is posted to the current thread's looper, which moves the list change out of the
     * calling frame, for example a scroll callback.
     */
    public void showProgressBar() {
        if (!mIsLoadingMore) {
            mIsLoadingMore = true;
            new Handler().post(new Runnable() {
                public void run() {
                    mItems.add(null);
                    notifyItemInserted(mItems.size() - 1);
                }
            });
        }
    }

    /**
     * Only post rows are bound. A loader holder at this position is left untouched.
     */
    private void bindItemsViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemsViewHolder) {
            ItemsViewHolder vh = (ItemsViewHolder) holder;
            BrowsePostBean data = mItems.get(position);
            vh.bindViews(data, position);
        }
    }

    public class ItemsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RelativeLayout mRelativeLayout;
        public TextView mProductName, mSoldLbl, mCurrencyTextView, mPriceTextView;
        public TextView tvOldPrice;
        public TextView tvPriceDropPercentage;
        public ImageView mProductImage, mImpacter, mHeartIcon;
        public View mHeartLayout;
        public FontTextView mLikeCountTxtView;
        public ProgressBar mProgressBar;

        public ItemsViewHolder(View itemView) {
            super(itemView);
            mRelativeLayout = itemView.findViewById(R.id.main_layout);
            mPriceTextView = itemView.findViewById(R.id.tvPrice);
            mCurrencyTextView = itemView.findViewById(R.id.tvCurrency);
            mProductName = itemView.findViewById(R.id.tvItemName);
            mProductImage = itemView.findViewById(R.id.ivBackground);
            mImpacter = itemView.findViewById(R.id.img_impacter);
            mHeartIcon = itemView.findViewById(R.id.imageView5);
            mHeartLayout = itemView.findViewById(R.id.like_layout);
            mSoldLbl = itemView.findViewById(R.id.sold_lbl);
            mLikeCountTxtView = itemView.findViewById(R.id.like_number);
            mProgressBar = itemView.findViewById(R.id.progressBar1_1);
            this.tvOldPrice = itemView.findViewById(R.id.tvOldPrice);
            this.tvPriceDropPercentage = itemView.findViewById(R.id.tvPriceDropPercentage);
            mHeartLayout.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The heart and the whole row share this listener, and the clicked view picks the
            // branch.
            if (mHeartLayout == v) {
                // A tap while the row has no adapter position is ignored, as in the item-tap
                // branch below.
                final int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                final BrowsePostBean data = mItems.get(position);
                // A null like flag becomes "0" here, so the equalsIgnoreCase checks in likeItem do
                // not run on null.
                if (ObjectUtils.isNull(data.getUserLikeOrNot())) {
                    data.setUserLikeOrNot("0");
                }
                if (NetworkUtils.isNetworkAvailable()) {
                    if (mLoginUtils.isPhoneAndEmailVerified()) {
                        // A user cannot like their own post. The stored user id is compared with
                        // the seller id, ignoring case.
                        if (Prefs.getString2("userid", "").equalsIgnoreCase(data.getSellerId())) {
                            ViewUtils.showToast(AppAccessor.getResources().getString(R.string.can_not_like_own_post));
                        } else {
                            likeItem(data);
                        }
                    } else {
                        // A user without verified phone or email is handed to the click listener
                        // with a null view, and the listener decides what to do. No like is sent.
                        if (!mLoginUtils.isPhoneVerified())
                            mOnRecyclerItemClicked.onItemClicked(getAdapterPosition(), null, data);
                        else if (!mLoginUtils.isEmailVerified())
                            mOnRecyclerItemClicked.onItemClicked(getAdapterPosition(), null, data);
                    }
                } else {
                    ViewUtils.showToast(AppAccessor.getResources().getString(R.string.no_internet));
                }
            } else if (v == itemView) {
                final int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    // Opens the detail screen with the product image as the shared element. Its
                    // callback writes the returned like state into the entry at the position
                    // captured at tap time, then redraws that row.
                    ActivityAddDetail.launchAnimated(mCtx.get(), mItems.get(position), mItems.get(position).getPostId(),
                            mProductImage.getDrawable(), mProductImage,
                            new ActivityAddDetail.LikeUpdateListener() {
                                @Override
                                public void onLikeUpdate(String postId, String userLike, String totalLike) {
                                    mItems.get(position).setUserLikeOrNot(userLike);
                                    mItems.get(position).setTotalLike(totalLike);
                                    notifyItemChanged(position);
                                }
                            }
                            , mItems.get(position).getActiveimageurl());
                }
            }
        }

        private void likeItem(final BrowsePostBean post) {
            if (ObjectUtils.isNull(post)) return;
            // status is true when this tap adds a like, meaning the current flag is neither "1"
            // nor "true". The same value is sent to the server.
            boolean status = !(post.getUserLikeOrNot().equalsIgnoreCase("1") ||
                    post.getUserLikeOrNot().equalsIgnoreCase("true"));
            // The like count must be a decimal integer string, or Integer.valueOf throws
            // NumberFormatException. Example: if the count is "3" and the post is not liked,
            // status is true, so the count becomes 4, the heart turns green and the flag becomes
            // "1".
            int likeCount = Integer.valueOf(post.getTotalLike());
            if (status) {
                likeCount = likeCount + 1;
                mHeartIcon.setBackgroundResource(R.drawable.green_like);
                post.setUserLikeOrNot("1");
                addMixpanelEvent(true, post);
            } else {
                likeCount = likeCount - 1;
                mHeartIcon.setBackgroundResource(R.drawable.shape);
                post.setUserLikeOrNot("0");
            }
            styleCountTextView(mLikeCountTxtView, !status);
            mLikeCountTxtView.setText(String.valueOf(likeCount));
            post.setTotalLike(String.valueOf(likeCount));
            // The row and the entry are already updated before this request. A non-null message
            // from the server is shown as a toast, and the local state is not rolled back.
            new ApiCall(new ApiCall.ResultCallback2() {
                @Override
                public void onResult(Object object, String mes) {
                    if (!ObjectUtils.isNull(mes))
                        ViewUtils.showToast(mes);
                }

                @Override
                public void onUnauthorizedAccess() {
                    // After the token refresh, the same request is sent again; the local state
                    // was already flipped once.
                    final ApiCall.ResultCallback2 callback = this;
                    // Refreshes the token, then sends the same post id and status again with the
                    // same callback, so another unauthorized answer starts another refresh.
                    mLoginUtils.refreshToken(new WeakReference<>(mCtx.get()), new EventHandler() {
                        @Override
                        public void handleEvent(String... args) {
                            new ApiCall(callback).likeOrUnlikeFeed(post.getPostId(), status);
                        }
                    });
                }
            }).likeOrUnlikeFeed(post.getPostId(), status);
        }

        /**
         * true gives font type "3" at full opacity, and false gives font type "1" at 0.8 opacity.
         */
        private void styleCountTextView(FontTextView likeCount, boolean status) {
            if (status) {
                likeCount.setFontType("3");
                likeCount.setAlpha(1F);
            } else {
                likeCount.setFontType("1");
                likeCount.setAlpha(0.8F);
            }
        }

        /**
         * Sets every view in both branches because holders are recycled, and a view left untouched
         * would keep the previous post's state.
         */
        public void bindViews(BrowsePostBean data, int position) {
            mProductName.setText(data.getProductName());
            mPriceTextView.setText(data.getListingPrice());
            if (CountryManager.isSaudiSelected())
                mCurrencyTextView.setText("SAR");
            else
                mCurrencyTextView.setText(data.getCurrencySymbol());

            // The old-price text reads the currency back from the currency view, so the currency
            // must be set first. For example, an old price of "120" with currency "SAR" shows as
            // "120 SAR", struck through.
            if (data.getPriceDrop().equalsIgnoreCase(DISPLAY_OLD_PRICE)) {
                tvOldPrice.setText(String.format("%s %s", data.getOldPrice(), mCurrencyTextView.getText().toString()));
                tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tvOldPrice.setVisibility(View.VISIBLE);
                tvPriceDropPercentage.setVisibility(View.VISIBLE);
                mPriceTextView.setTextColor(ContextCompat.getColor(AppAccessor.getContext(), R.color.theme_red));
                mCurrencyTextView.setTextColor(ContextCompat.getColor(AppAccessor.getContext(), R.color.theme_red));
            } else {
                tvOldPrice.setVisibility(View.GONE);
                tvPriceDropPercentage.setVisibility(View.GONE);
                mPriceTextView.setTextColor(ContextCompat.getColor(AppAccessor.getContext(), R.color.black));
                mCurrencyTextView.setTextColor(ContextCompat.getColor(AppAccessor.getContext(), R.color.black));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mSoldLbl.setLetterSpacing(0.2F);
            }
            // A status of "true" marks the post as sold: the sold label replaces the heart, and
            // the like count and icon are not updated.
            if (data.getStatus().equalsIgnoreCase("true")) {
                mHeartLayout.setVisibility(View.GONE);
                mSoldLbl.setVisibility(View.VISIBLE);
            } else {
                mHeartLayout.setVisibility(View.VISIBLE);
                mSoldLbl.setVisibility(View.GONE);
                mLikeCountTxtView.setText(data.getTotalLike());
                if (data.getUserLikeOrNot().equalsIgnoreCase("1") ||
                        data.getUserLikeOrNot().equalsIgnoreCase("true")) {
                    mHeartIcon.setBackgroundResource(R.drawable.green_like);
                    styleCountTextView(mLikeCountTxtView, true);
                } else {
                    mHeartIcon.setBackgroundResource(R.drawable.shape);
                    styleCountTextView(mLikeCountTxtView, false);
                }
            }
            // The row spinner is hidden only on a successful load. On error it stays visible.
            if (!ObjectUtils.isNull(data.getActiveimageurl())) {
                AppAccessor.getSettings().getImageLoader(new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        mProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                })
                        .load(data.getActiveimageurl(), mProductImage);
            } else {
                // Clears any image left from a recycled row when the post has no image URL.
                Bitmap bitmap = null;
                mProductImage.setImageBitmap(bitmap);
            }

            // The cause badge shows only when a cause id is present and is not "0".
            if (!ObjectUtils.isNull(data.getCauseid()) &&
                    !data.getCauseid().equalsIgnoreCase("0")) {
                mImpacter.setVisibility(View.VISIBLE);
            } else {
                mImpacter.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holder for the full-width loading row. Its spinner needs no binding.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar pBar;

        public ProgressViewHolder(View itemView) {
            super(itemView);

            pBar = itemView.findViewById(R.id.pull_to_refresh_progress);
        }
    }
}
