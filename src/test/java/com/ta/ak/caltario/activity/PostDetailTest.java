/*
 * Robolectric tests of ActivityAddDetail. Each test creates a post on the StandInServer through
 * the app's own ApiCall as one signed-in user, then usually signs in a second user and opens the
 * post by its id. Checks go both ways: screen text and started intents on the Android side, and
 * the stored post read back through MarketplacePosts on the server side. The helpers sellerPost,
 * open, signInVerified, waitFor and pickMenuItem are static so that AddPostTest can reuse them.
 */
package com.ta.ak.caltario.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonArray;
import com.ta.ak.caltario.activity.checkout.ActivityCheckoutNew;
import com.ta.caltario.chat.UserConnectionStatus;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.view.dialog.DialogChangePrice;
import com.ta.caltario.view.dialog.ImageDetailDialog;
import com.ta.ak.caltario.activity.otheruserprofile.ProfileOtherUserTest;
import com.ta.caltario.network.ApiCallTest;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.util.Prefs;
import standin.MarketplacePosts;
import standin.StandInServer;

/** The post detail screen over a post stored on the stand-in server: view, like, comment, report, price, delete. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {
    @Rule
    public final ExternalResource standIn = StandInServer.rule();

    /**
     * Sleeps first and then idles the main looper, for up to 500 rounds of 10 ms, which is about 5
     * s of sleep. The sleep gives background work time to finish, and the idle runs the
     * main-thread callbacks it posted. The assertion after the loop names what was awaited if it
     * never came true.
     */
    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** A signed-in seller's post, saved as the upload service saves it; returns its id. */
    static String sellerPost(String phone, String name, String price) throws Exception {
        // Signs in as the seller, so the userid pref holds the seller's id when this returns;
        // callers read it before anyone else signs in.
        ApiCallTest.signIn(phone);
        // The two image names give the detail screen's pager its two pages; a.jpg comes back as a
        // path ending in /uploads/a.jpg.
        JSONObject post = new JSONObject().put("PostID", "").put("ProductName", name).put("ListingPrice", price)
                .put("CurrencySymbol", "AED").put("CategoryName", "Electronics").put("CategoryID", "1")
                .put("Description", "Barely used").put("imageview1", "a.jpg").put("imageview2", "b.jpg")
                .put("Postforsale", "1");
        ApiCallTest.Got<String> saved = new ApiCallTest.Got<>();
        new ApiCall(saved).saveItem(post);
        // saved.await blocks until the save answers; the answer is JSON whose PostId field is the
        // new post's id.
        return new JSONObject(saved.await().result).getString("PostId");
    }

    /**
     * Waits for the post field, which the screen sets once its fetch by postId answers; before
     * then there is no post data to check.
     */
    public static ActivityAddDetail open(String postId) throws InterruptedException {
        Intent intent = new Intent().putExtra("postId", postId);
        ActivityAddDetail detail = Robolectric.buildActivity(ActivityAddDetail.class, intent).setup().get();
        waitFor("the post is fetched", () -> detail.post != null);
        return detail;
    }

    /** A user signed in by SMS whose phone and email the sign-up screens marked verified, and whom they named. */
    static void signInVerified(String phone) throws Exception {
        // Signs in by SMS under a name, then writes the username and both verification flags into
        // prefs as the sign-up screens would.
        ProfileOtherUserTest.signIn(phone, "Bea");
        Prefs.putString2("username", "Bea");
        Prefs.putBoolean2("Isphoneverified", true);
        Prefs.putBoolean2("IsEmailverified", true);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls walk the started
     * screens in order; a test that skips one reads the wrong intent next.
     */
    private static Intent started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return intent;
    }

    /** Picks an item of the popup menu the screen shows, by its title. */
    public static void pickMenuItem(String title) {
        // Takes the latest popup that Robolectric tracked and treats its content as a ListView of
        // MenuItem entries. Titles must match exactly through contentEquals, and a missing title
        // fails with an AssertionError instead of silently clicking nothing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.contentEquals(((MenuItem) list.getAdapter().getItem(i)).getTitle())) {
                list.performItemClick(null, i, 0);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    private static void confirm() {
        // Presses the positive button of the latest alert dialog, which is the confirmation that
        // menu actions such as Report or Delete show.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void showsTheStoredPostAndOpensItsLinks() throws Exception {
        String postId = sellerPost("971500000301", "Camera", "250");
        // Read before the buyer signs in, while userid still holds the seller's id.
        String sellerId = Prefs.getString2("userid", "");
        signInVerified("971500000302");

        ActivityAddDetail detail = open(postId);

        assertEquals("Camera", ((TextView) detail.findViewById(R.id.name_text_view)).getText().toString());
        assertEquals("250", ((TextView) detail.findViewById(R.id.price_txtview)).getText().toString());
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.img_view_pager)).getAdapter().getCount());
        assertTrue(detail.post.getMimageview1().endsWith("/uploads/a.jpg"));
        // The seller line: joined today, one post, none sold (the disputes count is the app's own).
        assertEquals("Member since " + new java.text.SimpleDateFormat("dd.MM.yyyy").format(new java.util.Date()) + ". 1 listings, 0 sold, 3 disputes",
                ((TextView) detail.findViewById(R.id.post_detail_seller_desc)).getText().toString());

        ((ViewGroup) detail.findViewById(R.id.category_breadcrumb)).getChildAt(0).performClick();
        // The first breadcrumb opens the category listing; its extra joins the post's CategoryName
        // and CategoryID with a dot, giving Electronics.1.
        assertEquals("Electronics.1", started().getStringExtra("categorySystemName"));
        detail.findViewById(R.id.chat_layout).performClick();
        // The chat intent addresses the seller (useridto) about this post (postid).
        Intent chat = started();
        assertEquals(ActivityChatFirebase.class.getName(), chat.getComponent().getClassName());
        assertEquals(postId, chat.getStringExtra("postid"));
        assertEquals(sellerId, chat.getStringExtra("useridto"));
        detail.findViewById(R.id.seller_small_layout).performClick();
        assertEquals(sellerId, started().getStringExtra("activityOtherUserProfile"));
        detail.findViewById(R.id.checkout).performClick();
        assertEquals(ActivityCheckoutNew.class.getName(), started().getComponent().getClassName());
        // Before checkout opens, the screen stores the post as JSON under LAST_SELECTED_POST, and
        // its mPostId must be this post.
        assertEquals(postId, new JSONObject(Prefs.getString2("LAST_SELECTED_POST", "{}")).getString("mPostId"));
    }

    @Test
    public void likesCommentsSharesAndReports() throws Exception {
        String postId = sellerPost("971500000311", "Lamp", "40");
        signInVerified("971500000312");
        // Read after the buyer signs in, so userid now holds the buyer's id.
        String buyerId = Prefs.getString2("userid", "");
        ActivityAddDetail detail = open(postId);

        detail.findViewById(R.id.like_layout).performClick();
        // The like count updates on screen at once, while the server write is awaited separately;
        // a second tap takes the like back and leaves no likers.
        assertEquals("1", ((TextView) detail.findViewById(R.id.like_number)).getText().toString());
        waitFor("the like is stored", () -> MarketplacePosts.likers(postId).contains(buyerId));
        detail.findViewById(R.id.like_layout).performClick();
        waitFor("the like is taken back", () -> MarketplacePosts.likers(postId).isEmpty());

        EditText comment = detail.findViewById(R.id.my_comment_edittext);
        // Whitespace alone keeps the send button hidden, and real text shows it.
        comment.setText("   ");
        assertEquals(View.GONE, detail.findViewById(R.id.send_comment).getVisibility());
        comment.setText("Is it still for sale?");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.send_comment).getVisibility());
        detail.findViewById(R.id.send_comment).performClick();
        ViewGroup comments = detail.findViewById(R.id.comments_listing);
        // The comment row is added only after the server answers, so the row count is polled.
        waitFor("the comment is listed", () -> comments.getChildCount() == 1);
        assertEquals("Is it still for sale?", ((TextView) comments.getChildAt(0).findViewById(R.id.comment_text_view)).getText().toString());
        assertEquals("1 comments", ((TextView) detail.findViewById(R.id.comments_count)).getText().toString());
        // On the server the comment is stored in the post's Reviews array, with its text under
        // Review.
        JsonArray reviews = MarketplacePosts.storedPost(postId).getAsJsonArray("Reviews");
        assertEquals(1, reviews.size());
        assertEquals("Is it still for sale?", reviews.get(0).getAsJsonObject().get("Review").getAsString());

        detail.findViewById(R.id.overflow).performClick();
        pickMenuItem("Share");
        // The started activity is a chooser, and the share intent sits in its EXTRA_INTENT. The
        // text carries a /link? URL with the post id URL-encoded, where %3D stands for '='.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("/link?") && text.contains("post_id%3D" + postId));

        detail.findViewById(R.id.overflow).performClick();
        pickMenuItem("Report");
        confirm();
        waitFor("the report is stored", () -> MarketplacePosts.storedPost(postId).has("Reports"));
        // The report is stored as the reporter's user id in the post's Reports array.
        assertEquals(buyerId, MarketplacePosts.storedPost(postId).getAsJsonArray("Reports").get(0).getAsString());
    }

    @Test
    public void theSellersStatusShowsUntilTheScreenCloses() throws Exception {
        String postId = sellerPost("971500000391", "Mirror", "80");
        String sellerId = Prefs.getString2("userid", "");
        signInVerified("971500000392");
        // Built through a controller so that the test can later pause, stop and destroy the
        // screen.
        ActivityController<ActivityAddDetail> screen = Robolectric.buildActivity(ActivityAddDetail.class, new Intent().putExtra("postId", postId)).setup();
        waitFor("the post is fetched", () -> screen.get().post != null);
        TextView status = screen.get().findViewById(R.id.small_active_textview);
        DatabaseReference connection = FirebaseDatabase.getInstance().getReference("users/" + sellerId + "/connectionStatus");
        // Writing an online status to the seller's connectionStatus path in the Firebase database
        // drives the status line to Active now.
        connection.setValue(new UserConnectionStatus(System.currentTimeMillis(), true));
        waitFor("the seller shows as active", () -> "Active now".contentEquals(status.getText()));

        screen.pause().stop().destroy();
        // 3_600_000 ms is one hour ago, and the online flag is false; a listener still attached
        // would replace the Active now text.
        connection.setValue(new UserConnectionStatus(System.currentTimeMillis() - 3_600_000L, false));
        // One idle lets any delivered update reach the view, so the unchanged text shows that the
        // destroyed screen stopped listening.
        ShadowLooper.idleMainLooper();
        assertEquals("a closed screen hears no more", "Active now", status.getText().toString());
    }

    @Test
    public void theImageViewerKeepsItsImagesWhenTheScreenIsRecreated() throws Exception {
        String postId = sellerPost("971500000331", "Vase", "60");
        signInVerified("971500000332");
        ActivityController<ActivityAddDetail> screen = Robolectric.buildActivity(ActivityAddDetail.class, new Intent().putExtra("postId", postId)).setup();
        waitFor("the post is fetched", () -> screen.get().post != null);
        ((ViewPager) screen.get().findViewById(R.id.img_view_pager)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();

        // recreate tears the activity down and builds a new one. The fragment manager restores the
        // viewer, which must rebuild its title and pages: 1/2 for the first of two images.
        screen.recreate();
        ImageDetailDialog viewer = (ImageDetailDialog) screen.get().getSupportFragmentManager().findFragmentByTag("dialog-detail");
        assertEquals("1/2", ((TextView) viewer.getView().findViewById(R.id.title)).getText().toString());
        assertEquals(2, ((ViewPager) viewer.getView().findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void ownerChangesThePriceAndDeletesThePost() throws Exception {
        String postId = sellerPost("971500000321", "Desk", "300");
        // The seller stays signed in and is only marked verified, so the screen opens for the
        // post's owner.
        Prefs.putBoolean2("Isphoneverified", true);
        Prefs.putBoolean2("IsEmailverified", true);
        ActivityAddDetail detail = open(postId);

        // The dialog is built and shown directly, with the post id and the current price 300,
        // instead of being reached through the screen.
        new DialogChangePrice(detail, false, false, postId, "300", false).showDialog();
        AlertDialog priceDialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(priceDialog).getView()).setText("240");
        priceDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the new price is stored", () -> "240".equals(MarketplacePosts.storedPost(postId).get("ListingPrice").getAsString()));
        // The previous price is kept in old_price when the new price is stored.
        assertEquals("300", MarketplacePosts.storedPost(postId).get("old_price").getAsString());
        ActivityAddDetail reopened = open(postId);
        // The reopened screen shows the drop from old_price: (240 − 300) / 300 gives −20 %.
        assertEquals("-20 %", ((TextView) reopened.findViewById(R.id.tvPriceDropPercentage)).getText().toString());

        reopened.findViewById(R.id.overflow).performClick();
        pickMenuItem("Delete");
        confirm();
        // Once Delete is confirmed, the post disappears from the server and the screen finishes.
        waitFor("the post is deleted", () -> MarketplacePosts.storedPost(postId) == null);
        waitFor("the screen closes", reopened::isFinishing);
    }
}
