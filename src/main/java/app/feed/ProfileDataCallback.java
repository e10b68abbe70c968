/*
 * Turns the profile response for one request into the screen state of a ProfileFragment, writing
 * straight into that fragment's view fields and shared flags. The header is filled first: rating,
 * counts, impacter level, location line, photo and the follow or share button. The listing array
 * then either creates the grid adapter, replaces its items or appends a page, chosen by the
 * request's timestamp. The company array is read last and supplies the leaderboard link. On an
 * unauthorized answer the token is refreshed and ProfileRetryListener repeats the same request
 * from the values kept here.
 */
package app.feed;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.ak.caltario.activity.R;
import com.ta.caltario.adapter.userprofile.OtherUserListingAdapter;
import com.ta.caltario.bean.BeanCurrentUserProfileReview;
import com.ta.caltario.bean.BrowsePostBean;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.view.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import app.util.AccountManager;
import app.util.AppAccessor;
import app.util.DateUtils;
import app.util.ListUtils;
import app.util.Prefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ProfileDataCallback implements ApiCall.ResultCallback2<String> {
    /**
     * All four values are read again by ProfileRetryListener to repeat the request after a token
     * refresh; timeStamp also decides below whether listings replace or extend the grid.
     */
    final ProfileFragment fragment;
    final String direction;
    final String position;
    final String timeStamp;

    ProfileDataCallback(ProfileFragment profileFragment, String timeStamp, String direction, String position) {
        this.fragment = profileFragment;
        this.timeStamp = timeStamp;
        this.direction = direction;
        this.position = position;
    }

    @Override
    public void onResult(String response, String errorMessage) {
        // The answer can arrive after the fragment has left its activity (isDetached is set in
        // ProfileFragment.onDetach), and using its views or getString then would fail, so the
        // response is dropped.
        if (this.fragment.isDetached || !this.fragment.isAdded()) return;
        if (response == null) {
            ViewUtils.showToast(errorMessage);
        } else {
            try {
                JSONObject profileJson = new JSONObject(response);
                String profilePic = profileJson.optString("ProfilePic");
                String rating = profileJson.optString("Rating");
                ProfileFragment profileFragment = this.fragment;
                String ratingText = "";
                // A rating of exactly "0" (ignoring case) counts as unrated, so the number is
                // blanked and hidden and the gray star is shown; "4.5" is shown as text with the
                // filled star.
                if (!rating.equalsIgnoreCase("0")) {
                    ratingText = rating;
                }
                profileFragment.ratingValueText.setText(ratingText);
                if (rating.equalsIgnoreCase("0")) {
                    this.fragment.ratingValueText.setVisibility(View.INVISIBLE);
                    this.fragment.starIcon.setBackgroundResource(R.drawable.ic_rate_gray);
                } else {
                    this.fragment.ratingValueText.setVisibility(View.VISIBLE);
                    this.fragment.starIcon.setBackgroundResource(R.drawable.ic_rate_fill);
                }
                // optString yields an empty string for a missing key, so absent counts are shown
                // as "0"; the impacter level, credit, followers and followings below use the same
                // default.
                this.fragment.sellingCountText.setText(profileJson.optString("totalnumberoflistings").isEmpty() ? "0" : profileJson.optString("totalnumberoflistings"));
                ProfileFragment profileFragment2 = this.fragment;
                profileFragment2.soldText.setText(profileJson.optString("numberofsolditems").isEmpty() ? "0" : profileJson.optString("numberofsolditems"));
                String impacterLevel = profileJson.optString("impacterlevel").isEmpty() ? "0" : profileJson.optString("impacterlevel");
                // Credit appears only on one's own profile; any value other than "0", say "25",
                // raises hasImpacterCredit and shows the formatted credit line.
                if (this.fragment.isSelfProfile()) {
                    String impacterCredit = profileJson.optString("impactorcredit").isEmpty() ? "0" : profileJson.optString("impactorcredit");
                    if (!impacterCredit.equalsIgnoreCase("0")) {
                        this.fragment.hasImpacterCredit = true;
                    }
                    this.fragment.impacterPointsText.setText(String.format(this.fragment.getString(R.string.impacter_credit), impacterCredit));
                    this.fragment.impacterPointsText.setVisibility(impacterCredit.equalsIgnoreCase("0") ? View.GONE : View.VISIBLE);
                }
                this.fragment.showImpacterLevel(Integer.parseInt(impacterLevel));
                this.fragment.reviewCountText.setText(String.format(this.fragment.getString(R.string.no_of_reviews), profileJson.optString("Numberofuserwhogaverating")));
                this.fragment.usernameText.setText(profileJson.optString("UserName"));
                this.fragment.profileName = profileJson.optString("UserName");
                String memberSince = DateUtils.reformatDate(profileJson.optString("membersincedate"), "dd/M/yyyy");
                String followerCount = profileJson.optString("NumberOfFollower").isEmpty() ? "0" : profileJson.optString("NumberOfFollower");
                String followingCount = profileJson.optString("numberoffollowings").isEmpty() ? "0" : profileJson.optString("numberoffollowings");
                // Builds two lines: the label, a space and the location, then the member-since
                // text and date; the second line holds the counts, so 12 followers and 3
                // followings give "12 " plus the follower label, then "3 " plus the following
                // label.
                StringBuilder member = new StringBuilder();
                member.append(this.fragment.getString(R.string.loc_member_details)).append(" ");
                if (this.fragment.isSelfProfile()) {
                    member.append(Prefs.getString2("location", ""));
                } else {
                    member.append(profileJson.optString("Location"));
                }
                member.append(this.fragment.getString(R.string.member_since)).append(memberSince).append("\n")
                        .append(followerCount).append(" ").append(this.fragment.getString(R.string.follower_since))
                        .append(followingCount).append(" ").append(this.fragment.getString(R.string.following_since));
                this.fragment.locationText.setText(member.toString());
                AppAccessor.getSettings().withOptions(null, R.color.common_grey, R.color.common_grey)
                        .loadImage(profilePic, this.fragment.profileImage, AppAccessor.getSettings().getTransformation());
                // Only the text TRUE in any letter case means following; a missing key leaves
                // isFollowing false, and toggleFollow later sends that value as the current state.
                this.fragment.isFollowing = profileJson.optString("IsFollowing").equalsIgnoreCase("TRUE");
                if (!this.fragment.isSelfProfile()) {
                    if (this.fragment.isFollowing) {
                        this.fragment.followText.setText(this.fragment.getString(R.string.following));
                        this.fragment.followButton.setBackgroundResource(R.drawable.grayborder);
                        this.fragment.followText.setTextColor(ContextCompat.getColor(this.fragment.getActivity(), R.color.black));
                        this.fragment.checkIcon.setVisibility(View.VISIBLE);
                    } else {
                        this.fragment.followText.setText(this.fragment.getString(R.string.follow));
                        this.fragment.followButton.setBackgroundResource(R.drawable.base_green_solid_corners);
                        this.fragment.followText.setTextColor(ContextCompat.getColor(this.fragment.getActivity(), R.color.white));
                        this.fragment.checkIcon.setVisibility(View.GONE);
                    }
                } else {
                    this.fragment.followText.setText(this.fragment.getString(R.string.share_my_profile));
                }
                // bindViews hides the root until here, so a GONE root means no response has been
                // shown yet; ProfileFragment.refreshIfVisible relies on that.
                this.fragment.rootLayout.setVisibility(View.VISIBLE);
                this.fragment.overflowButton.setOnClickListener(this.fragment);
                try {
                    // A missing Reviewlist makes optJSONArray return null and toString throw; this
                    // catch keeps that from skipping the listing section.
                    JSONArray reviewArray = profileJson.optJSONArray("Reviewlist");
                    List<BeanCurrentUserProfileReview> reviews = (List) new Gson().fromJson(reviewArray.toString(), new TypeToken<List<BeanCurrentUserProfileReview>>() {
                    }.getType());
                    ViewUtils.showLog("reviews", "reviews Size: " + reviews.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    JSONArray listingArray = profileJson.optJSONArray("Listinglist");
                    List<BrowsePostBean> listings = (List) new Gson().fromJson(listingArray.toString(), new TypeToken<List<BrowsePostBean>>() {
                    }.getType());
                    ViewUtils.showLog("listing", "listing Size: " + listings.size());
                    // A like flag of "0" becomes "false" and any other value, such as "1", becomes
                    // "true"; a null flag throws and the catch below ends the method.
                    for (int i = 0; i < listings.size(); i++) {
                        if (listings.get(i).getUserLikeOrNot().equalsIgnoreCase("0")) {
                            listings.get(i).setUserLikeOrNot("false");
                        } else {
                            listings.get(i).setUserLikeOrNot("true");
                        }
                    }
                    if (ListUtils.isEmpty(listings)) {
                        this.fragment.impacterSellingText.setVisibility(View.GONE);
                    } else {
                        this.fragment.impacterSellingText.setVisibility(View.VISIBLE);
                    }
                    // The first response creates the adapter and wires the grid; the fragment is
                    // passed as both its load-more and its scroll listener.
                    if (this.fragment.listingAdapter == null) {
                        this.fragment.listingAdapter = new OtherUserListingAdapter(this.fragment.getActivity(), listings, this.fragment, this.fragment);
                        this.fragment.gridLayoutManager.setSpanSizeLookup(new ProfileSpanSizeLookup(this));
                        this.fragment.recyclerView.setLayoutManager(this.fragment.gridLayoutManager);
                        this.fragment.listingAdapter.setLinearLayoutManager(this.fragment.gridLayoutManager);
                        this.fragment.listingAdapter.setRecyclerView(this.fragment.recyclerView);
                        this.fragment.recyclerView.setAdapter(this.fragment.listingAdapter);
                    } else if (this.timeStamp.equalsIgnoreCase("")) {
                        this.fragment.listingAdapter.update(listings);
                    } else {
                        // Clearing the progress flags and isLoadingMore lets the next bottom
                        // scroll request another page; the position saved by onScrollPosition is
                        // restored once and reset to -1.
                        this.fragment.listingAdapter.setProgressMore(false);
                        this.fragment.listingAdapter.setMoreLoading(false);
                        this.fragment.isLoadingMore = false;
                        this.fragment.listingAdapter.addItemMore(listings);
                        if (this.fragment.scrollPosition != -1) {
                            this.fragment.gridLayoutManager.scrollToPosition(this.fragment.scrollPosition);
                            this.fragment.scrollPosition = -1;
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
                try {
                    // getJSONArray throws on a missing key; the empty catch then keeps the
                    // previous companyLeaderboardUrl, and only the first entry is used.
                    JSONArray companyArray = profileJson.getJSONArray("companybyuserid");
                    if (companyArray.length() > 0) {
                        this.fragment.companyLeaderboardUrl = companyArray.getJSONObject(0).getString("companyleaderboardurl");
                    }
                } catch (Exception e3) {
                }
            } catch (JSONException e4) {
                e4.printStackTrace();
            }
        }
    }

    /**
     * After the token refresh, ProfileRetryListener calls loadProfile again with this request's
     * timestamp, direction and position.
     */
    @Override
    public void onUnauthorizedAccess() {
        if (this.fragment.isDetached || !this.fragment.isAdded()) {
            return;
        }
        if (this.fragment.loginHelper == null) {
            this.fragment.loginHelper = new AccountManager();
        }
        this.fragment.loginHelper.refreshToken(new WeakReference(this.fragment.getActivity()), new ProfileRetryListener(this));
    }
}
