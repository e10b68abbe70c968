package com.ta.caltario.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.feed.ActivityFeedFragment;
import app.task.AcceptDeclineOrderTask;
import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.Prefs;

import com.ta.ak.caltario.activity.R;
import com.ta.ak.caltario.activity.otheruserprofile.ActivityFeedBack;
import com.ta.ak.caltario.activity.signup.mobileverification.ActivityMobileVerification;
import com.ta.caltario.bean.BuyingSellingBean;
import com.ta.caltario.network.retrofit.client.ApiDelegates;
import com.ta.caltario.network.retrofit.client.CaltarioUMResponse;
import com.ta.caltario.network.retrofit.modelrequest.RateUserRequest;
import com.ta.caltario.view.utils.ViewUtils;

import java.lang.ref.WeakReference;

import retrofit2.Call;

/**
 * <h2>DialogUserTransactions</h2>
 * A customize dialog for Buying and Selling transactions
 */

public class DialogUserTransactions
{
    private Activity mActivity;
    private boolean isBuying = false;
    private TextView tvDialogTitle, tvPrice, tvProductName, tvSellerName, tvShippingLocationName, tvShippingLocationAdd,
            tvOrderNumber, tvOrderDateValue, tvWarning, tvStatusValue, tvReturn, tvRateSeller, tvAccept, tvSeller, tvYouGet, tvShipLocation;
    private ImageView imageSeller, imageWarning, imageCross;
    private RelativeLayout rlReturnAccept;
    private BuyingSellingBean myorder;
    private String from;
    private ActivityFeedFragment mFragment;

    public DialogUserTransactions(Activity activity)
    {
        mActivity = activity;
        ViewUtils.showLog("activity", mActivity + "");
    }

    public DialogUserTransactions(Activity activity, final BuyingSellingBean myorder, boolean isBuying, String from, ActivityFeedFragment mFragment)
    {
        mActivity = activity;
        this.isBuying = isBuying;
        this.myorder = myorder;
        this.from = from;
        this.mFragment = mFragment;
    }

