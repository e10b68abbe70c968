/*
 * Feeds a RecyclerView of search results with three row kinds: a leading banner row showing the
 * total item count, product rows, and a trailing spinner row held as a null list entry.
 * getItemViewType picks the kind from each entry's tag, or from a null entry, and the create and
 * bind methods route on that code. The list mBeanList is shared state that update, setItemList,
 * notifyPostChanged and addItemMore replace or extend. Paging is a handshake: the scroll listener
 * calls onLoadMore once and latches isMoreLoading, and the caller must call setMoreLoading(false)
 * before another page can be requested.
 */
package com.ta.caltario.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.melltooprogressdialog.drawable.ProgressDrawable;
import com.squareup.picasso.Callback;
import com.ta.ak.caltario.activity.ActivityAddDetail;
import com.ta.ak.caltario.activity.R;
import com.ta.ak.caltario.activity.signup.mobileverification.ActivityMobileVerification;
import com.ta.ak.caltario.activity.signup.mobileverification.ActivitySocialConnect;
import com.ta.caltario.bean.BrowsePostBean;
import com.ta.caltario.listeners.ResultListener;
import com.ta.caltario.network.retrofit.client.ApiDelegates;
import com.ta.caltario.network.retrofit.client.ApiInterface;
import com.ta.caltario.network.retrofit.client.CaltarioClient;
import com.ta.caltario.network.retrofit.client.CaltarioUMResponse;
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest;
import com.ta.caltario.view.FontTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.AccountManager;
import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.CountryManager;
import app.util.KeyboardDetector;
import app.util.KeyboardUtils;
import app.util.NetworkUtils;
import app.util.ObjectUtils;

import retrofit2.Call;

