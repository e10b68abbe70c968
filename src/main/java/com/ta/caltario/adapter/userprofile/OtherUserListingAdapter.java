/*
 * Binds a list of posts to a RecyclerView. Each non-null entry tagged "1" becomes a card showing
 * price, an optional struck-through old price, a charity badge, either a sold label or a like
 * control, and a thumbnail; every other entry becomes a loading footer. Tapping a card reports its
 * position to OnScrollListener and opens the detail screen with a shared-image transition. Tapping
 * the like area checks network, account verification and ownership, then flips the like state and
 * count in the bean and the row before the request goes out, and sends it again after a token
 * refresh if access is refused. The list is shared by reference: addItemMore appends to it,
 * setProgressMore adds or removes a trailing null footer, and update swaps in a new list.
 */
package com.ta.caltario.adapter.userprofile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.melltooprogressdialog.drawable.ProgressDrawable;
import com.squareup.picasso.Callback;
import com.ta.ak.caltario.activity.ActivityAddDetail;
import com.ta.ak.caltario.activity.R;
import com.ta.ak.caltario.activity.signup.mobileverification.ActivityMobileVerification;
import com.ta.ak.caltario.activity.signup.mobileverification.ActivitySocialConnect;
import com.ta.caltario.bean.BrowsePostBean;
import com.ta.caltario.listeners.EventHandler;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.view.FontTextView;
import com.ta.caltario.view.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.AccountManager;
import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.NetworkUtils;
import app.util.ObjectUtils;
import app.util.Prefs;

import org.json.JSONObject;

