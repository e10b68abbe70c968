/*
 * Feeds a RecyclerView with browse posts: each bean's tag picks a banner row ("0") or a product
 * row ("1"), and a null entry or any other case gets a loading-spinner row. Binding a product row
 * loads its thumbnail and shows either the sold label or the like state. Its heart toggles the
 * like on screen, reports the new state through the ResultListener, and then sends a like request.
 * The banner row reads its text and a navigation target from a JSON string in preferences. Paging
 * runs through the scroll listener that setRecyclerView installs, which needs
 * setLinearLayoutManager first and stays blocked after firing until the owner calls
 * setMoreLoading(false).
 */
package com.ta.caltario.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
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
import com.ta.ak.caltario.activity.ActivityFreeCredit;
import com.ta.ak.caltario.activity.ActivityTermsAndPolicy;
import com.ta.ak.caltario.activity.ActivityWithDrawal;
import com.ta.ak.caltario.activity.CaltaRioHomeActivity;
import com.ta.ak.caltario.activity.R;
import com.ta.ak.caltario.activity.addpost.ActivitySelectImage;
import com.ta.ak.caltario.activity.InjectingApplication;
import com.ta.ak.caltario.activity.otheruserprofile.ActivityProfileOtherUser;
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
import app.util.NetworkUtils;
import app.util.Prefs;

import org.json.JSONObject;

import retrofit2.Call;