public class ActivitySearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType; VIEW_PROG covers null entries and any tag other
     * than "0" or "1".
     */
    private final int ALL_ITEMS = 1;
    private final int BANNER = 0;
    private final int VIEW_PROG = -2;
    /**
     * Backing list for every row; after the constructor or update, index 0 holds the banner entry,
     * and a null entry at the end stands for the spinner row.
     */
    List<BrowsePostBean> mBeanList;
    /**
     * firstVisibleItem, visibleItemCount and totalItemCount are scratch values refreshed on each
     * scroll event.
     */
    int firstVisibleItem;
    private Activity mContext;
    /**
     * Asked for the next page when scrolling nears the end; if it is null, only the isMoreLoading
     * latch is set.
     */
    private final OnLoadMoreListener onLoadMoreListener;
    /**
     * Count shown in the banner row; it is the total passed in by the caller, not the list size.
     */
    private int mTotalItems;

    private SharedPreferences mPreference;

    private ResultListener mOnPostUpdate;

    private LinearLayoutManager mLinearLayoutManager;

    int visibleItemCount;
    int totalItemCount;
    /**
     * Latch that stops the scroll listener from requesting another page; it becomes true when a
     * request is made and is cleared only through setMoreLoading.
     */
    private boolean isMoreLoading = false;
    private int visibleThreshold = 1;
    /**
     * Value of getPriceDrop that switches a row to a struck-through old price and a red current
     * price.
     */
    private static final String DISPLAY_OLD_PRICE = "1";

    public ActivitySearchAdapter(Activity context, ResultListener onPostUpdate, List<BrowsePostBean> beanList, int totalItems, OnLoadMoreListener onLoadMoreListener) {
        mContext = context;
        mTotalItems = totalItems;
        mPreference = PreferenceManager.getDefaultSharedPreferences(context);
        // The caller's own list gains an entry built from "0" at index 0, which getItemViewType
        // turns into the banner row, so product rows start at position 1.
        BrowsePostBean bannerModel = new BrowsePostBean("0");
        beanList.add(0, bannerModel);
        mBeanList = beanList;
        mOnPostUpdate = onPostUpdate;
        this.onLoadMoreListener = onLoadMoreListener;

    }

    /**
     * Sends the like change without reading any reply. like is the state before the tap: "true"
     * means an unlike and sends like value "0", and anything else sends an empty value. The
     * callbacks are empty, so the row keeps its locally toggled state whatever the server answers.
     */
    private void callApiForLikeUnlikeFeed(final String post_id, String like) {

        CommonRequest request = new CommonRequest();
        request.setLanguageKey(mPreference.getString("languageprefkey", "1"));
        request.setUserId(mPreference.getString("userid", ""));
        request.setPostId(post_id);
        if (like.equalsIgnoreCase("true")) {
            request.setLikeValue("0");
        } else {
            request.setLikeValue("");
        }
        CaltarioClient client = AppAccessor.getApiClient();
        Call<CaltarioUMResponse> call = AppAccessor.getRetrofit().create(ApiDelegates.class).likeUnlikeFeed(request);
        // Wrapping mContext in a WeakReference lets the activity be collected while the call is
        // pending.
        client.enqueueResponse(new WeakReference<>(mContext), call, false, new ApiInterface() {
            @Override
            public void onResponse(String requestTag, CaltarioUMResponse genericResponse) {
            }

            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onUnAuthorized() {

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // An unmatched viewType would leave viewHolder null; getItemViewType only produces these
        // three codes.
        switch (viewType) {
            case BANNER:
                View vh0 = inflater.inflate(R.layout.row_fragment_item_count, viewGroup, false);
                viewHolder = new ViewHolderBanner(vh0);
                break;
            case ALL_ITEMS:
                View vh1 = inflater.inflate(R.layout.row_fragment_browse, viewGroup, false);
                viewHolder = new ViewHolderItems(vh1);
                break;
            case VIEW_PROG:
                View v = inflater.inflate(R.layout.item_progress, viewGroup, false);
                viewHolder = new ProgressViewHolder(v);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        int type = viewHolder.getItemViewType();
        switch (type) {
            case BANNER:
                configureBannerViewHolder1((ViewHolderBanner) viewHolder, position);
                break;
            case ALL_ITEMS:
                configureItemsViewHolder((ViewHolderItems) viewHolder, position);
                break;
            // Spinner rows need no binding.
            case VIEW_PROG:
                ProgressViewHolder vh = (ProgressViewHolder) viewHolder;
                break;
        }

    }

    private void configureBannerViewHolder1(final ViewHolderBanner holder, final int position) {
        // Fills the number_of_items format string with mTotalItems; a total of 42 puts 42 into the
        // banner text.
        holder.mTextView.setText(String.format(mContext.getString(R.string.number_of_items), mTotalItems));
    }

    public class ViewHolderBanner extends RecyclerView.ViewHolder {
        private final TextView mTextView;

        public ViewHolderBanner(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.item_count);
        }

    }

    public class ViewHolderItems extends RecyclerView.ViewHolder {
        public RelativeLayout mRelativeLayout;
        public TextView mPriceTextView;
        public ImageView mProductImage;
        public ImageView mImpacter;

        public FontTextView mProductName;

        public View heartLayout;
        public ImageView mHeartIcon;
        public FontTextView mLikeCountTxtView;

        public TextView mCurrencyTextView;
        public TextView mSoldLbl;

        public ProgressBar mProgressBar;
        public TextView mOldPriceView;
        public TextView tvPriceDropPercentage;


        public ViewHolderItems(View itemView) {
            super(itemView);

            mRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.main_layout);
            mPriceTextView = (TextView) itemView.findViewById(R.id.tvPrice);
            mCurrencyTextView = (TextView) itemView.findViewById(R.id.tvCurrency);
            mOldPriceView = (TextView) itemView.findViewById(R.id.tvOldPrice);
            mProductName = (FontTextView) itemView.findViewById(R.id.tvItemName);
            tvPriceDropPercentage = itemView.findViewById(R.id.tvPriceDropPercentage);
            mProductImage = (ImageView) itemView.findViewById(R.id.ivBackground);

            mHeartIcon = (ImageView) itemView.findViewById(R.id.imageView5);
            heartLayout = itemView.findViewById(R.id.like_layout);

            mImpacter = (ImageView) itemView.findViewById(R.id.img_impacter);

            mSoldLbl = (TextView) itemView.findViewById(R.id.sold_lbl);
            mLikeCountTxtView = (FontTextView) itemView.findViewById(R.id.like_number);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1_1);
        }

    }

    /**
     * Binds one product row and installs its like and open-detail listeners; it reads the entry at
     * position on each use rather than caching the bean.
     */
    private void configureItemsViewHolder(final ViewHolderItems holder, final int position) {
        BrowsePostBean feedBean = mBeanList.get(position);
        if (feedBean != null) {
            // The post id as transition name pairs the row image with the shared-element launch in
            // the row click listener.
            ViewCompat.setTransitionName(holder.mProductImage, feedBean.getPostId());

            // A cause id other than null or "0" shows the charity badge.
            if (feedBean.getCauseid() != null && !feedBean.getCauseid().equalsIgnoreCase("0")) {
                holder.mImpacter.setImageResource(R.drawable.ic_charity);
                holder.mImpacter.setVisibility(View.VISIBLE);
            } else {
                holder.mImpacter.setVisibility(View.GONE);
            }

            // A new spinner drawable, 100 by 100 and tinted green, is made on each bind for the
            // image loading bar.
            ProgressDrawable progressDrawable = new ProgressDrawable();
            progressDrawable.setBounds(0, 0, 100, 100);
            progressDrawable.setColor(Color.parseColor("#1AAF5D"));
            holder.mProgressBar.setIndeterminateDrawable(progressDrawable);

            holder.mPriceTextView.setText(mBeanList.get(position).getListingPrice());

            // When CountryManager reports that selection, the currency label is fixed to "SAR";
            // otherwise the bean's symbol is used. The old-price text below reuses whatever this
            // label now shows.
            if (CountryManager.isSaudiSelected()) {
                holder.mCurrencyTextView.setText("SAR");
            } else {
                holder.mCurrencyTextView.setText(mBeanList.get(position).getCurrencySymbol());
            }

            // getPriceDrop is dereferenced directly, so each product bean needs a non-null value.
            // Example: drop flag "1", old price "120" and label "SAR" give the struck-through text
            // "120 SAR".
            if (mBeanList.get(position).getPriceDrop().equalsIgnoreCase(DISPLAY_OLD_PRICE)) {
                holder.mOldPriceView.setText(String.format("%s %s", mBeanList.get(position).getOldPrice(), holder.mCurrencyTextView.getText()));
                holder.mOldPriceView.setPaintFlags(holder.mOldPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.mOldPriceView.setVisibility(View.VISIBLE);
                holder.tvPriceDropPercentage.setVisibility(View.VISIBLE);
                holder.mPriceTextView.setTextColor(ContextCompat.getColor(AppAccessor.getContext(), R.color.theme_red));
                holder.mCurrencyTextView.setTextColor(ContextCompat.getColor(AppAccessor.getContext(), R.color.theme_red));
            } else {
                // The drop branch sets mOldPriceView back to VISIBLE, so a recycled row that was
                // hidden here shows it again when it later shows a price drop.
                holder.mOldPriceView.setVisibility(View.GONE);
                holder.tvPriceDropPercentage.setVisibility(View.GONE);
                holder.mPriceTextView.setTextColor(ContextCompat.getColor(AppAccessor.getContext(), R.color.black));
                holder.mCurrencyTextView.setTextColor(ContextCompat.getColor(AppAccessor.getContext(), R.color.black));

            }

            holder.mProductName.setText(AppUtils.capitalize(mBeanList.get(position).getProductName()));
            // setLetterSpacing exists only from Lollipop on, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                holder.mSoldLbl.setLetterSpacing((float) 0.2);


            // Positions 7, 14, 21 and so on (0 is the banner) get font type "3", a larger title
            // with no top padding, and the full-size image; other rows get the thumbnail URL.
            if (position % 7 == 0) {
                holder.mProductName.setFontType("3");

                holder.mProductName.setTextSize(16);
                holder.mProductName.setPadding(0, 0, 0, 0);
                setContentImage(holder.mProductImage, holder.mProgressBar, mBeanList.get(position).getActiveimageurl());

            } else {
                holder.mProductName.setFontType("1");
                holder.mProductName.setTextSize(14);
                holder.mProductName.setPadding(0, 4, 0, 0);
                setContentImage(holder.mProductImage, holder.mProgressBar, mBeanList.get(position).getThumbactiveimageurl());

            }


            // Status "true" marks the item sold: the heart is hidden, the sold label shown, and
            // the like count left as it was.
            if (!ObjectUtils.isNull(mBeanList.get(position).getStatus()) && mBeanList.get(position).getStatus().equalsIgnoreCase("true")) {
                holder.heartLayout.setVisibility(View.GONE);
                holder.mSoldLbl.setVisibility(View.VISIBLE);

            } else {
                holder.heartLayout.setVisibility(View.VISIBLE);
                holder.mSoldLbl.setVisibility(View.GONE);
                holder.mLikeCountTxtView.setText(mBeanList.get(position).getTotalLike());
                // Heart and count style follow the bean's like flag, so a recycled row shows the
                // state flipped by an earlier tap.
                if (!ObjectUtils.isNull(mBeanList.get(position).getUserLikeOrNot()) && mBeanList.get(position).getUserLikeOrNot().equalsIgnoreCase("true")) {
                    holder.mHeartIcon.setBackgroundResource(R.drawable.green_like);
                    styleCountTextView(holder.mLikeCountTxtView, true);
                } else {
                    holder.mHeartIcon.setBackgroundResource(R.drawable.shape);
                    styleCountTextView(holder.mLikeCountTxtView, false);
                }
            }

            /**
             * Performs like/unlike option against the post
             */
            holder.heartLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The listener reads mBeanList.get(position) with the position captured at
                    // bind time.
                    KeyboardUtils.hideKeyboard(v);
                    if (NetworkUtils.isNetworkAvailable()) {

                        AccountManager manager = new AccountManager();
                        // Liking needs both phone and email verified; otherwise phone verification
                        // opens first, then the email linking screen.
                        if (manager.isPhoneVerified() && manager.isEmailVerified()) {
                            // A user cannot like a post whose seller id equals their own user id;
                            // a toast is shown instead.
                            if (!mPreference.getString("userid", "").equalsIgnoreCase(mBeanList.get(position).getSellerId())) {
                                // Order matters: setLikeUnlikeImage and callApiForLikeUnlikeFeed
                                // both read the flag as it was before the tap, and only then is it
                                // flipped. Example: a liked post showing "5" changes to "4" with
                                // the plain heart, the request carries like value "0", and the
                                // flag becomes "false".
                                setLikeUnlikeImage(holder.mLikeCountTxtView, holder.mHeartIcon, position);

                                if ("true".equalsIgnoreCase(mBeanList.get(position).getUserLikeOrNot())) {

                                    Map<String, String> eventProperties = new HashMap<>();
                                    eventProperties.put("liked_item", mBeanList.get(position).getProductName());
                                    eventProperties.put("liked_item_id", mBeanList.get(position).getPostId());

                                }

                                // A null like flag is passed as "", which the request treats as a
                                // like.
                                callApiForLikeUnlikeFeed(mBeanList.get(position).getPostId(), mBeanList.get(position).getUserLikeOrNot() != null ? mBeanList.get(position).getUserLikeOrNot() : "");

                                if ("true".equalsIgnoreCase(mBeanList.get(position).getUserLikeOrNot())) {
                                    mBeanList.get(position).setUserLikeOrNot("false");
                                } else {
                                    mBeanList.get(position).setUserLikeOrNot("true");
                                }
                            } else {
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.can_not_like_own_post), Toast.LENGTH_SHORT).show();
                            }

                        } else if (!manager.isPhoneVerified()) {
                            mContext.startActivity(new Intent(mContext, ActivityMobileVerification.class));
                        } else if (!manager.isEmailVerified()) {
                            mContext.startActivity(new Intent(mContext, ActivitySocialConnect.class));
                        }

                    } else {
                        AppUtils.showAlertDialog(mContext, mContext.getString(com.synevik.library.R.string.app_name), mContext.getString(R.string.no_internet));
                    }
                }
            });

            // The row position is stored as the view tag and read back when the row is clicked.
            holder.mRelativeLayout.setTag(position);
            holder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int pos = (int) v.getTag();
                    KeyboardUtils.hideKeyboard(v);
                    // If the keyboard is still reported visible, the tap only dismisses it and the
                    // detail screen does not open.
                    if (KeyboardDetector.isKeyboardVisible()) {
                        KeyboardUtils.hideKeyboard(v);
                        return;
                    }
                    Map<String, String> eventsProperties = new HashMap<>();
                    eventsProperties.put("post name", mBeanList.get(pos).getProductName());
                    eventsProperties.put("post id", mBeanList.get(pos).getPostId());


                    // Opens the detail screen animated from the row image; onLikeUpdate writes the
                    // detail screen's like flag and count back into the entry and rebinds that
                    // row.
                    ActivityAddDetail.launchAnimated(mContext, mBeanList.get(pos), mBeanList.get(pos).getPostId(), holder.mProductImage.getDrawable(), holder.mProductImage, new ActivityAddDetail.LikeUpdateListener() {
                        @Override
                        public void onLikeUpdate(String product_id, String likeByUser, String count) {
                            mBeanList.get(pos).setUserLikeOrNot(likeByUser);
                            mBeanList.get(pos).setTotalLike(count);
                            notifyItemChanged(pos);
                        }
                    }, mBeanList.get(pos).getActiveimageurl());
                }
            });
        }
    }

    /**
     * Starts a load only for a non-empty url; the progress bar is hidden on success and left
     * unchanged on error or when no load starts.
     */
    private void setContentImage(final ImageView holder, ProgressBar progressBar, String url) {

        if (url != null && !url.equalsIgnoreCase("")) {
            final ProgressBar mProgressBar = progressBar;
            AppAccessor.getSettings().getImageLoader(new Callback() {
                @Override
                public void onSuccess() {
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {
                }
            }).load(url, holder);
        }

    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Appends a page and updates the banner total; positions 0 up to the new size are reported as
     * changed rather than inserted, so every row is rebound.
     */
    public void addItemMore(List<BrowsePostBean> list, int totalItems) {
        mTotalItems = totalItems;
        mBeanList.addAll(list);
        notifyItemRangeChanged(0, mBeanList.size());
    }

    @Override
    public int getItemCount() {
        return (mBeanList != null ? mBeanList.size() : 0);
    }

    /**
     * Returns the live backing list, not a copy, so the caller's changes reach the rows; an empty
     * new list is returned when none is set.
     */
    public List<BrowsePostBean> getItemList() {
        if (mBeanList != null)
            return mBeanList;
        return new ArrayList<BrowsePostBean>();
    }

    @Override
    public int getItemViewType(int position) {
        // Tag "0" gives the banner and "1" a product row; a null entry or any other tag gives the
        // spinner. Each non-null entry needs a non-null tag.
        if (mBeanList.get(position) != null) {
            if (mBeanList.get(position).getTag().equalsIgnoreCase("0")) {
                return BANNER;
            } else if (mBeanList.get(position).getTag().equalsIgnoreCase("1")) {
                return ALL_ITEMS;
            }
        }


        return VIEW_PROG;
    }

    /**
     * Adopts the given list as it is, with no banner entry added; null becomes an empty list.
     */
    public void notifyPostChanged(ArrayList<BrowsePostBean> feedBeanList) {

        if (feedBeanList != null)
            mBeanList = feedBeanList;
        else
            mBeanList = new ArrayList<BrowsePostBean>();
        notifyDataSetChanged();
    }

    /**
     * setLinearLayoutManager must be called before the first scroll, since the listener reads
     * mLinearLayoutManager.
     */
    public void setRecyclerView(RecyclerView recyclerView) {


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = mLinearLayoutManager.getItemCount();
                firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

                // Skips the check when every row fits on screen (difference 0 or -1). Example: 20
                // rows, 6 visible, first visible 13 gives 20 - 6 = 14 and 13 + 1 = 14, so
                // onLoadMore runs and the latch blocks further requests.
                if (totalItemCount - visibleItemCount != 0 && totalItemCount - visibleItemCount != -1) {
                    if (!isMoreLoading && (totalItemCount - visibleItemCount)
                            <= (firstVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        isMoreLoading = true;
                    }
                }
            }
        });
    }

    /**
     * With true, the null spinner entry is added through a Handler post, so it runs after the
     * current call returns. With false, the last entry is removed and its old index reported: with
     * 11 entries, index 10 goes and notifyItemRemoved(10) runs.
     */
    public void setProgressMore(final boolean isProgress) {
        if (isProgress) {
            Handler handler = new Handler();
            handler.post(new Runnable() {
                public void run() {
                    mBeanList.add(null);
                    notifyItemInserted(mBeanList.size() - 1);
                }
            });
        } else {
            mBeanList.remove(mBeanList.size() - 1);
            notifyItemRemoved(mBeanList.size());
        }
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar pBar;

        public ProgressViewHolder(View v) {
            super(v);
            pBar = (ProgressBar) v.findViewById(R.id.pull_to_refresh_progress);
        }
    }

    /**
     * Shows the post-tap state from the pre-tap flag. Unliking decrements the count with a floor
     * of 0, so "0" stays "0"; liking treats unparseable text as 0, so it becomes "1". Empty text
     * is left as it is, and count_textview must be a FontTextView for the cast.
     */
    private void setLikeUnlikeImage(TextView count_textview, ImageView likeImageView, int position) {

        if ("true".equalsIgnoreCase(mBeanList.get(position).getUserLikeOrNot())) {
            String countText = count_textview.getText().toString();
            if (!countText.isEmpty()) {
                int likeCount = Integer.parseInt(countText);
                likeCount--;
                if (likeCount == -1)
                    likeCount = 0;
                count_textview.setText("" + likeCount);
            }
            likeImageView.setBackgroundResource(R.drawable.shape);
            styleCountTextView((FontTextView) count_textview, false);
        } else {
            String countText = count_textview.getText().toString();
            int likeCount = 0;
            if (!countText.isEmpty()) {
                try {
                    likeCount = Integer.parseInt(countText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                likeCount++;
                count_textview.setText("" + likeCount);
            }
            styleCountTextView((FontTextView) count_textview, true);

            likeImageView.setBackgroundResource(R.drawable.green_like);
        }
    }

    /**
     * Liked counts use font type "3" at full opacity; others use font type "1" at 0.8.
     */
    private void styleCountTextView(FontTextView textView, boolean liked) {
        if (liked) {
            textView.setFontType("3");
            textView.setAlpha(1F);
        } else {
            textView.setFontType("1");
            textView.setAlpha(0.8F);
        }
    }

    public void setLinearLayoutManager(LinearLayoutManager linearLayoutManager) {
        mLinearLayoutManager = linearLayoutManager;
    }

    /**
     * Copies the given list into a new one; no banner entry is added.
     */
    public void setItemList(List<BrowsePostBean> list) {
        mBeanList = new ArrayList<>();
        mBeanList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * As in the constructor, prepends a banner entry to the caller's list, adopts that list, and
     * rebinds every row.
     */
    public void update(List<BrowsePostBean> beanList, int totalItems) {
        mTotalItems = totalItems;
        BrowsePostBean bannerModel = new BrowsePostBean("0");
        beanList.add(0, bannerModel);
        mBeanList = beanList;
        notifyDataSetChanged();
    }

    /**
     * Must be called with false once a page request finishes, or scrolling never asks for more.
     */
    public void setMoreLoading(boolean isMoreLoading) {
        this.isMoreLoading = isMoreLoading;
    }
}
