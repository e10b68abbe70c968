/*
 * Runs the buyer and seller sides of ActivityChatFirebase in one Robolectric process, with Prefs
 * switched between the two users. Each test starts with sellerListsACamera, which clears the chat
 * node, saves a post as the seller and leaves the buyer signed in. Screens are then opened with
 * open(), driven with send and sellerPicks, and usually closed before the other user signs in.
 * Results are read from three places: the screen's adapter (shown), the database node
 * chat/postId/buyerId (stored), and the records kept by UserChatApi and MarketplaceApi. Replies
 * arrive on other threads, so most checks go through waitFor, which polls while idling the main
 * looper.
 */
package com.ta.ak.caltario.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;
import com.ta.ak.caltario.activity.addpost.ActivityAddPost;
import com.ta.ak.caltario.activity.checkout.ActivityCheckoutNew;
import com.ta.caltario.bean.BeanGetAllPosts;
import com.ta.caltario.bean.FirebaseMainChat;
import com.ta.caltario.chat.Message;
import com.ta.caltario.chat.User;
import com.ta.caltario.chat.UserConnectionStatus;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.ApiCallTest;
import com.ta.caltario.view.chat.MessagesListAdapter;
import com.ta.caltario.view.dialog.ImageDetailDialog;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.util.Prefs;
import standin.MarketplaceApi;
import standin.StandInServer;
import standin.UserChatApi;