public class FragmentBrowseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   
    /**
     * Scratch values refreshed on each scroll event and read only within that same event.
     */
    int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * Gate that keeps onLoadMore from firing again while a page is awaited; the scroll listener
     * sets it, and only setMoreLoading clears it.
     */
    private boolean isMoreLoading = false;
    /**
     * Slack added to the first visible position in the load-more test, so the request fires
     * slightly before the last row appears.
     */
    private int visibleThreshold = 1;
    /**
     * View type codes returned by getItemViewType; BANNER and ALL_ITEMS correspond to bean tags
     * "0" and "1".
     */
    private final int BANNER = 0, ALL_ITEMS = 1, VIEW_PROG = -2;
    private final OnLoadMoreListener onLoadMoreListener;
    private final WeakReference<Activity> mWeakReference;
    /**
     * mBeanList is the list shown and edited here. The constructor points both fields at the
     * caller's list without copying, so additions and removals made here reach the caller's list
     * until setItemList or update replaces it.
     */
    List<BrowsePostBean> mBeanList, mFilterList;
    private Activity mContext;
    private ResultListener mOnPostUpdate;
    private LinearLayoutManager mLinearLayoutManager;
    private OnScrollListener onScrollListener;
    /**
     * Default shared preferences, read for the user id and language sent with like requests and
     * compared with a post's seller id.
     */
    private SharedPreferences mPreference;
    /**
     * Navigation target and its argument from the most recently bound banner; the click handler
     * reads these fields at tap time, not values captured at bind time.
     */
    private String mBannerScreen="",mBannerScreenVal="";

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnScrollListener {
        public void onScrollPosition(int position);
    }

    /**
     * The list is kept by reference. onScrollListener is called without a null check by row taps
     * and like toggles, so it must not be null.
     */
    public FragmentBrowseAdapter(Activity context, ResultListener onItemClick, List<BrowsePostBean> postBeanList, final OnLoadMoreListener onLoadMoreListener, final OnScrollListener onScrollListener) {
        mContext = context;
        mWeakReference = new WeakReference<>(context);
        mPreference = PreferenceManager.getDefaultSharedPreferences(context);
        mBeanList = postBeanList;
        mFilterList = postBeanList;
        mOnPostUpdate = onItemClick;
        this.onLoadMoreListener = onLoadMoreListener;
        this.onScrollListener = onScrollListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int ViewType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = AppAccessor.getLayoutInflater();
        // getItemViewType only returns these three codes, so every holder request matches a case.
        switch (ViewType) {
            case ALL_ITEMS:
                view = inflater.inflate(R.layout.row_fragment_browse, parent, false);
                viewHolder = new ViewHolderItems(view);
                break;
            case BANNER:
                view = inflater.inflate(R.layout.row_banner, parent, false);
                viewHolder = new ViewHolderBanner(view);
                break;
            case VIEW_PROG:
                view = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new ProgressViewHolder(view);
                break;
        }

        return viewHolder;
    }

    /**
     * Sends a like or unlike for one post. status is the bean's like flag as read after
     * setLikeUnlikeImage has run. Language defaults to "1" and the user id to an empty string when
     * preferences lack them.
     */
    private void callApiForLikeUnlikeFeed(String postId, String status) {
        final CommonRequest commonRequest;
        final String mPostId = postId;
        final String mIsLike = status;
        commonRequest = new CommonRequest();
        commonRequest.setLanguage(mPreference.getString("languageprefkey", "1"));
        commonRequest.setUserId(mPreference.getString("userid", ""));
        commonRequest.setPostId(mPostId);

        // "true" in any case sends an empty status; any other value, including an empty string,
        // sends "0".
        if (mIsLike.equalsIgnoreCase("true")) {
            commonRequest.setStatus("");
        } else {
            commonRequest.setStatus("0");
        }

        final CaltarioClient client = AppAccessor.getApiClient();
        final Call<CaltarioUMResponse> call = AppAccessor.getRetrofit()
                .create(ApiDelegates.class)
                .likeUnlikeFeed(commonRequest);
        // The call is queued asynchronously, and none of its callbacks touch the views, so the
        // count and heart shown keep what setLikeUnlikeImage set.
        client.enqueueResponse(new WeakReference<>(mContext), call, false, new ApiInterface() {
            @Override
            public void onResponse(String url, final CaltarioUMResponse response) {
                if (url != null && !url.isEmpty()) {
                    try {
                        if (mIsLike.equalsIgnoreCase("true")) {
                            Map<String,String> map=new HashMap<>();
                            map.put("likes","Post ID - "+mPostId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(final String errMsg) {

            }

            @Override
            public void onUnAuthorized() {

            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        // Dispatches on the holder's own type, which RecyclerView took from getItemViewType when
        // it created the holder; the progress row needs no binding.
        int viewtype = viewholder.getItemViewType();
        switch (viewtype) {
            case BANNER:
                configureBannerViewHolder1((ViewHolderBanner) viewholder, position);
                break;
            case ALL_ITEMS:
                configureItemsViewHolder((ViewHolderItems) viewholder, position);
                break;
            case VIEW_PROG:
                ProgressViewHolder loadingViewHolder = (ProgressViewHolder) viewholder;
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {

        try {

            // Tags are compared ignoring case; a null tag throws and is caught below.
            if (mBeanList.get(position) != null) {
                if (mBeanList.get(position).getTag().equalsIgnoreCase("0")) {
                    return BANNER;
                } else if (mBeanList.get(position).getTag().equalsIgnoreCase("1")) {
                    return ALL_ITEMS;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A bean that cannot be classified is shown as the progress row, like an unknown tag.
            return VIEW_PROG;
        }

        // null entries are the load-more placeholder
        return VIEW_PROG;
    }

    /**
     * Fills the banner from the BANNER_JSON preference. Title and Subtitle are read with
     * getString, so a missing key, a missing preference or bad JSON throws. That exception is
     * caught, and the row then keeps whatever text and click listener it had before.
     */
    private void configureBannerViewHolder1(ViewHolderBanner banner, final int position) {

        BrowsePostBean browsePostBean = mBeanList.get(position);
        JSONObject jobj;
        try {
            jobj = new JSONObject(Prefs.getString2("BANNER_JSON", null));

            banner.mReferralAmountTextView.setText(jobj.getString("Title"));
            banner.mReferralAmountTagLineTextView.setText(jobj.getString("Subtitle"));
            // optString yields an empty string for a missing key, so these fields are not null
            // after this point, and an empty screen name matches no branch in the click handler.
            mBannerScreen = jobj.optString("NavigationScreen");
            mBannerScreenVal = jobj.optString("NavigationScreenValue");

            banner.mReferralAmountLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A user who is not signed in is sent to mobile verification, and the host
                    // activity is finished, closing the browse screen.
                    if (!InjectingApplication.getComponent().getSharedPreferences().getBoolean("signedin", false)) {
                        mContext.startActivity(new Intent(mContext, ActivityMobileVerification.class));
                        mContext.finish();
                    } else {

                        if (mBannerScreen != null) {
                            if (mBannerScreen.equalsIgnoreCase("PROFILE")) {
                                if (mBannerScreenVal != null && !mBannerScreenVal.equalsIgnoreCase("")) {
                                    // PROFILE with a value opens that user's profile. Without a
                                    // value it casts the context to the home activity and switches
                                    // to its feed tab, so the adapter must have been built with
                                    // that activity.
                                    ActivityProfileOtherUser.start(mContext, mBannerScreenVal);
                                } else {
                                    ((CaltaRioHomeActivity) mContext).selectFeedTab();
                                }
                            } else if (mBannerScreen.equalsIgnoreCase("INVITE")) {
                                mContext.startActivity(new Intent(mContext, ActivityFreeCredit.class));
                            } else if (mBannerScreen.equalsIgnoreCase("BALANCE")) {
                                mContext.startActivity(new Intent(mContext, ActivityWithDrawal.class));
                            } else if (mBannerScreen.equalsIgnoreCase("SELL")) {
                                // Opens the image picker only if camera permission is already
                                // granted; otherwise the permission is requested and this tap does
                                // nothing more.
                                if (checkForCameraPermission()) {
                                    mContext.startActivity(new Intent(mContext, ActivitySelectImage.class));
                                }
                            } else if (mBannerScreen.equalsIgnoreCase("HTML")) {
                                // HTML passes the value under "detail", while LINK below passes it
                                // under "link"; both do nothing when the value is empty.
                                if (mBannerScreenVal != null && !mBannerScreenVal.equalsIgnoreCase("")) {

                                    Intent intent = new Intent(mContext, ActivityTermsAndPolicy.class);
                                    intent.putExtra("title", "Partners");
                                    intent.putExtra("detail", mBannerScreenVal);
                                    mContext.startActivity(intent);


                                }
                            } else if (mBannerScreen.equalsIgnoreCase("LINK")) {
                                if (mBannerScreenVal != null && !mBannerScreenVal.equalsIgnoreCase("")) {

                                    Intent intent = new Intent(mContext, ActivityTermsAndPolicy.class);
                                    intent.putExtra("title", "Link");
                                    intent.putExtra("link", mBannerScreenVal);
                                    mContext.startActivity(intent);


                                }
                            }
                        }
                    }


                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView can query the count before data is set.
        return mBeanList != null ? mBeanList.size() : 0;
    }

    /**
     * Replaces the shown list with the given one by reference and redraws every row.
     */
    public void update(List<BrowsePostBean> filter) {

        mBeanList = filter;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, or a fresh empty list when none is set; items added to that fallback
     * never reach the adapter.
     */
    public List<BrowsePostBean> getItemList() {
        return mBeanList != null ? mBeanList : new ArrayList<BrowsePostBean>();
    }

    /**
     * Copies the items into a new list, so later edits here no longer reach the caller's list; a
     * null itemList throws from addAll.
     */
    public void setItemList(List<BrowsePostBean> itemList) {
        mBeanList = new ArrayList<>();
        mBeanList.addAll(itemList);
        notifyDataSetChanged();
    }

    /**
     * Appends a page in place and marks every row as changed. Example: with 20 rows and a page of
     * 10, the range starts at 0 and has 30 rows. mBeanList must be non-null.
     */
    public void addItemMore(List<BrowsePostBean> lst) {
        mBeanList.addAll(lst);
        notifyItemRangeChanged(0, mBeanList.size());
    }

    /**
     * Adds or removes the null placeholder that getItemViewType shows as the spinner. Adding is
     * posted to the current thread's looper, so the insert runs after the current call returns,
     * for example after a scroll callback that triggered onLoadMore. Removal runs at once and
     * drops the last entry whatever it is, so the placeholder must still be last and the list must
     * not be empty.
     */
    public void setProgressMore(final boolean isProgress) {
        if (isProgress) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mBeanList.add(null);
                    notifyItemInserted(mBeanList.size() - 1);
                }
            });
        } else {
            mBeanList.remove(mBeanList.size() - 1);
            // After removal, size() equals the removed row's old index. Example: 21 entries with
            // the placeholder at 20; after removal size() is 20, which is the position reported.
            notifyItemRemoved(mBeanList.size());
        }
    }

    /**
     * Holds the banner's title, subtitle and tappable container; fonts are applied once at
     * creation, not on each bind.
     */
    public class ViewHolderBanner extends RecyclerView.ViewHolder {
        public TextView mReferralAmountTextView, mReferralAmountTagLineTextView;
        public RelativeLayout mReferralAmountLayout;

        public ViewHolderBanner(View itemView) {
            super(itemView);
            this.mReferralAmountTextView = (TextView) itemView.findViewById(R.id.activity_money_earn_free_btn_title);
            this.mReferralAmountTagLineTextView = (TextView) itemView.findViewById(R.id.activity_money_earn_free_btn_desc);
            this.mReferralAmountLayout = (RelativeLayout) itemView.findViewById(R.id.frag_money_earn_cash_layout);

            AppUtils.applyMediumFont(mReferralAmountTextView);
            AppUtils.applyRegularFont(mReferralAmountTagLineTextView);
        }
    }

    /**
     * Caches the product row's views so binding does no lookups; mHeartIcon's background shows the
     * like state and mLikeCountTxtView shows the count.
     */
    public class ViewHolderItems extends RecyclerView.ViewHolder {

        public TextView mPriceTextView, mCurrencyTextView, mProductName;
        public ImageView mProductImage, mImpacter;
        public ProgressBar mProgressBar;
        public RelativeLayout mRelativeLayout;
        public View heartLayout;
        public FontTextView mLikeCountTxtView;
        public ImageView mHeartIcon;
        public TextView mSoldLbl;

        public ViewHolderItems(final View itemView) {
            super(itemView);
            this.mRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.main_layout);
            this.mPriceTextView = (TextView) itemView.findViewById(R.id.tvPrice);
            this.mCurrencyTextView = (TextView) itemView.findViewById(R.id.tvCurrency);
            this.mProductName = (TextView) itemView.findViewById(R.id.tvItemName);
            this.mProductImage = (ImageView) itemView.findViewById(R.id.ivBackground);
            this.mImpacter = (ImageView) itemView.findViewById(R.id.img_impacter);
            this.mHeartIcon = (ImageView) itemView.findViewById(R.id.imageView5);
            this.heartLayout = itemView.findViewById(R.id.like_layout);
            this.mSoldLbl = (TextView) itemView.findViewById(R.id.sold_lbl);
            this.mLikeCountTxtView = (FontTextView) itemView.findViewById(R.id.like_number);
            this.mProgressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1_1);
        }

        public void updateLike(int position, String abc) {

        }
    }

    /**
     * Spinner row shown for the null placeholder entry.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar pBar;

        public ProgressViewHolder(final View v) {
            super(v);
            pBar = (ProgressBar) v.findViewById(R.id.pull_to_refresh_progress);
        }
    }

    /**
     * Binds one product row. A post's status and like flag are read without a null check here, so
     * each bean must carry both. The heart listener keeps the position as bound, and the row
     * listener reads it from the view tag.
     */
    private void configureItemsViewHolder(final ViewHolderItems holder, final int position) {
        final BrowsePostBean modelIssue = mBeanList.get(position);
        if (modelIssue != null) {

            // The post id becomes the shared-element transition name of the image passed to
            // launchAnimated below.
            ViewCompat.setTransitionName(holder.mProductImage, modelIssue.getPostId());
            // Each bind gives the row's progress bar a new 100 by 100 indeterminate drawable in
            // #1AAF5D.
            ProgressDrawable progressDrawable = new ProgressDrawable();
            progressDrawable.setBounds(0, 0, 100, 100);
            progressDrawable.setColor(Color.parseColor("#1AAF5D"));
            holder.mProgressBar.setIndeterminateDrawable(progressDrawable);
            holder.mPriceTextView.setText(mBeanList.get(position).getListingPrice());
            holder.mCurrencyTextView.setText(mBeanList.get(position).getCurrencySymbol());
            holder.mProductName.setText(AppUtils.capitalize(mBeanList.get(position).getProductName()));
            // The charity badge shows for any cause id except null or "0".
            if(modelIssue.getCauseid()!=null&&!modelIssue.getCauseid().equalsIgnoreCase("0")){
                holder.mImpacter.setImageResource(R.drawable.ic_charity);
                holder.mImpacter.setVisibility(View.VISIBLE);
            } else {
                holder.mImpacter.setVisibility(View.GONE);
            }
            // setLetterSpacing is only available from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.mSoldLbl.setLetterSpacing(0.2f);
            }
            // A post whose status is "true" shows the sold label instead of the heart and count.
            if (mBeanList.get(position).getStatus().equalsIgnoreCase("true")) {
                holder.heartLayout.setVisibility(View.GONE);
                holder.mSoldLbl.setVisibility(View.VISIBLE);
            } else {
                holder.heartLayout.setVisibility(View.VISIBLE);
                holder.mSoldLbl.setVisibility(View.GONE);
                holder.mLikeCountTxtView.setText(mBeanList.get(position).getTotalLike());

                if (mBeanList.get(position).getUserLikeOrNot().equalsIgnoreCase("true")) {

                    holder.mHeartIcon.setBackgroundResource(R.drawable.green_like);
                    styleCountTextView(holder.mLikeCountTxtView, true);
                } else {
                    holder.mHeartIcon.setBackgroundResource(R.drawable.shape);
                    styleCountTextView(holder.mLikeCountTxtView, false);
                }
            }


            setContentImage(holder.mProductImage, holder.mProgressBar, mBeanList.get(position).getThumbactiveimageurl());

            holder.heartLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A null like flag becomes an empty string so that later equalsIgnoreCase
                    // calls here and in setLikeUnlikeImage work; empty is treated as not liked.
                    if (mBeanList.get(position).getUserLikeOrNot() == null) {

                        mBeanList.get(position).setUserLikeOrNot("");

                    }

                    if (NetworkUtils.isNetworkAvailable()) {

                        AccountManager manager = new AccountManager();


                        // Liking needs both a verified phone and a verified email. Otherwise the
                        // user is sent to the missing step, with phone checked first.
                        if (manager.isPhoneVerified()&&manager.isEmailVerified()) {

                            // Users cannot like their own posts; the user id and seller id are
                            // compared ignoring case.
                            if (!mPreference.getString("userid", "")
                                    .equalsIgnoreCase(mBeanList.get(position).getSellerId())) {
                                // The count and heart change on screen before the request is sent,
                                // and the request's result does not change them back.
                                setLikeUnlikeImage(holder.mLikeCountTxtView, holder.mHeartIcon, position);
                                callApiForLikeUnlikeFeed(mBeanList.get(position).getPostId()
                                        , mBeanList.get(position).getUserLikeOrNot() != null ? mBeanList.get(position).getUserLikeOrNot() : "");

                                if (mBeanList.get(position).getUserLikeOrNot().equalsIgnoreCase("true")) {
                                    Map<String,String> map=new HashMap<>();
                                    map.put("liked_item",mBeanList.get(position).getProductName());
                                    map.put("liked_item_id",mBeanList.get(position).getPostId());
                                }

                            } else {
                                Toast.makeText(mContext, mContext.getResources()
                                        .getString(R.string.can_not_like_own_post), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if(!manager.isPhoneVerified()){
                                mContext.startActivity(new Intent(mContext, ActivityMobileVerification.class));
                            }else if(!manager.isEmailVerified()) {
                                mContext.startActivity(new Intent(mContext, ActivitySocialConnect.class));
                            }

                        }
                    } else {
                        // Without a network the like state is left untouched and an alert is
                        // shown.
                        AppUtils.showAlertDialog(mContext, mContext.getString(com.synevik.library.R.string.app_name),
                                mContext.getString(R.string.no_internet));
                    }
                }
            });

            // The bind-time position is stored on the view and read back on tap.
            holder.mRelativeLayout.setTag(position);
            holder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The tapped position is reported to the owner before the detail screen opens.
                    final int position = (int) view.getTag();
                    onScrollListener.onScrollPosition(position);
                    final BrowsePostBean browsePostBean = mBeanList.get(position);
                    Map<String,String> map=new HashMap<>();
                    map.put("post name",browsePostBean.getProductName());
                    map.put("post id",browsePostBean.getPostId());
                    // Opens the detail screen with the row image and its current drawable for the
                    // shared-element animation, along with the bean and its full-size active image
                    // url.
                    ActivityAddDetail.launchAnimated(mContext, browsePostBean, browsePostBean.getPostId(), holder.mProductImage.getDrawable(), holder.mProductImage, null, mBeanList.get(position).getActiveimageurl());

                }
            });
        }


    }

    /**
     * Loads the thumbnail through the shared image loader. The spinner is hidden only after a
     * successful load, and an error leaves it as it was. A null or empty url clears the image and
     * also leaves the spinner as it was.
     */
    private void setContentImage(final ImageView mProductImage, final ProgressBar mProgressBar, final String thumbnail) {
        if (thumbnail != null && !thumbnail.equalsIgnoreCase("")) {
            AppAccessor.getSettings().getImageLoader(new Callback() {
                        @Override
                        public void onSuccess() {
                            mProgressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    }
            ).load(thumbnail, mProductImage);
        } else {
            mProductImage.setImageBitmap(null);
        }
    }

    /**
     * Flips the like state on screen from the bean's current flag and reports the new state and
     * count as strings to mOnPostUpdate. The count comes from the text view, not the bean.
     * Example: liked with "5" shown gives 4 and reports ("false","4"); not liked with "5" gives 6
     * and reports ("true","6"). An empty count stays empty and is reported as empty.
     */
    private void setLikeUnlikeImage(final TextView countTextView, ImageView likeUnlikeImage, int pos) {

        boolean isLiked = mBeanList.get(pos).getUserLikeOrNot().equalsIgnoreCase("true");

        if (isLiked) {
            String countS = countTextView.getText().toString();
            if (!countS.isEmpty()) {
                // Unliking is clamped at zero: a shown "0" gives -1, which becomes 0.
                int currentCount = Integer.parseInt(countS) - 1;
                if (currentCount == -1) {
                    currentCount = 0;
                }
                countTextView.setText(String.valueOf(currentCount));
                mOnPostUpdate.onResult(pos, "false", String.valueOf(currentCount));
            } else {
                mOnPostUpdate.onResult(pos, "false", "");
            }
            likeUnlikeImage.setBackgroundResource(R.drawable.shape);
            styleCountTextView((FontTextView) countTextView, false);

        } else {

            String countS = countTextView.getText().toString();
            if (!countS.isEmpty()) {
                int currentCount = 0;
                // A count that fails to parse is treated as 0, so a like then shows 1.
                try {
                    currentCount = Integer.parseInt(countS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                currentCount = currentCount + 1;
                countTextView.setText(String.valueOf(currentCount));
                mOnPostUpdate.onResult(pos, "true", String.valueOf(currentCount));
            } else {
                mOnPostUpdate.onResult(pos, "true", "");
            }
            styleCountTextView((FontTextView) countTextView, true);
            likeUnlikeImage.setBackgroundResource(R.drawable.green_like);
        }
        // Every toggle reports the row position to the scroll listener.
        onScrollListener.onScrollPosition(pos);

    }

    /**
     * Shared by binding and toggling, so a toggled row looks the same as a freshly bound one with
     * that state.
     */
    private void styleCountTextView(FontTextView countTextView, boolean isLiked) {
        if (isLiked) {
            countTextView.setFontType("3");
            countTextView.setAlpha(1.0f);
        } else {
            countTextView.setFontType("1");
            countTextView.setAlpha(0.8f);
        }
    }

    /**
     * Must be set before the first scroll event, because the listener added in setRecyclerView
     * reads it without a null check.
     */
    public void setLinearLayoutManager(LinearLayoutManager layoutManager) {
        mLinearLayoutManager = layoutManager;
    }

    /**
     * The owner calls this with false once a page has arrived, which allows the next onLoadMore.
     */
    public void setMoreLoading(boolean isMoreLoading) {
        this.isMoreLoading = isMoreLoading;
    }

    /**
     * Attaches the paging listener; it reads positions from the manager passed to
     * setLinearLayoutManager, not from the view's own layout manager.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = mLinearLayoutManager.getItemCount();
                firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

                // ask for the next page once the end of the list comes within the threshold
                if (totalItemCount - visibleItemCount != 0 && totalItemCount - visibleItemCount != -1) {
                    if (!isMoreLoading) {
                        // Example with 40 items, 6 visible and threshold 1: 34 <= first + 1 first
                        // holds when the first visible position is 33, so rows 33 to 38 show and
                        // one row is left below.
                        if (totalItemCount - visibleItemCount
                                <= (firstVisibleItem + visibleThreshold)) {
                            if (onLoadMoreListener != null) {
                                onLoadMoreListener.onLoadMore();
                            }
                            // Set even when no listener is registered, so paging stays blocked
                            // until setMoreLoading(false).
                            isMoreLoading = true;
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns true only when camera permission is already granted. Otherwise it asks the home
     * activity instance's data store to request it with code 123, if that instance and store
     * exist, and returns false in both cases.
     */
    public boolean checkForCameraPermission() {
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            if (CaltaRioHomeActivity.getInstance2() != null&&CaltaRioHomeActivity.getInstance2().getDataStore()!=null) {
                CaltaRioHomeActivity.getInstance2().getDataStore().requestPermissions(new String[]{Manifest.permission.CAMERA}, 123);
            }
            return false;

        } else {
            return true;
        }
    }
}
