/*
 * Binds a list of feed entries to RecyclerView rows and picks each row kind from the entry's tag
 * string: a null entry becomes a loading-bar row, tag "6" becomes an order row, and every other
 * tag becomes a plain activity row. getItemViewType, onCreateViewHolder and onBindViewHolder share
 * the same integer codes, so a code added to one must be handled in the other two. Activity rows
 * show sender, message, time, read state and a tag icon. Order rows also show accept, return and
 * rate buttons, chosen from the order's status pair and from whether the signed-in user is the
 * seller. Clicks go to the FeedItemActionListener given at construction.
 */
package com.ta.caltario.activity.dashboard.feed;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.ak.caltario.activity.R;
import com.ta.ak.caltario.activity.databinding.LoadingBarBinding;
import com.ta.ak.caltario.activity.databinding.ProductRowBinding;
import com.ta.ak.caltario.activity.dashboard.feed.data.FeedItem;
import com.ta.caltario.network.retrofit.client.CaltarioParser;

import java.util.ArrayList;
import java.util.List;

import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.Prefs;

public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list shared with the caller: the constructor stores the given list itself, and
     * updateItems clears and refills it in place, so other holders of that list see the same
     * contents.
     */
    private final ArrayList<FeedItem> items;


    /**
     * Receives every row click; it is read when a click fires, not when the row is bound.
     */
    FeedItemActionListener listener;



    public FeedAdapter(ArrayList<FeedItem> items, FeedItemActionListener listener) {
        this.items = items;
        this.listener = listener;

    }

    /**
     * Returns the live backing list, or a fresh empty list when the field is null, so callers
     * never get null. Items added to that empty list do not reach the adapter.
     */
    public ArrayList<FeedItem> getItems() {
        if (items == null)
            return new ArrayList<FeedItem>();
        else
            return items;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Compares each entry's tag case-insensitively to pick a row code: "6" gives 6, "3" to "0"
     * give the same number, any other tag gives -1 and a null entry gives -2. Example: tag "7"
     * yields -1, which still binds as a plain activity row and later picks the follow-star icon. A
     * non-null entry must have a non-null tag.
     */
    @Override
    public int getItemViewType(int position) {

        if (items.get(position) != null)
            if (items.get(position).getTag().equalsIgnoreCase("6")) {
                return 6;
            }
            else
            if (items.get(position).getTag().equalsIgnoreCase("3")) {
                return 3;
            }
            else if (items.get(position).getTag().equalsIgnoreCase("2")) {
                return 2;
            }else if (items.get(position).getTag().equalsIgnoreCase("1")) {
                return 1;
            }
            else if (items.get(position).getTag().equalsIgnoreCase("0")) {
                return 0;
            }else{
                return -1;
            }
        else
            return -2;

    }

    /**
     * Replaces the whole contents and rebinds every visible row through notifyDataSetChanged. Null
     * entries in the new list become loading rows.
     */
    public void updateItems(List<FeedItem> items, boolean isRefresh) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Dispatches on the holder's stored view type, which onCreateViewHolder built from
     * getItemViewType. Codes -1 to 3 all share the plain activity binder, and 6 uses the order
     * binder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {


        switch (viewHolder.getItemViewType()) {
            case -1:
                bindFeedViewHolder((FeedItemViewHolder) viewHolder, position);
                break;
            case 0:
                bindFeedViewHolder((FeedItemViewHolder) viewHolder, position);
                break;
            // Loading rows carry no data; their bar was started when the holder was built.
            case -2:

                ProgressViewHolder vh2 = (ProgressViewHolder) viewHolder;
                break;
            case 1:
                bindFeedViewHolder((FeedItemViewHolder) viewHolder, position);
                break;
            case 2:
                bindFeedViewHolder((FeedItemViewHolder) viewHolder, position);
                break;
            case 3:
                bindFeedViewHolder((FeedItemViewHolder) viewHolder, position);
                break;
            case 6:
                bindOrderViewHolder((OrderViewHolder) viewHolder, position);
                break;
        }
    }

    /**
     * Every code that getItemViewType returns has a case here. -2 inflates item_feed_progress, 6
     * wraps activity_main_row in an OrderViewHolder, and the rest wrap the same row layout in a
     * FeedItemViewHolder. The holder class is what makes the casts in onBindViewHolder succeed.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;


        switch (viewType) {
            case -1:
                ProductRowBinding rowBinding = androidx.databinding.DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()),
                        R.layout.activity_main_row, viewGroup, false);
                viewHolder = new FeedItemViewHolder(rowBinding);
                break;
            case 0:
                ProductRowBinding rowBinding3 = androidx.databinding.DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()),
                        R.layout.activity_main_row, viewGroup, false);
                viewHolder = new FeedItemViewHolder(rowBinding3);
                break;
            case -2:
                LoadingBarBinding rowBinding2 = androidx.databinding.DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()),
                        R.layout.item_feed_progress, viewGroup, false);
                viewHolder = new ProgressViewHolder(rowBinding2);

                break;

            case 1:
                ProductRowBinding rowBinding4 = androidx.databinding.DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()),
                        R.layout.activity_main_row, viewGroup, false);
                viewHolder = new FeedItemViewHolder(rowBinding4);
                break;
            case 2:
                ProductRowBinding rowBinding5 = androidx.databinding.DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()),
                        R.layout.activity_main_row, viewGroup, false);
                viewHolder = new FeedItemViewHolder(rowBinding5);
                break;
            case 3:
                ProductRowBinding rowBinding6 = androidx.databinding.DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()),
                        R.layout.activity_main_row, viewGroup, false);
                viewHolder = new FeedItemViewHolder(rowBinding6);
                break;
            case 6:
                ProductRowBinding rowBinding7 = androidx.databinding.DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()),
                        R.layout.activity_main_row, viewGroup, false);
                viewHolder = new OrderViewHolder(rowBinding7);
                break;
        }
        return viewHolder;
    }

    /**
     * Fills a plain activity row from the entry at position, sets its images and status icon, and
     * wires four click targets to onItemAction.
     */
    private void bindFeedViewHolder(final FeedItemViewHolder holder, final int position) {
        final ProductRowBinding binding = holder.binding;
        final FeedItem item;

        item = items.get(position);

        if (item != null) {
            // Only the last row hides its separator. Every other row must set it back to visible
            // because holders are recycled.
            if (position == (items.size() - 1)) {
                binding.topSeparator.setVisibility(View.INVISIBLE);
            } else {
                binding.topSeparator.setVisibility(View.VISIBLE);
            }

            binding.productName.setText(AppUtils.capitalize(item.getUserName()));

            // The message must be non-null, because its length is read for measuring below.
            final String msg = item.getMessage();

            // Measures the message's pixel width with a standalone Paint at the text_size_normal
            // dimension rather than the view's own paint, so the result reflects that default
            // size.
            Rect bounds = new Rect();
            Paint textPaint = new Paint();
            textPaint.setTextSize(binding.getRoot().getContext().getResources().getDimension(R.dimen.text_size_normal));
            textPaint.getTextBounds(msg, 0, msg.length(), bounds);
            final int textWidth = (int) Math.ceil(bounds.width());


            // The view's width is 0 until layout, so the check waits for a global layout pass.
            // Integer division means the text shrinks to 10 sp only when it is at least twice the
            // width: 450/200 gives 2 and shrinks, 390/200 gives 1 and does not. A width of 0 skips
            // the check.
            binding.timeAgo.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @SuppressLint("NewApi")
                        @Override
                        public void onGlobalLayout() {

                            int availableWidth = binding.timeAgo.getWidth();
                            if (availableWidth != 0) {
                                if ((textWidth / availableWidth) > 1) {
                                    binding.timeAgo.setTextSize(10.0f);
                                }
                            }

                            // The listener removes itself after one pass, so rebinding doesn't
                            // stack listeners. removeOnGlobalLayoutListener exists from API 16,
                            // and earlier versions need the older removeGlobalOnLayoutListener
                            // name.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                binding.timeAgo.getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                            } else {
                                binding.timeAgo.getViewTreeObserver()
                                        .removeGlobalOnLayoutListener(this);
                            }
                        }
                    });


            // timeAgo holds the message, up to three lines, while productPrice holds the relative
            // creation time.
            binding.timeAgo.setSingleLine(false);
            binding.timeAgo.setMaxLines(3);
            binding.timeAgo.setText(item.getMessage());
            binding.productPrice.setText(AppUtils.getTimeAgo(item.getCreateDate(), binding.getRoot().getContext()));

            boolean isUnread = false;
            // isRead is a string: only "false", in any case, marks the entry unread and shows the
            // shadow. Any other value counts as read, and null throws.
            if (item.isRead().equalsIgnoreCase("false")) {

                binding.shadowImage.setVisibility(View.VISIBLE);
                isUnread = true;
            } else {

                binding.shadowImage.setVisibility(View.GONE);
                isUnread = false;
            }

            // A blank tag is read as 0, and a non-numeric one throws NumberFormatException.
            // Example: tag "3" on an unread entry gives heart_icon_green, and tag "0" on a read
            // entry gives follow_icon_grey.
            int tag = Integer.parseInt(AppUtils.isBlank(item.getTag()) ? "0" : item.getTag());

            binding.propertyPicture.setImageResource(getActivityImageForTag(tag, isUnread));

            // Both URLs are trimmed first, so they must be non-null; default_pic is passed for the
            // placeholder slots.
            AppAccessor.getSettings().placeholder(null, R.drawable.default_pic, R.drawable.default_pic).load(item.getImgUrl().trim(), binding.productPicture);
            AppAccessor.getSettings().placeholder(null, R.drawable.default_pic, R.drawable.default_pic).load(item.getPostImage().trim(), binding.rightPicture);

            // Each bind installs fresh click listeners that capture this row's item, replacing the
            // ones a recycled holder had. The right picture sends action "3", and the other
            // targets send an empty action.
            binding.rightPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (binding.getRoot() != null && listener != null)
                        listener.onItemAction(binding.rightPicture, item, "3", "");
                }

            });

            binding.productPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemAction(binding.productPicture, item, "", "");
                }
            });

            binding.productName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemAction(binding.productName, item, "", "");
                }
            });

            binding.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemAction(binding.rootLayout, item, "", "");
                }
            });



        }


    }
    /**
     * Fills an order row in this order: shared text fields, read state, images, then order buttons
     * chosen from the current and previous status and the user's role, and finally click handlers.
     */
    private void bindOrderViewHolder(final OrderViewHolder holder, final int position) {
        final FeedItem activityItem = items.get(position);
        final ProductRowBinding binding = holder.binding;

        if (activityItem != null) {
            if (position == (items.size() - 1)) {
                binding.topSeparator.setVisibility(View.INVISIBLE);
            } else {
                binding.topSeparator.setVisibility(View.VISIBLE);
            }

            binding.productName.setText(AppUtils.capitalize(activityItem.getUserName()));
            binding.timeAgo.setSingleLine(false);
            binding.timeAgo.setMaxLines(3);
            binding.timeAgo.setText(activityItem.getMessage());
            binding.productPrice.setText(AppUtils.getTimeAgo(activityItem.getCreateDate(), binding.getRoot().getContext()));

            // Unlike plain rows, read state here tests for "True". Any other value, including
            // "false" or an empty string, gets the red icon and the red shadow.
            if (activityItem.isRead().equalsIgnoreCase("True")) {
                binding.propertyPicture.setImageResource(R.drawable.caddy_gry);
                binding.shadowImage.setVisibility(View.GONE);
            } else {
                binding.propertyPicture.setImageResource(R.drawable.caddy_icon_red);
                binding.shadowImage.setImageResource(R.drawable.red_shadow_bg);
                binding.shadowImage.setVisibility(View.VISIBLE);
            }
            AppAccessor.getSettings().placeholder(null, R.drawable.default_pic, R.drawable.default_pic).load(activityItem.getImgUrl().trim(), binding.productPicture);

            AppAccessor.getSettings().placeholder(null, R.drawable.default_pic, R.drawable.default_pic).load(activityItem.getPostImage().trim(), binding.rightPicture);
            // the current user is not the seller of this order
            boolean isBuyer = false;
            // The user counts as buyer whenever the seller id differs from the stored "userid"
            // preference. With nothing stored the default is empty, so any row with a non-empty
            // seller id counts as buyer.
            if (!activityItem.getSellerId().equalsIgnoreCase(Prefs.getString2("userid", ""))) {
                isBuyer = true;
            } else {
                isBuyer = false;
            }

            {
                // Each status branch requires the current and previous status to match. On every
                // path returnAcceptLayout ends up GONE, and rlReturnAcceptLayout holds the visible
                // button row. For paid or orderedcod with previous status paid, the seller sees
                // cancel and accept and the buyer sees no buttons.
                if ((activityItem.getOrderstatus().equalsIgnoreCase("paid") || activityItem.getOrderstatus().equalsIgnoreCase("orderedcod"))
                        && activityItem.getOrderstatusold().equalsIgnoreCase("paid")) {
                    binding.rateSellerButton.setVisibility(View.GONE);
                    if (!isBuyer) {
                        {
                            binding.returnButton.setText(CaltarioParser.getLocalizedString(R.string.seller_cancel));
                            binding.acceptButton.setText(CaltarioParser.getLocalizedString(R.string.seller_accept));
                            binding.acceptButton.setVisibility(View.VISIBLE);
                            binding.returnButton.setVisibility(View.VISIBLE);
                            binding.rlReturnAcceptLayout.setVisibility(View.VISIBLE);
                            binding.returnAcceptLayout.setVisibility(View.VISIBLE);
                            binding.returnAcceptLayout.setVisibility(View.GONE);
                        }
                    } else {
                        binding.rlReturnAcceptLayout.setVisibility(View.GONE);
                        binding.returnAcceptLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Completed orders offer rating. ratingToWhomStatus becomes 1 for a buyer and
                    // 0 for a seller, and it later serves as the action code of the rate button's
                    // click.
                    if (activityItem.getOrderstatus().equalsIgnoreCase("Complete") && activityItem.getOrderstatusold().equalsIgnoreCase("Complete")) {

                        if (isBuyer) {
                            activityItem.setRatingToWhomStatus(1);
                            // The rate button shows only while the seller has not been rated; a
                            // null flag hides it, as does "True" in any case.
                            if (activityItem.getIsratetoseller() != null && !activityItem.getIsratetoseller().equalsIgnoreCase("True")) {

                                binding.rateSellerButton.setVisibility(View.VISIBLE);

                                binding.returnAcceptLayout.setVisibility(View.VISIBLE);
                                binding.returnAcceptLayout.setVisibility(View.GONE);
                            } else {
                                binding.rateSellerButton.setVisibility(View.GONE);
                            }


                            binding.acceptButton.setVisibility(View.GONE);
                            binding.returnButton.setVisibility(View.GONE);
                            binding.rlReturnAcceptLayout.setVisibility(View.VISIBLE);
                            binding.returnAcceptLayout.setVisibility(View.VISIBLE);
                            binding.returnAcceptLayout.setVisibility(View.GONE);


                        } else {

                            activityItem.setRatingToWhomStatus(0);
                            // A seller who has not yet rated the buyer gets the button relabelled
                            // rate_buyer; a null or "True" flag hides the whole button row.
                            if (activityItem.getIsratetobuyer() != null && !activityItem.getIsratetobuyer().equalsIgnoreCase("True")) {
                                binding.rateSellerButton.setText(binding.getRoot().getContext().getString(R.string.rate_buyer));
                                binding.rateSellerButton.setVisibility(View.VISIBLE);
                                binding.acceptButton.setVisibility(View.GONE);
                                binding.returnButton.setVisibility(View.GONE);
                                binding.rlReturnAcceptLayout.setVisibility(View.VISIBLE);
                                binding.returnAcceptLayout.setVisibility(View.VISIBLE);
                                binding.returnAcceptLayout.setVisibility(View.GONE);


                            } else {
                                binding.rateSellerButton.setVisibility(View.GONE);
                                binding.rlReturnAcceptLayout.setVisibility(View.GONE);
                                binding.returnAcceptLayout.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        // Delivered orders give the buyer return and accept buttons; the seller
                        // sees no buttons.
                        if (activityItem.getOrderstatus().equalsIgnoreCase("delivered") && activityItem.getOrderstatusold().equalsIgnoreCase("delivered")) {
                            binding.rateSellerButton.setVisibility(View.GONE);
                            if (isBuyer) {
                                binding.returnButton.setText(CaltarioParser.getLocalizedString(R.string.returnn));
                                binding.acceptButton.setText(CaltarioParser.getLocalizedString(R.string.accept));
                                binding.acceptButton.setVisibility(View.VISIBLE);
                                binding.returnButton.setVisibility(View.VISIBLE);
                                binding.rlReturnAcceptLayout.setVisibility(View.VISIBLE);
                                binding.returnAcceptLayout.setVisibility(View.VISIBLE);
                                binding.returnAcceptLayout.setVisibility(View.GONE);
                            } else {
                                binding.rlReturnAcceptLayout.setVisibility(View.GONE);
                                binding.returnAcceptLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // In transit shows no buttons for either side.
                            if (activityItem.getOrderstatus().equalsIgnoreCase("intransit") && activityItem.getOrderstatusold().equalsIgnoreCase("intransit")) {
                                binding.rateSellerButton.setVisibility(View.GONE);
                                binding.rlReturnAcceptLayout.setVisibility(View.GONE);
                                binding.returnAcceptLayout.setVisibility(View.GONE);
                            } else {
                                // For status returnedrecived, the seller gets user_dispute and
                                // accept buttons and the buyer gets none.
                                if (activityItem.getOrderstatus().equalsIgnoreCase("returnedrecived") && activityItem.getOrderstatusold().equalsIgnoreCase("returnedrecived")) {
                                    binding.rateSellerButton.setVisibility(View.GONE);
                                    if (!isBuyer) {
                                        {
                                            binding.returnButton.setText(CaltarioParser.getLocalizedString(R.string.user_dispute));
                                            binding.acceptButton.setText(CaltarioParser.getLocalizedString(R.string.accept));
                                            binding.acceptButton.setVisibility(View.VISIBLE);
                                            binding.returnButton.setVisibility(View.VISIBLE);
                                            binding.rlReturnAcceptLayout.setVisibility(View.VISIBLE);
                                            binding.returnAcceptLayout.setVisibility(View.VISIBLE);
                                            binding.returnAcceptLayout.setVisibility(View.GONE);
                                        }
                                    } else {
                                        binding.rateSellerButton.setVisibility(View.GONE);
                                        binding.rlReturnAcceptLayout.setVisibility(View.GONE);
                                        binding.returnAcceptLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    // returnaccept repeats the rating rules of Complete, with the
                                    // buyer's button relabelled rate_seller.
                                    if (activityItem.getOrderstatus().equalsIgnoreCase("returnaccept") && activityItem.getOrderstatusold().equalsIgnoreCase("returnaccept")) {
                                        if (isBuyer) {
                                            activityItem.setRatingToWhomStatus(1);
                                            if (activityItem.getIsratetoseller() != null && !activityItem.getIsratetoseller().equalsIgnoreCase("True")) {
                                                binding.rateSellerButton.setText(binding.getRoot().getContext().getString(R.string.rate_seller));
                                                binding.rateSellerButton.setVisibility(View.VISIBLE);
                                            } else {
                                                binding.rateSellerButton.setVisibility(View.GONE);
                                            }

                                            binding.acceptButton.setVisibility(View.GONE);
                                            binding.returnButton.setVisibility(View.GONE);
                                            binding.rlReturnAcceptLayout.setVisibility(View.VISIBLE);
                                            binding.returnAcceptLayout.setVisibility(View.VISIBLE);
                                            binding.returnAcceptLayout.setVisibility(View.GONE);
                                        } else {
                                            activityItem.setRatingToWhomStatus(0);
                                            if (activityItem.getIsratetobuyer() != null && !activityItem.getIsratetobuyer().equalsIgnoreCase("True")) {
                                                binding.rateSellerButton.setText(binding.getRoot().getContext().getString(R.string.rate_buyer));
                                                binding.rateSellerButton.setVisibility(View.VISIBLE);
                                                binding.acceptButton.setVisibility(View.GONE);
                                                binding.returnButton.setVisibility(View.GONE);
                                                binding.rlReturnAcceptLayout.setVisibility(View.VISIBLE);
                                                binding.returnAcceptLayout.setVisibility(View.VISIBLE);
                                                binding.returnAcceptLayout.setVisibility(View.GONE);
                                            } else {
                                                binding.rateSellerButton.setVisibility(View.GONE);
                                                binding.rlReturnAcceptLayout.setVisibility(View.GONE);
                                                binding.returnAcceptLayout.setVisibility(View.GONE);
                                            }
                                        }

                                    } else {
                                        // Any other status, or a mismatch between current and
                                        // previous status, hides all three button views.
                                        binding.rateSellerButton.setVisibility(View.GONE);
                                        binding.rlReturnAcceptLayout.setVisibility(View.GONE);
                                        binding.returnAcceptLayout.setVisibility(View.GONE);
                                    }
                                }

                            }
                        }


                    }
                }

            }
            // The return and accept handlers use this bind-time copy; the rate handler reads the
            // id again at click time.
            final String paymentId = activityItem.getPaymentid();
            // Clicks are bound only when the user id is not "0" and the name is not "Shopbuddy";
            // other rows have their click listeners cleared.
            if (!activityItem.getUserID().equalsIgnoreCase("0") && !activityItem.getUserName().equalsIgnoreCase("Shopbuddy"))
            {
                // The action code is chosen from the button's current label, compared with the
                // same localized strings used to set it: seller_cancel gives 4, returnn gives 3,
                // user_dispute gives 6, and any other label does nothing. The three buttons are
                // passed in a fixed order: accept, return, rate.
                binding.returnButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        TextView[] array = new TextView[3];
                        array[0] = binding.acceptButton;
                        array[1] = binding.returnButton;
                        array[2] = binding.rateSellerButton;
                        if (binding.returnButton.getText().toString().equalsIgnoreCase(CaltarioParser.getLocalizedString(R.string.seller_cancel))) {
                            listener.onOrderAction(binding.returnButton, activityItem, paymentId, 4, "FragmentCaltaRioActivity", array);
                        } else {
                            if (binding.returnButton.getText().toString().equalsIgnoreCase(CaltarioParser.getLocalizedString(R.string.returnn))) {
                                listener.onOrderAction(binding.returnButton, activityItem, paymentId, 3, "FragmentCaltaRioActivity", array);
                            } else {
                                if (binding.returnButton.getText().toString().equalsIgnoreCase(CaltarioParser.getLocalizedString(R.string.user_dispute))) {
                                    listener.onOrderAction(binding.returnButton, activityItem, paymentId, 6, "FragmentCaltaRioActivity", array);
                                }
                            }
                        }
                    }
                });
                // Accept decides by the status captured at bind time and does not check the
                // previous status: paid or orderedcod gives 2, delivered gives 1, returnedrecived
                // gives 5, and anything else does nothing.
                final String orderStatus = activityItem.getOrderstatus();
                binding.acceptButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        TextView[] array = new TextView[3];
                        array[0] = binding.acceptButton;
                        array[1] = binding.returnButton;
                        array[2] = binding.rateSellerButton;
                        if (orderStatus.equalsIgnoreCase("paid") || orderStatus.equalsIgnoreCase("orderedcod")) {
                            listener.onOrderAction(binding.acceptButton, activityItem, paymentId, 2, "FragmentCaltaRioActivity", array);
                        } else {
                            if (orderStatus.equalsIgnoreCase("delivered")) {
                                listener.onOrderAction(binding.acceptButton, activityItem, paymentId, 1, "FragmentCaltaRioActivity", array);
                            } else {
                                if (orderStatus.equalsIgnoreCase("returnedrecived")) {
                                    listener.onOrderAction(binding.acceptButton, activityItem, paymentId, 5, "FragmentCaltaRioActivity", array);
                                }
                            }
                        }
                    }
                });

                // These item actions match the plain row's, with action "3" for the right picture
                // and an empty action for the rest. The message text is an extra click target.
                binding.rightPicture.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        listener.onItemAction(binding.rightPicture, activityItem, "3", "");
                    }

                });
                binding.productPicture.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        listener.onItemAction(binding.productPicture, activityItem, "", "");
                    }
                });
                binding.productName.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        listener.onItemAction(binding.productName, activityItem, "", "");
                    }
                });
                binding.timeAgo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        listener.onItemAction(binding.timeAgo, activityItem, "", "");
                    }
                });


                // Passes ratingToWhomStatus, read from the item at click time, as the action code:
                // 1 when the buyer rates the seller, 0 when the seller rates the buyer.
                binding.rateSellerButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        TextView[] array = new TextView[3];
                        array[0] = binding.acceptButton;
                        array[1] = binding.returnButton;
                        array[2] = binding.rateSellerButton;
                        listener.onOrderAction(binding.rateSellerButton, activityItem, activityItem.getPaymentid(), activityItem.getRatingToWhomStatus(), "FragmentCaltaRioActivity", array);
                    }
                });
            } else {
                // Recycled holders would otherwise keep handlers bound to a previous row's item.
                binding.returnButton.setOnClickListener(null);
                binding.acceptButton.setOnClickListener(null);
                binding.rightPicture.setOnClickListener(null);
                binding.productPicture.setOnClickListener(null);
                binding.productName.setOnClickListener(null);
                binding.timeAgo.setOnClickListener(null);
                binding.rateSellerButton.setOnClickListener(null);
            }
        }
    }

    /**
     * Callback for row clicks. onItemAction gets the clicked view, its entry, an action string and
     * an id, which this adapter always passes as empty. onOrderAction gets a numeric action code,
     * the payment id, a caller label and the accept, return and rate buttons.
     */
    interface FeedItemActionListener {
        public void onItemAction(View view, FeedItem feedItem, String action, String id);

        void onOrderAction(View view, FeedItem activityItem, String paymentId, int action, String calledFrom, TextView[] buttonArray);
    }

    /**
     * Picks the tag icon: green when isActive, which the plain binder sets for unread entries, and
     * grey otherwise. Tags 1, 2, 3 and 7 have their own icons; every other tag, including 0 and 6,
     * falls back to the follow icon.
     */
    public int getActivityImageForTag(int tag, boolean isActive) {
        if (isActive) {
            if (tag == 1)//chat
            {
                return R.drawable.chat_icon_green;
            }
            if (tag == 2) {
                return R.drawable.review_icon_green;
            }
            if (tag == 3)//like
            {
                return R.drawable.heart_icon_green;
            }
            if (tag == 7) {
                return R.drawable.follow_star_green;
            }
            return R.drawable.follow_icon_green;
        } else {
            if (tag == 1)//chat
            {
                return R.drawable.chat_icon_grey;
            }
            if (tag == 2) {
                return R.drawable.review_icon_grey;
            }
            if (tag == 3)//like
            {
                return R.drawable.heart_icon_grey;
            }
            if (tag == 7) {
                return R.drawable.follow_star_gry;
            }
            return R.drawable.follow_icon_grey;
        }
    }

    /**
     * Holds the row binding so the binder reaches views directly.
     */
    public class FeedItemViewHolder extends RecyclerView.ViewHolder {
        ProductRowBinding binding;

        public FeedItemViewHolder(ProductRowBinding itemLayoutBinding) {
            super(itemLayoutBinding.getRoot());
            binding = itemLayoutBinding;
        }
    }

    /**
     * Starts the loading bar once at creation and keeps no binding, so later binding never touches
     * it.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {


        public ProgressViewHolder(LoadingBarBinding pBar) {
            super(pBar.getRoot());
            pBar.loadingBar.show();
        }
    }


    /**
     * Uses the same row layout as FeedItemViewHolder; the separate class lets the type-6 cast in
     * onBindViewHolder match what onCreateViewHolder built.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {
        ProductRowBinding binding;

        public OrderViewHolder(ProductRowBinding itemLayoutBinding) {
            super(itemLayoutBinding.getRoot());
            binding = itemLayoutBinding;
        }
    }


}
