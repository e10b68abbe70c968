/*
 * Drives the other-user profile, favourites and ratings screens under Robolectric against the
 * server that the JUnit rule provides. The static helpers sign users in, save posts and read
 * profiles through ApiCall, and each one awaits its reply, so every test has built the server's
 * state before it opens an activity. Screens load asynchronously, so each test waits with until,
 * which sleeps and idles the main looper, before it asserts on views. It then checks the shown
 * numbers against what the server holds. A later sign-in replaces the current user, so order
 * matters: the seller posts before the viewer signs in.
 */
package com.ta.ak.caltario.activity.otheruserprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.ak.caltario.activity.R;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.ApiCallTest;
import com.ta.caltario.network.retrofit.client.ApiDelegates;
import com.ta.caltario.network.retrofit.client.CaltarioUMResponse;
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest;
import com.ta.caltario.network.retrofit.modelrequest.SaveUserRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.util.AppAccessor;
import app.util.Prefs;
import standin.OrdersApi;
import standin.StandInServer;

/** Another user's profile (ActivityProfileOtherUser): header, listings, follow and unfollow. */
@RunWith(RobolectricTestRunner.class)
public class ProfileOtherUserTest {
    /**
     * ExternalResource runs its setup before each test method and its teardown after it.
     */
    @Rule
    public final ExternalResource standIn = StandInServer.rule();

    /** Runs the main looper until the condition holds (at most 5 s). */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times with a 10 ms sleep, which is about 5 s plus idling time. Each pass
        // idles the main looper so that callbacks posted from network threads run. For example, if
        // the condition holds after the third idle, the loop exits on the fourth check.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The condition is checked once more after the loop, so one that turns true on the last
        // idle still passes; otherwise the test fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Signs a user in as the app does and returns the user id. */
    public static String signIn(String phone) throws Exception {
        ApiCallTest.signIn(phone);
        // Reads the user id that the sign-in stored in preferences; later calls and screens look
        // the user up by it.
        return Prefs.getString2("userid", "");
    }

    /** Signs a user in and saves their first name, as the sign-up's details screen does. */
    public static String signIn(String phone, String firstName) throws Exception {
        String id = signIn(phone);
        // The request carries only the id and the first name.
        SaveUserRequest request = new SaveUserRequest();
        request.setUserId(id);
        request.setFirstName(firstName);
        ApiCallTest.Got<String> saved = new ApiCallTest.Got<>();
        new ApiCall(saved).saveUserDetailAfterVerification(request);
        // Awaiting the save makes sure the name is on the server before a screen that reads it
        // opens, as the ratings test's SELLER_NAME_IK check needs.
        saved.await();
        return id;
    }

    /** Saves a post of the signed-in user and returns its id. */
    public static String post(String name) throws Exception {
        ApiCallTest.Got<String> saved = new ApiCallTest.Got<>();
        // Price and currency are sent as strings; the reply's result is JSON whose PostId names
        // the new post.
        new ApiCall(saved).saveItem(new JSONObject().put("ProductName", name).put("ListingPrice", "40").put("CurrencySymbol", "AED"));
        return new JSONObject(saved.await().result).getString("PostId");
    }

    /** The Result of a marketplace call the screens make through the app's Retrofit, sent from the test. */
    public static String result(retrofit2.Call<CaltarioUMResponse> call) throws Exception {
        // Executes the Retrofit call synchronously on the test thread instead of enqueueing it, so
        // no looper idling is needed.
        return call.execute().body().getResultStr();
    }

    /** The profile of userId as the server gives it to the signed-in user. */
    public static JSONObject serverProfile(String userId) throws Exception {
        ApiCallTest.Got<String> got = new ApiCallTest.Got<>();
        new ApiCall(got).getProfileListByUserId(userId, "0", "UP", "");
        // The reply is parsed as one JSON object whose counts and IsFollowing flag are read as
        // strings.
        return new JSONObject(got.await().result);
    }

