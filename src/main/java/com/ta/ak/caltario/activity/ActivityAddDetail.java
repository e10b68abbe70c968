/*
 * Shows the detail screen for one marketplace post. It first binds a lightweight summary cached as
 * JSON in preferences, then fetches the full post and rebinds price, media pager, partner badges,
 * properties, category breadcrumb, comments, seller info and action buttons from it.
 * launchWithTransition also places the list thumbnail in a static weak reference so the enter
 * transition can be held until that image draws. A single click handler, blocked until the full
 * post is bound, drives liking, commenting, reporting, deleting, sharing, chat and checkout, with
 * network and phone/email verification checks, and sends requests through ApiCall callbacks. Like
 * changes are synced through an application-wide listener, a local broadcast and an optional
 * static listener supplied by the caller.
 */
package com.ta.ak.caltario.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.BidiFormatter;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import at.blogc.android.views.ExpandableTextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.ta.ak.caltario.activity.addpost.ActivityAddPost;
import com.ta.ak.caltario.activity.checkout.ActivityCheckoutNew;
import com.ta.ak.caltario.activity.otheruserprofile.ActivityProfileOtherUser;
import com.ta.ak.caltario.activity.signup.mobileverification.ActivityMobileVerification;
import com.ta.ak.caltario.activity.signup.mobileverification.ActivitySocialConnect;
import com.ta.caltario.adapter.AdapterViewPagerFrmUrlNew;
import com.ta.caltario.bean.BeanGetAllPosts;
import com.ta.caltario.bean.BrowsePostBean;
import com.ta.caltario.bean.GsonImageListBean;
import com.ta.caltario.bean.PartnerModel;
import com.ta.caltario.bean.PropertyValueMapping;
import com.ta.caltario.bean.ReviewBean;
import com.ta.caltario.chat.UserConnectionStatus;
import com.ta.caltario.listeners.CallbackAdapter;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest;
import com.ta.caltario.view.ElasticDragDismissFrameLayout;
import com.ta.caltario.view.FontTextView;
import com.ta.caltario.view.dialog.CaltarioProgressDialog;
import com.ta.caltario.view.utils.OnScrollChangedViewExists;
import com.ta.caltario.view.utils.ViewUtils;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import app.util.AccountManager;
import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.CountryManager;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.IntentHelper;
import app.util.KeyboardUtils;
import app.util.ListUtils;
import app.util.NetworkUtils;
import app.util.ObjectUtils;
import app.util.Prefs;
import app.util.TextUtils2;

import app.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the views registered in initViews and as the Facebook login
 * callback registered in initFacebook. State for the shown post lives in the post field and in
 * view fields that initViews looks up again each time it runs.
 */
public class ActivityAddDetail extends PushFragmentActivity implements View.OnClickListener, FacebookCallback<LoginResult> {
    /**
     * Static weak reference to the list thumbnail bitmap, written before the screen starts and
     * read by bindBrowsePost for the enter transition; being weak, the bitmap may already be
     * collected when it is read.
     */
    private static WeakReference<Bitmap> sharedBitmapRef;
    /**
     * Static so a caller that opened the screen through launchAnimated can receive like changes;
     * it stays set after this screen closes until launchAnimated replaces it.
     */
    private static LikeUpdateListener likeUpdateListener;
    /**
     * Handed to the drag-dismiss layout; its onDragDismissed override closes the screen through
     * onBackPressed.
     */
    private ElasticDragDismissFrameLayout.SystemChromeFader chromeFader;
    private ElasticDragDismissFrameLayout dragDismissLayout;
    private View toolbar, smallToolbar;
    private TextView headerPriceText, headerCurrencyText, priceText, priceDropText, oldPriceText, currencyText, productNameText, userNameText, timeAgoText, descText;
    private LinearLayout breadcrumbLayout;
    private EditText commentEditText;
    private ImageView commentUserImage, sendCommentButton, backButtonGreen;
    private ProgressBar commentProgressBar;
    private TextView prevCommentsText, commentsCountText;
    private LinearLayout commentsLayout;
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private ImageView userImage, singleAnimatingImage;
    private ViewPager imageViewPager;
    private LinearLayout indicatorLayout, advertisingLayout;
    private ImageView likeImage;
    private ViewGroup likeLayout;
    private FontTextView likeCountText;
    private NestedScrollView scrollView;
    private LinearLayout ratingLayout;
    private TextView sellerDescText, bottomActiveText, smallActiveText, topSoldLabel;
    private LinearLayout bottomBarLayout;
    private TextView checkoutButton, propertiesText;
    private ImageView bottomImage;
    private TextView bottomUserNameText;
    private CardView mainCardView;
    /**
     * Image URL the screen was opened with; buildImageList moves the matching image to the front
     * of the pager.
     */
    private String animatingImageUrl;
    /**
     * Answers the phone and email verification checks that gate liking, sharing, reporting,
     * commenting and chat.
     */
    private AccountManager userVerification;
    AccountManager accountManager;

    /**
     * Full post once loaded; null until bindPostDetails runs, and onClick refuses to act while it
     * is null. onNewIntent clears it again.
     */
    BeanGetAllPosts post;
    /**
     * Kept so onDestroy can detach sellerStatusListener from the same database location.
     */
    private DatabaseReference sellerStatusRef;
    private ValueEventListener sellerStatusListener;

    /**
     * Registered with the application object in loadPostData and removed in onDestroy, so like
     * updates raised elsewhere in the app reach this screen while it exists.
     */
    private CallbackAdapter postUpdateListener = new CallbackAdapter() {
        @Override
        public void onStart() {
            super.onStart();
            // A start signal from the application closes this screen.
            finish();
        }

        @Override
        public void onDataReceived(String postId, String status, String likeCount) {
            super.onDataReceived(postId, status, likeCount);

            // Updates can arrive before the full post is bound; they are dropped then.
            if (ObjectUtils.isNull(post))
                return;

            AppUtils.sendEvent("Tradely-main", "like-button", "clicked", ActivityAddDetail.this);
            // Only an update for the shown post whose like state differs from the stored one
            // changes anything, so repeating the same update leaves the views untouched.
            if (postId.equalsIgnoreCase(post.getmPostId())) {
                if (!post.getmUserLikeOrNot().equalsIgnoreCase(status)) {
                    post.setmUserLikeOrNot(status);
                    post.setmTotalLike(likeCount);

                    likeCountText.setText(likeCount);
                    // The liked look is full opacity, font type "3" and a green tint; the unliked
                    // look is half opacity, font type "1" and a white tint, the same pair used in
                    // updateLikeState.
                    if (status.equalsIgnoreCase("true")) {
                        likeImage.setAlpha(1.0f);
                        likeCountText.setFontType("3");
                        likeImage.setColorFilter(ContextCompat.getColor(ActivityAddDetail.this, R.color.withdrawal_green));
                    } else {
                        likeImage.setAlpha(0.5f);
                        likeCountText.setFontType("1");
                        likeImage.setColorFilter(ContextCompat.getColor(ActivityAddDetail.this, R.color.white));
                    }
                }
            }
        }
    };

