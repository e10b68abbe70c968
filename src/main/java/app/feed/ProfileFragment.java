/*
 * Shows a user's profile screen: a header with rating, counts, impacter level and a follow or
 * share button, above a two-column grid of that user's listings. loadProfile sends the request,
 * and ProfileDataCallback writes the answer into this fragment's fields, so the two share the
 * views, listingAdapter, isFollowing, isLoadingMore, scrollPosition and companyLeaderboardUrl.
 * onCreateView creates the view model before bindViews attaches its observers, and onResume
 * triggers the load; scrolling the outer scroll view to its bottom calls onLoadMore for the page
 * after the last item's timestamp. isSelfProfile, which compares userId with the id stored in
 * Prefs, switches the header controls, click actions and photo menu. A new photo from the camera
 * or gallery result is previewed, then uploaded through the view model, whose LiveData reports the
 * URL or an error.
 */
package app.feed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.ta.ak.caltario.activity.ActivitySettings;
import com.ta.ak.caltario.activity.ActivityTermsAndPolicy;
import com.ta.ak.caltario.activity.CaltaRioApplication;
import com.ta.ak.caltario.activity.CaltaRioHomeActivity;
import com.ta.ak.caltario.activity.R;
import com.ta.ak.caltario.activity.faq.FaqActivity;
import com.ta.ak.caltario.activity.otheruserprofile.ActivityOrderListing;
import com.ta.ak.caltario.activity.otheruserprofile.ActivityProfileOtherUser;
import com.ta.ak.caltario.activity.otheruserprofile.ActivityRatingListing;
import com.ta.ak.caltario.activity.otheruserprofile.ActivityUserFavourite;
import com.ta.ak.caltario.activity.signup.mobileverification.ActivityMobileVerification;
import com.ta.caltario.adapter.userprofile.OtherUserListingAdapter;
import com.ta.caltario.bean.BrowsePostBean;
import com.ta.caltario.bean.GsonImageListBean;
import com.ta.caltario.listeners.CallbackAdapter;
import com.ta.caltario.listeners.EventHandler;
import com.ta.caltario.listeners.MarkerListener;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.view.BorderCircleImageView;
import com.ta.caltario.view.FontTextView;
import com.ta.caltario.view.utils.ViewUtils;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.AppConfig;
import app.viewmodel.ImageUploadViewModel;
import app.util.AccountManager;
import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.CountryManager;
import app.util.FileUtils;
import app.util.IntentHelper;
import app.util.NetworkUtils;
import app.util.ObjectUtils;
import app.util.Prefs;
import app.util.TextUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment implements OtherUserListingAdapter.OnLoadMoreListener, OtherUserListingAdapter.OnScrollListener, View.OnClickListener {

    /**
     * Raised by onLoadMore and cleared by ProfileDataCallback once a page is appended, so repeated
     * bottom scrolls send only one page request at a time.
     */
    public boolean isLoadingMore = false;

    /**
     * Filled from the response's IsFollowing; toggleFollow sends the current value and flips it
     * only after the server answers.
     */
    public boolean isFollowing = false;

    /**
     * Set from the response's UserName; used in the share link and passed to the rating listing
     * screen.
     */
    String profileName;

    public BorderCircleImageView profileImage;
    public LinearLayout impacterLayout, favoritesLayout, purchasesLayout, followButton, customerChatLayout;

    public FontTextView usernameText, locationText, ratingValueText, reviewCountText, sellingCountText,
            impacterSellingText, impacterPointsText, impacterLevelText, followText, addPhotoText, soldText;
    ImageView starIcon, checkIcon;
    private ImageView impacterIcon1, impacterIcon2, impacterIcon3, impacterIcon4, impacterIcon5, cameraIcon;

    public ConstraintLayout rootLayout;
    private CoordinatorLayout coordinatorLayout;
    private LinearLayout ratingLayout;
    /**
     * Created lazily by whichever unauthorized handler runs first and reused for later token
     * refreshes.
     */
    AccountManager loginHelper;

    /**
     * Set by launchCamera and pickFromGallery before the picker opens; the result with request
     * code 11 previews imageUri and uploads the file at imagePath.
     */
    private String imageUri;
    private String imagePath;
    private TextView weekdaysText, weekendText;

    private String userId;

    /**
     * Set while a new photo is being previewed and uploaded, and cleared when the view model
     * reports a URL or an error; onResume skips reloading while it is set.
     */
    public boolean isUploading;

    /**
     * When true, the photo menu drops its last entry; removeProfileImage sets it true and a newly
     * chosen photo sets it false.
     */
    public boolean hasImage = false;

    /**
     * -1 means no position to restore; onScrollPosition stores one and ProfileDataCallback scrolls
     * there once after appending a page.
     */
    int scrollPosition = -1;

    OtherUserListingAdapter listingAdapter;
    RecyclerView recyclerView;
    GridLayoutManager gridLayoutManager;
    private AppBarLayout appBarLayout;
    private ContentLoadingProgressBar loadingBar;

    public boolean hasImpacterCredit;

    public NestedScrollView nestedScrollView;
    private ImageView backButton;
    private ImageView forwardButton;
    ImageView overflowButton;

    ImageUploadViewModel viewModel;
    private ProgressBar progressBar;
    /**
     * Set in onDetach and cleared in onAttach; callbacks that arrive late check it before touching
     * views.
     */
    boolean isDetached = false;
    /**
     * Registered with the application in onCreateView and removed in onDestroy, so like changes
     * reported there reach this grid while the fragment exists.
     */
    private CallbackAdapter postActionListener = new CallbackAdapter() {
        // likeType carries the post id, and likeMode "true" maps to "1", anything else to "0". The
        // first item with that id whose stored flag differs gets the new flag and count and is
        // redrawn, then the loop stops; for example ("p7", "true", "12") turns a p7 item holding
        // "0" into "1" with 12 likes.
        @Override
        public void onDataReceived(String likeType, String likeMode, String likeCount) {
            super.onDataReceived(likeType, likeMode, likeCount);
            if (isDetached) return;
            if (ObjectUtils.isNull(listingAdapter)) {
                return;
            }

            AppUtils.sendEvent("Tradely-main", "like-button", "clicked", getActivity());
            String likeValue = likeMode.equalsIgnoreCase("true") ? "1" : "0";
            List<BrowsePostBean> datas = listingAdapter.getItemList();
            if (ObjectUtils.isNull(datas)) return;

            for (int i = 0; i < datas.size(); i++) {
                if (likeType.equalsIgnoreCase(datas.get(i).getPostId())) {
                    if (!datas.get(i).getUserLikeOrNot().equalsIgnoreCase(likeValue)) {
                        BrowsePostBean item = datas.get(i);
                        item.setUserLikeOrNot(likeValue);
                        item.setTotalLike(likeCount);
                        recyclerView.getAdapter().notifyItemChanged(i);
                        break;
                    }
                }
            }
        }

        // Reloads the first page when the application signals onStop to its listeners, provided
        // the fragment is still attached and has a view.
        @Override
        public void onStop() {
            super.onStop();

            if (getActivity() == null || !isAdded() || isDetached) return;
            if (getView() != null) loadProfile("", "", "");
            AppUtils.sendEvent("Tradely-main", "Profile Updated", "update profile", getActivity());
        }
    };
    /**
     * Taken from the first entry of the response's companybyuserid array; the impacter row falls
     * back to the default_impacter_url string when it is null or empty.
     */
    String companyLeaderboardUrl;

    public ProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Sends the current isFollowing so the server can switch it. On success the button is restyled
     * to the opposite state and the profile reloads, so the follower counts come from the server.
     * An unauthorized answer refreshes the token and calls toggleFollow again; without a network
     * only an alert appears.
     */
    private void toggleFollow() {
        if (NetworkUtils.isNetworkAvailable()) {
            ApiCall apiCall = new ApiCall(new ApiCall.ResultCallback2<String>() {
                @Override
                public void onResult(String response, String errorMessage) {
                    // Besides the attach checks, a null view is rejected because the button and
                    // texts below belong to the view.
                    if (getActivity() == null || !isAdded() || isDetached || getView() == null) return;
                    if (response == null) {
                        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    } else {
                        if (isFollowing) {
                            HashMap<String, String> follow = new HashMap<>();
                            follow.put("users followed", "Started following " + profileName);
                        } else {
                            HashMap<String, String> unfollow = new HashMap<>();
                            unfollow.put("users unfollowed", profileName + " Unfollowed");
                        }

                        if (isFollowing) {
                            followText.setText(getString(R.string.follow));
                            followButton.setBackgroundResource(R.drawable.base_green_solid_corners);
                            followText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                            checkIcon.setVisibility(View.GONE);
                            isFollowing = false;
                        } else {
                            followText.setText(getString(R.string.following));
                            followButton.setBackgroundResource(R.drawable.grayborder);
                            followText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                            checkIcon.setVisibility(View.VISIBLE);
                            isFollowing = true;
                        }
                        loadProfile("", "", "");
                    }
                }

                @Override
                public void onUnauthorizedAccess() {
                    if (loginHelper == null) {
                        loginHelper = new AccountManager();
                    }
                    loginHelper.refreshToken(new WeakReference<>(getActivity()), new EventHandler() {
                        @Override
                        public void handleEvent(String... args) {
                            toggleFollow();
                        }
                    });
                }
            });
            apiCall.followUser(userId, isFollowing);
        } else {
            AppUtils.showAlertDialog(getActivity(), getString(com.synevik.library.R.string.app_name), getString(R.string.no_internet));
        }
    }

    /**
     * Deletes the photo on the server, then clears the stored imgurl and loads that empty value,
     * so only the grey placeholder colours show. The add-photo hints come back, and hasImage is
     * set so the photo menu omits its last entry. An unauthorized answer refreshes the token and
     * retries.
     */
    private void removeProfileImage() {
        if (NetworkUtils.isNetworkAvailable()) {
            ApiCall apiCall = new ApiCall(new ApiCall.ResultCallback2<String>() {
                @Override
                public void onResult(String response, String errorMessage) {
                    if (response == null) {
                        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    } else {
                        Prefs.putString2("imgurl", "");
                        AppAccessor.getSettings().withOptions(null, R.color.common_grey, R.color.common_grey)
                                .loadImage(Prefs.getString2("imgurl", ""), profileImage, AppAccessor.getSettings().getTransformation());//default image
                        cameraIcon.setVisibility(View.VISIBLE);
                        addPhotoText.setVisibility(View.VISIBLE);
                        hasImage = true;
                    }
                }

                @Override
                public void onUnauthorizedAccess() {
                    if (loginHelper == null) {
                        loginHelper = new AccountManager();
                    }
                    loginHelper.refreshToken(new WeakReference<>(getActivity()), new EventHandler() {
                        @Override
                        public void handleEvent(String... args) {
                            removeProfileImage();
                        }
                    });
                }
            });
            apiCall.deleteUserProfilePic();
        } else {
            AppUtils.showAlertDialog(getActivity(), getString(com.synevik.library.R.string.app_name), getString(R.string.no_internet));
        }
    }


    /**
     * An empty userId falls back to the stored userid, and a null one is sent as "". An empty
     * timestamp is sent as "0" and an empty direction as "UP", while the callback keeps the
     * original timestamp to choose between replacing and appending. For example, a refresh ("",
     * "", "") sends "0" and "UP" and replaces the grid; onLoadMore with last timestamp "5120"
     * sends "5120" and "DOWN" and appends.
     */
    final void loadProfile(String timestamp, String direction, String position) {
        if (userId != null && userId.isEmpty()) {
            userId = Prefs.getString2("userid", "");
        }
        if (NetworkUtils.isNetworkAvailable()) {
            ApiCall apiCall = new ApiCall(new ProfileDataCallback(this, timestamp, direction, position));
            apiCall.getProfileListByUserId(userId != null ? userId : "",
                    timestamp.isEmpty() ? "0" : timestamp,
                    direction.isEmpty() ? "UP" : direction, position);

        } else {
            AppUtils.showAlertDialog(getActivity(), getString(com.synevik.library.R.string.app_name), getString(R.string.no_internet));
        }
    }

    /**
     * Needs viewModel to exist already, because the observers are attached at the end. The
     * own-versus-other layout chosen here reads userId, so setUserId must run before the view is
     * created.
     */
    private void bindViews(View view) {
        loadingBar = view.findViewById(R.id.loadingBar);
        weekdaysText = view.findViewById(R.id.tvWeekdays);
        weekendText = view.findViewById(R.id.tvWeekend);
        appBarLayout = view.findViewById(R.id.main_check_appbar);
        coordinatorLayout = view.findViewById(R.id.cl);
        rootLayout = view.findViewById(R.id.cl_root);
        // Stays hidden until ProfileDataCallback shows it after the first successful response.
        rootLayout.setVisibility(View.GONE);
        profileImage = view.findViewById(R.id.profile_imgview);
        impacterLayout = view.findViewById(R.id.ll_impacter);
        favoritesLayout = view.findViewById(R.id.ll_favorites);
        purchasesLayout = view.findViewById(R.id.ll_purchases);
        usernameText = view.findViewById(R.id.tv_username);
        locationText = view.findViewById(R.id.tv_location);
        ratingValueText = view.findViewById(R.id.tvRatingValue);
        ratingLayout = view.findViewById(R.id.rating_layout);
        reviewCountText = view.findViewById(R.id.tvNumberReviews);
        sellingCountText = view.findViewById(R.id.tvNumberSelling);
        FontTextView sellingText = view.findViewById(R.id.tvSelling);
        soldText = view.findViewById(R.id.tvSold);
        impacterLevelText = view.findViewById(R.id.tv_impacter_level);
        impacterSellingText = view.findViewById(R.id.tvImSelling);
        followText = view.findViewById(R.id.tv_foloow);
        progressBar = view.findViewById(R.id.progress_bar);
        impacterPointsText = view.findViewById(R.id.tv_Impacter_Points);
        addPhotoText = view.findViewById(R.id.tv_add_photo);
        impacterIcon1 = view.findViewById(R.id.img_impacter_1);
        impacterIcon2 = view.findViewById(R.id.img_impacter_2);
        impacterIcon3 = view.findViewById(R.id.img_impacter_3);
        impacterIcon4 = view.findViewById(R.id.img_impacter_4);
        impacterIcon5 = view.findViewById(R.id.img_impacter_5);
        cameraIcon = view.findViewById(R.id.img_camera);
        checkIcon = view.findViewById(R.id.img_check);
        starIcon = view.findViewById(R.id.img_star);
        followButton = view.findViewById(R.id.btn_follow);
        customerChatLayout = view.findViewById(R.id.ll_customer_chat);

        // All five icons start grey; showImpacterLevel colours the first ones for the returned
        // level.
        impacterIcon1.setImageResource(R.drawable.ic_charity_grey);
        impacterIcon2.setImageResource(R.drawable.ic_charity_grey);
        impacterIcon3.setImageResource(R.drawable.ic_charity_grey);
        impacterIcon4.setImageResource(R.drawable.ic_charity_grey);
        impacterIcon5.setImageResource(R.drawable.ic_charity_grey);
        impacterLayout.setVisibility(View.GONE);

        addPhotoText.setVisibility(View.GONE);
        cameraIcon.setVisibility(View.GONE);
        // This first visibility follows CountryManager, but showImpacterLevel later hides the row
        // for level 0 and shows it for any other level.
        if (CountryManager.isImpacterAllowed()) {
            impacterLayout.setVisibility(View.VISIBLE);
        } else {
            impacterLayout.setVisibility(View.GONE);
        }

        // Opens the terms screen with the company leaderboard link when the last response gave
        // one, otherwise with the default impacter link from resources.
        impacterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent aboutImpacterIntent = new Intent(getActivity(), ActivityTermsAndPolicy.class);
                aboutImpacterIntent.putExtra("title", "Impacter by Tradely");
                if (TextUtils2.isNullOrEmpty(companyLeaderboardUrl)) {
                    String url = getString(R.string.default_impacter_url);
                    aboutImpacterIntent.putExtra("link", url);
                } else {
                    aboutImpacterIntent.putExtra("link", companyLeaderboardUrl);
                }
                startActivity(aboutImpacterIntent);
            }
        });
        // One's own profile gets the credit text, the chat, favourites and purchases entries and a
        // clickable photo; other profiles hide these and show the follow text.
        if (isSelfProfile()) {
            AppUtils.sendEvent("Tradely-main", "Self User Profile", "Profile Screen", getActivity());
            impacterPointsText.setVisibility(View.VISIBLE);
            customerChatLayout.setVisibility(View.VISIBLE);
            favoritesLayout.setVisibility(View.VISIBLE);
            purchasesLayout.setVisibility(View.VISIBLE);
            followText.setText(getString(R.string.share_my_profile));
            profileImage.setOnClickListener(this);
            customerChatLayout.setOnClickListener(this);
            favoritesLayout.setOnClickListener(this);
            purchasesLayout.setOnClickListener(this);
        } else {
            AppUtils.sendEvent("Tradely-main", "Other User Profile", "Profile Screen", getActivity());
            impacterPointsText.setVisibility(View.GONE);
            customerChatLayout.setVisibility(View.GONE);
            favoritesLayout.setVisibility(View.GONE);
            purchasesLayout.setVisibility(View.GONE);
            followText.setText(getString(R.string.follow_text));
        }
        backButton = view.findViewById(R.id.back_button);
        forwardButton = (ImageView) view.findViewById(R.id.forward_btn);
        overflowButton = view.findViewById(R.id.overflow);
        nestedScrollView = view.findViewById(R.id.nested_scrollview);
        recyclerView = view.findViewById(R.id.recycler_listing);
        recyclerView.setNestedScrollingEnabled(false);
        nestedScrollView.setNestedScrollingEnabled(true);
        // Two columns; the span lookup that lets some rows fill both is attached when the first
        // response creates the adapter.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        // On one's own profile the back button shows the settings icon, and the overflow button
        // becomes a visible back arrow only when hosted by ActivityProfileOtherUser; in every
        // other case it is hidden. Its click finishes the activity.
        if (isSelfProfile()) {
            backButton.setImageResource(R.drawable.ic_settings_without_alpha_24_px);
            if (getActivity() != null && getActivity() instanceof ActivityProfileOtherUser) {
                try {
                    overflowButton.setImageResource(R.drawable.ic_arrow_back_black_24dp);
                    overflowButton.getDrawable().setColorFilter(-16777216, PorterDuff.Mode.MULTIPLY);
                    overflowButton.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                overflowButton.setVisibility(View.GONE);
            }
        } else {
            overflowButton.setVisibility(View.GONE);
        }
        backButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        favoritesLayout.setOnClickListener(this);
        purchasesLayout.setOnClickListener(this);
        ratingLayout.setOnClickListener(this);
        overflowButton.setOnClickListener(this);


        // Only made visible inside CaltaRioHomeActivity; elsewhere it keeps its inflated
        // visibility.
        if (getActivity() instanceof CaltaRioHomeActivity) {
            forwardButton.setVisibility(View.VISIBLE);
        }
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        List<BrowsePostBean> datas = new ArrayList<>();

        // Load the next page once the scroll view reaches its bottom while scrolling down
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int dx, int dy, int xy, int yy) {
                try {
                    if (view.getChildAt(view.getChildCount() - 1) != null) {
                        // In the NestedScrollView listener, dy receives the new vertical offset
                        // and yy the previous one, so this fires only on a downward scroll that
                        // reaches the bottom. With a child 3000 high inside a 1000 high view,
                        // reaching offset 2000 calls onLoadMore, which ignores calls while a page
                        // is loading.
                        if (dy >= (view.getChildAt(view.getChildCount() - 1).getMeasuredHeight() - view.getMeasuredHeight()) &&
                                dy > yy) {
                            onLoadMore();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The hours text comes from Prefs, with the resource strings as defaults.
        weekdaysText.setText(Prefs.getString2("weekdays", getString(R.string.sat_thurs_9_am_12_am)));
        weekendText.setText(Prefs.getString2("weekend", getString(R.string.fridays_9_am_9_pm)));

        // Tied to the view's lifecycle, so they stop with the view; both handlers hide the loading
        // bar and clear isUploading.
        viewModel.getUploadedUrl().observe(getViewLifecycleOwner(), profileImageUrl -> onProfileImageUrl(profileImageUrl));
        viewModel.getErrorMessage().observe(getViewLifecycleOwner(), errorMessage -> onProfileImageError(errorMessage));
    }

    /**
     * Compares the stored userid with userId ignoring case; when nothing is stored, an empty
     * userId also counts as one's own.
     */
    final boolean isSelfProfile() {
        return Prefs.getString2("userid", "").equalsIgnoreCase(userId);
    }

    /**
     * Stores the new URL under imgurl, sends it as ImageUrl in the ON_PROFILE_IMAGE_UPDATED local
     * broadcast, and shows it here.
     */
    private void onProfileImageUrl(String imageUrl) {
        loadingBar.setVisibility(View.GONE);
        Prefs.putString2("imgurl", imageUrl);
        HashMap<String, String> data = new HashMap<>();
        data.put("ImageUrl", imageUrl);
        ((CaltaRioApplication) AppAccessor.getContext()).sendLocalBroadcast("ON_PROFILE_IMAGE_UPDATED", data);
        AppAccessor.getSettings().withOptions(null, R.color.common_grey, R.color.common_grey)
                .loadImage(imageUrl, profileImage, AppAccessor.getSettings().getTransformation());
        isUploading = false;
    }

    private void onProfileImageError(String error) {
        loadingBar.setVisibility(View.GONE);
        ViewUtils.showToast(error);
        isUploading = false;
    }

    /**
     * Level 0 hides the row. Otherwise the first level icons, at most five, are coloured, the text
     * shows the level and the row is shown. Level 3 colours icons 1 to 3 and leaves 4 and 5 grey
     * from bindViews; level 7 colours all five, since the switch has no case above 4.
     */
    final void showImpacterLevel(int level) {
        if (level == 0) {
            impacterLayout.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < level; i++) {
                switch (i) {
                    case 0:
                        impacterIcon1.setImageResource(R.drawable.ic_charity);
                        break;
                    case 1:
                        impacterIcon2.setImageResource(R.drawable.ic_charity);
                        break;
                    case 2:
                        impacterIcon3.setImageResource(R.drawable.ic_charity);
                        break;
                    case 3:
                        impacterIcon4.setImageResource(R.drawable.ic_charity);
                        break;
                    case 4
                            :
                        impacterIcon5.setImageResource(R.drawable.ic_charity);
                        break;
                }
            }
            impacterLevelText.setText(String.format(getString(R.string.impacter_level), String.valueOf(level)));

            impacterLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Goes through setUserId, so a null id is stored as empty.
     */
    public static ProfileFragment newInstance(String userId) {
        ProfileFragment fragment = new ProfileFragment();
        fragment.setUserId(userId);
        return fragment;
    }

    private void launchCamera() {
        File dir = new File(AppConfig.IMAGE_DIRECTORY);
        if (!dir.exists()) dir.mkdirs();
        imagePath = String.format("%s/%s.jpg", dir.getAbsolutePath(),
                System.currentTimeMillis());
        ViewUtils.showLog("filepath", "file://" + imagePath);
        File file = new File(imagePath);
        imageUri = "file://" + file.getAbsolutePath();
        IntentHelper.openCamera(getActivity(), FileProvider.getUriForFile(getActivity(),
                getActivity().getPackageName() + ".provider", file));
    }

    /**
     * Prepares imagePath and imageUri the same way, but the gallery result (request code 1122)
     * takes its path from the returned URI instead.
     */
    private void pickFromGallery() {
        File dir = new File(AppConfig.IMAGE_DIRECTORY);
        if (!dir.exists()) dir.mkdirs();
        imagePath = String.format("%s/%s.jpg", dir.getAbsolutePath(),
                System.currentTimeMillis());
        imageUri = "file://" + new File(imagePath).getAbsolutePath();
        IntentHelper.openGallery(getActivity());
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Reloads only while the root is still hidden, that is before any response has been shown; a
     * failing load is caught and printed.
     */
    public void refreshIfVisible(MarkerListener listener) {
        if (isDetached) return;
        if (isAdded() && rootLayout.getVisibility() == View.GONE) {
            try {
                loadProfile("", "", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null is stored as "" so loadProfile can substitute the stored userid.
     */
    public void setUserId(String userId) {
        this.userId = userId == null ? "" : userId;
    }

    // API Call
    public void refreshProfile() {
        // Returns without loading when the fragment is not attached.
        if (!isAdded() || isDetached) return;
        loadProfile("", "", "");
    }

    /**
     * The upload key is "users/" plus the file name, so 123.jpg becomes users/123.jpg; the view
     * model answers through the observers set in bindViews, which hide the loading bar again.
     */
    public void uploadProfileImage(File imageFile) {
        isUploading = true;
        loadingBar.setVisibility(View.VISIBLE);
        String name = "users/" + imageFile.getName();
        viewModel.fetchUploadUrl(name, imageFile);
    }

    /**
     * Only RESULT_OK results are handled: code 11 uses the paths prepared before the picker
     * opened, and code 1122 reads the chosen URI. Both preview the local image, hide the add-photo
     * hints, clear hasImage and upload the file; then the app bar expands and the grid scrolls to
     * the top.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 11) {
                if (imageUri != null) {
                    GsonImageListBean image = new GsonImageListBean();
                    image.setmFrom("uri");
                    image.setmType("image");
                    image.setmUri(imageUri.toString());
                    AppAccessor.getSettings().withOptions(new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            isUploading = true;
                        }

                        @Override
                        public void onError(Exception ex) {
                            isUploading = false;
                        }
                    }, R.color.common_grey, R.color.common_grey).loadLocalImage(imageUri, profileImage,
                            AppAccessor.getSettings().getTransformation());
                    cameraIcon.setVisibility(View.GONE);
                    addPhotoText.setVisibility(View.GONE);
                    hasImage = false;
                    try {
                        if (imagePath != null) {
                            uploadProfileImage(new File(imagePath));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == 1122) {
                Uri selectedImageUri = data.getData();
                if (selectedImageUri != null) {
                    // When IntentHelper finds no file path, external storage documents get one
                    // from FileUtils (also kept in imagePath) and downloads documents use the
                    // URI's last path segment; any other URI leaves imgPath null and nothing is
                    // uploaded.
                    String imgPath = IntentHelper.getRealPath(getActivity(), selectedImageUri);
                    if (imgPath == null) {
                        if (FileUtils.isExternalStorageDocument(selectedImageUri)) {
                            String imagePath = FileUtils.getDocumentPath(getActivity(), selectedImageUri);
                            this.imagePath = imagePath;
                            imgPath = imagePath;
                        } else if (FileUtils.isDownloadsDocument(selectedImageUri)) {
                            imgPath = selectedImageUri.getLastPathSegment();
                        }
                    }
                    if (imgPath != null) {
                        try {
                            File file = new File(imgPath);
                            AppAccessor.getSettings().withOptions(new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {
                                    isUploading = true;
                                }

                                @Override
                                public void onError(Exception ex) {
                                    isUploading = false;
                                }
                            }, R.color.common_grey, R.color.common_grey).loadLocalImage("file://" + imgPath,
                                    profileImage, AppAccessor.getSettings().getTransformation());
                            cameraIcon.setVisibility(View.GONE);
                            addPhotoText.setVisibility(View.GONE);
                            hasImage = false;
                            uploadProfileImage(file);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Expand the app bar and scroll the listing back to the top
            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
            // getBehavior returns null when the app bar has no behavior set, and then no fling is
            // sent.
            if (behavior != null) {
                ((AppBarLayout.Behavior) behavior).onNestedFling(coordinatorLayout, appBarLayout, null, 0, -1000, true);
            }
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Clearing the flag lets a reattached fragment accept responses again.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        isDetached = false;
    }

    /**
     * The follow button builds a share link on one's own profile, opens mobile verification when
     * no userid is stored, and otherwise toggles following.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_follow:
                if (isSelfProfile()) {
                    String title = getString(R.string.profile_share_txt);
                    try {
                        JSONObject params = new JSONObject();
                        try {
                            AppUtils.sendEvent("Tradely-main", "share-click", "share", getActivity());
                            params.put("name", title);
                            // Each deep-link field carries the viewed user's id; the desktop link
                            // also embeds profileName with spaces replaced by %20.
                            params.put("$deeplink_path", "tradely://branch_io/user?user_id=" + getUserId());
                            params.put("$android_url", "tradely://branch_io/user?user_id=" + getUserId());
                            params.put("$ios_url", "tradely://branch_io/user?user_id=" + getUserId());
                            params.put("$desktop_url", String.format("https://www.tradely.example/user/%s/%s", userId, profileName.replace(" ", "%20")));
                            // The progress bar shows and followText stays unclickable until the
                            // link callback runs; on success the title and link are copied to the
                            // clipboard, and on error the failure is only logged.
                            progressBar.setVisibility(View.VISIBLE);
                            ViewUtils.setClickable(followText, false);
                            AppUtils.createBranchLink(getActivity(), "user-profile", "Share Profile", params, new Branch.BranchLinkCreateListener() {
                                @Override
                                public void onLinkCreate(String url, BranchError error) {
                                    progressBar.setVisibility(View.GONE);
                                    ViewUtils.setClickable(followText, true);
                                    if (error != null) {
                                        ViewUtils.showLog("Branch Error", "Branch create short url failed. Caused by -" + error.getMessage());
                                    } else {
                                        ViewUtils.showLog("url", title + url);
                                        IntentHelper.copyToClipboard(getActivity(), title + " " + url, "Tradely - My Profile");
                                    }
                                }
                            });
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                if (Prefs.getString2("userid", "").equalsIgnoreCase("")) {
                    Context activity = getActivity() != null ? getActivity() : getContext();
                    Intent loginMainActivity = new Intent(activity, ActivityMobileVerification.class);
                    startActivity(loginMainActivity);
                } else {
                    toggleFollow();
                }
                break;

            case R.id.ll_favorites:
                ActivityUserFavourite.launch(getActivity(), userId);
                break;

            case R.id.ll_purchases:
                ActivityOrderListing.start(getActivity(), userId);
                break;

            case R.id.back_button_green:
            case R.id.back_button:
                // On one's own profile this opens settings; otherwise it closes the hosting
                // activity.
                if (isSelfProfile()) {
                    Intent settingsIntent = new Intent(getActivity(), ActivitySettings.class);
                    startActivity(settingsIntent);
                } else {
                    getActivity().finish();
                }
                break;

            case R.id.overflow:
                getActivity().finish();
                break;

            case R.id.profile_imgview:
                // When hasImage is true the last entry, the delete option, is removed, leaving
                // two.
                String[] items = {getString(R.string.txt_take_photo), getString(R.string.txt_add_from_gallery),
                        getString(R.string.txt_delete)};
                if (hasImage) items = Arrays.copyOf(items, items.length - 1);
                ViewUtils.showPopMenu(getActivity(), R.layout.profile_popup, v, items, new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        String title = item.getTitle().toString();
                        // Matched on the visible title, so each action lists its English title and
                        // an escaped alternative; any other title returns false.
                        switch (title) {
                            case "Take photo":
                            case "\u0642\u0645 \u0628\u0623\u062e\u0630 \u0635\u0648\u0631\u0629":
                                // Without camera permission, storage and camera permissions are
                                // requested with code 2; onRequestPermissionsResult then launches
                                // the camera if CAMERA was granted.
                                if (ContextCompat.checkSelfPermission(AppAccessor.getContext(),
                                        android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                    launchCamera();
                                } else {
                                    // Permission is missing and must be requested.
                                    ActivityCompat.requestPermissions(getActivity(),
                                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                    Manifest.permission.CAMERA}, 2);
                                }
                                return true;
                            case "\u0627\u062d\u0630\u0641":
                            case "Delete":
                                removeProfileImage();
                                return true;
                            case "Add from gallery":
                            case "\u0627\u0636\u0641 \u0635\u0648\u0631 \u0645\u0646 \u0627\u0644\u062c\u0627\u0644\u064a\u0631\u064a":
                                // The gallery needs READ_EXTERNAL_STORAGE; its request uses code
                                // 1, which onRequestPermissionsResult answers with pickFromGallery
                                // once granted.
                                boolean isPer = ContextCompat.checkSelfPermission(AppAccessor.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                                        == PackageManager.PERMISSION_GRANTED;
                                if (isPer) {
                                    pickFromGallery();
                                } else {
                                    ActivityCompat.requestPermissions(getActivity(), new String[]
                                            {Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                                }
                                return true;
                        }
                        return false;
                    }
                }, 17);
                break;

            case R.id.ll_customer_chat:
                Intent customerChatIntent = new Intent(getActivity(), FaqActivity.class);
                startActivity(customerChatIntent);
                break;

            case R.id.rating_layout:
                ActivityRatingListing.start(getActivity(), getUserId(), profileName);
                break;

            default:
                break;
        }
    }

    /**
     * viewModel must exist before bindViews attaches its observers; the like listener added here
     * is removed in onDestroy.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profile, container, false);
        viewModel = new ImageUploadViewModel(
                requireActivity().getApplication());
        bindViews(v);
        ((CaltaRioApplication) AppAccessor.getContext()).addListener(postActionListener);
        return v;
    }

    @Override
    public void onDestroy() {
        ((CaltaRioApplication) AppAccessor.getContext()).removeListener(postActionListener);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        isDetached = true;
    }

    /**
     * The flag stops overlapping page requests until ProfileDataCallback appends. The timestamp
     * comes from the last real item: a null last entry is skipped, so [A, B, null] uses B. An
     * empty list gives "0", which still takes the append path in the callback.
     */
    @Override
    public void onLoadMore() {
        if (isLoadingMore) return;
        isLoadingMore = true;
        listingAdapter.setProgressMore(true);
        BrowsePostBean bean = null;
        try {
            if (listingAdapter.getItemList().size() > 0) {
                if (listingAdapter.getItemList().get(listingAdapter.getItemList().size() - 1) == null) {
                    bean = listingAdapter.getItemList().get(listingAdapter.getItemList().size() - 2);
                } else
                    bean = listingAdapter.getItemList().get(listingAdapter.getItemList().size() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadProfile(bean != null ? bean.getTimestamp() : "0", "DOWN", "");
    }

    /**
     * Code 1 with a grant opens the gallery. Every other result, including a denied code 1, opens
     * the camera if CAMERA is granted and otherwise shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pickFromGallery();
        } else {
            boolean isPer = ContextCompat.checkSelfPermission(AppAccessor.getContext(),
                    android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
            if (isPer) {
                launchCamera();
            } else {
                ViewUtils.showToast("Please allow to use device feature to take picture!");
            }
        }
    }

    /**
     * Reloads the first page on every resume unless an upload is running, since loading the server
     * photo would replace the local preview.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isAdded() || isDetached) return;
        if (getView() != null && !isUploading) {
            loadProfile("", "", "");
        }

        if (isSelfProfile()) {
            AppUtils.sendScreenView("User Profile Self", getActivity());
        } else {
            AppUtils.sendScreenView("User Profile Other", getActivity());
        }
    }

    /**
     * The given position is kept only when there is no grid manager; otherwise the first visible
     * item is stored, and ProfileDataCallback scrolls back to it after the next appended page.
     */
    @Override
    public void onScrollPosition(int position) {
        scrollPosition = position;
        if (gridLayoutManager != null)
            this.scrollPosition = gridLayoutManager.findFirstVisibleItemPosition();
    }
}