    public static String text(android.app.Activity screen, int id) {
        // Reads the text of the TextView with the given id on the given activity.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void followingASellerRaisesTheirFollowerCount() throws Exception {
        // The seller posts first and the viewer signs in afterwards, so the screen is opened by a
        // user other than the profile's owner.
        String seller = signIn("971500000301");
        post("Desk lamp");
        String me = signIn("971500000302");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityProfileOtherUser.class)
                .putExtra("activityOtherUserProfile", seller);
        ActivityProfileOtherUser screen = Robolectric.buildActivity(ActivityProfileOtherUser.class, intent).setup().get();
        // cl_root is waited for before any assertion, because the header and listing are checked
        // only once it is visible.
        until(() -> screen.findViewById(R.id.cl_root).getVisibility() == View.VISIBLE);
        assertEquals("1", text(screen, R.id.tvNumberSelling));
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.recycler_listing)).getAdapter().getItemCount());
        assertTrue(text(screen, R.id.tv_location).contains("Member since "));
        // The header joins the counts with a trailing space, so endsWith checks the exact end of
        // the text.
        assertTrue(text(screen, R.id.tv_location).endsWith("0 Followers 0 Following "));
        assertEquals("Follow", text(screen, R.id.tv_foloow));

        // The first click follows. The header update is awaited, then the server is checked from
        // both sides: the seller's follower count and the viewer's following count.
        screen.findViewById(R.id.btn_follow).performClick();
        until(() -> text(screen, R.id.tv_location).contains("1 Followers"));
        assertEquals("Following", text(screen, R.id.tv_foloow));
        JSONObject held = serverProfile(seller);
        assertEquals("1", held.getString("NumberOfFollower"));
        assertEquals("TRUE", held.getString("IsFollowing"));
        assertEquals("1", serverProfile(me).getString("numberoffollowings"));

        // A second click on the same button unfollows, and the header goes back to 0.
        screen.findViewById(R.id.btn_follow).performClick();
        until(() -> text(screen, R.id.tv_location).contains("0 Followers"));
        assertEquals("Follow", text(screen, R.id.tv_foloow));
        assertEquals("FALSE", serverProfile(seller).getString("IsFollowing"));
    }

    @Test
    public void favouritesListWhatILikedAndTheHeartTakesTheLikeBack() throws Exception {
        signIn("971500000341");
        String postId = post("Armchair");
        String me = signIn("971500000342");
        ApiCallTest.Got<String> liked = new ApiCallTest.Got<>();
        // The like is made through the API before the screen opens, so the favourites list starts
        // with exactly one entry.
        new ApiCall(liked).likeOrUnlikeFeed(postId, true);
        liked.await();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityUserFavourite.class).putExtra("USER_ID_IK", me);
        ActivityUserFavourite screen = Robolectric.buildActivity(ActivityUserFavourite.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        until(() -> list.getAdapter().getItemCount() == 1);
        // The list is measured and laid out by hand so that it binds a view holder for position 0;
        // otherwise findViewHolderForAdapterPosition has nothing to return.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Armchair", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.like_number)).getText().toString());

        row.findViewById(R.id.heart).performClick();
        // The row is removed at once, before the server answers, so the count is checked without
        // waiting; the server side is polled below.
        assertEquals(0, list.getAdapter().getItemCount());
        CommonRequest request = new CommonRequest();
        request.setUserId(me);
        until(() -> {
            try {
                // BooleanSupplier cannot throw checked exceptions, so any failure of the call is
                // rethrown as an AssertionError.
                return new JSONArray(result(AppAccessor.getRetrofit().create(ApiDelegates.class).getUserFavourates(request))).length() == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void ratingsReceivedShowOnTheProfileAndTheirList() throws Exception {
        String seller = signIn("971500000351", "Rami");
        String postId = post("Bookshelf");
        String buyer = signIn("971500000352");
        // What GiveRatingTouser stores when the buyer rates the seller after the order.
        com.google.gson.JsonObject rating = new com.google.gson.JsonObject();
        rating.addProperty("toUserId", seller);
        rating.addProperty("fromUserId", buyer);
        rating.addProperty("postId", postId);
        rating.addProperty("rating", "4");
        rating.addProperty("comment", "As described");
        rating.addProperty("time", System.currentTimeMillis());
        // The rating goes straight into the server's ratings store, without any app screen.
        OrdersApi.ratings().add(rating);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityProfileOtherUser.class)
                .putExtra("activityOtherUserProfile", seller);
        ActivityProfileOtherUser profile = Robolectric.buildActivity(ActivityProfileOtherUser.class, intent).setup().get();
        until(() -> profile.findViewById(R.id.cl_root).getVisibility() == View.VISIBLE);
        // One rating of "4" shows as "4.0" with "(1 reviews)".
        assertEquals("4.0", text(profile, R.id.tvRatingValue));
        assertEquals("(1 reviews)", text(profile, R.id.tvNumberReviews));
        profile.findViewById(R.id.rating_layout).performClick();
        // getNextStartedActivity reads the intent the click recorded without launching it. The
        // test then builds the ratings screen from that same intent.
        Intent toRatings = shadowOf(profile).getNextStartedActivity();
        assertEquals(seller, toRatings.getStringExtra("USER_ID_IK"));
        assertEquals("Rami", toRatings.getStringExtra("SELLER_NAME_IK"));

        ActivityRatingListing ratings = Robolectric.buildActivity(ActivityRatingListing.class, toRatings).setup().get();
        until(() -> ratings.findViewById(R.id.main_layout).getVisibility() == View.VISIBLE);
        assertEquals("4.0", text(ratings, R.id.rating_txtview));
        RecyclerView list = ratings.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        assertEquals(1, list.getAdapter().getItemCount());
        // Tapping a rating's row opens the profile of the user who gave it, who here is the buyer.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.row_rating_user).performClick();
        Intent toRater = shadowOf(ratings).getNextStartedActivity();
        assertEquals(ActivityProfileOtherUser.class.getName(), toRater.getComponent().getClassName());
        assertEquals(buyer, toRater.getStringExtra("activityOtherUserProfile"));
    }

    @Test
    public void theHeartOnAListingILikedTakesTheLikeBack() throws Exception {
        String seller = signIn("971500000391");
        String postId = post("Desk lamp");
        signIn("971500000392");
        Prefs.putBoolean2("Isphoneverified", true);
        Prefs.putBoolean2("IsEmailverified", true);
        ApiCallTest.Got<String> liked = new ApiCallTest.Got<>();
        new ApiCall(liked).likeOrUnlikeFeed(postId, true);
        liked.await();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityProfileOtherUser.class)
                .putExtra("activityOtherUserProfile", seller);
        ActivityProfileOtherUser screen = Robolectric.buildActivity(ActivityProfileOtherUser.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_listing);
        // The adapter may be unset until the listing loads, so the condition checks it before
        // counting.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("1", ((TextView) row.findViewById(R.id.like_number)).getText().toString());

        row.findViewById(R.id.like_layout).performClick();
        // The count drops to 0 as soon as the row is tapped; the server's likers set is emptied
        // asynchronously and is polled next.
        assertEquals("0", ((TextView) row.findViewById(R.id.like_number)).getText().toString());
        until(() -> standin.MarketplacePosts.likers(postId).isEmpty());

        // Liked again here, the row keeps its green heart when it is bound anew (as on scrolling back).
        row.findViewById(R.id.like_layout).performClick();
        until(() -> !standin.MarketplacePosts.likers(postId).isEmpty());
        // notifyItemChanged followed by a new layout rebinds row 0, the way a row is bound again
        // on scrolling back.
        list.getAdapter().notifyItemChanged(0);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        View heart = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView5);
        // Constant states are compared because two inflations of the same drawable are different
        // objects.
        assertEquals(screen.getDrawable(R.drawable.green_like).getConstantState(), heart.getBackground().getConstantState());
    }
}