    /**
     * Builds a Branch short link for the post and hands a share text containing it to the system
     * share sheet. The progress dialog is shown before the asynchronous link request and dismissed
     * in its callback; it is cancelable, so the user can close it while waiting. A failed link is
     * only logged, and JSON or other exceptions are printed and swallowed, so no share happens in
     * those cases.
     */
    private void shareViaBranch(String postid, String imgUrl, String postPrice, String productName) {
        try {
            final ProgressDialog progressDialog = CaltarioProgressDialog.getProgressDialog(ActivityAddDetail.this);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.show();

            String deepLinkUrl = "tradely://branch_io/detail?post_id=";

            JSONObject metaData = new JSONObject();
            try {
                AppUtils.sendEvent("Tradely-main", "share-click", "share", ActivityAddDetail.this);
                metaData.put("name", "CheckOut this item @TradelyMarket");
                // The deep link path and Android URL both end in the post id; getPostIdFromIntent
                // reads that id back from the post_id query parameter when such a link opens the
                // app.
                metaData.put("$deeplink_path", deepLinkUrl + postid);
                metaData.put("$android_url", deepLinkUrl + postid);
                metaData.put("$ios_url", "tradely://branch_io?post_id=" + postid);
                metaData.put("$desktop_url", "http://webapp.tradely.example/Web/WebAccount/postDetail/" + postid);

                AppUtils.createBranchLink(this, "add-Detail", "Share Post", metaData, new Branch.BranchLinkCreateListener() {
                    @Override
                    public void onLinkCreate(String url, BranchError error) {
                        progressDialog.dismiss();
                        // The share sheet opens only when Branch reports no error.
                        if (error == null) {
                            String message = "CheckOut the Great deal @TradelyMarket at\n\n" + url;
                            IntentHelper.shareText(ActivityAddDetail.this, message, "Tradely - My Profile");
                        } else {
                            ViewUtils.showLog("Branch Error", "Branch create short url failed. Caused by -"
                                    + error.getMessage());
                        }
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the full post to every section of the screen and keeps it in the post field, which
     * later clicks and buildImageList read. A null post is ignored and the previous binding stays.
     * It runs after the detail fetch, and directly from loadPostData when post is already set.
     */
    final void bindPostDetails(BeanGetAllPosts post) {
        if (post == null)
            return;
        this.post = post;

        priceText.setText(post.getmListingPrice());
        // When the Saudi country selection is active the currency label is fixed to "SAR" whatever
        // the post's currency; the same rule repeats for the header label below.
        if (CountryManager.isSaudiSelected()) {
            currencyText.setText("SAR");
        } else {
            currencyText.setText(post.getmCurrency());
        }

        // A price drop flag of "1" shows the old price struck through with the current currency
        // label, colors the new price red and shows the percentage from calculateDiscount; any
        // other value hides both views and restores black text.
        if (post.getPriceDrop().equalsIgnoreCase("1")) {
            // Reads the currency label set just above, so this must stay after the currency
            // branch.
            oldPriceText.setText(String.format("%s %s", post.getOldPrice(), currencyText.getText().toString()));
            oldPriceText.setPaintFlags(oldPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            priceDropText.setVisibility(View.VISIBLE);
            oldPriceText.setVisibility(View.VISIBLE);
            priceText.setTextColor(ContextCompat.getColor(this, R.color.theme_red));
            currencyText.setTextColor(ContextCompat.getColor(this, R.color.theme_red));

            priceDropText.setText(calculateDiscount(post.getOldPrice(), post.getmListingPrice()));
        } else {
            oldPriceText.setVisibility(View.GONE);
            priceDropText.setVisibility(View.GONE);
            priceText.setTextColor(ContextCompat.getColor(this, R.color.black));
            currencyText.setTextColor(ContextCompat.getColor(this, R.color.black));
        }

        headerPriceText.setText(post.getmListingPrice());
        if (CountryManager.isSaudiSelected()) {
            headerCurrencyText.setText("SAR");
        } else {
            headerCurrencyText.setText(post.getmCurrency());
        }
        likeCountText.setText(post.getmTotalLike());
        // Only the liked look is applied here; the unliked look is whatever the like views already
        // show.
        if (post.getmIsUserLike().equalsIgnoreCase("true")) {
            likeImage.setAlpha(1.0f);
            likeCountText.setFontType("3");
            likeImage.setColorFilter(ContextCompat.getColor(this, R.color.withdrawal_green));
        }

        // A new adapter is built on each bind from buildImageList, and the indicator dots are
        // rebuilt to match its page count with the first page marked.
        imageViewPager.setAdapter(new AdapterViewPagerFrmUrlNew(this, buildImageList()));
        updateIndicators(0);

        productNameText.setText(post.getmProductName());
        userNameText.setText(post.getmUsername());

        AppAccessor.getSettings()
                .placeholder(null, R.color.common_grey, R.color.common_grey)
                .loadImage(post.getmImgUrl(), userImage, AppAccessor.getSettings().getTransformation());

        // DateUtils supplies the relative age that fills the posted-ago format string.
        timeAgoText.setText(String.format(getString(R.string.posted_days_ago), DateUtils.getTimeAgo(post.getmUpdateDate())));

        // Partner rows are tagged 1 to 4: the delivery and money-back rows are added
        // unconditionally, the cause row (tag 3) only when the post has a cause id other than "0"
        // and its sell-for-me flag is false, and the campaign row (tag 4) only when the campaign
        // text is non-empty. populatePartners uses the tags for click handling and styling.
        ArrayList<PartnerModel> partnerModels = new ArrayList<>();

        PartnerModel model = new PartnerModel();
        model.setmResource(R.drawable.ic_delivery_icon);
        model.setmTitle(getString(R.string.delivery_included));
        model.setTag(1);
        partnerModels.add(model);

        PartnerModel model1 = new PartnerModel();
        model1.setmResource(R.drawable.ic_combined_shape);
        model1.setmTitle(getString(R.string.money_back_guarantee));
        model1.setTag(2);
        partnerModels.add(model1);

        if (post.getCauseid() != null && !post.getCauseid().equalsIgnoreCase("0") && !post.isIssellformelltoo()) {
            PartnerModel model2 = new PartnerModel();
            model2.setmResource(R.drawable.ic_charity);
            model2.setImgUrl(post.getmCauseImage());
            model2.setTag(3);
            if(!post.isIssellformelltoo()){
                // BidiFormatter wraps the formatted cause text so a right-to-left cause name or
                // currency keeps its direction inside the sentence; the give amount, currency and
                // cause name fill the format.
                BidiFormatter formatter = BidiFormatter.getInstance();
                String value = formatter.unicodeWrap(getString(R.string.impacter_desc));
                value = formatter.unicodeWrap(String.format(getString(R.string.impacter_desc),
                        post.getYougive(), post.getmCurrency(), post.getmCauseName()));
                model2.setmTitle(value);
            }else{
                model2.setmTitle(String.format(getString(R.string.impacter_desc),
                        post.getYougive(), post.getmCurrency(), "Tradely"));
            }
            partnerModels.add(model2);
        }

        if (post.getmCampaignText() != null && !post.getmCampaignText().equalsIgnoreCase("")) {
            PartnerModel model2 = new PartnerModel();
            model2.setmResource(R.drawable.ic_gift);
            model2.setmTitle(post.getmCampaignText());
            model2.setmDesc(post.getmCampaignDate());
            model2.setTag(4);

            partnerModels.add(model2);
        }

        populatePartners(partnerModels);

        //description.
        if(!ObjectUtils.isNull(post.getmDescription()) && !post.getmDescription().isEmpty()){
            descText.setText(post.getmDescription());
        }else{
            // A null or empty description hides the description view.
            descText.setVisibility(View.GONE);
        }

        showProperties(post.getmProperpertyMapping());

        populateCategoryBreadcrumb();

        // With more than five comments the previous-comments toggle appears and only five are
        // drawn; tapping it shows the rest. Example: 8 reviews show the toggle and draw reviews 0
        // to 4. Zero comments show the no-comments text instead and draw nothing.
        int commentsCount = post.getmReviewList().size();
        if (commentsCount > 0) {
            commentsCountText.setText(String.format(getString(R.string.no_of_comments), commentsCount));
            if (commentsCount <= 5) {
                prevCommentsText.setVisibility(View.GONE);
            } else if (commentsCount > 5) {
                prevCommentsText.setVisibility(View.VISIBLE);
            }

            showReviews(5, post.getmReviewList());
        } else {
            commentsCountText.setText(R.string.no_comments_yet);
            prevCommentsText.setVisibility(View.GONE);
        }

        AppAccessor.getSettings()
                .placeholder(null, R.color.common_grey, R.color.common_grey)
                .loadImage(post.getmImgUrl(), bottomImage, AppAccessor.getSettings().getTransformation());
        bottomUserNameText.setText(post.getmUsername());
        bindSellerInfo();

        // The seller rating string is parsed as a float; a nonzero value shows stars filled up to
        // the rating, while zero hides the row with INVISIBLE so it keeps its space in the layout.
        float reviewFloat = Float.valueOf(post.getmSellerRating());
        if (reviewFloat != 0f) {
            ratingLayout.setVisibility(View.VISIBLE);
            setRatingStars(ratingLayout, reviewFloat, R.drawable.ic_big_selected_star, R.drawable.ic_big_unselected_star);
        } else {
            ratingLayout.setVisibility(View.INVISIBLE);
        }

        // Decides the bottom bar, sold label, like button and checkout state from the seller, sold
        // status and for-sale flag.
        updateActionVisibility(post.getmSellerId(), post.getmStatus(), post.getIsPostForSale(), post.getCountryid());

        // Analytics event for viewing the post; a failure is printed and does not affect the
        // binding above.
        try {
            JSONObject prop = new JSONObject();
            prop.put("post_name", AppUtils.capitalize(post.getmProductName()));
            prop.put("post_ID", post.getmPostId());
            prop.put("post_category", post.getmCategoryName());
            AppUtils.sendUserInfo("View ad details", prop);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the lightweight summary cached in preferences so price, name and like state show
     * before the full post arrives. A null summary is ignored. Images, comments and seller details
     * wait for bindPostDetails, and the post field is not set here, so clicks stay blocked.
     */
    private void bindBrowsePost(BrowsePostBean post) {
        if (post == null)
            return;

        // On Lollipop and later the enter transition is postponed until the animating image has
        // its bitmap and is about to draw; the listener removes itself so it runs once. If
        // anything fails, such as the static reference or its bitmap being gone, the transition is
        // started at once so the screen is not held back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                postponeEnterTransition();
                singleAnimatingImage.setImageBitmap(getSharedBitmap().get());
                singleAnimatingImage.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                singleAnimatingImage.getViewTreeObserver().removeOnPreDrawListener(this);
                                startPostponedEnterTransition();
                                return true;
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                startPostponedEnterTransition();
            }
        }

        // No pager adapter exists yet on this path, so this only clears the indicator row.
        updateIndicators(0);

        priceText.setText(post.getListingPrice());
        if (CountryManager.isSaudiSelected()) {
            currencyText.setText("SAR");
        } else {
            // The summary bean carries a currency symbol rather than the full post's currency
            // field.
            currencyText.setText(post.getCurrencySymbol());
        }

        if (post.getPriceDrop().equalsIgnoreCase("1")) {
            oldPriceText.setText(String.format("%s %s", post.getOldPrice(), currencyText.getText().toString()));
            oldPriceText.setPaintFlags(oldPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            priceDropText.setVisibility(View.VISIBLE);
            oldPriceText.setVisibility(View.VISIBLE);
            priceText.setTextColor(ContextCompat.getColor(this, R.color.theme_red));
            currencyText.setTextColor(ContextCompat.getColor(this, R.color.theme_red));

            priceDropText.setText(calculateDiscount(post.getOldPrice(), post.getListingPrice()));
        } else {
            oldPriceText.setVisibility(View.GONE);
            priceDropText.setVisibility(View.GONE);
            priceText.setTextColor(ContextCompat.getColor(this, R.color.black));
            currencyText.setTextColor(ContextCompat.getColor(this, R.color.black));
        }

        headerPriceText.setText(post.getListingPrice());

        // Like state is applied only when both values are present; with post still null,
        // updateLikeState shows the given count unchanged.
        if (post.getTotalLike() != null && post.getUserLikeOrNot() != null) {
            updateLikeState(post.getTotalLike(), post.getUserLikeOrNot());
        }

        productNameText.setText(post.getProductName());

        // The rating row is reset to five empty stars and hidden until the full post provides a
        // rating.
        setRatingStars(ratingLayout, 0, R.drawable.ic_big_selected_star, R.drawable.ic_big_unselected_star);
        ratingLayout.setVisibility(View.INVISIBLE);

        // The summary has no country id, so an empty one is passed; the call is skipped when any
        // of the three values is missing.
        if (post.getSellerId() != null && post.getStatus() != null && post.getIsdispalyforsale() != null)
            updateActionVisibility(post.getSellerId(), post.getStatus(), post.getIsdispalyforsale(),"");
    }

    /**
     * Rebuilds the partner rows from scratch with one inflated row per model; a null or empty list
     * returns before clearing, so rows from an earlier bind stay.
     */
    private void populatePartners(ArrayList<PartnerModel> partnerModels) {
        if (partnerModels == null || partnerModels.size() == 0)
            return;

        advertisingLayout.removeAllViews();

        for (int i = 0; i < partnerModels.size(); i++) {
            View view = AppAccessor.getLayoutInflater().inflate(R.layout.adapter_detail_partner, advertisingLayout, false);
            advertisingLayout.addView(view);
            ImageView partnerImage = (ImageView) view.findViewById(R.id.res_imgview1);
            FontTextView titleTextView = (FontTextView) view.findViewById(R.id.title_txtview);
            TextView descTextView = (TextView) view.findViewById(R.id.desc_txtview);

            // Campaign rows open the terms screen with the post's campaign detail text and
            // capitalized product name; FLAG_ACTIVITY_CLEAR_TOP clears activities above an
            // existing instance of that screen in the task.
            if (partnerModels.get(i).getTag() == 4) {//campaign
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(ActivityAddDetail.this, ActivityTermsAndPolicy.class)
                                .putExtra("detail", post.getmCampaignDetailText())
                                .putExtra("title", AppUtils.capitalize(post.getmProductName().toString()))
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                });
                titleTextView.setFontType("2");
            }

            partnerImage.setImageResource(partnerModels.get(i).getmResource());
            titleTextView.setText(partnerModels.get(i).getmTitle());

            // Cause rows use font type "2"; the icon is hidden when the cause id parses above zero
            // and the sell-for-me flag is set, and shown otherwise.
            if (partnerModels.get(i).getTag() == 3) {
                titleTextView.setFontType("2");
                if (Integer.parseInt(post.getCauseid()) > 0&& post.isIssellformelltoo()) {
                    partnerImage.setVisibility(View.INVISIBLE);
                } else {
                    partnerImage.setImageResource(partnerModels.get(i).getmResource());
                    partnerImage.setVisibility(View.VISIBLE);
                }
            }

            // Rows without a description hide that text view; only campaign rows get one, the
            // campaign date.
            if (partnerModels.get(i).getmDesc() == null || partnerModels.get(i).getmDesc().equalsIgnoreCase("")) {
                descTextView.setVisibility(View.GONE);
            } else {
                descTextView.setText(partnerModels.get(i).getmDesc());
            }
        }
    }

    /**
     * Joins each property as "name: value" on its own line and shows the result. Example:
     * Color/Red and Size/M give "Color: Red\nSize: M" once the trailing newline is cut. A null or
     * empty list leaves the view in its layout state.
     */
    private void showProperties(ArrayList<PropertyValueMapping> mProperpertyMapping) {
        if (ListUtils.isEmpty(mProperpertyMapping))
            return;

        String propText = "";
        for (PropertyValueMapping item : mProperpertyMapping) {
            propText += item.getPropertyName() + ": " + item.getValueName() + "\n";
        }

        try {
            propText = propText.substring(0, propText.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
            propText = propText.substring(0, propText.length() - 2);
        }

        propertiesText.setVisibility(View.VISIBLE);
        propertiesText.setText(propText);
    }

    /**
     * Sends the liked-item analytics event and a Firebase wishlist event, with the category sent
     * as "category/subcategory". Errors are printed and ignored.
     */
    private void logItemLiked(boolean isFavorite, BeanGetAllPosts post) {
        try {
            JSONObject prop = new JSONObject();
            prop.put("ref", "Post Detail");
            prop.put("post_ID", post.getmPostId());
            prop.put("post_name", post.getmProductName());
            prop.put("post_category", post.getmCategoryName() + "/" + post.getmSubCategoryName());
            AppUtils.sendUserInfo("Item liked", prop);

            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.event_wishlist_postid), this.post.getmPostId());
            bundle.putString(getString(R.string.event_wishlist_category), post.getmCategoryName() + "/" + post.getmSubCategoryName());
            AppUtils.logFirebaseEvent(getString(R.string.event_add_to_wishlist), bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the drop as a whole-number percent with a leading minus. Example: old "200", current
     * "150": difference 50, 50*100/200 = 25, giving "-25 %". Integer division truncates, so 300 to
     * 200 gives 33. Prices that are not plain integers, such as "19.99", throw
     * NumberFormatException and yield an empty string.
     */
    private String calculateDiscount(String oldPrice, String currentPrice) {
        try {
            int oldPriceInt = Integer.parseInt(oldPrice);
            int currentPriceInt = Integer.parseInt(currentPrice);

            int difference = oldPriceInt - currentPriceInt;
            int percentage = (difference * 100) / oldPriceInt;

            return String.format("-%d %%", percentage);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Requests the full post; PostFetchCallback receives the result together with this screen and
     * the id.
     */
    final void fetchPost(String id) {
        new ApiCall(new PostFetchCallback(this, id)).getPostDetail(id, true);
    }

    /**
     * The status passed is the new like state: "true" sends an empty status and anything else
     * sends "0". User id and language come from preferences, with the language defaulting to "1".
     * Without network only an alert is shown and nothing is sent.
     */
    final void setLikeStatus(String postid, String status) {
        if (NetworkUtils.isNetworkAvailable()) {
            CommonRequest request = new CommonRequest();
            request.setUserId(Prefs.getString2("userid", ""));
            request.setLanguagePref(Prefs.getString2("languageprefkey", "1"));
            request.setPostId(postid);
            if (status.equalsIgnoreCase("true")) {
                request.setStatus("");
            } else {
                request.setStatus("0");
            }

            ApiCall apiCall = new ApiCall(new RefreshCallback(this, status, postid));
            apiCall.likePost(request);
        } else {
            AppUtils.showAlertDialog(this, getString(R.string.app_name), getString(R.string.no_internet));
        }
    }

    /**
     * Shows a progress dialog and passes it to DeleteCallback with the product name, id and type,
     * so the dialog's lifetime is tied to that callback.
     */
    final void deletePost(final String id, final String type, final String productName) {
        if (NetworkUtils.isNetworkAvailable()) {
            CommonRequest request = new CommonRequest();
            request.setLanguagePref(Prefs.getString2("languageprefkey", "1"));
            request.setUserId(Prefs.getString2("userid", ""));
            request.setPostId(id);

            ProgressDialog builder = CaltarioProgressDialog.getProgressDialog(this);
            builder.show();

            new ApiCall(new DeleteCallback(this, builder, productName, id, type)).deletePost(request);
        } else {
            AppUtils.showAlertDialog(this, getString(R.string.app_name), getString(R.string.no_internet));
        }
    }

    /**
     * Sends a new comment for the given post; CommentCallback gets the post id and text. Here the
     * language preference defaults to an empty string rather than "1" as in the other requests.
     */
    final void sendComment(String comment, String postId) {
        if (NetworkUtils.isNetworkAvailable()) {
            CommonRequest request = new CommonRequest();
            request.setUserId(Prefs.getString2("userid", ""));
            request.setPostId(postId);
            request.setComment(comment);
            request.setLanguagePref(Prefs.getString2("languageprefkey", ""));

            new ApiCall(new CommentCallback(this, postId, comment)).addComment(request);
        } else {
            AppUtils.showAlertDialog(this, getString(R.string.app_name),
                    AppAccessor.getResources().getString(R.string.no_internet));
        }
    }

    /**
     * Reports the post behind a cancelable progress dialog, which is passed to ReportCallback.
     */
    final void reportPost(String postId) {
        if (NetworkUtils.isNetworkAvailable()) {
            CommonRequest request = new CommonRequest();
            request.setUserId(Prefs.getString2("userid", ""));
            request.setLanguagePref(Prefs.getString2("languageprefkey", "1"));
            request.setPostId(postId);

            ProgressDialog dialog = CaltarioProgressDialog.getProgressDialog(this);
            dialog.setCancelable(true);
            dialog.show();

            new ApiCall(new ReportCallback(this, dialog, postId)).reportPost(request);
        } else {
            AppUtils.showAlertDialog(this, getString(R.string.app_name), getString(R.string.no_internet));
        }
    }

    /**
     * Attaches a Realtime Database listener to the seller's connectionStatus node and writes the
     * status into both the small header label and the bottom bar label. A null post or a missing
     * seller id attaches nothing.
     */
    final void observeSellerStatus(BeanGetAllPosts post) {
        if (post == null)
            return;

        if (post.getmSellerId() != null && !post.getmSellerId().isEmpty()) {
            // The listener stays attached until onDestroy and updates both status labels on every
            // change. The last-seen time is stored in milliseconds and is divided by 1000 to get
            // seconds.
            DatabaseReference statusRef = FirebaseDatabase.getInstance().getReference("/users/" + post.getmSellerId() + "/connectionStatus");

            sellerStatusRef = statusRef;
            sellerStatusListener = statusRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // A node that does not exist leaves both labels as they are.
                    if (dataSnapshot.exists()) {
                        try {
                            UserConnectionStatus userStatus = dataSnapshot.getValue(UserConnectionStatus.class);
                            // Connected shows the active-now text; otherwise the last-seen time is
                            // formatted, and a result of "0s" leaves the labels unchanged.
                            if (userStatus.isConnected) {
                                smallActiveText.setText(getString(R.string.active_now));
                                bottomActiveText.setText(getString(R.string.active_now));
                            } else {
                                String formattedLastTime = DateUtils.getRelativeTimeFromEpoch(userStatus.lastSeen / 1000);
                                if (!formattedLastTime.equalsIgnoreCase("0s")) {
                                    smallActiveText.setText(String.format(getString(R.string.last_seen_ago), formattedLastTime));
                                    bottomActiveText.setText(String.format(getString(R.string.last_seen_ago), formattedLastTime));
                                }
                            }
                        } catch (Exception e) {
                            // If the snapshot cannot be read into UserConnectionStatus, a status
                            // stamped with the current time and marked not connected is built and
                            // run through the same formatting.
                            UserConnectionStatus userStatus = new UserConnectionStatus(System.currentTimeMillis(), false);

                            if (userStatus.isConnected) {
                                smallActiveText.setText(getString(R.string.online));
                                bottomActiveText.setText(getString(R.string.online));
                            } else {
                                String formattedLastTime = DateUtils.getRelativeTimeFromEpoch(userStatus.lastSeen / 1000);
                                if (!formattedLastTime.equalsIgnoreCase("0s")) {
                                    smallActiveText.setText(String.format(getString(R.string.last_seen_ago), formattedLastTime));
                                    bottomActiveText.setText(String.format(getString(R.string.last_seen_ago), formattedLastTime));
                                }
                            }
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }
    }

    /**
     * Rebuilds the breadcrumb from the post's up to three category names, skipping empty ones,
     * with a dimmed "/" between items. Each item is tagged with its position and opens search with
     * a path built from names and ids. Needs post to be set; bindPostDetails calls it after
     * storing the post.
     */
    private void populateCategoryBreadcrumb() {
        breadcrumbLayout.removeAllViews();

        final String categoryId = post.getmCategoryID();
        final String categoryName = post.getmCategoryName();

        final String subCateId = post.getmSubCategoryID();
        final String subCateName = post.getmSubCategoryName();

        final String subSubCateId = post.getmSecSubCateID();
        final String subSubCateName = post.getmSecSubCateName();


        ArrayList<String> items = new ArrayList<>();
        if (!categoryName.equalsIgnoreCase("")) {
            items.add(categoryName);
        }
        if (!subCateName.equalsIgnoreCase("")) {
            items.add(subCateName);
        }
        if (!subSubCateName.equalsIgnoreCase("")) {
            items.add(subSubCateName);
        }

        for (int i = 0; i < items.size(); i++) {
            FontTextView textView = new FontTextView(this);
            textView.setTextSize(14f);
            textView.setTextColor(Color.parseColor("#18b660"));
            textView.setText(items.get(i));
            textView.setTag(i);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The search path joins name.id pairs with " > ". Example: category "Home" id
                    // "3" and subcategory "Kitchen" id "17": tapping the second item sends "Home.3
                    // > Kitchen.17". The tag is the position in items, not the category level.
                    int clickedIndex = (int) view.getTag();
                    String catId = "";
                    if (clickedIndex == 0) {
                        catId = categoryName + "." + categoryId;
                    } else if (clickedIndex == 1) {
                        catId = categoryName + "." + categoryId
                                + " > " + subCateName + "." + subCateId;
                    } else if (clickedIndex == 2) {
                        catId = categoryName + "." + categoryId
                                + " > " + subCateName + "." + subCateId
                                + " > " + subSubCateName + "." + subSubCateId;
                    }

                    ActivitySearch.start(ActivityAddDetail.this, catId);
                }
            });

            textView.setPadding(0, 0, DensityUtils.dpToPx(5), 0);
            breadcrumbLayout.addView(textView);

            // A separator follows each item except the last, so two items read "A / B".
            if (i != items.size() - 1) {
                FontTextView forwardSlash = new FontTextView(this);
                forwardSlash.setTextSize(14f);
                forwardSlash.setAlpha(0.5f);
                forwardSlash.setTextColor(Color.parseColor("#000000"));
                forwardSlash.setText("/");
                forwardSlash.setPadding(0, 0, DensityUtils.dpToPx(5), 0);
                breadcrumbLayout.addView(forwardSlash);
            }
        }
    }

    /**
     * Rebuilds one 7dp dot per pager page, each with a 9dp left margin; the selected dot is opaque
     * and the rest half transparent. Tapping a dot smooth-scrolls to its page, and the page-change
     * listener in initViews calls this again with the new position. Without an adapter the row is
     * left empty.
     */
    private void updateIndicators(int selectedPosition) {
        indicatorLayout.removeAllViews();

        if (imageViewPager.getAdapter() == null)
            return;

        for (int i = 0; i < imageViewPager.getAdapter().getCount(); i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(7), DensityUtils.dpToPx(7));
            params.setMargins(DensityUtils.dpToPx(9), 0, 0, 0);
            imageView.setImageResource(R.drawable.indicator_circle);

            if (i == selectedPosition)
                imageView.setAlpha(1f);
            else
                imageView.setAlpha(0.5f);

            imageView.setTag(i);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int clickedIndex = (int) view.getTag();

                    imageViewPager.setCurrentItem(clickedIndex, true);
                }
            });
            indicatorLayout.addView(imageView, params);
        }
    }

    /**
     * Draws five stars, filling star i while i is below the rating. Example: 3.5 fills indices 0
     * to 3 (3 < 3.5) and leaves index 4 empty, so fractional ratings round up; 0 fills none. Each
     * star after the first gets a 5 pixel left margin.
     */
    private void setRatingStars(ViewGroup layout, float userRating, int selectedRes, int unselectedRes) {
        layout.removeAllViews();

        for (int i = 0; i < 5; i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i != 0)
                params.setMargins(5, 0, 0, 0);

            if (i < userRating)
                imageView.setImageResource(selectedRes);
            else
                imageView.setImageResource(unselectedRes);

            layout.addView(imageView, params);
        }
    }

    /**
     * Builds the pager list from the post's media in a fixed order: images 1, 2, 3 and 5, then the
     * video with image 4 as its thumbnail, or image 4 as a plain image when there is no video.
     * Empty strings are skipped. The edit menu item also uses it to pass the media to the add-post
     * screen.
     */
    private ArrayList<GsonImageListBean> buildImageList() {
        String image1 = post.getMimageview1();
        String image2 = post.getMimageview2();
        String image3 = post.getMimageview3();

        String video = post.getmVideo();
        String videoThumb = post.getMimageview4();

        String image5=post.getMimageview5();

        ArrayList<GsonImageListBean> listBeans = new ArrayList<>();
        if (listBeans.size() > 0)
            listBeans.clear();

        if (!image1.equalsIgnoreCase("") && !image1.equalsIgnoreCase(null)) {
            GsonImageListBean bean = new GsonImageListBean();
            bean.setmUrl(image1);
            bean.setmFrom("url");
            bean.setmType("image");
            listBeans.add(bean);
        }

        if (!image2.equalsIgnoreCase("") && !image2.equalsIgnoreCase(null)) {
            GsonImageListBean bean = new GsonImageListBean();
            bean.setmUrl(image2);
            bean.setmFrom("url");
            bean.setmType("image");
            listBeans.add(bean);
        }

        if (!image3.equalsIgnoreCase("") && !image3.equalsIgnoreCase(null)) {
            GsonImageListBean bean = new GsonImageListBean();
            bean.setmUrl(image3);
            bean.setmFrom("url");
            bean.setmType("image");
            listBeans.add(bean);
        }

        if (!image5.equalsIgnoreCase("") && !image5.equalsIgnoreCase(null)) {
            GsonImageListBean bean = new GsonImageListBean();
            bean.setmUrl(image5);
            bean.setmFrom("url");
            bean.setmType("image");
            listBeans.add(bean);
        }

        if (!video.equalsIgnoreCase("") && !video.equalsIgnoreCase(null)) {
            GsonImageListBean bean = new GsonImageListBean();
            bean.setmUrl(video);
            bean.setmFrom("url");
            bean.setmType("video");
            bean.setmThumb(videoThumb);
            listBeans.add(bean);
        } else {
            if (!videoThumb.equalsIgnoreCase("") && !videoThumb.equalsIgnoreCase(null)) {
                GsonImageListBean bean = new GsonImageListBean();
                bean.setmUrl(videoThumb);
                bean.setmFrom("url");
                bean.setmType("image");
                listBeans.add(bean);
            }
        }

        // Move the image the screen was opened with to the front of the list
        if (animatingImageUrl != null && !animatingImageUrl.equalsIgnoreCase("")) {
            // Example: [A, B, C] with C as the opening image: C is inserted at 0, giving [C, A, B,
            // C], then the old copy at index 3 is removed, leaving [C, A, B]. A URL that matches
            // nothing, or matches the first item, keeps index 0 and the order.
            int index = 0;
            for (int i = 0; i < listBeans.size(); i++) {
                if (listBeans.get(i).getmUrl().equalsIgnoreCase(animatingImageUrl)) {
                    index = i;
                    break;
                }
            }

            if (index != 0) {
                listBeans.add(0, listBeans.get(index));
                listBeans.remove(index + 1);
            }
        }

        return listBeans;
    }

    /**
     * May return null when no shared bitmap was set; callers also need to handle get() returning
     * null once the bitmap is collected.
     */
    public static WeakReference<Bitmap> getSharedBitmap() {
        return sharedBitmapRef;
    }

    /**
     * Picks the binding path. With no post, the cached summary ("{}" when none is stored) is bound
     * at once and the full post is fetched by the id from the intent; with a post already set,
     * view events are sent and it is bound directly. Must run after initViews, since every bind
     * writes to views found there.
     */
    private void loadPostData() {
        if (post == null) {
            String miniPost = Prefs.getString2("POST_MINIFIED_OBJ", "{}");
            BrowsePostBean browsePostBean = AppAccessor.getGson().fromJson(miniPost, BrowsePostBean.class);
            bindBrowsePost(browsePostBean);
            fetchPost(getPostIdFromIntent());
        } else {
            try {
                JSONObject prop = new JSONObject();
                prop.put("post_name", AppUtils.capitalize(post.getmProductName()));
                prop.put("post_ID", post.getmPostId());
                prop.put("post_category", post.getmCategoryName());
                AppUtils.sendUserInfo("View ad details", prop);

                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.event_view_item_postid), post.getmPostId());
                bundle.putString(getString(R.string.event_view_item_category), post.getmCategoryName());
                AppUtils.logFirebaseEvent(getString(R.string.event_view_item), bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }

            bindPostDetails(post);
        }

        // animatingImageUrl is assigned after the direct bind above, so buildImageList moves the
        // opening image to the front only when bindPostDetails runs after this point, as on the
        // fetch path.
        if (getIntent().hasExtra("ANIMATING_IMAGE_URL_KEY")) {
            animatingImageUrl = getIntent().getStringExtra("ANIMATING_IMAGE_URL_KEY");
        }

        ((CaltaRioApplication) AppAccessor.getContext()).addListener(postUpdateListener);

        // The main card becomes visible 300 ms after binding starts, posted through a Handler on
        // the thread running onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainCardView.setVisibility(View.VISIBLE);
            }
        }, 300);
    }