    /**
     * Initialize the UI
     */
    private void InitUI(final Dialog dialog)
    {
        tvDialogTitle = (TextView) dialog.findViewById(R.id.tvDialogTitle);
        tvPrice = (TextView) dialog.findViewById(R.id.tvPrice);
        tvProductName = (TextView) dialog.findViewById(R.id.tvProductName);
        tvSellerName = (TextView) dialog.findViewById(R.id.tvSellerName);
        tvShippingLocationName = (TextView) dialog.findViewById(R.id.tvShippingLocationName);
        tvShippingLocationAdd = (TextView) dialog.findViewById(R.id.tvShippingLocationAdd);
        tvOrderNumber = (TextView) dialog.findViewById(R.id.tvOrderNumber);
        tvOrderDateValue = (TextView) dialog.findViewById(R.id.tvOrderDateValue);
        tvWarning = (TextView) dialog.findViewById(R.id.tvWarning);
        tvStatusValue = (TextView) dialog.findViewById(R.id.tvStatusValue);
        tvReturn = (TextView) dialog.findViewById(R.id.tvReturn);
        tvRateSeller = (TextView) dialog.findViewById(R.id.tvRateSeller);
        tvAccept = (TextView) dialog.findViewById(R.id.tvAccept);
        tvSeller = (TextView) dialog.findViewById(R.id.tvSeller);
        tvYouGet = (TextView) dialog.findViewById(R.id.tvYouGet);
        tvShipLocation = (TextView) dialog.findViewById(R.id.tvShipLocation);
        imageSeller = (ImageView) dialog.findViewById(R.id.imageSeller);
        imageWarning = (ImageView) dialog.findViewById(R.id.imageWarning);
        imageCross = (ImageView) dialog.findViewById(R.id.imageCross);
        rlReturnAccept = (RelativeLayout) dialog.findViewById(R.id.rlReturnAccept);

        // For Buying OR selling
        if (isBuying)
            tvDialogTitle.setText(AppAccessor.getResources().getString(R.string.user_buying));
        else
            tvDialogTitle.setText(AppAccessor.getResources().getString(R.string.user_selling));

        if (isBuying)
        {
            tvSeller.setText(mActivity.getString(R.string.seller));
            tvSellerName.setText(myorder.getSellerName());
            tvPrice.setText(AppUtils.getCountryCurrencyPref() + " " + myorder.getPostprice());
            tvYouGet.setVisibility(View.GONE);
        }
        else
        {
            tvSeller.setText(mActivity.getString(R.string.buyer));
            tvShipLocation.setText(mActivity.getString(R.string.pickup_loc));
            tvSellerName.setText(myorder.getBuyerName());
            tvYouGet.setVisibility(View.VISIBLE);
            String itemPrice;
            if (myorder.getFuelRate() != null && !myorder.getFuelRate().equalsIgnoreCase(""))
                itemPrice = myorder.getBuyItNowPrice() + " + " + myorder.getFuelRate();
            else
                itemPrice = myorder.getBuyItNowPrice();
            tvPrice.setText(AppUtils.getCountryCurrencyPref() + " " + itemPrice);
        }

        tvProductName.setText(myorder.getPostName());
        tvShippingLocationAdd.setText(myorder.getDeliverylocation());
        tvShippingLocationName.setText(myorder.getDeliverylocation());
        tvOrderNumber.setText(myorder.getOrderId());
        tvOrderDateValue.setText(AppUtils.convertUtcToLocal(myorder.getTransactiondate()));
        tvStatusValue.setText(myorder.getOrderstatus());

        AppAccessor.getSettings().placeholder(null, R.drawable.default_pic, R.drawable.default_pic)
                .load(myorder.getPostImageUrl(), imageSeller);

        // Rate Button View Visibility
        if (myorder.getOrderstatus().equalsIgnoreCase("paid") || myorder.getOrderstatus().equalsIgnoreCase("orderedcod"))
        {
            // Seller: show Decline & Accept, hide Rate; buyer: hide the buttons
            if (isBuying)
            {
                rlReturnAccept.setVisibility(View.GONE);
                manageViewVisibility(false);
            }
            else
            {
                tvReturn.setText(AppAccessor.getResources().getString(R.string.user_decline));
                tvAccept.setText(AppAccessor.getResources().getString(R.string.accept));
                manageViewVisibility(true);
                tvRateSeller.setVisibility(View.GONE);
                tvAccept.setVisibility(View.VISIBLE);
                tvReturn.setVisibility(View.VISIBLE);
                rlReturnAccept.setVisibility(View.VISIBLE);
            }
        }
        // Show Rate Seller Button & Hide Return + Accept Buttons
        else if (myorder.getOrderstatus().equalsIgnoreCase("Complete"))
        {
            if (isBuying)
            {
                if (myorder.getIsratetoseller() == null || myorder.getIsratetoseller().equalsIgnoreCase("True"))
                    tvRateSeller.setVisibility(View.GONE);
                else
                    tvRateSeller.setVisibility(View.VISIBLE);
                tvAccept.setVisibility(View.GONE);
                tvReturn.setVisibility(View.GONE);
                rlReturnAccept.setVisibility(View.VISIBLE);
            }
            else
            {
                if (myorder.getIsratetobuyer() == null || myorder.getIsratetobuyer().equalsIgnoreCase("True"))
                    tvRateSeller.setVisibility(View.GONE);
                else
                {
                    tvRateSeller.setText(mActivity.getString(R.string.rate_buyer));
                    tvRateSeller.setVisibility(View.VISIBLE);
                }
                tvAccept.setVisibility(View.GONE);
                tvReturn.setVisibility(View.GONE);
                rlReturnAccept.setVisibility(View.VISIBLE);
            }
            manageViewVisibility(false);

        }
        // Show Return & Accept Button(User's Action) + Hide Rate Button
        else if (myorder.getOrderstatus().equalsIgnoreCase("delivered"))
        {
            if (isBuying)
            {
                tvReturn.setText(AppAccessor.getResources().getString(R.string.returnn));
                tvAccept.setText(AppAccessor.getResources().getString(R.string.accept));
                tvRateSeller.setVisibility(View.GONE);
                tvAccept.setVisibility(View.VISIBLE);
                tvReturn.setVisibility(View.VISIBLE);
                rlReturnAccept.setVisibility(View.VISIBLE);
            }
            else
                rlReturnAccept.setVisibility(View.GONE);
            manageViewVisibility(false);
        }
        // Show INTRANSIT Status + Hide Return & Accept Button
        else if (myorder.getOrderstatus().equalsIgnoreCase("intransit"))
        {
            rlReturnAccept.setVisibility(View.GONE);
            manageViewVisibility(false);
        }
        // Returned item received: seller can accept or dispute it
        else if (myorder.getOrderstatus().equalsIgnoreCase("returnedrecived"))
        {
            if (!isBuying)
            {
                tvReturn.setText(AppAccessor.getResources().getString(R.string.user_dispute));
                tvAccept.setText(AppAccessor.getResources().getString(R.string.accept));
                tvRateSeller.setVisibility(View.GONE);
                tvAccept.setVisibility(View.VISIBLE);
                tvReturn.setVisibility(View.VISIBLE);
                rlReturnAccept.setVisibility(View.VISIBLE);
            }
            else
                rlReturnAccept.setVisibility(View.GONE);
            manageViewVisibility(false);
        }
        // Show RETURNACCEPT Status + VIsible Rate Button + Hide Accept & Return Button
        else if (myorder.getOrderstatus().equalsIgnoreCase("returnaccept"))
        {
            if (!isBuying)
            {
                if (myorder.getIsratetobuyer() == null || myorder.getIsratetobuyer().equalsIgnoreCase("True"))
                    tvRateSeller.setVisibility(View.GONE);
                else
                {
                    tvRateSeller.setText(mActivity.getString(R.string.rate_buyer));
                    tvRateSeller.setVisibility(View.VISIBLE);
                }
                tvAccept.setVisibility(View.GONE);
                tvReturn.setVisibility(View.GONE);
                rlReturnAccept.setVisibility(View.VISIBLE);
            }
            else
            {
                if (myorder.getIsratetoseller() == null || myorder.getIsratetoseller().equalsIgnoreCase("True"))
                    tvRateSeller.setVisibility(View.GONE);
                else
                {
                    tvRateSeller.setText(mActivity.getString(R.string.rate_seller));
                    tvRateSeller.setVisibility(View.VISIBLE);
                }
                tvAccept.setVisibility(View.GONE);
                tvReturn.setVisibility(View.GONE);
                rlReturnAccept.setVisibility(View.VISIBLE);
            }
            manageViewVisibility(false);
        }
        else
        {
            tvRateSeller.setVisibility(View.GONE);
            rlReturnAccept.setVisibility(View.GONE);
        }

        // Dialog close button
        imageCross.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                dialog.dismiss();
            }
        });

        // Decline/Returned/Dispute Button
        tvReturn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (tvReturn.getText().toString().equalsIgnoreCase(AppAccessor.getResources().getString(R.string.user_decline)))
                    new AcceptDeclineOrderTask(mActivity, dialog, myorder.getId(), 4, from, mFragment, myorder).execute();
                else if (tvReturn.getText().toString().equalsIgnoreCase(AppAccessor.getResources().getString(R.string.returnn)))
                    new AcceptDeclineOrderTask(mActivity, dialog, myorder.getId(), 3, from, mFragment, myorder).execute();
                else if (tvReturn.getText().toString().equalsIgnoreCase(AppAccessor.getResources().getString(R.string.user_dispute)))
                    new AcceptDeclineOrderTask(mActivity, dialog, myorder.getId(), 6, from, mFragment, myorder).execute();
            }
        });

        // Accept Button
        tvAccept.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (myorder.getOrderstatus().equalsIgnoreCase("paid") || myorder.getOrderstatus().equalsIgnoreCase("orderedcod"))
                    new AcceptDeclineOrderTask(mActivity, dialog, myorder.getId(), 2, from, mFragment, myorder).execute();
                else if (myorder.getOrderstatus().equalsIgnoreCase("delivered"))
                    new AcceptDeclineOrderTask(mActivity, dialog, myorder.getId(), 1, from, mFragment, myorder).execute();
                else if (myorder.getOrderstatus().equalsIgnoreCase("returnedrecived"))
                    new AcceptDeclineOrderTask(mActivity, dialog, myorder.getId(), 5, from, mFragment, myorder).execute();
            }
        });

        // Rate Button-> For Buyer->Rate to Seller & Seller->Rate to Buyer
        tvRateSeller.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
                if (tvRateSeller.getText().toString().equalsIgnoreCase(mActivity.getString(R.string.rate_buyer)))
                    openRatingActivity(myorder.getBuyerName(), myorder.getBuyerimage(), myorder.getId(), myorder.getBuyerid(), myorder.getPostId(), false);
                else
                    openRatingActivity(myorder.getBuyerName(), myorder.getBuyerimage(), myorder.getId(), myorder.getBuyerid(), myorder.getPostId(), false);
            }
        });

        imageWarning.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // First verify if the user is actually signed in
                if (!Prefs.getBoolean2("signedin", false))  // User not signed in
                {
                    // Starts an activity for verification
                    Intent startMobileVerificationActivity = new Intent(mActivity, ActivityMobileVerification.class);
                    mActivity.startActivity(startMobileVerificationActivity);
                }
                else
                {
                    AppUtils.openChatIfSignedIn(new WeakReference<>(mActivity), null);
                }
            }
        });

        // Warning Image & Text View Visibility
        if (isBuying)
        {
            imageWarning.setVisibility(View.GONE);
            tvWarning.setVisibility(View.GONE);
        }
        else
        {
            if (myorder.getOrderstatus().equalsIgnoreCase("returned"))
                tvWarning.setText(mActivity.getString(R.string.transactions_return_warning));

            imageWarning.setVisibility(View.VISIBLE);
            tvWarning.setVisibility(View.VISIBLE);
            ViewUtils.showLog("isBuying", "tester");
        }
    }

    private void manageViewVisibility(boolean isShow)
    {
        if (isShow)
        {
            if (!isBuying)
            {
                if (myorder.getOrderstatus().equalsIgnoreCase("returned"))
                    tvWarning.setText(mActivity.getString(R.string.transactions_return_warning));
                imageWarning.setVisibility(View.VISIBLE);
                tvWarning.setVisibility(View.VISIBLE);
            }
            else
            {
                imageWarning.setVisibility(View.GONE);
                tvWarning.setVisibility(View.GONE);
            }
        }
        else
        {
            imageWarning.setVisibility(View.GONE);
            tvWarning.setVisibility(View.GONE);
        }
    }

    /**
     * Dialog Show Method
     */
    public void showDialog()
    {
        final Dialog dialog;
        dialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setContentView(R.layout.dialog_user_transactions);
        InitUI(dialog);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Opens the feedback screen that submits a rating for the given user
     */

    private void openRatingActivity(String userName, String userImage, final String orderId,
                                    final String userId, final String postId, final boolean isRatingToSeller)
    {
        ActivityFeedBack.start(mActivity, "How was your interaction with the seller? Are you satisfied with your purchase?", true,
                userName, userImage, 0,
                new ActivityFeedBack.FeedbackApi()
                {
                    @Override
                    public Call<CaltarioUMResponse> onSubmit(String rating, String writeStatusString)
                    {
                        ApiDelegates updateDelegate = AppAccessor.getRetrofit().create(ApiDelegates.class);
                        RateUserRequest request = new RateUserRequest();
                        request.setUserId(Prefs.getString2("userid", ""));
                        request.setLanguage(Prefs.getString2("languageprefkey", ""));
                        request.setPaymentId(orderId);
                        if (isRatingToSeller)
                        {
                            request.setSellerId(userId);
                            request.setBuyerId("");
                        }
                        else
                        {
                            request.setSellerId("");
                            request.setBuyerId(userId);
                        }
                        request.setPostId(postId);
                        request.setRating(rating);
                        request.setReview(writeStatusString);

                        return updateDelegate.giveRatingTouser(request);
                    }
                }, "1");
    }

}
