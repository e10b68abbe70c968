/*
 * Binds a list of activity-feed beans to a RecyclerView. Each row type comes from the bean's tag
 * string, and a null entry becomes a loading row. Tag "6" rows go through a transaction binder,
 * which also picks the return, accept and rate buttons from the current and previous order status
 * and from whether the stored user id is the seller. Every other row goes through one activity
 * binder that sets the name, message, relative time, icon and images, and forwards taps to the
 * ViewActionListener. For paging, a scroll listener calls OnLoadMoreListener once and sets
 * isMoreLoading, which stays set until setMoreLoading(false). setProgressMore adds or removes a
 * trailing null that shows as a spinner row.
 */
package com.ta.caltario.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.melltooprogressdialog.drawable.ProgressDrawable;
import com.ta.ak.caltario.activity.R;
import com.ta.caltario.bean.CaltaRioFragmentActivityBean;
import com.ta.caltario.listeners.ViewActionListener;
import com.ta.caltario.network.retrofit.client.CaltarioParser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.feed.ActivityFeedFragment;
import app.util.AppAccessor;
import app.util.AppUtils;

public class ComplexRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type for a null list entry. onCreateViewHolder inflates the progress layout for it, and
     * onBindViewHolder binds nothing for it. Its value differs from every type derived from a tag.
     */
    private final int VIEW_PROG = -2;
    /**
     * The types 0 to 3 and 6 equal the tag strings "0" to "3" and "6" they are chosen from.
     * ACTIVITY (-1) covers any other tag, such as "7".
     */
    private final int ALL_ACTIVITY = 0;
    private final int ALL_CHAT = 1;
    private final int ALL_RWVIEW = 2;
    private final int ALL_LIKE_FOLLOW = 3;
    private final int ALL_TRANSACTION = 6;
    private final int ACTIVITY = -1;
    /**
     * Default shared preferences. Only the "userid" entry is read from them, to decide in
     * transaction rows whether the viewer is the seller.
     */
    private final SharedPreferences mPreference;
    Context mContext;
    ViewActionListener onRecyclerItemClick;
    /**
     * Held weakly. The post-image tap in activity rows forwards only while the fragment can still
     * be reached through this reference.
     */
    WeakReference<ActivityFeedFragment> activityFragmentWR;
    /**
     * Overwritten on every scroll event by the listener that setRecyclerView installs. They hold
     * only the latest values and are read nowhere else in this class.
     */
    int firstVisibleItem, visibleItemCount, totalItemCount;
    private List<CaltaRioFragmentActivityBean> listNewsListBean;
    /**
     * Set to true as soon as onLoadMore fires, so further scroll events don't fire it again. Only
     * setMoreLoading can reset it.
     */
    private boolean isMoreLoading = false;
    /**
     * Slack added to the first visible position in the load-more test. A larger value starts
     * loading earlier, before the end of the list is reached.
     */
    private int visibleThreshold = 1;
    private final OnLoadMoreListener onLoadMoreListener;
    /**
     * Null until setLinearLayoutManager is called. The scroll listener reads it with no null
     * check, so it has to be set before the first scroll.
     */
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * The caller's list is stored as is, not copied. addItemMore and setProgressMore therefore
     * change that same list until setItemList replaces it with a copy.
     */
    public ComplexRecyclerViewAdapter(Context context, OnLoadMoreListener onLoadMoreListener, ViewActionListener itemClickListener, WeakReference<ActivityFeedFragment> activityFragment, List<CaltaRioFragmentActivityBean> listInput) {
        listNewsListBean = listInput;
        this.mContext = context;
        this.onLoadMoreListener = onLoadMoreListener;
        mPreference = PreferenceManager.getDefaultSharedPreferences(context);
        this.activityFragmentWR = activityFragment;
        this.onRecyclerItemClick = itemClickListener;

    }


    /**
     * Maps a numeric tag to an icon drawable. Tags 1, 2, 3 and 7 have their own icons, and every
     * other value, including 0, falls through to the follow icon. isRead selects the green set
     * when true and the grey set otherwise. For example, (3, true) gives the green heart and (5,
     * false) gives the grey follow icon.
     */
    public int getActivityImageForTag(int tag, boolean isRead) {
        if (isRead) {
            if (tag == 1) { // chat
                return R.drawable.chat_icon_green;
            } else if (tag == 2) { // Review
                return R.drawable.review_icon_green;
            } else if (tag == 3) {  // Like
                return R.drawable.heart_icon_green;
            } else if (tag == 7) {
                return R.drawable.follow_star_green;
            } else { // Follow
                return R.drawable.follow_icon_green;
            }
        } else {
            if (tag == 1) { // chat
                return R.drawable.chat_icon_grey;
            } else if (tag == 2) { // Review
                return R.drawable.review_icon_grey;
            } else if (tag == 3) {  // Like
                return R.drawable.heart_icon_grey;
            } else if (tag == 7) {
                return R.drawable.follow_star_gry;
            } else { // Follow
                return R.drawable.follow_icon_grey;
            }
        }

    }

    /**
     * Binds one non-transaction row. If the bean at this position is null, nothing is set, and the
     * recycled views keep whatever an earlier binding left on them.
     */
    private void configureActivityViewHolder(final ViewHolderActivities viewHolderActivities, int position) {

        final CaltaRioFragmentActivityBean activitiesBeanOrg = listNewsListBean.get(position);

        if (activitiesBeanOrg != null) {
            // Only the final position hides its separator. While a trailing loading null is in the
            // list, it sits at size - 1, so the last real row keeps its separator.
            if (position == listNewsListBean.size() - 1) {
                viewHolderActivities.activityIvSeparator.setVisibility(View.INVISIBLE);
            } else {
                viewHolderActivities.activityIvSeparator.setVisibility(View.VISIBLE);
            }

            viewHolderActivities.activityUserName.setText(AppUtils.capitalize(activitiesBeanOrg.getUserName()));

            String text = activitiesBeanOrg.getMessage();

            // Measures the message in pixels at the normal text size. The widget's width isn't
            // known yet, so the comparison is deferred to the layout listener below.
            Rect bounds = new Rect();
            Paint textPaint = new Paint();
            textPaint.setTextSize(mContext.getResources().getDimension(R.dimen.text_size_normal));
            textPaint.getTextBounds(text, 0, text.length(), bounds);

            /****SET TEXTSIZE OF DESCRIPTION*****/
            final int widthMessge = (int) Math.ceil(bounds.width());
            // A one-shot global layout listener, because the description's width is only known
            // after layout. It removes itself after its first call, so it never runs twice for one
            // binding.
            viewHolderActivities.activityDescription.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressLint("NewApi")
                @Override
                public void onGlobalLayout() {

                    int viewWidth = viewHolderActivities.activityDescription.getWidth();
                    if (viewWidth != 0) {
                        // This is integer division, so the text shrinks to size 10 only when the
                        // message is at least twice as wide as the view. For example, 500 / 200 =
                        // 2 shrinks it, while 399 / 200 = 1 leaves it alone. A width of 0 (not
                        // laid out) skips the check entirely.
                        if ((widthMessge / viewWidth) > 1) {
                            viewHolderActivities.activityDescription.setTextSize(10);
                        }
                    }

                    // removeOnGlobalLayoutListener exists only from API 16. Older levels take the
                    // older method name, and the NewApi suppression covers this branch.
                    if (Build.VERSION.SDK_INT >= 16) {
                        viewHolderActivities.activityDescription.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        viewHolderActivities.activityDescription.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });


            // Allows the message to wrap onto up to three lines rather than staying on one.
            viewHolderActivities.activityDescription.setSingleLine(false);
            viewHolderActivities.activityDescription.setMaxLines(3);
            viewHolderActivities.activityDescription.setText(activitiesBeanOrg.getMessage());

            // The relative-time text is built from the bean's create date with the adapter's
            // context.
            viewHolderActivities.activityTime.setText(AppUtils.getTimeAgo(activitiesBeanOrg.getCreateDate(), mContext));

            boolean isRead = false;
            // When getIsRead is the string "false" (in any case), the shadow is shown and isRead
            // becomes true, so the green icon set is chosen. Any other value hides the shadow and
            // selects the grey set.
            if (activitiesBeanOrg.getIsRead().equalsIgnoreCase("false")) {
                viewHolderActivities.activityIvShadow.setVisibility(View.VISIBLE);
                isRead = true;
            } else {
                viewHolderActivities.activityIvShadow.setVisibility(View.GONE);
                isRead = false;
            }

            // A blank tag is treated as "0", which maps to the follow icon. A tag that isn't
            // numeric makes parseInt throw NumberFormatException during binding.
            String actPicTag = AppUtils.isBlank(activitiesBeanOrg.getTag()) ? "0" : activitiesBeanOrg.getTag();
            int tagValue = Integer.parseInt(actPicTag);
            viewHolderActivities.activityIvLogo.setImageResource(getActivityImageForTag(tagValue, isRead));

            // Both image URLs are trimmed before loading, with default_pic passed as the
            // placeholder drawables. A null URL would throw at trim() before any load starts.
            AppAccessor.getSettings().placeholder(null, R.drawable.default_pic,
                    R.drawable.default_pic).load(activitiesBeanOrg.getImgUrl().trim(), viewHolderActivities.activityIvUser);

            AppAccessor.getSettings().placeholder(null, R.drawable.default_pic,
                    R.drawable.default_pic).load(activitiesBeanOrg.getPostImage().trim(), viewHolderActivities.activityIvRight);

            // The post-image tap passes "3" as the third argument, while the avatar, name and root
            // taps pass empty strings. Only this handler checks that the fragment and the listener
            // are still present.
            viewHolderActivities.activityIvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (activityFragmentWR != null && activityFragmentWR.get() != null && onRecyclerItemClick != null) {
                        onRecyclerItemClick.onFieldChanged(viewHolderActivities.activityIvRight, activitiesBeanOrg, "3", "");
                    }

                }
            });


            // These three handlers call the listener without a null check, so the
            // ViewActionListener given to the constructor must not be null.
            viewHolderActivities.activityIvUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onRecyclerItemClick.onFieldChanged(viewHolderActivities.activityIvUser, activitiesBeanOrg, "", "");
                }
            });

            viewHolderActivities.activityUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRecyclerItemClick.onFieldChanged(viewHolderActivities.activityUserName, activitiesBeanOrg, "", "");
                }
            });

            viewHolderActivities.llRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRecyclerItemClick.onFieldChanged(viewHolderActivities.llRoot, activitiesBeanOrg, "", "");
                }
            });


        }
    }

    /**
     * Binds a transaction row (tag "6"). It fills the shared fields, decides buyer or seller, then
     * picks the action buttons. Every status branch needs orderstatus and orderstatusold to name
     * the same status, so a row whose two statuses differ falls to the final branch and shows no
     * actions.
     */
    private void configureTransactionsViewHolder1(final ViewHolderTransactions viewHolderTransactions, int pos) {

        final CaltaRioFragmentActivityBean activitiesBeanTransaction = listNewsListBean.get(pos);

        if (activitiesBeanTransaction != null) {

            // Same rule as in activity rows: only the last position, which may be the loading
            // null, hides its separator.
            if (pos == listNewsListBean.size() - 1) {
                viewHolderTransactions.transactionIvSeparator.setVisibility(View.INVISIBLE);
            } else {
                viewHolderTransactions.transactionIvSeparator.setVisibility(View.VISIBLE);
            }

            viewHolderTransactions.transactionUserName.setText(AppUtils.capitalize(activitiesBeanTransaction.getUserName()));

            final String text = activitiesBeanTransaction.getMessage();

            Rect bounds = new Rect();
            Paint textPaint = new Paint();
            textPaint.setTextSize(mContext.getResources().getDimension(R.dimen.text_size_normal));
            textPaint.getTextBounds(text, 0, text.length(), bounds);

            /****SET TEXTSIZE OF DESCRIPTION*****/
            final int widthMessge = (int) Math.ceil(bounds.width());
            // Same deferred check as in activity rows: the message shrinks to size 10 only when it
            // measures at least twice the description's laid-out width.
            viewHolderTransactions.transactionDescription.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressLint("NewApi")
                @Override
                public void onGlobalLayout() {

                    int viewWidth = viewHolderTransactions.transactionDescription.getWidth();
                    if (viewWidth != 0) {
                        if ((widthMessge / viewWidth) > 1) {
                            viewHolderTransactions.transactionDescription.setTextSize(10);
                        }
                    }

                    if (Build.VERSION.SDK_INT >= 16) {
                        viewHolderTransactions.transactionDescription.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        viewHolderTransactions.transactionDescription.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });

            viewHolderTransactions.transactionDescription.setSingleLine(false);
            viewHolderTransactions.transactionDescription.setMaxLines(3);
            viewHolderTransactions.transactionDescription.setText(activitiesBeanTransaction.getMessage());

            viewHolderTransactions.transactionTime.setText(AppUtils.getTimeAgo(activitiesBeanTransaction.getCreateDate(), mContext));


            // Here "True" means read, which gives the grey caddy icon and no shadow. Anything else
            // gives the red icon with a red shadow image.
            if (activitiesBeanTransaction.getIsRead().equalsIgnoreCase("True")) {
                viewHolderTransactions.transactionIvLogo.setImageResource(R.drawable.caddy_gry);
                viewHolderTransactions.transactionIvShadow.setVisibility(View.GONE);
            } else {
                viewHolderTransactions.transactionIvLogo.setImageResource(R.drawable.caddy_icon_red);
                viewHolderTransactions.transactionIvShadow.setImageResource(R.drawable.red_shadow_bg);
                viewHolderTransactions.transactionIvShadow.setVisibility(View.VISIBLE);
            }

            AppAccessor.getSettings().placeholder(null, R.drawable.default_pic,
                    R.drawable.default_pic).load(activitiesBeanTransaction.getImgUrl().trim(), viewHolderTransactions.transactionIvUser);

            AppAccessor.getSettings().placeholder(null, R.drawable.default_pic,
                    R.drawable.default_pic).load(activitiesBeanTransaction.getPostImage().trim(), viewHolderTransactions.transactionIvRight);


            boolean isBuyer;
            // The viewer counts as the seller only when the bean's seller id equals the stored
            // "userid", ignoring case. A missing preference is compared as "", so any non-empty
            // seller id then makes the viewer a buyer.
            if (activitiesBeanTransaction.getSellerId().equalsIgnoreCase(mPreference.getString("userid", ""))) {
                isBuyer = false;
            } else {
                isBuyer = true;
            }

            // A paid or cash-on-delivery order. Only the seller gets return (labelled
            // seller_cancel) and accept (seller_accept). Setting llReturnAccept to VISIBLE and
            // then GONE leaves it GONE, so only rlReturnAccept is shown.
            if ((activitiesBeanTransaction.getOrderstatus().equalsIgnoreCase("paid") || activitiesBeanTransaction.getOrderstatus().equalsIgnoreCase("orderedcod"))
                    && (activitiesBeanTransaction.getOrderstatusold().equalsIgnoreCase("paid") || activitiesBeanTransaction.getOrderstatusold().equalsIgnoreCase("orderedcod"))) {

                viewHolderTransactions.transactionTvRateSeller.setVisibility(View.GONE);
                if (!isBuyer) {
                    viewHolderTransactions.transactionTvReturn.setText(CaltarioParser.getLocalizedString(R.string.seller_cancel));
                    viewHolderTransactions.transactionTvReturn.setVisibility(View.VISIBLE);
                    viewHolderTransactions.transactionTvAccept.setVisibility(View.VISIBLE);
                    viewHolderTransactions.transactionTvAccept.setText(CaltarioParser.getLocalizedString(R.string.seller_accept));
                    viewHolderTransactions.transactionRLReturnAccept.setVisibility(View.VISIBLE);
                    viewHolderTransactions.transactionLLReturnAccept.setVisibility(View.VISIBLE);
                    viewHolderTransactions.transactionLLReturnAccept.setVisibility(View.GONE);
                } else {
                    viewHolderTransactions.transactionRLReturnAccept.setVisibility(View.GONE);
                    viewHolderTransactions.transactionLLReturnAccept.setVisibility(View.GONE);
                }

            } else if (activitiesBeanTransaction.getOrderstatus().equalsIgnoreCase("delivered") &&
                    (activitiesBeanTransaction.getOrderstatusold().equalsIgnoreCase("delivered"))) {

                // A delivered order is the reverse of the paid case. The buyer gets return
                // (returnn) and accept, and the seller sees no actions.
                viewHolderTransactions.transactionTvRateSeller.setVisibility(View.GONE);
                if (isBuyer) {
                    viewHolderTransactions.transactionTvReturn.setText(CaltarioParser.getLocalizedString(R.string.returnn));
                    viewHolderTransactions.transactionTvReturn.setVisibility(View.VISIBLE);
                    viewHolderTransactions.transactionTvAccept.setVisibility(View.VISIBLE);
                    viewHolderTransactions.transactionTvAccept.setText(CaltarioParser.getLocalizedString(R.string.accept));
                    viewHolderTransactions.transactionRLReturnAccept.setVisibility(View.VISIBLE);
                    viewHolderTransactions.transactionLLReturnAccept.setVisibility(View.VISIBLE);
                    viewHolderTransactions.transactionLLReturnAccept.setVisibility(View.GONE);
                } else {
                    viewHolderTransactions.transactionRLReturnAccept.setVisibility(View.GONE);
                    viewHolderTransactions.transactionLLReturnAccept.setVisibility(View.GONE);
                }

            } else if (activitiesBeanTransaction.getOrderstatus().equalsIgnoreCase("intransit") &&
                    (activitiesBeanTransaction.getOrderstatusold().equalsIgnoreCase("intransit"))) {
                // An order in transit offers no actions to either side. The rate button and both
                // containers are hidden.
                viewHolderTransactions.transactionTvRateSeller.setVisibility(View.GONE);

                viewHolderTransactions.transactionRLReturnAccept.setVisibility(View.GONE);
                viewHolderTransactions.transactionLLReturnAccept.setVisibility(View.GONE);
            } else if (activitiesBeanTransaction.getOrderstatus().equalsIgnoreCase("returnedrecived") &&
                    (activitiesBeanTransaction.getOrderstatusold().equalsIgnoreCase("returnedrecived"))) {

                // After a returned item is received, the seller gets user_dispute and accept, and
                // the buyer sees no actions.
                viewHolderTransactions.transactionTvRateSeller.setVisibility(View.GONE);

                if (!isBuyer) {

                    viewHolderTransactions.transactionTvReturn.setText(CaltarioParser.getLocalizedString(R.string.user_dispute));
                    viewHolderTransactions.transactionTvReturn.setVisibility(View.VISIBLE);
                    viewHolderTransactions.transactionTvAccept.setVisibility(View.VISIBLE);
                    viewHolderTransactions.transactionTvAccept.setText(CaltarioParser.getLocalizedString(R.string.accept));
                    viewHolderTransactions.transactionRLReturnAccept.setVisibility(View.VISIBLE);
                    viewHolderTransactions.transactionLLReturnAccept.setVisibility(View.VISIBLE);
                    viewHolderTransactions.transactionLLReturnAccept.setVisibility(View.GONE);

                } else {
                    viewHolderTransactions.transactionTvRateSeller.setVisibility(View.GONE);
                    viewHolderTransactions.transactionRLReturnAccept.setVisibility(View.GONE);
                    viewHolderTransactions.transactionLLReturnAccept.setVisibility(View.GONE);
                }
            }else if (activitiesBeanTransaction.getOrderstatus().equalsIgnoreCase("returnaccept") &&
                    (activitiesBeanTransaction.getOrderstatusold().equalsIgnoreCase("returnaccept"))) {

                // A return was accepted. Each side may be offered a rating of the other, unless
                // the matching flag is null or "True".
                if (isBuyer) {
                    // ratingToWhomStatus is written into the bean while binding: 1 when the viewer
                    // is the buyer and 0 for the seller. The rate button later sends this value as
                    // its action code.
                    activitiesBeanTransaction.setRatingToWhomStatus(1);
                    if (activitiesBeanTransaction.getIsratetoseller() == null || activitiesBeanTransaction.getIsratetoseller().equalsIgnoreCase("True")) {
                        viewHolderTransactions.transactionTvRateSeller.setVisibility(View.GONE);
                    } else {
                        viewHolderTransactions.transactionTvRateSeller.setText(mContext.getString(R.string.rate_seller));
                        viewHolderTransactions.transactionTvRateSeller.setVisibility(View.VISIBLE);
                    }

                    // Accept and return are hidden for the buyer, but rlReturnAccept stays visible
                    // whether or not the rate button is shown. The final GONE wins for
                    // llReturnAccept.
                    viewHolderTransactions.transactionTvAccept.setVisibility(View.GONE);
                    viewHolderTransactions.transactionTvReturn.setVisibility(View.GONE);
                    viewHolderTransactions.transactionRLReturnAccept.setVisibility(View.VISIBLE);
                    viewHolderTransactions.transactionLLReturnAccept.setVisibility(View.VISIBLE);
                    viewHolderTransactions.transactionLLReturnAccept.setVisibility(View.GONE);
                } else {
                    activitiesBeanTransaction.setRatingToWhomStatus(0);
                    // For the seller, a null or "True" isratetobuyer hides the rate button and
                    // both containers, so the row shows no actions at all.
                    if (activitiesBeanTransaction.getIsratetobuyer() == null || activitiesBeanTransaction.getIsratetobuyer().equalsIgnoreCase("True")) {
                        viewHolderTransactions.transactionTvRateSeller.setVisibility(View.GONE);
                        viewHolderTransactions.transactionRLReturnAccept.setVisibility(View.GONE);
                        viewHolderTransactions.transactionLLReturnAccept.setVisibility(View.GONE);
                    } else {
                        viewHolderTransactions.transactionTvRateSeller.setText(mContext.getString(R.string.rate_buyer));
                        viewHolderTransactions.transactionTvRateSeller.setVisibility(View.VISIBLE);
                        viewHolderTransactions.transactionTvAccept.setVisibility(View.GONE);
                        viewHolderTransactions.transactionTvReturn.setVisibility(View.GONE);
                        viewHolderTransactions.transactionRLReturnAccept.setVisibility(View.VISIBLE);
                        viewHolderTransactions.transactionLLReturnAccept.setVisibility(View.VISIBLE);
                        viewHolderTransactions.transactionLLReturnAccept.setVisibility(View.GONE);
                    }
                }
            }  else if (activitiesBeanTransaction.getOrderstatus().equalsIgnoreCase("Complete") && (activitiesBeanTransaction.getOrderstatusold().equalsIgnoreCase("Complete"))) {

                // A completed order follows the returnaccept branch, with the same rating codes (1
                // buyer, 0 seller) and the same visibility of the containers.
                if (isBuyer) {
                    activitiesBeanTransaction.setRatingToWhomStatus(1);
                    if (activitiesBeanTransaction.getIsratetoseller() == null || activitiesBeanTransaction.getIsratetoseller().equalsIgnoreCase("True")) {
                        viewHolderTransactions.transactionTvRateSeller.setVisibility(View.GONE);
                    } else {
                        viewHolderTransactions.transactionTvRateSeller.setVisibility(View.VISIBLE);
                        viewHolderTransactions.transactionLLReturnAccept.setVisibility(View.VISIBLE);
                        viewHolderTransactions.transactionLLReturnAccept.setVisibility(View.GONE);
                    }
                    viewHolderTransactions.transactionTvAccept.setVisibility(View.GONE);
                    viewHolderTransactions.transactionTvReturn.setVisibility(View.GONE);
                    viewHolderTransactions.transactionRLReturnAccept.setVisibility(View.VISIBLE);
                    viewHolderTransactions.transactionLLReturnAccept.setVisibility(View.VISIBLE);
                    viewHolderTransactions.transactionLLReturnAccept.setVisibility(View.GONE);
                } else {
                    activitiesBeanTransaction.setRatingToWhomStatus(0);
                    if (activitiesBeanTransaction.getIsratetobuyer() == null || activitiesBeanTransaction.getIsratetobuyer().equalsIgnoreCase("True")) {
                        viewHolderTransactions.transactionTvRateSeller.setVisibility(View.GONE);
                        viewHolderTransactions.transactionRLReturnAccept.setVisibility(View.GONE);
                        viewHolderTransactions.transactionLLReturnAccept.setVisibility(View.GONE);
                    } else {
                        viewHolderTransactions.transactionTvRateSeller.setText(mContext.getString(R.string.rate_buyer));
                        viewHolderTransactions.transactionTvRateSeller.setVisibility(View.VISIBLE);
                        viewHolderTransactions.transactionTvAccept.setVisibility(View.GONE);
                        viewHolderTransactions.transactionTvReturn.setVisibility(View.GONE);
                        viewHolderTransactions.transactionRLReturnAccept.setVisibility(View.VISIBLE);
                        viewHolderTransactions.transactionLLReturnAccept.setVisibility(View.VISIBLE);
                        viewHolderTransactions.transactionLLReturnAccept.setVisibility(View.GONE);
                    }
                }
            }else {
                // Any other status, or a mismatched pair of statuses, hides the rate button and
                // both containers.
                viewHolderTransactions.transactionTvRateSeller.setVisibility(View.GONE);
                viewHolderTransactions.transactionRLReturnAccept.setVisibility(View.GONE);
                viewHolderTransactions.transactionLLReturnAccept.setVisibility(View.GONE);
            }

            // The payment id is passed as the order id to the return and accept callbacks. The
            // rate callback reads the same field again when tapped.
            final String orderID = activitiesBeanTransaction.getPaymentid();

            // Action handlers are attached only for rows with a real counterpart. A user id of "0"
            // or the name "Caltario" clears any listeners from an earlier binding on the recycled
            // views.
            if (!activitiesBeanTransaction.getUserID().equalsIgnoreCase("0") && !activitiesBeanTransaction.getUserName().equalsIgnoreCase("Caltario")) {

                // The return button's action code comes from its current label: seller_cancel
                // sends 4, returnn sends 3 and user_dispute sends 6. A label matching none of
                // these sends nothing. The labels and the comparison both come from
                // CaltarioParser, so they stay in the same language.
                viewHolderTransactions.transactionTvReturn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Each action callback receives accept, return and rate in that order, so
                        // the receiver can change all three views after the action.
                        TextView[] textViews = new TextView[3];
                        textViews[0] = viewHolderTransactions.transactionTvAccept;
                        textViews[1] = viewHolderTransactions.transactionTvReturn;
                        textViews[2] = viewHolderTransactions.transactionTvRateSeller;
                        if (viewHolderTransactions.transactionTvReturn.getText().toString().equalsIgnoreCase(CaltarioParser.getLocalizedString(R.string.seller_cancel))) {
                            onRecyclerItemClick.onItemAction(viewHolderTransactions.transactionTvReturn, activitiesBeanTransaction, orderID, 4, "FragmentCaltaRioActivity", textViews);
                        } else if (viewHolderTransactions.transactionTvReturn.getText().toString().equalsIgnoreCase(CaltarioParser.getLocalizedString(R.string.returnn))) {
                            onRecyclerItemClick.onItemAction(viewHolderTransactions.transactionTvReturn, activitiesBeanTransaction, orderID, 3, "FragmentCaltaRioActivity", textViews);
                        }else if (viewHolderTransactions.transactionTvReturn.getText().toString().equalsIgnoreCase(CaltarioParser.getLocalizedString(R.string.user_dispute))) {
                            onRecyclerItemClick.onItemAction(viewHolderTransactions.transactionTvReturn, activitiesBeanTransaction, orderID, 6, "FragmentCaltaRioActivity", textViews);
                        }
                    }
                });

                // The status is captured when the row is bound. A later change to the bean's
                // status doesn't change which code a tap on accept sends.
                final String orderStatus = activitiesBeanTransaction.getOrderstatus();
                viewHolderTransactions.transactionTvAccept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        TextView[] textViews = new TextView[3];
                        textViews[0] = viewHolderTransactions.transactionTvAccept;
                        textViews[1] = viewHolderTransactions.transactionTvReturn;
                        textViews[2] = viewHolderTransactions.transactionTvRateSeller;
                        // paid or orderedcod sends 2, delivered sends 1 and returnedrecived sends
                        // 5. Any other status captured at bind time makes the accept tap do
                        // nothing.
                        if (orderStatus.equalsIgnoreCase("paid") || orderStatus.equalsIgnoreCase("orderedcod")) {
                            onRecyclerItemClick.onItemAction(viewHolderTransactions.transactionTvAccept, activitiesBeanTransaction, orderID, 2, "FragmentCaltaRioActivity", textViews);
                        } else if (orderStatus.equalsIgnoreCase("delivered")) {
                            onRecyclerItemClick.onItemAction(viewHolderTransactions.transactionTvAccept, activitiesBeanTransaction, orderID, 1, "FragmentCaltaRioActivity", textViews);
                        } else if (orderStatus.equalsIgnoreCase("returnedrecived")) {
                            onRecyclerItemClick.onItemAction(viewHolderTransactions.transactionTvAccept, activitiesBeanTransaction, orderID, 5, "FragmentCaltaRioActivity", textViews);
                        }
                    }
                });

                // Taps on the post image, avatar, name and description forward to onFieldChanged
                // the same way as in activity rows. Unlike there, the post-image tap doesn't check
                // the fragment reference.
                viewHolderTransactions.transactionIvRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRecyclerItemClick.onFieldChanged(viewHolderTransactions.transactionIvRight, activitiesBeanTransaction, "3", "");
                    }
                });

                viewHolderTransactions.transactionIvUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRecyclerItemClick.onFieldChanged(viewHolderTransactions.transactionIvUser, activitiesBeanTransaction, "", "");
                    }
                });

                viewHolderTransactions.transactionUserName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRecyclerItemClick.onFieldChanged(viewHolderTransactions.transactionUserName, activitiesBeanTransaction, "", "");
                    }
                });


                viewHolderTransactions.transactionDescription.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRecyclerItemClick.onFieldChanged(viewHolderTransactions.transactionDescription, activitiesBeanTransaction, "", "");
                    }
                });

                    viewHolderTransactions.transactionTvRateSeller.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TextView[] textViews = new TextView[3];
                            textViews[0] = viewHolderTransactions.transactionTvAccept;
                            textViews[1] = viewHolderTransactions.transactionTvReturn;
                            textViews[2] = viewHolderTransactions.transactionTvRateSeller;

                            // Payment id and ratingToWhomStatus are read at tap time. The button
                            // sends the 1 or 0 written during binding, or the bean's existing
                            // value for statuses that didn't write one.
                            onRecyclerItemClick.onItemAction(viewHolderTransactions.transactionTvRateSeller, activitiesBeanTransaction, activitiesBeanTransaction.getPaymentid(), activitiesBeanTransaction.getRatingToWhomStatus(), "FragmentCaltaRioActivity", textViews);
                        }
                    });


            } else {
                viewHolderTransactions.transactionTvReturn.setOnClickListener(null);
                viewHolderTransactions.transactionTvAccept.setOnClickListener(null);
                viewHolderTransactions.transactionIvRight.setOnClickListener(null);
                viewHolderTransactions.transactionIvUser.setOnClickListener(null);
                viewHolderTransactions.transactionUserName.setOnClickListener(null);
                viewHolderTransactions.transactionDescription.setOnClickListener(null);
                viewHolderTransactions.transactionTvRateSeller.setOnClickListener(null);
            }
        }
    }

    /**
     * Appends the beans to the current list, then reports every position from 0 to the new size as
     * changed. For example, 10 items plus 5 notifies the range (0, 15), so every visible row
     * rebinds.
     */
    public void addItemMore(List<CaltaRioFragmentActivityBean> listNewsItem) {
        listNewsListBean.addAll(listNewsItem);
        this.notifyItemRangeChanged(0, listNewsListBean.size());
    }

    @Override
    public int getItemCount() {
        // Counts the trailing loading null too, while one is present.
        return listNewsListBean.size();
    }

    /**
     * Never returns null. It returns the live list, so callers that edit it change the adapter's
     * data, or a new empty list when the field is null.
     */
    public List<CaltaRioFragmentActivityBean> getItemList() {
        if (listNewsListBean != null)
            return listNewsListBean;
        else
            return new ArrayList<>();
    }

    /**
     * Chooses the type from the tag string, ignoring case, and a null entry gives VIEW_PROG. A
     * non-null entry with a null tag throws NullPointerException here. For example, tag "7" gives
     * ACTIVITY, which the activity binder draws with the star icon.
     */
    @Override
    public int getItemViewType(int position) {

        if (listNewsListBean.get(position) != null) {
            if (listNewsListBean.get(position).getTag().equalsIgnoreCase("6")) {

                return ALL_TRANSACTION;

            } else if (listNewsListBean.get(position).getTag().equalsIgnoreCase("3")) {

                return ALL_LIKE_FOLLOW;

            } else if (listNewsListBean.get(position).getTag().equalsIgnoreCase("2")) {

                return ALL_RWVIEW;

            } else if (listNewsListBean.get(position).getTag().equalsIgnoreCase("1")) {

                return ALL_CHAT;

            } else if (listNewsListBean.get(position).getTag().equalsIgnoreCase("0") ) {

                return ALL_ACTIVITY;

            }else{
                return ACTIVITY;
            }
        } else
            return VIEW_PROG;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Dispatches on the holder's own view type. Every type except transaction and progress
        // goes to the activity binder, and a progress row needs no binding.
        switch (viewHolder.getItemViewType()) {

            case ACTIVITY:
                configureActivityViewHolder((ViewHolderActivities) viewHolder, position);
                break;

            case ALL_TRANSACTION:
                configureTransactionsViewHolder1((ViewHolderTransactions) viewHolder, position);
                break;

            case ALL_RWVIEW:
                configureActivityViewHolder((ViewHolderActivities) viewHolder, position);
                break;

            case ALL_LIKE_FOLLOW:
                configureActivityViewHolder((ViewHolderActivities) viewHolder, position);
                break;

            case ALL_ACTIVITY:
                configureActivityViewHolder((ViewHolderActivities) viewHolder, position);
                break;

            case VIEW_PROG:
                ProgressViewHolder vh = (ProgressViewHolder) viewHolder;

                break;
            case ALL_CHAT:
                configureActivityViewHolder((ViewHolderActivities) viewHolder, position);
                break;


        }


    }

    /*
     * Activity and transaction rows share the same row layout; the loading
     * row uses the progress layout. Unknown view types yield null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        switch (viewType) {

            case ALL_ACTIVITY:
                View v0 = inflater.inflate(R.layout.activity_main_row, viewGroup, false);
                viewHolder = new ViewHolderActivities(v0);
                break;

            case ALL_CHAT:
                View v1 = inflater.inflate(R.layout.activity_main_row, viewGroup, false);
                viewHolder = new ViewHolderActivities(v1);
                break;

            case ALL_RWVIEW:
                View v2 = inflater.inflate(R.layout.activity_main_row, viewGroup, false);
                viewHolder = new ViewHolderActivities(v2);
                break;

            case ALL_LIKE_FOLLOW:
                View v3 = inflater.inflate(R.layout.activity_main_row, viewGroup, false);
                viewHolder = new ViewHolderActivities(v3);
                break;

            case ALL_TRANSACTION:
                View v6 = inflater.inflate(R.layout.activity_main_row, viewGroup, false);
                viewHolder = new ViewHolderTransactions(v6);
                break;

            case ACTIVITY:
                View v = inflater.inflate(R.layout.activity_main_row, viewGroup, false);
                viewHolder = new ViewHolderActivities(v);
                break;

            case VIEW_PROG:
                View v7 = inflater.inflate(R.layout.item_progress, viewGroup, false);
                viewHolder = new ProgressViewHolder(v7);

                break;


        }
        return viewHolder;
    }

    /**
     * Replaces the list with a fresh copy of the argument, so later appends no longer reach the
     * caller's list. It then notifies a full reload.
     */
    public void setItemList(List<CaltaRioFragmentActivityBean> listNewsItem) {

        listNewsListBean = new ArrayList<>();

        listNewsListBean.addAll(listNewsItem);

        notifyDataSetChanged();
    }

    public void setLinearLayoutManager(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    /**
     * Stores the value in isMoreLoading. True blocks further onLoadMore calls, and false lets the
     * next qualifying scroll fire again.
     */
    public void setMoreLoading(boolean isMoreDataAvailable) {
        isMoreLoading = isMoreDataAvailable;
    }

    /**
     * True appends a null through a Handler on the calling thread's looper, so the insert happens
     * after the current message finishes. False removes the last element right away, whatever it
     * is, and notifies at the old last index: with 11 items it removes index 10 and notifies
     * position 10. On an empty list, remove(-1) throws.
     */
    public void setProgressMore(final boolean isProgress) {
        if (isProgress) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    listNewsListBean.add(null);
                    notifyItemInserted(listNewsListBean.size() - 1);
                }
            });
        } else {
            listNewsListBean.remove(listNewsListBean.size() - 1);
            notifyItemRemoved(listNewsListBean.size());
        }
    }

    /**
     * Each call adds another scroll listener to the given RecyclerView. Calling it twice would run
     * the load-more check twice per scroll.
     */
    public void setRecyclerView(RecyclerView mRecyclerView) {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = mLinearLayoutManager.getItemCount();
                firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

                // Skips the check when the item count minus the child count is 0 or -1, that is,
                // when every item fits on screen. Otherwise it fires once the remaining count is
                // at most first visible plus threshold. For example, 20 items with 6 children
                // fires at first visible 13 (14 <= 14) but not at 12 (14 <= 13 is false).
                if ((totalItemCount - visibleItemCount) != 0 && (totalItemCount - visibleItemCount) != -1) {

                    if (!isMoreLoading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null)
                            onLoadMoreListener.onLoadMore();
                        // The flag is set even when no listener is registered, so later scrolls
                        // stay blocked until setMoreLoading(false).
                        isMoreLoading = true;
                    }
                }
            }
        });

    }

    /**
     * Called by the scroll listener when the list nears its end and no load is already marked as
     * in progress.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Holder for the loading row. It replaces the bar's indeterminate drawable with a 30 by 30
     * ProgressDrawable in a fixed colour, once per holder, since binding does nothing for this
     * type.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar pBar;

        public ProgressViewHolder(View v) {
            super(v);
            pBar = (ProgressBar) v.findViewById(R.id.pull_to_refresh_progress);
            ProgressDrawable progressDrawable = new ProgressDrawable();
            progressDrawable.setBounds(0, 0, 30, 30);
            progressDrawable.setColor(Color.parseColor("#1AAF5D"));
            pBar.setIndeterminateDrawable(progressDrawable);

        }
    }

    /**
     * Holder for transaction rows, built from activity_main_row. That layout must therefore
     * contain rlReturnAccept, llReturnAccept and the three buttons. The time text goes into the
     * view with id activity_main_row_price and the message into activity_main_row_time_ago.
     */
    public class ViewHolderTransactions extends RecyclerView.ViewHolder {
        public TextView transactionUserName;
        public TextView transactionTime;
        public TextView transactionDescription;
        public ImageView transactionIvLogo;
        public ImageView transactionIvUser;
        public ImageView transactionIvShadow;
        public ImageView transactionIvRight;
        public ImageView transactionIvSeparator;
        public RelativeLayout transactionRLReturnAccept;
        public LinearLayout transactionLLReturnAccept;
        public TextView transactionTvReturn;
        public TextView transactionTvAccept;
        public TextView transactionTvRateSeller;

        public ViewHolderTransactions(View v) {
            super(v);
            transactionUserName = (TextView) v.findViewById(R.id.activity_main_row_name);
            transactionTime = (TextView) v.findViewById(R.id.activity_main_row_price);
            transactionDescription = (TextView) v.findViewById(R.id.activity_main_row_time_ago);
            transactionIvLogo = (ImageView) v.findViewById(R.id.activity_main_row_propertypicture);
            transactionIvUser = (ImageView) v.findViewById(R.id.activity_main_row_picture);
            transactionIvShadow = (ImageView) v.findViewById(R.id.shadow_img);
            transactionIvRight = (ImageView) v.findViewById(R.id.activity_main_row_rightpicture);
            transactionIvSeparator = (ImageView) v.findViewById(R.id.top_separator_activity);
            transactionRLReturnAccept = (RelativeLayout) v.findViewById(R.id.rlReturnAccept);
            transactionLLReturnAccept = (LinearLayout) v.findViewById(R.id.llReturnAccept);
            transactionTvReturn = (TextView) v.findViewById(R.id.tvReturn);
            transactionTvAccept = (TextView) v.findViewById(R.id.tvAccept);
            transactionTvRateSeller = (TextView) v.findViewById(R.id.tvRateSeller);

        }
    }

    /**
     * Holder for all non-transaction rows. It uses the same ids as the transaction holder for the
     * shared views, plus llRoot, whose tap forwards the whole row's bean.
     */
    public class ViewHolderActivities extends RecyclerView.ViewHolder {
        public TextView activityUserName;
        public TextView activityTime;
        public TextView activityDescription;
        public ImageView activityIvLogo;
        public ImageView activityIvUser;
        public ImageView activityIvShadow;
        public ImageView activityIvRight;
        public ImageView activityIvSeparator;

        public LinearLayout llRoot;

        public ViewHolderActivities(View v) {
            super(v);
            activityUserName = (TextView) v.findViewById(R.id.activity_main_row_name);
            activityTime = (TextView) v.findViewById(R.id.activity_main_row_price);
            activityDescription = (TextView) v.findViewById(R.id.activity_main_row_time_ago);
            activityIvLogo = (ImageView) v.findViewById(R.id.activity_main_row_propertypicture);
            activityIvUser = (ImageView) v.findViewById(R.id.activity_main_row_picture);
            activityIvShadow = (ImageView) v.findViewById(R.id.shadow_img);
            activityIvRight = (ImageView) v.findViewById(R.id.activity_main_row_rightpicture);
            activityIvSeparator = (ImageView) v.findViewById(R.id.top_separator_activity);

            llRoot = (LinearLayout) v.findViewById(R.id.llRoot);


        }
    }

}