/**
 * The buyer-seller chat (ActivityChatFirebase) over the Realtime Database stand-in: the buyer opens it from
 * the post (ActivityAddDetail's extras), the seller from the activity feed (ActivityFeedFragment's extras).
 * Both screens run in one process and share the database; the signed-in user in Prefs is switched
 * between the two, as when each uses their own phone.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ActivityChatFirebaseTest {
    /**
     * Phone numbers passed to ApiCallTest.signIn. The id the server gives each one is read back
     * from Prefs.
     */
    private static final String SELLER = "971500000301";
    private static final String BUYER = "971500000302";

    /**
     * JUnit runs this ExternalResource's before and after steps around each test.
     */
    @Rule
    public final ExternalResource standIn = StandInServer.rule();

    /**
     * Filled in as each user signs in and when the seller saves the post. They form the database
     * path chat/postId/buyerId that stored reads.
     */
    private String sellerId;
    private String buyerId;
    private String postId;

    /**
     * Each round idles the main looper first, so callbacks posted from background threads run
     * before the condition is checked. After 1000 rounds, at least 10 seconds of sleeping, it
     * fails with the given description.
     */
    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError(what);
    }

    /**
     * Signs the user in and writes their record under users/ as the dashboard does for a verified user, and their
     * presence as the chat screen leaves it when they last closed a chat.
     */
    private static String signInAs(String phone, String name) throws Exception {
        ApiCallTest.signIn(phone);
        // ApiCallTest.signIn leaves the signed-in user's id in Prefs.
        String id = Prefs.getString2("userid", "");
        Prefs.putString2("username", name);
        // The push token is built from the id. The text-message test checks that the push to the
        // seller goes to exactly this value.
        Prefs.putString2("registrationId", "push-token-" + id);
        Prefs.putBoolean2("signedin", true);
        Prefs.putBoolean2("Isphoneverified", true);
        Prefs.putBoolean2("IsEmailverified", true);
        FirebaseDatabase.getInstance().getReference("users/" + id + "/")
                .setValue(new User(id, name, "", true, System.currentTimeMillis(), "push-token-" + id));
        // The presence is written as offline and one hour old (3,600,000 ms). So "Online" or "Last
        // seen" on the other screen can only come from the chat screen's own updates.
        FirebaseDatabase.getInstance().getReference("users/" + id + "/connectionStatus")
                .setValue(new UserConnectionStatus(System.currentTimeMillis() - 3_600_000L, false));
        return id;
    }

    private void asSeller() throws Exception {
        // Each sign-in overwrites the shared Prefs. The user signed in last is the one any screen
        // opened next acts as.
        sellerId = signInAs(SELLER, "Sam Seller");
    }

    private void asBuyer() throws Exception {
        buyerId = signInAs(BUYER, "Bea Buyer");
    }

    /** The seller lists a camera for sale (pay-and-ship category), then the buyer signs in. */
    private void sellerListsACamera() throws Exception {
        // Under LazyApplication ON the application is created on first access. This call makes
        // sure it exists before Firebase and ApiCall are used.
        RuntimeEnvironment.getApplication();
        // The database outlives each test's server, whose post and user ids start again: no chats yet.
        FirebaseDatabase.getInstance().getReference("chat").setValue(null);
        ApiCallTest.Got<String> settings = new ApiCallTest.Got<>();
        new ApiCall(settings).getGlobalSettings();
        // Blocks until the settings call has answered, before the seller signs in.
        settings.await();
        asSeller();
        ApiCallTest.Got<String> saved = new ApiCallTest.Got<>();
        new ApiCall(saved).saveItem(new JSONObject().put("ProductName", "Camera").put("ListingPrice", "150")
                .put("CountryId", "1").put("CategoryID", "3").put("Postforsale", "1").put("activeimage", 1)
                .put("imageview1", "").put("Description", "A camera"));
        // The post id comes from the server's save reply. It names the chat node and appears in
        // every intent below.
        postId = new JSONObject(saved.await().result).getString("PostId");
        // Tests start with the buyer signed in.
        asBuyer();
    }

    /** The buyer taps Chat on the post (ActivityAddDetail.openChat's extras). */
    private ActivityController<ActivityChatFirebase> buyerOpensChat() throws Exception {
        // The buyer's intent carries the post fields and the seller id as "useridto".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityChatFirebase.class)
                .putExtra("postName", "Camera").putExtra("postPrice", "150").putExtra("postCurrency", "AED")
                .putExtra("sellerName", "Sam Seller").putExtra("useridto", sellerId).putExtra("postid", postId)
                .putExtra("IsCharityPost", false).putExtra("shippingcost", "20");
        return open(intent);
    }

    /** The seller taps the chat row of their activity feed (ActivityFeedFragment's extras). */
    private ActivityController<ActivityChatFirebase> sellerOpensChat() throws Exception {
        // The seller's intent carries only the buyer id and the post id. open() still waits for
        // the post name, so the screen must load the post itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityChatFirebase.class)
                .putExtra("chatOtherUserActivity", buyerId).putExtra("chatProductId", postId);
        return open(intent);
    }

    private static ActivityController<ActivityChatFirebase> open(Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume.
        ActivityController<ActivityChatFirebase> screen = Robolectric.buildActivity(ActivityChatFirebase.class, intent).setup();
        ActivityChatFirebase chat = screen.get();
        // Returns only once the post bar shows the post name.
        waitFor("the post bar shows the post", () -> "Camera".contentEquals(text(chat, R.id.chat_product_name)));
        return screen;
    }

    private static CharSequence text(ActivityChatFirebase chat, int id) {
        return ((TextView) chat.findViewById(id)).getText();
    }

    /** Types into the chat's input and taps send. */
    private static void send(ActivityChatFirebase chat, String text) {
        // The input's children are used by index: 0 is the attach button (it starts the picture
        // pick), 1 is the text field and 2 is the send button.
        ViewGroup input = chat.findViewById(R.id.input);
        ((EditText) input.getChildAt(1)).setText(text);
        input.getChildAt(2).performClick();
        // Runs the work the send click posted to the main looper.
        ShadowLooper.idleMainLooper();
    }

    @SuppressWarnings("unchecked")
    private static List<Message> shown(ActivityChatFirebase chat) {
        RecyclerView list = chat.findViewById(R.id.messagesList);
        // In the text test, index 0 holds the newest message.
        return ((MessagesListAdapter<Message>) list.getAdapter()).getAllMessages();
    }

    /**
     * Makes a single read of the chat node. It returns null if the listener has not run after one
     * idle, or if the node does not exist. Callers therefore poll it through waitFor, and the last
     * test checks for null.
     */
    private FirebaseMainChat stored() {
        // A one-element array, because the anonymous listener cannot assign a local variable.
        final FirebaseMainChat[] out = {null};
        FirebaseDatabase.getInstance().getReference("chat/" + postId + "/" + buyerId).addListenerForSingleValueEvent(
                new com.google.firebase.database.ValueEventListener() {
                    @Override
                    public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                        out[0] = snapshot.getValue(FirebaseMainChat.class);
                    }

                    @Override
                    public void onCancelled(com.google.firebase.database.DatabaseError error) {
                    }
                });
        ShadowLooper.idleMainLooper();
        return out[0];
    }

    private static void close(ActivityController<ActivityChatFirebase> screen) {
        // Runs the screen's pause, stop and destroy callbacks, then idles so the work they post is
        // done before the next user signs in.
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
    }

    /** Picks the labelled item of the popup menu now showing (the overflow menu's list in its window). */
    @SuppressWarnings("unchecked")
    private static void choose(String label) throws Exception {
        // WindowManagerGlobal's private mViews field lists the root views of open windows. The
        // popup was opened last, so it is taken as the last root.
        Object windows = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = windows.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = (List<View>) views.get(windows);
        ListView menu = find(roots.get(roots.size() - 1));
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Matches on the item's title. If no title matches, the lookup fails with the label.
            if (label.contentEquals(((android.view.MenuItem) menu.getAdapter().getItem(i)).getTitle())) {
                menu.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no menu item " + label);
    }

    private static ListView find(View view) {
        // Searches depth-first and returns the first ListView under the view, or null.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The seller opens the overflow menu, picks the item and confirms with YES. */
    private static void sellerPicks(ActivityChatFirebase seller, String label) throws Exception {
        seller.findViewById(R.id.iv_more).performClick();
        ShadowLooper.idleMainLooper();
        choose(label);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static CharSequence dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText();
    }

    /** The message row as the list draws it (the list laid out at a phone's size). */
    private static View row(ActivityChatFirebase chat, int position) {
        RecyclerView list = chat.findViewById(R.id.messagesList);
        // An exact 1080×1600 layout gives the list its rows. Without a layout pass,
        // findViewHolderForAdapterPosition finds no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The gallery's media store: one picture, its file path in the DATA column. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so the test can set the file before Robolectric creates the provider.
         */
        public static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the URI and selection and returns one row holding the path. addRow needs the
            // requested projection to have exactly one column.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Reports the same type for every URI.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void buyerSendsAPictureTheSellerOpensIt() throws Exception {
        sellerListsACamera();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "camera-box.jpg");
        // A 64×48 red bitmap saved as a JPEG, so the upload has real image bytes.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Gallery.path = photo.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ActivityController<ActivityChatFirebase> buyerScreen = buyerOpensChat();
        ActivityChatFirebase buyer = buyerScreen.get();
        ((ViewGroup) buyer.findViewById(R.id.input)).getChildAt(0).performClick();
        // The attach tap must start a pick for result.
        ShadowActivity.IntentForResult pick = shadowOf(buyer).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The screen receives the picked image's URI as it would from the gallery app.
        shadowOf(buyer).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        waitFor("the picture in the buyer's chat", () -> shown(buyer).size() == 1);
        String url = shown(buyer).get(0).getImageUrl();
        // Type "3" marks a picture message. The server's copy carries the same type as a number.
        assertEquals("3", shown(buyer).get(0).getMessageType());
        // Fetching the stored URL proves the upload reached the server and can be served back.
        HttpURLConnection image = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, image.getResponseCode());
        assertTrue(image.getContentLength() > 0);
        waitFor("the server keeps the picture message", () -> UserChatApi.messages().size() == 1);
        assertEquals(3, UserChatApi.messages().get(0).get("type").getAsInt());
        close(buyerScreen);

        // The seller sees the picture and taps it: it opens full screen.
        asSeller();
        ActivityChatFirebase seller = sellerOpensChat().get();
        waitFor("the picture on the seller's screen", () -> shown(seller).size() == 1);
        assertEquals(url, shown(seller).get(0).getImageUrl());
        // A picture row lays out no text view.
        assertTrue(row(seller, 0).findViewById(R.id.messageText) == null); // the picture and its time, no text
        row(seller, 0).performClick();
        // Commits the dialog fragment that the row click added, so it can be found by its tag.
        seller.getSupportFragmentManager().executePendingTransactions();
        assertTrue(seller.getSupportFragmentManager().findFragmentByTag("dialog-detail") instanceof ImageDetailDialog);
    }

    @Test
    public void buyerAndSellerExchangeTextMessages() throws Exception {
        sellerListsACamera();
        ActivityController<ActivityChatFirebase> buyerScreen = buyerOpensChat();
        ActivityChatFirebase buyer = buyerScreen.get();
        // The seller's name reaches the toolbar after the screen's own load.
        waitFor("the seller's name in the toolbar", () -> "Sam Seller".contentEquals(text(buyer, R.id.toolbar_title)));

        // An empty message is not sent: the text stays and the user is told.
        send(buyer, "   ");
        assertEquals("Please provide some message", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shown(buyer).size());

        send(buyer, "Is it still available?");
        waitFor("the message in the list", () -> shown(buyer).size() == 1);
        Message mine = shown(buyer).get(0);
        assertEquals("Is it still available?", mine.getText());
        assertEquals(buyerId, mine.getUser().getId());
        // The sender's own copy is "Pending" at first. It becomes "Sent" only once the seller
        // opens the chat (checked below).
        assertEquals("Pending", mine.getStatus());
        // The text field is cleared once a message is sent.
        assertEquals("", ((EditText) ((ViewGroup) buyer.findViewById(R.id.input)).getChildAt(1)).getText().toString());
        waitFor("the server keeps the message", () -> UserChatApi.messages().size() == 1);
        JsonObject saved = UserChatApi.messages().get(0);
        assertEquals(buyerId, saved.get("fromUserId").getAsString());
        assertEquals(sellerId, saved.get("toUserId").getAsString());
        assertEquals(postId, saved.get("postId").getAsString());
        waitFor("the seller is pushed", () -> MarketplaceApi.pushes().size() == 1);
        // The push goes to the token that signInAs stored for the seller. Its text combines the
        // sender's name and the message.
        assertEquals("push-token-" + sellerId, MarketplaceApi.pushes().get(0).get("to").getAsString());
        assertTrue(MarketplaceApi.pushes().get(0).toString().contains("Bea Buyer sent you a chat message : Is it still available?"));
        close(buyerScreen);

        // The seller's screen, over the same database, shows it as incoming and marks it read.
        asSeller();
        ActivityController<ActivityChatFirebase> sellerScreen = sellerOpensChat();
        ActivityChatFirebase seller = sellerScreen.get();
        waitFor("the buyer's message on the seller's screen", () -> shown(seller).size() == 1);
        // The list fills the screen and shows the row; the typing indicator is gone (the buyer stopped typing).
        RecyclerView list = seller.findViewById(R.id.messagesList);
        // Also waits until the list has laid out one visible row with height, so the row read
        // below is the one on screen.
        waitFor("the message row on screen", () -> seller.findViewById(R.id.typing_indicator_view_bounce).getVisibility() == View.GONE
                && list.getHeight() > 0 && list.getChildCount() == 1 && list.getChildAt(0).isShown() && list.getChildAt(0).getHeight() > 0);
        assertEquals("Is it still available?", shown(seller).get(0).getText());
        assertEquals(buyerId, shown(seller).get(0).getUser().getId());
        View incoming = row(seller, 0);
        assertEquals("Is it still available?", ((TextView) incoming.findViewById(R.id.messageText)).getText().toString());
        // The time is shown as two-digit hours and minutes, for example 09:05.
        assertTrue(((TextView) incoming.findViewById(R.id.messageTime)).getText().toString().matches("\\d\\d:\\d\\d"));
        // Opening the chat as the receiver moves the stored message from "Pending" to "Sent".
        waitFor("the message is marked sent", () -> "Sent".equals(stored().getMessages().get(0).getStatus()));
        send(seller, "Yes, it is");
        waitFor("the reply in the seller's list", () -> shown(seller).size() == 2);
        close(sellerScreen);

        // Back on the buyer's side: both messages, newest first in the list, the reply from the seller.
        asBuyer();
        ActivityChatFirebase again = buyerOpensChat().get();
        waitFor("both messages for the buyer", () -> shown(again).size() == 2);
        List<Message> both = shown(again);
        // Newest first: the seller's reply at 0, the buyer's first message at 1.
        assertEquals("Yes, it is", both.get(0).getText());
        assertEquals(sellerId, both.get(0).getUser().getId());
        assertEquals("Sent", both.get(1).getStatus());
        // The reply's createdAt is not earlier than the first message's.
        assertTrue(!both.get(0).getCreatedAt().before(both.get(1).getCreatedAt()));
        // The server holds exactly the two messages.
        assertEquals(2, UserChatApi.messages().size());
    }

    @Test
    public void aBlockedBuyerCannotSendUntilUnblocked() throws Exception {
        sellerListsACamera();
        ActivityController<ActivityChatFirebase> buyerScreen = buyerOpensChat();
        send(buyerScreen.get(), "Hello");
        waitFor("the buyer's message", () -> shown(buyerScreen.get()).size() == 1);
        close(buyerScreen);

        asSeller();
        ActivityController<ActivityChatFirebase> sellerScreen = sellerOpensChat();
        waitFor("the buyer's message for the seller", () -> shown(sellerScreen.get()).size() == 1);
        // The menu item is matched by the block text resource. After blocking, the item is
        // labelled "Unblock" (used below).
        sellerPicks(sellerScreen.get(), sellerScreen.get().getString(R.string.activity_chat_block_text));
        // The blocked flag is stored on the chat node, where the buyer's screen reads it.
        waitFor("the chat is blocked", () -> stored().isBlocked());
        close(sellerScreen);

        asBuyer();
        ActivityController<ActivityChatFirebase> blocked = buyerOpensChat();
        // A blocked chat hides the buyer's input and shows a dialog saying why.
        waitFor("the input is hidden", () -> blocked.get().findViewById(R.id.input).getVisibility() == View.GONE);
        assertEquals("This chat is blocked by the seller", dialogMessage());
        close(blocked);

        asSeller();
        ActivityController<ActivityChatFirebase> unblocking = sellerOpensChat();
        waitFor("the seller's screen has the chat", () -> shown(unblocking.get()).size() == 1);
        sellerPicks(unblocking.get(), "Unblock");
        waitFor("the chat is unblocked", () -> !stored().isBlocked());
        close(unblocking);

        asBuyer();
        ActivityChatFirebase buyer = buyerOpensChat().get();
        waitFor("the buyer's chat", () -> shown(buyer).size() == 1);
        // After unblocking, the input is visible again.
        assertEquals(View.VISIBLE, buyer.findViewById(R.id.input).getVisibility());
        send(buyer, "Thanks");
        // The second stored message shows the send went through.
        waitFor("the buyer can send again", () -> stored().getMessages().size() == 2);
    }

    @Test
    public void typingAndPresenceOfTheSeller() throws Exception {
        sellerListsACamera();
        ActivityChatFirebase buyer = buyerOpensChat().get();
        View typing = buyer.findViewById(R.id.typing_indicator_view_bounce);
        assertEquals(View.GONE, typing.getVisibility());

        asSeller();
        ActivityController<ActivityChatFirebase> sellerScreen = sellerOpensChat();
        // The buyer's screen stays open while the seller opens theirs. It switches to "Online"
        // from the seller's presence update.
        waitFor("the seller is online", () -> "Online".contentEquals(text(buyer, R.id.tvUserActive)));

        // The seller types: the buyer sees the indicator until a second after the last key.
        ViewGroup input = sellerScreen.get().findViewById(R.id.input);
        ((EditText) input.getChildAt(1)).setText("Let me check");
        // A height above zero means the indicator was laid out, not just made visible.
        waitFor("the typing indicator", () -> typing.getVisibility() == View.VISIBLE && typing.getHeight() > 0);
        // A row of dots under the message list, which keeps the rest of the screen.
        assertTrue(typing.getHeight() < buyer.findViewById(R.id.messagesList).getHeight());
        // The typing flag is stored on the shared chat node.
        assertTrue(stored().isTyping());
        waitFor("the typing indicator goes", () -> typing.getVisibility() == View.GONE);

        // Pausing only the seller's screen is enough for the buyer's screen to switch to "Last
        // seen".
        sellerScreen.pause();
        waitFor("the seller was last seen", () -> text(buyer, R.id.tvUserActive).toString().startsWith("Last seen"));
    }

    /**
     * Reads screens started through the application's shadow and polls, because the start can
     * follow asynchronous work. The lambda stores the intent into the array as it checks.
     */
    private static Intent nextScreen() throws InterruptedException {
        final Intent[] next = {null};
        waitFor("a screen opened", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void buyNowChangePriceAndThePostBar() throws Exception {
        sellerListsACamera();
        ActivityChatFirebase buyer = buyerOpensChat().get();
        // The buyer sees Buy now and not Change price. The seller sees the opposite (checked
        // below).
        assertEquals(View.VISIBLE, buyer.findViewById(R.id.btn_buynow).getVisibility());
        assertEquals(View.GONE, buyer.findViewById(R.id.btn_changeprice).getVisibility());
        // The price text begins with the amount and may carry more after it.
        assertTrue(text(buyer, R.id.chat_product_price).toString().startsWith("150"));

        // Buy now: checkout for the chat's post, which checkout reads from Prefs.
        buyer.findViewById(R.id.btn_buynow).performClick();
        Intent checkout = nextScreen();
        assertEquals(ActivityCheckoutNew.class.getName(), checkout.getComponent().getClassName());
        // Checkout is told it came from chat, and it reads the post from Prefs rather than from
        // the intent.
        assertEquals("chat", checkout.getStringExtra("key"));
        // LAST_SELECTED_POST holds the post as JSON. Its id must be the chat's post.
        assertEquals(postId, new com.google.gson.Gson().fromJson(Prefs.getString2("LAST_SELECTED_POST", "{}"), BeanGetAllPosts.class).getmPostId());
        // The chat screen finishes once checkout starts.
        assertTrue(buyer.isFinishing());

        // The seller changes the price: the post opens in the add-post screen in edit mode.
        asSeller();
        ActivityChatFirebase seller = sellerOpensChat().get();
        assertEquals(View.GONE, seller.findViewById(R.id.btn_buynow).getVisibility());
        seller.findViewById(R.id.btn_changeprice).performClick();
        Intent edit = nextScreen();
        assertEquals(ActivityAddPost.class.getName(), edit.getComponent().getClassName());
        // Edit mode, with the post passed both by name and as a JSON bean carrying mPostId.
        assertTrue(edit.getBooleanExtra("EDIT_MODE_IK", false));
        assertEquals("Camera", edit.getStringExtra("PRODUCT_NAME_IK"));
        assertTrue(edit.getStringExtra("PRODUCT_BEAN_IK").contains("\"mPostId\":\"" + postId + "\""));

        // The post bar opens the post.
        seller.findViewById(R.id.chat_product_picture).performClick();
        // Tapping the post picture opens the post's detail screen with the post id.
        Intent detail = nextScreen();
        assertEquals(ActivityAddDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(postId, detail.getStringExtra("postId"));
    }

    @Test
    public void messagesBothSendAtOnceAreBothKept() throws Exception {
        sellerListsACamera();
        // Each user's auth token is saved while they are signed in, so each tap below can run as
        // its own sender.
        String buyerToken = Prefs.getString2("AUTH_TOKEN_KEY", "");
        ActivityChatFirebase buyer = buyerOpensChat().get();
        asSeller();
        String sellerToken = Prefs.getString2("AUTH_TOKEN_KEY", "");
        ActivityChatFirebase seller = sellerOpensChat().get();

        // Each taps send on their own phone before the other's message reaches them.
        Prefs.putString2("userid", buyerId);
        Prefs.putString2("AUTH_TOKEN_KEY", buyerToken);
        ViewGroup buyerInput = buyer.findViewById(R.id.input);
        ((EditText) buyerInput.getChildAt(1)).setText("Is it still available?");
        buyerInput.getChildAt(2).performClick();
        Prefs.putString2("userid", sellerId);
        Prefs.putString2("AUTH_TOKEN_KEY", sellerToken);
        ViewGroup sellerInput = seller.findViewById(R.id.input);
        ((EditText) sellerInput.getChildAt(1)).setText("Yes, it is");
        sellerInput.getChildAt(2).performClick();

        // stored() can return null, or a chat with no messages, until both writes have landed.
        waitFor("both messages stored", () -> stored() != null && stored().getMessages() != null && stored().getMessages().size() == 2);
        List<com.ta.caltario.chat.FirebaseChatMessage> both = stored().getMessages();
        // Both messages are kept, in the order they were sent: the buyer's first, then the
        // seller's.
        assertEquals("Is it still available?", both.get(0).getText());
        assertEquals("Yes, it is", both.get(1).getText());
        // Each screen also picks up the other's message, so both show two.
        waitFor("both screens show both", () -> shown(buyer).size() == 2 && shown(seller).size() == 2);
    }
}