    /**
     * For the viewer's own post the whole bottom bar is hidden and nothing else changes. For other
     * sellers a status of "true" marks the post sold: the sold label replaces the like button and
     * checkout is dimmed to half opacity and made unclickable. Checkout is enabled only when not
     * sold and the for-sale flag is "1"; a null flag counts as not for sale.
     */
    private void updateActionVisibility(String sellerId, String status, String isForSale, String countryId) {
        if (Prefs.getString2("userid", "").equalsIgnoreCase(sellerId)) {
            bottomBarLayout.setVisibility(View.GONE);
        } else {
            if (status.equalsIgnoreCase("true")) {
                topSoldLabel.setVisibility(View.VISIBLE);
                likeLayout.setVisibility(View.GONE);
            } else {
                topSoldLabel.setVisibility(View.GONE);
                likeLayout.setVisibility(View.VISIBLE);
            }

            if (!status.equalsIgnoreCase("true") && isForSale != null && isForSale.equalsIgnoreCase("1")) {
                checkoutButton.setAlpha(1f);
                ViewUtils.setClickable(checkoutButton, true);
            } else {
                checkoutButton.setAlpha(0.5f);
                ViewUtils.setClickable(checkoutButton, false);
            }
        }
    }

    /**
     * Initializes the Facebook SDK, then registers this activity for login results and a share
     * dialog for share results on one CallbackManager; onActivityResult must forward results to it
     * for either callback to fire.
     */
    private void initFacebook() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, this);

        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(
                callbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        Toast.makeText(ActivityAddDetail.this, "Shared successfully...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(ActivityAddDetail.this, "Sharing cancelled...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Toast.makeText(ActivityAddDetail.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Starts the screen with a shared-element transition from a list image. A summary post with no
     * seller id is refused with a toast and nothing starts. The summary is cached as JSON under
     * POST_MINIFIED_OBJ and its id passed as postId; without a summary, "{}" is cached and the
     * given id used. The bitmap is shared only on Lollipop or later when the drawable is a
     * BitmapDrawable and a view is given; otherwise the shared bitmap is cleared and a plain start
     * is used.
     */
    public static void launchWithTransition(Activity context, BrowsePostBean post, String id, Drawable sharedImage, ImageView sharedImageView) {
        Intent intent = new Intent(context, ActivityAddDetail.class);
        if (post != null) {
            if (post.getSellerId() == null) {
                Toast.makeText(context, "Invalid configs of the post", Toast.LENGTH_SHORT).show();
                return;
            }

            String postString = AppAccessor.getGson().toJson(post, BrowsePostBean.class);
            Prefs.putString2("POST_MINIFIED_OBJ", postString);
            intent.putExtra("postId", post.getPostId());
        } else {
            Prefs.putString2("POST_MINIFIED_OBJ", "{}");
            intent.putExtra("postId", id);
        }

        if (sharedImageView != null && sharedImage instanceof BitmapDrawable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setSharedBitmap(new WeakReference<>(((BitmapDrawable) sharedImage).getBitmap()));
            String transitionName = ViewCompat.getTransitionName(sharedImageView);
            intent.putExtra("TRANSITION_NAME", transitionName);
            // If building the scene transition throws, the same intent is started without
            // animation.
            try {
                context.startActivity(intent, ActivityOptionsCompat.
                        makeSceneTransitionAnimation(context, sharedImageView, transitionName).
                        toBundle());
            } catch (Exception e) {
                e.printStackTrace();
                context.startActivity(intent);
            }
        } else {
            setSharedBitmap(null);
            context.startActivity(intent);
        }
    }

    /**
     * Starts the screen without a shared-element transition but with the opening image URL, and
     * stores the listener in the static field so like changes are reported back to the caller. The
     * summary is cached as in launchWithTransition, but no seller id check is made here and the
     * shared bitmap is left as it was.
     */
    public static void launchAnimated(Activity context, BrowsePostBean post, String id, Drawable sharedImage, ImageView sharedImageView, LikeUpdateListener listener, String imgUrl) {
        Intent intent = new Intent(context, ActivityAddDetail.class);
        if (post != null) {
            String postString = AppAccessor.getGson().toJson(post, BrowsePostBean.class);
            Prefs.putString2("POST_MINIFIED_OBJ", postString);
            intent.putExtra("postId", post.getPostId());
        } else {
            intent.removeExtra("postId");
            intent.removeExtra("ANIMATING_IMAGE_URL_KEY");
            Prefs.putString2("POST_MINIFIED_OBJ", "{}");
            intent.putExtra("postId", id);
        }
        intent.putExtra("ANIMATING_IMAGE_URL_KEY", imgUrl);
        likeUpdateListener = listener;
        context.startActivity(intent);
    }

    /**
     * Rebuilds the comment list from at most maxCount reviews at the front of the list, inflating
     * them in reverse so reviews.get(0) ends up at the bottom. Example: ten reviews and maxCount 5
     * add reviews 4, 3, 2, 1 and 0 in that order; passing the full size shows all. A null list
     * returns without clearing.
     */
    private void showReviews(int maxCount, final ArrayList<ReviewBean> reviews) {
        if (ObjectUtils.isNull(reviews)) {
            return;
        }

        commentsLayout.removeAllViews();

        int size = maxCount;
        if (size > reviews.size()) {
            size = reviews.size();
        }

        final ProfileClickListener profileClickListener = new ProfileClickListener();

        for (int i = size - 1; i > -1; i--) {
            View view = AppAccessor.getLayoutInflater().inflate(R.layout.adapter_detail_comments, commentsLayout, false);
            commentsLayout.addView(view);
            ImageView userimage = (ImageView) view.findViewById(R.id.comment_imgview);
            final ExpandableTextView comment = (ExpandableTextView) view.findViewById(R.id.comment_text_view);
            TextView name = (TextView) view.findViewById(R.id.user_name);
            TextView timeAgo = (TextView) view.findViewById(R.id.time_ago);
            TextView labelSeller = (TextView) view.findViewById(R.id.seller_lbl);
            final TextView seeMore = (TextView) view.findViewById(R.id.see_more_txtview);

            timeAgo.setText(DateUtils.getTimeAgo(reviews.get(i).getReviewDate()));
            // Comments written by the seller get the seller label.
            if (post.getmSellerId().equalsIgnoreCase(reviews.get(i).getUserId())) {
                labelSeller.setVisibility(View.VISIBLE);
            } else {
                labelSeller.setVisibility(View.GONE);
            }

            AppAccessor.getSettings()
                    .placeholder(null, R.color.common_grey, R.color.common_grey)
                    .loadImage(reviews.get(i).getmImgUrl(), userimage, AppAccessor.getSettings().getTransformation());
            comment.setText(reviews.get(i).getReview());
            name.setText(reviews.get(i).getUserName());

            // getLayout is null until the text view has been laid out; in that case the see-more
            // label keeps the visibility from its layout. When a layout exists, an ellipsized last
            // line shows see-more.
            final Layout layout = comment.getLayout();
            if (layout != null) {
                int lines = layout.getLineCount();
                if (lines > 0) {
                    int ellipsisCount = layout.getEllipsisCount(lines - 1);
                    if (ellipsisCount > 0) {
                        seeMore.setVisibility(View.VISIBLE);
                    } else {
                        seeMore.setVisibility(View.GONE);
                    }
                }
            }
            // Tapping see-more hides the label and expands the comment in place.
            seeMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.setVisibility(View.GONE);
                    comment.expand();
                }
            });

            // The reviewer's user id is stored as the tag that ProfileClickListener reads to open
            // that profile.
            userimage.setTag(reviews.get(i).getUserId());
            name.setTag(reviews.get(i).getUserId());

            userimage.setOnClickListener(profileClickListener);
            name.setOnClickListener(profileClickListener);
        }
    }

    private void setClickListeners(View... views) {
        for (View view : views)
            view.setOnClickListener(this);
    }

    /**
     * Fills the seller sentence with the membership date reformatted to dd.MM.yyyy, the listing
     * count and the sold count from the post, or the defaults when post is null; the dispute
     * figure is the fixed value "3" in both cases.
     */
    private void bindSellerInfo() {
        String sellerMemberShipDate = "01.01.2010";
        String sellerListingCount = "0";
        String sellerSoldItemsCount = "0";
        String sellerDispute = "3";

        if (post != null) {
            sellerMemberShipDate = DateUtils.reformatDate(post.getmSellerMemberShipDate(), "dd.MM.yyyy");
            sellerListingCount = post.getmSellerListingCount();
            sellerSoldItemsCount = post.getmSellerSoldItemsCount();
        }

        sellerDescText.setText(String.format(getString(R.string.post_detail_seller_desc),
                sellerMemberShipDate, sellerListingCount, sellerSoldItemsCount, sellerDispute));
    }

    /**
     * Inflates the layout, finds the views and attaches listeners and the Facebook callbacks. It
     * runs from onCreate and again from onNewIntent, so each call replaces the content view and
     * every view field; anything shown on the old views is gone until loadPostData binds again.
     */
    private void initViews() {
        // On API 26 exactly the orientation is left unspecified; on every other level the screen
        // is locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        AppUtils.sendEvent("Tradely-main", "Post Details", "Post Detail Screen", this);

        setContentView(R.layout.activity_add_detail);
        userVerification=new AccountManager();
        dragDismissLayout = findViewById(R.id.draggable_frame);
        scrollView = findViewById(R.id.scrollview);
        mainCardView = findViewById(R.id.main_layout);
        toolbar = findViewById(R.id.toolbar);
        smallToolbar = findViewById(R.id.small_toolbar);

        headerPriceText = (TextView) findViewById(R.id.header_price_txtview);
        backButtonGreen = (ImageView) findViewById(R.id.back_button_green);
        headerCurrencyText = (TextView) findViewById(R.id.header_currency_txtview);
        priceText = (TextView) findViewById(R.id.price_txtview);
        currencyText = (TextView) findViewById(R.id.currency_txtview);
        oldPriceText = (TextView) findViewById(R.id.old_price_txtview);
        likeCountText = (FontTextView) findViewById(R.id.like_number);
        likeImage = (ImageView) findViewById(R.id.like_imgview);
        likeLayout=findViewById(R.id.like_layout);

        imageViewPager = (ViewPager) findViewById(R.id.img_view_pager);
        singleAnimatingImage = (ImageView) findViewById(R.id.single_animating_image);
        indicatorLayout = (LinearLayout) findViewById(R.id.indicator_layout);
        advertisingLayout = (LinearLayout) findViewById(R.id.advertising_layout);

        productNameText = (TextView) findViewById(R.id.name_text_view);
        userNameText = (TextView) findViewById(R.id.user_name);
        userImage = (ImageView) findViewById(R.id.user_imgview);
        ImageView smallOnlineStatus=(ImageView) findViewById(R.id.small_online_status);
        smallActiveText = (TextView) findViewById(R.id.small_active_textview);
        timeAgoText = (TextView) findViewById(R.id.time_ago);

        descText = (TextView) findViewById(R.id.desc);
        breadcrumbLayout = (LinearLayout) findViewById(R.id.category_breadcrumb);

        findViewById(R.id.write_comment_layout);
        prevCommentsText = (TextView) findViewById(R.id.prev_comments);
        commentsCountText = (TextView) findViewById(R.id.comments_count);
        commentsLayout = (LinearLayout) findViewById(R.id.comments_listing);
        commentUserImage = (ImageView) findViewById(R.id.comment_user_imgview);
        commentEditText = (EditText) findViewById(R.id.my_comment_edittext);
        sendCommentButton = (ImageView) findViewById(R.id.send_comment);
        commentProgressBar = (ProgressBar) findViewById(R.id.comment_progress_bar);

        sellerDescText = (TextView) findViewById(R.id.post_detail_seller_desc);
        bottomImage = (ImageView) findViewById(R.id.bottom_imgview);
        bottomUserNameText = (TextView) findViewById(R.id.bottom_user_name);
        ratingLayout = (LinearLayout) findViewById(R.id.rating_bottom);
        bottomActiveText = (TextView) findViewById(R.id.bottom_active_view);
        ImageView onlineStatus=(ImageView)findViewById(R.id.online_status);
        topSoldLabel = (TextView) findViewById(R.id.top_sold_lbl);
        checkoutButton = (TextView) findViewById(R.id.checkout);
        bottomBarLayout = (LinearLayout) findViewById(R.id.bottom_bar);
        propertiesText = (TextView) findViewById(R.id.properties);

        priceDropText = (TextView) findViewById(R.id.tvPriceDropPercentage);

        chromeFader = new ElasticDragDismissFrameLayout.SystemChromeFader(this) {
            @Override
            public void onDragDismissed() {
                onBackPressed();
            }
        };

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            topSoldLabel.setLetterSpacing(0.125f);
        }

        // As scrolling moves the large toolbar, the small toolbar takes the alpha reported by
        // OnScrollChangedViewExists; below 0.05 it is set GONE with zero alpha so it stops taking
        // touches.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new OnScrollChangedViewExists(scrollView, toolbar) {
            @Override
            protected void onViewPositionChanged(View topView, boolean isVisibleOnScreen, float alpha) {
                try {
                    smallToolbar.setAlpha(alpha);
                    smallToolbar.setVisibility(View.VISIBLE);
                    if (alpha < 0.05) {
                        smallToolbar.setVisibility(View.GONE);
                        smallToolbar.setAlpha(0f);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The send button shows only while the comment box holds non-whitespace text.
        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().trim().equalsIgnoreCase(""))
                    sendCommentButton.setVisibility(View.GONE);
                else
                    sendCommentButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        imageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                updateIndicators(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // All of these route to onClick, which dispatches on view id; a view added here needs a
        // matching case there.
        setClickListeners(checkoutButton,
                findViewById(R.id.seller_small_layout), findViewById(R.id.chat_layout), findViewById(R.id.last_cardview),
                findViewById(R.id.back_button), findViewById(R.id.overflow),likeLayout,
                sendCommentButton, prevCommentsText, backButtonGreen);

        initFacebook();

        // The comment box shows the signed-in user's picture from the imgurl preference.
        AppAccessor.getSettings()
                .placeholder(null, R.color.common_grey, R.color.common_grey)
                .loadImage(Prefs.getString2("imgurl", ""), commentUserImage, AppAccessor.getSettings().getTransformation());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews must come first, since loadPostData binds into the views it finds.
        initViews();
        loadPostData();
    }

    @Override
    protected void onDestroy() {
        ((CaltaRioApplication) AppAccessor.getContext()).removeListener(postUpdateListener);
        // sellerStatusRef is set only when observeSellerStatus attached a listener.
        if (sellerStatusRef != null) {
            sellerStatusRef.removeEventListener(sellerStatusListener);
        }
        // The listeners are removed before super.onDestroy so no update reaches a destroyed screen.
        super.onDestroy();
        // Clears the cached summary, so a later start that caches nothing new reads "{}".
        Prefs.putString2("POST_MINIFIED_OBJ", "{}");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Resetting post sends loadPostData down the fetch path for the new id.
        post = null;
        if (getIntent() != null && intent != null) {
            // The new intent replaces the current one because getPostIdFromIntent and
            // loadPostData read from getIntent().
            setIntent(intent);

            initViews();
            loadPostData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        dragDismissLayout.addListener(chromeFader);
    }

    @Override
    protected void onResume() {
        super.onResume();
        dragDismissLayout.addListener(chromeFader);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The cached summary is also cleared on stop; it is read only in loadPostData, which has
        // already run by then.
        Prefs.putString2("POST_MINIFIED_OBJ", "{}");
    }

    /**
     * Share flow used by both overflow menus; it returns true in every path so the menu treats the
     * click as handled. With the moderation preference on (default true), a post whose moderation
     * status is neither "Approved" nor empty is blocked with an alert. Otherwise network is
     * required, and a user missing phone or email verification is sent to the first missing step
     * instead.
     */
    private boolean tryShare() {
        if(Prefs.getBoolean2("IS_MODERATOR_SERVICE_ACTIVE", true)&&
                !post.getmModerationStatus().equalsIgnoreCase("Approved")&&!post.getmModerationStatus().equalsIgnoreCase("")) {
            AppUtils.showAlertDialog(ActivityAddDetail.this, AppAccessor.getResources().getString(R.string.app_name), getString(R.string.share_moderator_restrict_msg));
            return true;
        }

        if (NetworkUtils.isNetworkAvailable()) {
            if(userVerification.isPhoneVerified()&& userVerification.isEmailVerified()){
                String overlayImgUrl = post.getMimageview1();
                String thumbUrl=post.getSmallThumbImage4();

                // The first image is passed when present, else the small thumbnail.
                if (overlayImgUrl.length() > 0) {
                    shareViaBranch(post.getmPostId(), overlayImgUrl, post.getmListingPrice(), post.getmProductName());
                } else {
                    shareViaBranch(post.getmPostId(), thumbUrl, post.getmListingPrice(), post.getmProductName());
                }
            }else{
                if(!userVerification.isPhoneVerified()){
                    startActivity(new Intent(ActivityAddDetail.this,ActivityMobileVerification.class));
                }else if(!userVerification.isEmailVerified()){
                    startActivity(new Intent(ActivityAddDetail.this,ActivitySocialConnect.class));
                }
            }
        } else {
            AppUtils.showAlertDialog(ActivityAddDetail.this, AppAccessor.getResources().getString(R.string.app_name), getString(R.string.no_internet));
        }
        return true;
    }

    /**
     * Shows the Facebook share dialog for a link when ShareDialog reports it can; an image or
     * content URL that fails to parse is skipped and the rest is still shared. Nothing happens
     * when the dialog cannot show.
     */
    public void shareLink(String urlContentTitle, String urlContentSubTitle, String description, String imgUrl, String url) {
        if (ShareDialog.canShow(ShareLinkContent.class)) {

            ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
            builder.setContentDescription(description);
            builder.setContentTitle(urlContentTitle);

            try {
                builder.setImageUrl(Uri.parse(imgUrl));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                builder.setContentUrl(Uri.parse(url));
            } catch (Exception e) {
                e.printStackTrace();
            }

            ShareLinkContent content = builder.build();
            shareDialog.show(content);
        }
    }

    /**
     * The postId extra wins; otherwise an intent whose data host starts with "branch", as with the
     * branch_io links built in shareViaBranch, yields its post_id query parameter. Any other
     * intent gives null, which callers such as fetchPost and sendComment then receive as the id.
     */
    public String getPostIdFromIntent() {
        Intent intent = getIntent();

        if (intent.hasExtra("postId")) {
            return intent.getStringExtra("postId");
        } else if (!ObjectUtils.isNull(intent.getData())) {
            Uri uri = intent.getData();

            if (uri.getHost() != null && uri.getHost().toLowerCase().startsWith("branch")) {
                return uri.getQueryParameter("post_id");
            }
        }

        return null;
    }

    /**
     * Applies a like change to the count and icon. With a loaded post the shown count is
     * recomputed from the post's stored total, not the passed value: "true" adds one, anything
     * else subtracts one, clamped at zero, and the post is updated. Example: stored "7" with
     * "true" shows 8; stored "0" with "false" shows 0. Without a post, or if the stored total does
     * not parse, the passed count is shown as given. The static listener, if set, then gets the
     * id, status and count.
     */
    public void updateLikeState(String totalCount, String likeStatus) {
        if (totalCount != null) {
            try {
                if (!ObjectUtils.isNull(post)) {
                    int count = Integer.valueOf(post.getmTotalLike());
                    if (likeStatus != null) {
                        if (likeStatus.equalsIgnoreCase("true")) {
                            count = count + 1;
                        } else
                            count = count - 1;

                        if (count < 0) count = 0;
                        totalCount = "" + count;

                        post.setmTotalLike(totalCount);
                        post.setmIsUserLike(likeStatus);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            likeCountText.setText(totalCount);
        }

        if (likeStatus.equalsIgnoreCase("true")) {
            likeImage.setAlpha(1.0f);
            likeCountText.setFontType("3");
            likeImage.setColorFilter(ContextCompat.getColor(ActivityAddDetail.this, R.color.withdrawal_green));
        } else {
            likeImage.setAlpha(0.5f);
            likeCountText.setFontType("1");
            likeImage.setColorFilter(ContextCompat.getColor(ActivityAddDetail.this, R.color.white));
        }

        try {
            if (likeUpdateListener != null) {
                likeUpdateListener.onLikeUpdate(getPostIdFromIntent(), likeStatus,
                        totalCount == null ? post.getmTotalLike() : totalCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Facebook callback manager so the login and share callbacks
        // registered in initFacebook fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Closes the screen through finish without calling the superclass handler; the
        // drag-dismiss fader ends up here too.
        finish();
    }

    @Override
    public void onClick(View view) {
        // Until bindPostDetails has set post, every click, back buttons included, only shows a
        // wait toast.
        if(ObjectUtils.isNull(post))
        {
            ViewUtils.showToast("Please wait...");
            return;
        }

        switch (view.getId()) {
            case R.id.back_button:
            case R.id.back_button_green:
                finish();
                break;

            case R.id.seller_small_layout:
                if(post != null && post.getmSellerId() != null) {
                    Intent otherUserProfile = new Intent(ActivityAddDetail.this, ActivityProfileOtherUser.class);
                    otherUserProfile.putExtra("activityOtherUserProfile", post.getmSellerId());
                    startActivity(otherUserProfile);
                }
                break;

            // Opens the seller profile like the seller header, but without the null seller id
            // check.
            case R.id.last_cardview:
                Intent otherProfileIntent = new Intent(ActivityAddDetail.this, ActivityProfileOtherUser.class);
                otherProfileIntent.putExtra("activityOtherUserProfile", post.getmSellerId());
                startActivity(otherProfileIntent);
                break;

            // Liking needs network and both verifications and is refused for the viewer's own
            // post. The stored flag is flipped first, so setLikeStatus and updateLikeState receive
            // the new state; a new like also logs the wishlist events. The change is then
            // broadcast app-wide as ON_LIKE_CHANGED with the post id, status and updated total.
            // Any exception in this block is swallowed.
            case R.id.like_layout:
                try {
                    if (!NetworkUtils.isNetworkAvailable() || ObjectUtils.isNull(post)) {
                        AppUtils.showAlertDialog(ActivityAddDetail.this, AppAccessor.getResources().getString(R.string.app_name), getString(R.string.no_internet));
                    }else if(userVerification.isPhoneVerified()&& userVerification.isEmailVerified()){
                        String userId = Prefs.getString2("userid", "");
                        if (ObjectUtils.isNull(post))
                            return;

                        if (post.getmSellerId() != null && !userId.equalsIgnoreCase(post.getmSellerId())) {

                            if (post.getmIsUserLike().equalsIgnoreCase("true")) {

                                post.setmIsUserLike("false");

                            } else {
                                post.setmIsUserLike("true");
                                logItemLiked(true, post);
                            }

                            setLikeStatus(post.getmPostId(), post.getmIsUserLike());
                            updateLikeState(post.getmTotalLike() + "", post.getmIsUserLike());

                            HashMap<String, String> likeObj = new HashMap<>();
                            likeObj.put("PostId", post.getmPostId());
                            likeObj.put("Status", post.getmIsUserLike());
                            likeObj.put("TotalLike", post.getmTotalLike());
                            ((CaltaRioApplication) AppAccessor.getContext()).sendLocalBroadcast("ON_LIKE_CHANGED", likeObj);
                        } else {
                            Toast.makeText(ActivityAddDetail.this, getString(R.string.can_not_like_own_post), Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        if(!userVerification.isPhoneVerified()){
                            startActivity(new Intent(ActivityAddDetail.this,ActivityMobileVerification.class));
                        }else if(!userVerification.isEmailVerified()){
                            startActivity(new Intent(ActivityAddDetail.this,ActivitySocialConnect.class));
                        }
                    }
                } catch (Exception ignored) {
                }
                break;

            // Owners get a menu built from strings with Edit, Share, Delete and Chats, leaving out
            // Edit and Delete for a sold post. Other users get the menu resource with share and
            // flag items.
            case R.id.overflow:
                if (post.getmSellerId().equalsIgnoreCase(Prefs.getString2("userid", ""))) {
                    ArrayList<String> items = new ArrayList<>();

                    boolean isMarkedSold = post.getmStatus().equalsIgnoreCase("true");

                    // hide the post Edit item when sold
                    if (!isMarkedSold) {
                        items.add(getString(R.string.txt_edit));
                    }

                    items.add(getString(R.string.txt_share));

                    // hide the post Delete item when sold
                    if (!isMarkedSold) {
                        items.add(getString(R.string.txt_delete));
                    }
                    items.add(getString(R.string.txt_chats));

                    ViewUtils.showPopMenu(this, view, items, new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            String title = menuItem.getTitle().toString();
                            // Items are matched by displayed title, so each case lists two literal
                            // titles for one action; a title equal to neither falls to default and
                            // returns false, as the chats item does.
                            switch (title) {
                                case "Edit":
                                case "قم بتعديل":
                                    // Sold posts have no Edit item in this menu; the check still
                                    // guards the edit screen.
                                    if (!post.getmStatus().equalsIgnoreCase("true")) {
                                        ActivityAddPost.start(ActivityAddDetail.this, post.getmProductName(),
                                                buildImageList(), true, post);
                                    } else {
                                        Toast.makeText(ActivityAddDetail.this, "this item is sold you cannot edit it", Toast.LENGTH_LONG).show();
                                    }

                                    return true;

                                case "Share":
                                case "شارك":
                                    return tryShare();

                                case "Delete":
                                case "احذف":
                                    if (!post.getmStatus().equalsIgnoreCase("true")) {
                                        confirmDelete();
                                    } else {
                                        Toast.makeText(ActivityAddDetail.this, "this item is sold you cannot delete it", Toast.LENGTH_LONG).show();
                                    }
                                    return true;

                                default:
                                    return false;
                            }
                        }

                        // Asks for confirmation in a green-themed dialog; yes sends an analytics
                        // event and deletes with type "delete", no cancels. Without network only
                        // the alert appears.
                        private void confirmDelete() {
                            if (NetworkUtils.isNetworkAvailable()) {
                                ContextThemeWrapper context = new ContextThemeWrapper(ActivityAddDetail.this, R.style.ThemeGreen);
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle(getResources().getString(R.string.app_name));
                                builder.setMessage(getResources().getString(R.string.delete_post));
                                builder.setIcon(R.drawable.ic_launcher);
                                builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        AppUtils.sendEvent("Tradely-main", "mark-sold-button", "add-post", ActivityAddDetail.this);
                                        deletePost(post.getmPostId(), "delete", post.getmProductName());
                                    }
                                });
                                builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int arg1) {
                                        dialog.cancel();
                                    }
                                });

                                builder.show();
                            } else {
                                AppUtils.showAlertDialog(ActivityAddDetail.this, AppAccessor.getResources().getString(R.string.app_name), getString(R.string.no_internet));
                            }
                        }
                    });
                } else {
                    PopupMenu.OnMenuItemClickListener itemClickListener = new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.share:
                                    return tryShare();

                                // Reporting needs network and both verifications; the
                                // confirmation's yes button calls reportPost with the post id.
                                case R.id.flag:
                                    if (NetworkUtils.isNetworkAvailable()) {
                                        if(userVerification.isPhoneVerified()&& userVerification.isEmailVerified()){
                                            ContextThemeWrapper context = new ContextThemeWrapper(ActivityAddDetail.this, R.style.ThemeGreen);
                                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                            builder.setTitle(AppAccessor.getResources().getString(R.string.app_name));
                                            builder.setMessage(getString(R.string.report_post));
                                            builder.setIcon(R.drawable.ic_launcher);
                                            builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    reportPost(post.getmPostId());
                                                }
                                            });
                                            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int arg1) {
                                                    dialog.cancel();
                                                }
                                            });

                                            AlertDialog alertDialog = builder.create();
                                            alertDialog.show();
                                        }else {
                                            if(!userVerification.isPhoneVerified()){
                                                startActivity(new Intent(ActivityAddDetail.this,ActivityMobileVerification.class));
                                            }else if(!userVerification.isEmailVerified()){
                                                startActivity(new Intent(ActivityAddDetail.this,ActivitySocialConnect.class));
                                            }
                                        }
                                    } else {
                                        AppUtils.showAlertDialog(ActivityAddDetail.this, getString(R.string.app_name), getString(R.string.no_internet));
                                    }

                                    return true;

                                default:
                                    return false;
                            }
                        }
                    };

                    ViewUtils.showPopMenu(this, view, R.menu.menu_detail, itemClickListener);
                }
                break;

            // The keyboard is hidden first. With both verifications and network, the send button
            // is swapped for the progress bar and the comment is sent with the id from the intent;
            // addReview later hides the progress bar and clears the box.
            case R.id.send_comment:
                KeyboardUtils.hideKeyboard(findViewById(android.R.id.content));
                if(userVerification.isPhoneVerified()&&userVerification.isEmailVerified()){
                    if (NetworkUtils.isNetworkAvailable()) {
                        sendCommentButton.setVisibility(View.GONE);
                        commentProgressBar.setVisibility(View.VISIBLE);
                        AppUtils.sendEvent("Tradely-main", "Comment-button", "clicked", this);
                        sendComment(ViewUtils.getText(commentEditText), getPostIdFromIntent());
                    } else {
                        AppUtils.showAlertDialog(this, getString(R.string.app_name), getString(R.string.no_internet));
                    }
                }else {
                    if(!userVerification.isPhoneVerified()){
                        startActivity(new Intent(ActivityAddDetail.this,ActivityMobileVerification.class));
                    }else if(!userVerification.isEmailVerified()){
                        startActivity(new Intent(ActivityAddDetail.this,ActivitySocialConnect.class));
                    }
                }
                break;

            case R.id.prev_comments:
                // Hides the toggle and redraws with every review.
                view.setVisibility(View.GONE);
                showReviews(post.getmReviewList().size(), post.getmReviewList());
                break;

            case R.id.chat_layout:
                if(userVerification.isPhoneVerified()&&userVerification.isEmailVerified()){
                    openChat();
                }else {
                    if(!userVerification.isPhoneVerified()){
                        startActivity(new Intent(ActivityAddDetail.this,ActivityMobileVerification.class));
                    }else if(!userVerification.isEmailVerified()){
                        startActivity(new Intent(ActivityAddDetail.this,ActivitySocialConnect.class));
                    }
                }
                break;

            case R.id.checkout:
                HashMap<String, String> attributes = new HashMap<>();
                attributes.put("Buy It Now", "Buy It Now icon pressed for post " + post.getmProductName());
                attributes.put("Category", post.getmCategoryName());

                try {
                    JSONObject prop = new JSONObject();
                    prop.put("post_ID", post.getmPostId());
                    prop.put("post_name", post.getmProductName());
                    prop.put("post_category", post.getmCategoryName() + "/" + post.getmSubCategoryName());
                    prop.put("taped_from", "Item Detail");
                    AppUtils.sendUserInfo("Buy it now pushed", prop);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString(getString(R.string.event_checkout_postid), this.post.getmPostId());
                    bundle.putString(getString(R.string.event_checkout_category), post.getmCategoryName() + "/" + post.getmSubCategoryName());
                    bundle.putString(getString(R.string.event_checkout_buyitnowprice), post.getmListingPrice());
                    AppUtils.logFirebaseEvent(getString(R.string.event_begin_checkout), bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Checkout reads the post it sells from here, as when it is opened from the chat.
                Prefs.putString2("LAST_SELECTED_POST", AppAccessor.getGson().toJson(post, BeanGetAllPosts.class));
                // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing checkout instance in
                // the task, and checkout reads the post cached just above.
                startActivity(new Intent(ActivityAddDetail.this, ActivityCheckoutNew.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
        }
    }

    /**
     * Opens chat with the seller, passing names, price, currency, date, images and ids as extras;
     * IsCharityPost is true when the cause id is non-empty and not "0", and the shipping cost is
     * added only when the for-sale flag is "1". For the viewer's own post it offers to go to the
     * dashboard instead.
     */
    public void openChat() {
        if (post == null) return;

        if (!post.getmSellerId().equalsIgnoreCase(Prefs.getString2("userid", ""))) {
            AppUtils.sendEvent("Tradely-main", "post-chat-button", "clicked", ActivityAddDetail.this);

            Intent chatIntent = new Intent(ActivityAddDetail.this, ActivityChatFirebase.class);
            chatIntent.putExtra("postName", AppUtils.capitalize(post.getmProductName()));
            chatIntent.putExtra("postPrice", post.getmListingPrice());
            chatIntent.putExtra("postCurrency", post.getmCurrency());
            chatIntent.putExtra("sellerName", AppUtils.capitalize(post.getmUsername()));
            chatIntent.putExtra("time", post.getmCreateDate());
            chatIntent.putExtra("imgUrl", post.getMimageview1());
            chatIntent.putExtra("userImgUrl", post.getmImgUrl());
            chatIntent.putExtra("useridto", post.getmSellerId());
            chatIntent.putExtra("postid", post.getmPostId());
            chatIntent.putExtra("IsCharityPost", !TextUtils2.isNullOrEmpty(post.getCauseid()) && !post.getCauseid().equalsIgnoreCase("0"));

            if (post.getIsPostForSale().equalsIgnoreCase("1")) {
                chatIntent.putExtra("shippingcost", post.getmShippingPrice());
            }
            startActivity(chatIntent);
        } else {
            ContextThemeWrapper context = new ContextThemeWrapper(ActivityAddDetail.this, R.style.ThemeGreen);
            AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
            builder1.setTitle(getString(R.string.app_name));
            builder1.setMessage(getString(R.string.continue_chat));
            builder1.setIcon(R.drawable.ic_launcher);
            builder1.setPositiveButton(getString(R.string.fragment_browse_tab_activity), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();

                    // The screen finishes before navigating, and the static openActivityTab flag
                    // is set after navigation starts.
                    finish();
                    AppUtils.navigateToDashboard(ActivityAddDetail.this, Intent.FLAG_ACTIVITY_CLEAR_TOP, Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    AppConfig.openActivityTab = true;
                }
            });
            builder1.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int arg1) {
                    dialog.cancel();
                }
            });
            builder1.show();
        }
    }

    /**
     * Takes the created comment: clears the progress bar and the box, inserts the comment at the
     * front of the list, updates the count and toggle with the same over-five rule as
     * bindPostDetails, and redraws the first five, so the new comment shows at the bottom of that
     * block. A null bean returns at once, leaving the progress bar visible.
     */
    public void addReview(ReviewBean bean) {
        if (bean == null)
            return;

        commentProgressBar.setVisibility(View.GONE);
        commentEditText.setText("");

        post.getmReviewList().add(0, bean);

        int commentsCount = post.getmReviewList().size();
        commentsCountText.setText(String.format(getString(R.string.no_of_comments), commentsCount));
        if (commentsCount <= 5) {
            prevCommentsText.setVisibility(View.GONE);
        } else if (commentsCount > 5) {
            prevCommentsText.setVisibility(View.VISIBLE);
        }

        showReviews(5, post.getmReviewList());
    }

    /**
     * After a Facebook login, a Graph "me" request for the listed fields is sent asynchronously;
     * no callback is attached, so the response is not read here.
     */
    @Override
    public void onSuccess(LoginResult result) {
        try {
            GraphRequest request = GraphRequest.newMeRequest(result.getAccessToken(), null);
            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name,email,gender, birthday");
            request.setParameters(parameters);

            request.executeAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Login cancel and error are ignored.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onError(FacebookException error) {

    }

    /**
     * Shared by every comment's picture and name; opens the profile for the user id stored in the
     * clicked view's tag.
     */
    private class ProfileClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            String id = (String) view.getTag();
            Intent intent = new Intent(ActivityAddDetail.this, ActivityProfileOtherUser.class);
            intent.putExtra("activityOtherUserProfile", id);
            startActivity(intent);
        }
    }

    /**
     * Hides the image that exists only for the enter transition.
     */
    public void hideAnimatingImage() {
        singleAnimatingImage.setVisibility(View.GONE);
    }

    /**
     * Serializable callback that receives the post id, new like status and total count from
     * updateLikeState.
     */
    public interface LikeUpdateListener extends Serializable {
        void onLikeUpdate(String postid, String likeStatus, String totalCount);
    }

    /**
     * Passing null clears the shared bitmap, as launchWithTransition does when no transition is
     * used.
     */
    public static void setSharedBitmap(WeakReference<Bitmap> resource) {
        sharedBitmapRef = resource;
    }
}