public class OtherUserListingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to start activities from click handlers, and passed weakly to the token refresh.
     */
    private Activity mContext;
    /**
     * The two view types returned by getItemViewType and switched on when creating and binding
     * holders: 1 for post rows, -2 for the footer.
     */
    private final int ALL_ITEMS = 1, VIEW_PROG = -2;
    private OnScrollListener onScrollListener;
    /**
     * Held by reference, not copied, so the inner holder reads the current list through
     * getOuterAdapter. Null entries stand for the loading footer.
     */
    List<BrowsePostBean> mBeanList;
    /**
     * Answers the verification checks before a like and refreshes the token when a like request is
     * refused.
     */
    private final AccountManager mLoginUtils = new AccountManager();

    /**
     * Compared with getPriceDrop ignoring case; only this value shows the old price.
     */
    private static final String DISPLAY_OLD_PRICE = "1";

    /**
     * The given list becomes the backing list itself, so changes the caller makes to it appear
     * only after a notify call.
     */
    public OtherUserListingAdapter(Activity context, List<BrowsePostBean> beanArrayList,
                                   OnLoadMoreListener onLoadMoreListener,
                                   OnScrollListener onScrollListener) {
        mContext = context;
        mBeanList = beanArrayList;
        this.onScrollListener = onScrollListener;

    }

    /**
     * Builds a JSON object with the source label, post id and post name and sends it under "Item
     * liked"; any exception from building or sending is printed and swallowed so the like still
     * goes through. Only the like path calls it, not the unlike path.
     */
    private void addMixpanelLikeEvent(boolean liked, BrowsePostBean b) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("ref", "Other User Profile");

            obj.put("post_ID", b.getPostId());
            obj.put("post_name", b.getProductName());

            AppUtils.sendUserInfo("Item liked", obj);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = AppAccessor.getLayoutInflater();
        View view;
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case ALL_ITEMS:
                view = inflater.inflate(R.layout.row_fragment_browse, parent, false);
                viewHolder = new ViewHolderItems(view);
                break;
            case VIEW_PROG:
                view = inflater.inflate(R.layout.item_progress_load_more, parent, false);
                viewHolder = new ProgressViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mBeanList != null ? mBeanList.size() : 0;
    }

    public List<BrowsePostBean> getItemList() {
        // Returns the live list, or a new empty list not attached to the adapter when there is
        // none, so items added to that one never show.
        return mBeanList != null ? mBeanList : new ArrayList<>();
    }


    @Override
    public int getItemViewType(int position) {

        // A position is a post row only when its bean is non-null and its tag equals "1" ignoring
        // case; for example tag "1" gives 1, while tag "0" or a null entry gives -2. Any
        // exception, such as a null tag, also falls back to the footer type.
        try {
            if (mBeanList.get(position) != null) {
                if (mBeanList.get(position).getTag().equalsIgnoreCase("1")) {
                    return ALL_ITEMS;
                } else {
                    return VIEW_PROG;
                }
            } else {
                return VIEW_PROG;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return VIEW_PROG;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the type stored in the holder when it was created, so each cast matches the class
        // built in onCreateViewHolder.
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case ALL_ITEMS:
                configureItemsViewHolder((ViewHolderItems) holder, position);
                break;
            case VIEW_PROG:
                // The footer needs no binding; its progress bar runs as inflated.
                ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
                break;
        }
    }

    /**
     * A null bean skips all binding.
     */
    private void configureItemsViewHolder(final ViewHolderItems holder, int position) {
        BrowsePostBean postBean = mBeanList.get(position);

        if (postBean != null) {
            // The post id as transition name lets the detail screen match the shared image.
            ViewCompat.setTransitionName(holder.mProductImage, postBean.getPostId());
            // A new green spinner drawable with 100 by 100 bounds is made on each bind.
            ProgressDrawable progressDrawable = new ProgressDrawable();
            progressDrawable.setBounds(0, 0, 100, 100);
            progressDrawable.setColor(Color.parseColor("#1AAF5D"));
            holder.mProgressBar.setIndeterminateDrawable(progressDrawable);

            holder.mPriceTextView.setText(mBeanList.get(position).getListingPrice());
            holder.mCurrencyTextView.setText(mBeanList.get(position).getCurrencySymbol());
            holder.mProductName.setText(AppUtils.capitalize(mBeanList.get(position).getProductName()));

            // A non-null cause id other than "0" shows the charity badge; both branches set
            // visibility because holders are reused for other posts.
            if (postBean.getCauseid() != null && !postBean.getCauseid().equalsIgnoreCase("0")) {
                holder.mImpacter.setImageResource(R.drawable.ic_charity);
                holder.mImpacter.setVisibility(View.VISIBLE);
            } else {
                holder.mImpacter.setVisibility(View.GONE);
            }

            // getPriceDrop must be non-null. On a drop the old price reads "<old price>
            // <currency>", using the currency text set just above; for example old price "20" and
            // symbol "$" give "20 $". The current price and currency then turn red, otherwise
            // black.
            if (postBean.getPriceDrop().equalsIgnoreCase(DISPLAY_OLD_PRICE)) {
                String oldPricePrefix = String.format("%s %s", postBean.getOldPrice(), holder.mCurrencyTextView.getText().toString());
                holder.tvOldPrice.setText(oldPricePrefix);
                // OR-ing the strike-through bit keeps the view's other paint flags.
                holder.tvOldPrice.setPaintFlags(holder.tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                holder.tvPriceDropPercentage.setVisibility(View.VISIBLE);
                holder.tvOldPrice.setVisibility(View.VISIBLE);
                holder.mPriceTextView.setTextColor(ContextCompat.getColor(AppAccessor.getContext(), R.color.theme_red));
                holder.mCurrencyTextView.setTextColor(ContextCompat.getColor(AppAccessor.getContext(), R.color.theme_red));
            } else {

                holder.tvOldPrice.setVisibility(View.GONE);
                holder.tvPriceDropPercentage.setVisibility(View.GONE);
                holder.mPriceTextView.setTextColor(ContextCompat.getColor(AppAccessor.getContext(), R.color.black));
                holder.mCurrencyTextView.setTextColor(ContextCompat.getColor(AppAccessor.getContext(), R.color.black));
            }


            // setLetterSpacing exists only from API 21.
            if (Build.VERSION.SDK_INT >= 21) { //5.0 and above
                holder.mSoldLbl.setLetterSpacing(0.2f);

            }


            // Status "true" means sold: the like area is hidden and the sold label shown;
            // otherwise the like count and heart reflect the bean.
            if (mBeanList.get(position).getStatus().equalsIgnoreCase("true")) {
                holder.heartLayout.setVisibility(View.GONE);
                holder.mSoldLbl.setVisibility(View.VISIBLE);
            } else {
                holder.heartLayout.setVisibility(View.VISIBLE);
                holder.mSoldLbl.setVisibility(View.GONE);
                holder.mLikeCountTxtView.setText(mBeanList.get(position).getTotalLike());

                // The server sends the liked flag as "true", while likeItem writes "1" and "0", so
                // both count as liked.
                if (mBeanList.get(position).getUserLikeOrNot().equalsIgnoreCase("true")
                        || mBeanList.get(position).getUserLikeOrNot().equalsIgnoreCase("1")) {
                    holder.mHeartIcon.setBackgroundResource(R.drawable.green_like);
                    styleCountTextView(holder.mLikeCountTxtView, true);
                } else {
                    holder.mHeartIcon.setBackgroundResource(R.drawable.shape);
                    styleCountTextView(holder.mLikeCountTxtView, false);
                }
            }

            setContentImage(holder.mProductImage, holder.mProgressBar, mBeanList.get(position).getThumbactiveimageurl());

            // The bind position is stored as the tag and read back on click, so the handler looks
            // up the bean by the position at bind time.
            holder.mRelativeLayout.setTag(position);
            holder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The tag holds a boxed Integer, unboxed by the cast.
                        int cRelation = (int) v.getTag();
                        onScrollListener.onScrollPosition(cRelation);

                        BrowsePostBean bean = mBeanList.get(cRelation);

                        Map<String, String> properties = new HashMap<>();
                        properties.put("post name", bean.getProductName());
                        properties.put("post id", bean.getPostId());

                        // Passes the image view and its current drawable for the shared-element
                        // animation, plus the full active image URL for the detail screen.
                        ActivityAddDetail.launchAnimated(mContext, null, bean.getPostId(), holder.mProductImage.getDrawable(), holder.mProductImage, null, mBeanList.get(cRelation).getActiveimageurl());
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Holder for a post row: views are looked up once, and the holder also handles like taps for
     * whichever post it currently shows.
     */
    public class ViewHolderItems extends RecyclerView.ViewHolder {

        public RelativeLayout mRelativeLayout;
        public ImageView mHeartIcon, mProductImage, mImpacter;
        public TextView mPriceTextView, mCurrencyTextView, mProductName, mSoldLbl;
        public ProgressBar mProgressBar;
        public FontTextView mLikeCountTxtView;
        public View heartLayout;

        public TextView tvOldPrice, tvPriceDropPercentage;

        public ViewHolderItems(View itemView) {
            super(itemView);
            mRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.main_layout);

            mPriceTextView = (TextView) itemView.findViewById(R.id.tvPrice);
            mCurrencyTextView = (TextView) itemView.findViewById(R.id.tvCurrency);
            mProductName = (TextView) itemView.findViewById(R.id.tvItemName);
            mProductImage = (ImageView) itemView.findViewById(R.id.ivBackground);
            mHeartIcon = (ImageView) itemView.findViewById(R.id.imageView5);
            mImpacter = (ImageView) itemView.findViewById(R.id.img_impacter);
            heartLayout = itemView.findViewById(R.id.like_layout);
            mSoldLbl = (TextView) itemView.findViewById(R.id.sold_lbl);
            mLikeCountTxtView = (FontTextView) itemView.findViewById(R.id.like_number);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1_1);
            tvOldPrice = (TextView) itemView.findViewById(R.id.tvOldPrice);
            tvPriceDropPercentage = (TextView) itemView.findViewById(R.id.tvPriceDropPercentage);

            // Set once per holder; it reads the adapter position at click time, so it stays
            // correct after the holder is reused.
            heartLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // NO_POSITION means the holder is detached or its position is pending layout,
                    // so the tap is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    final BrowsePostBean bean = getOuterAdapter().mBeanList.get(getAdapterPosition());
                    // A null flag is set to "0" so likeItem's comparisons get a value and treat
                    // the post as not liked.
                    if (ObjectUtils.isNull(bean.getUserLikeOrNot()))
                        bean.setUserLikeOrNot("0");


                    if (NetworkUtils.isNetworkAvailable()) {
                        /* liking requires a fully verified account */
                        if (mLoginUtils.isPhoneAndEmailVerified()) {
                            // Equal ids mean the user's own post, which is refused with a toast;
                            // with no stored id the default "" is compared.
                            if (!Prefs.getString2("userid", "").equalsIgnoreCase(bean.getSellerId())) {
                                likeItem(bean);
                            } else {
                                ViewUtils.showToast(AppAccessor.getResources().getString(R.string.can_not_like_own_post));
                            }
                        } else if (!mLoginUtils.isPhoneVerified()) {
                            Intent intent = new Intent(mContext, ActivityMobileVerification.class);
                            mContext.startActivity(intent);
                        } else if (!mLoginUtils.isEmailVerified()) {
                            Intent intent = new Intent(mContext, ActivitySocialConnect.class);
                            mContext.startActivity(intent);
                        }
                    } else {
                        ViewUtils.showToast(AppAccessor.getResources().getString(R.string.no_internet));
                    }
                }
            });
        }

        /**
         * Changes the heart, count and bean flag at once, then sends the request; the local change
         * stays in place whatever the response is.
         */
        private void likeItem(final BrowsePostBean bean) {
            if (ObjectUtils.isNull(bean))
                return;
            boolean isLikeFeed;

            // A flag of "1" or "true" counts as liked, so this tap becomes an unlike; any other
            // value, including "0", makes it a like.
            isLikeFeed = !(bean.getUserLikeOrNot().equalsIgnoreCase("1") ||
                    bean.getUserLikeOrNot().equalsIgnoreCase("true"));

            // A non-numeric count throws NumberFormatException here, before anything is changed.
            // For example "5" becomes 6 on a like and 4 on an unlike.
            int countTxt = Integer.valueOf(bean.getTotalLike());
            // liking the feed
            if (isLikeFeed) {
                countTxt = countTxt + 1;
                mHeartIcon.setBackgroundResource(R.drawable.green_like);
                bean.setUserLikeOrNot("1");
                addMixpanelLikeEvent(true, bean);
            }
            // unliking the feed
            else {
                countTxt = countTxt - 1;
                mHeartIcon.setBackgroundResource(R.drawable.shape);
                bean.setUserLikeOrNot("0");
            }

            // The argument is the new liked state: true after a like, false after an unlike.
            styleCountTextView(mLikeCountTxtView, !isLikeFeed);

            // update count
            mLikeCountTxtView.setText(String.valueOf(countTxt));
            // Writing the count back to the bean makes a later rebind show the new value.
            bean.setTotalLike(String.valueOf(countTxt));


            ApiCall.ResultCallback2 callback = new ApiCall.ResultCallback2() {
                @Override
                public void onResult(Object result, String msg) {
                    // Any non-null message from the server is shown as a toast.
                    if (!ObjectUtils.isNull(msg))
                        ViewUtils.showToast(msg);
                }

                @Override
                public void onUnauthorizedAccess() {
                    // After a token refresh the same request is sent again; the flag was already
                    // flipped once.
                    final ApiCall.ResultCallback2 retry = this;
                    // The activity is held only through a WeakReference; when the refresh handler
                    // fires, the request is sent again with the same post id and direction.
                    mLoginUtils.refreshToken(new WeakReference<>(mContext), new EventHandler() {
                        @Override
                        public void handleEvent(String... params) {
                            new ApiCall(retry).likeOrUnlikeFeed(bean.getPostId(), isLikeFeed);
                        }
                    });
                }
            };
            new ApiCall(callback).likeOrUnlikeFeed(bean.getPostId(), isLikeFeed);
        }

        /**
         * Lets the inner listeners reach the adapter's current list, which update may have
         * replaced.
         */
        final OtherUserListingAdapter getOuterAdapter() {
            return OtherUserListingAdapter.this;
        }
    }

    /**
     * Holder for the loading footer row.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {

        public ContentLoadingProgressBar pBar;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            pBar = (ContentLoadingProgressBar) itemView.findViewById(R.id.pull_to_refresh_progress);
        }
    }

    /**
     * Appends to the backing list in place, which must be non-null, then notifies a change over
     * the whole list from index 0.
     */
    public void addItemMore(List<BrowsePostBean> beanArrayList) {
        mBeanList.addAll(beanArrayList);
        notifyItemRangeChanged(0, mBeanList.size());
    }

    public void setMoreLoading(boolean isMoreLoading) {
    }

    public void setProgressMore(final boolean isProgress) {
        if (isProgress) {
            // The footer add is posted to the current thread's looper, so it happens on a later
            // pass; for example a list of 10 becomes 11 with index 10 inserted. A false call that
            // runs before this post removes whatever entry is last at that time.
            new Handler().post(new Runnable() {
                public void run() {
                    mBeanList.add(null);
                    notifyItemInserted(mBeanList.size() - 1);
                }
            });
        } else {
            try {
                // Removes the last entry, whatever it is.
                mBeanList.remove(mBeanList.size() - 1);
            } catch (ArrayIndexOutOfBoundsException e) {
                // do nothing!
            }

            // the removed footer sat at the old last index, which is the new size
            notifyItemRemoved(mBeanList.size());
        }
    }

    /**
     * A non-empty URL is loaded through the app's image loader, and the spinner is hidden only on
     * success, so it stays visible after an error. A null or empty URL clears the image.
     */
    private void setContentImage(ImageView imageView, final ProgressBar mProgressBar, String imageurl) {
        if (imageurl != null && !imageurl.equalsIgnoreCase("")) {
            AppAccessor.getSettings().getImageLoader(new Callback() {
                @Override
                public void onSuccess() {
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {

                }
            }).load(imageurl, imageView);
        } else {
            imageView.setImageBitmap(null);
        }
    }

    public void setRecyclerView(RecyclerView mRecyclerView) {
    }

    public void setLinearLayoutManager(LinearLayoutManager linearLayoutManager) {
    }

    /**
     * Activated gives font type "3" at full opacity; otherwise font type "1" at 0.8 opacity.
     */
    private void styleCountTextView(FontTextView view, boolean isActivated) {

        if (isActivated) {
            view.setFontType("3");
            view.setAlpha(1.f);
        } else {
            view.setFontType("1");
            view.setAlpha(0.8f);
        }

    }

    /**
     * Replaces the list reference and redraws everything; later appends and footer changes go into
     * this new list.
     */
    public void update(List<BrowsePostBean> dataList) {
        this.mBeanList = dataList;
        notifyDataSetChanged();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Receives the tapped row's position just before the detail screen opens.
     */
    public interface OnScrollListener {
        void onScrollPosition(int position);
    }
}
