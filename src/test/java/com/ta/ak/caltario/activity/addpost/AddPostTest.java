/*
 * Robolectric tests of the sell flow. pickedImages or the image picker builds the intent for
 * ActivityAddPost, and form waits for it to load. tap, dialog and price drive the form's dialogs.
 * upload runs UploadPostForegroundService on the intent the form started and reads the
 * notification it ends with. Server state is checked through MarketplacePosts, while
 * PostDetailTest's helpers do the polling and popup picks. Time advances both by sleeping the real
 * thread, for background answers, and by idling the main looper for set durations, for delayed UI
 * steps. Each test signs in its own user.
 */
package com.ta.ak.caltario.activity.addpost;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ta.ak.caltario.activity.ActivityChatFirebaseTest;
import com.ta.ak.caltario.activity.PostDetailTest;
import com.ta.ak.caltario.activity.R;
import com.ta.caltario.activity.dashboard.DashboardActivity;
import com.ta.caltario.activity.dashboard.DashboardFragment;
import com.ta.caltario.adapter.AdPostPriceAdapter;
import com.ta.caltario.bean.GsonImageListBean;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.ApiCallTest;
import com.ta.caltario.view.dialog.adpost.AdPostPriceDialog;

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

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.util.AppAccessor;
import app.util.Prefs;
import standin.MarketplacePosts;
import standin.StandInServer;

/** Selling an item: photos picked from the gallery, the add-post form and its dialogs, the background upload. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AddPostTest {
    @Rule
    public final ExternalResource standIn = StandInServer.rule();

    /** The media store: the photos a test puts there (DATA, DISPLAY_NAME). */
    public static class Photos extends ActivityChatFirebaseTest.Gallery {
        /**
         * Static, so the photos added here last beyond the test that adds them.
         */
        static final List<File> files = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File file : files) cursor.addRow(new Object[]{file.getAbsolutePath(), file.getName()});
            return cursor;
        }
    }

    /**
     * Advances the main looper's clock by the given time and runs every task that falls due, such
     * as posts with a delay.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Writes a 64×48 JPEG of a single colour into the cache dir. Its name later appears as
     * imageview1 or imageview2 on the server, and its bytes are compared with the uploaded copy.
     */
    private static File photo(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A verified user with a location, signed in through the SMS code, with the global settings and categories the app loads at start. */
    private static void signIn(String phone) throws Exception {
        ApiCallTest.signIn(phone);
        // The verification flags and a location are written straight into prefs instead of going
        // through the sign-up screens.
        Prefs.putBoolean2("Isphoneverified", true);
        Prefs.putBoolean2("IsEmailverified", true);
        Prefs.putString2("latitude", "25.2048");
        Prefs.putString2("longitude", "55.2708");
        // MAX_COMMISSION_KEY appearing in prefs is taken as the sign that the global settings
        // loaded at start have arrived.
        PostDetailTest.waitFor("the global settings are loaded", () -> Prefs.getString2("MAX_COMMISSION_KEY", null) != null);
        ApiCallTest.Got<String> categories = new ApiCallTest.Got<>();
        // Fetches the category tree with the app's own call and stores the answer under
        // CATEGORY_COMPLETE_LIST.
        new ApiCall(categories).getAllCategories2();
        Prefs.putString2("CATEGORY_COMPLETE_LIST", categories.await().result);
    }

    /** The form as the picker opens it, with these images, its currencies and categories loaded. */
    private static ActivityAddPost form(Intent intent) throws InterruptedException {
        ActivityAddPost form = Robolectric.buildActivity(ActivityAddPost.class, intent).setup().get();
        // selectedCurrency is set once the currencies arrive; the extra second of looper time then
        // lets delayed UI work finish before the test touches the form.
        PostDetailTest.waitFor("the currencies are loaded", () -> form.selectedCurrency != null);
        idle(1000);
        return form;
    }

    /**
     * Serialises the files as the picker's image list: each entry is an image from a uri holding
     * its absolute path. The TypeToken keeps the list's element type for Gson, and EDIT_MODE_IK
     * false opens the form for a new post.
     */
    private static Intent pickedImages(String name, File... files) {
        ArrayList<GsonImageListBean> images = new ArrayList<>();
        for (File file : files) {
            GsonImageListBean image = new GsonImageListBean();
            image.setmFrom("uri");
            image.setmType("image");
            image.setmUri(file.getAbsolutePath());
            images.add(image);
        }
        return new Intent().putExtra("PRODUCT_NAME_IK", name).putExtra("EDIT_MODE_IK", false)
                .putExtra("PRODUCT_IMAGES_IK", AppAccessor.getGson().toJson(images, new TypeToken<ArrayList<GsonImageListBean>>() {
                }.getType()));
    }

    /** The dialog the screen shows under this tag, once its view is up. */
    @SuppressWarnings("unchecked")
    private static <T extends DialogFragment> T dialog(FragmentActivity screen, String tag) throws InterruptedException {
        // Waits for both the fragment and its view, because findFragmentByTag can find a dialog
        // whose view is not yet created. The cast to T is unchecked, so the caller's expected type
        // must match what the tag holds.
        PostDetailTest.waitFor("the dialog " + tag + " shows", () -> {
            Fragment f = screen.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        });
        return (T) screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Depth-first search, in child order, for the first TextView whose text equals this text
     * exactly; returns null when none matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the row (the nearest view with a click listener) showing this text, once it shows. */
    private static void tap(View root, String text) throws InterruptedException {
        // The label is found first, then the search climbs to the first ancestor with a click
        // listener, because the row rather than the label handles the tap; a short idle afterwards
        // lets the tap's effects run.
        PostDetailTest.waitFor("\"" + text + "\" shows", () -> find(root, text) != null);
        View row = find(root, text);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        idle(100);
    }

    /** The price dialog from the form's price row: a small item of 5-10 kg (or the first large one), then the price; whether the fee was waived. */
    private static boolean price(ActivityAddPost form, String price, boolean large) throws InterruptedException {
        form.findViewById(R.id.price_layout).performClick();
        DialogFragment dialog = dialog(form, "price-dialog");
        ViewPager pager = dialog.getView().findViewById(R.id.price_viewpager);
        // The pages are used as follows: 0 holds the weight choice, 1 the small-item weights, 3
        // the large-item list and 4 the price input.
        Fragment[] pages = ((AdPostPriceAdapter) pager.getAdapter()).getmFragmentList();
        View priceInput;
        idle(100);
        if (large) {
            pages[0].getView().findViewById(R.id.large_layout).performClick();
            ViewGroup loading = pages[3].getView().findViewById(R.id.progress_bar);
            // Choosing large shows a spinner until the large items load. tap waits for Sofa to
            // appear, so by then the spinner is gone.
            assertTrue("a spinner shows while the large items load", loading.isShown() && loading.getChildAt(0) instanceof ProgressBar);
            tap(pages[3].getView(), "Sofa");
            assertFalse(loading.isShown());
            priceInput = pages[4].getView();
        } else {
            pages[0].getView().findViewById(R.id.small_layout).performClick();
            idle(100);
            pages[1].getView().findViewById(R.id.checkbox_5to10).performClick();
            // The 5-10 kg choice costs 25, shown as "25 " followed by the selected currency's
            // symbol.
            assertEquals("25 " + form.selectedCurrency.getSymbol(), ((TextView) pages[1].getView().findViewById(R.id.cost_textview)).getText().toString());
            pages[1].getView().findViewById(R.id.next).performClick();
            priceInput = pages[4].getView();
            // On the small path the price page first shows only a spinner; the amounts stay hidden
            // until the fee rule answers.
            assertTrue(priceInput.findViewById(R.id.progress_bar).isShown());
            assertFalse("the amounts wait for the fee rule", priceInput.findViewById(R.id.buyer_pay).isShown());
        }
        // Idle, then a real sleep, then idle again: the fee rule's answer has to arrive in real
        // time and then be applied through the looper before the page is read.
        idle(300);
        Thread.sleep(300); // the fee rule's answer
        idle(100);
        // Whether the fee-waived layout is visible becomes the method's return value, and the
        // waived label must show exactly when it is.
        boolean waived = priceInput.findViewById(R.id.fee_waived_layout).getVisibility() == View.VISIBLE;
        assertEquals(waived, priceInput.findViewById(R.id.fee_waived_lbl_txtview).isShown());
        assertFalse("together at home is off", priceInput.findViewById(R.id.together_home_reduction_val).isShown());
        assertTrue(priceInput.findViewById(R.id.buyer_pay).isShown());
        ((EditText) priceInput.findViewById(R.id.price_edittext)).setText(price);
        // Done closes the dialog and carries the price back to the form, where the price, delivery
        // and totals are then shown.
        priceInput.findViewById(R.id.done).performClick();
        idle(300);
        return waived;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Drains started services until one carries IK_POST_OBJECT, skipping any other service the app
     * started. The one-element array lets the lambda keep the match, since getNextStartedService
     * removes each intent it returns.
     */
    private static Intent startedService() throws InterruptedException {
        Intent[] started = {null};
        PostDetailTest.waitFor("the upload service is started", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (next != null && next.hasExtra("IK_POST_OBJECT")) started[0] = next;
            return started[0] != null;
        });
        return started[0];
    }

    /** Runs the upload the form started; the notification it ends with. */
    private static String upload() throws InterruptedException {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears notification 1212 first, so that an earlier upload's notification in the same
        // test is not mistaken for this one's; editingAPostUpdatesThatPost uploads twice.
        notifications.cancel(1212);
        // Builds the service from the form's intent and delivers a single start command to it.
        Robolectric.buildService(UploadPostForegroundService.class, startedService()).create().startCommand(0, 1);
        PostDetailTest.waitFor("the upload is notified", () -> shadowOf(notifications).getNotification(1212) != null);
        // Returns the content text of that notification, which is Congratulations! after an upload
        // the tests accept.
        return shadowOf(shadowOf(notifications).getNotification(1212)).getContentText().toString();
    }

    @Test
    public void sellingThroughTheFormListsThePostWithBothImages() throws Exception {
        signIn("971500000401");
        ActivityAddPost form = form(pickedImages("Road bike", photo("bike1.jpg", Color.RED), photo("bike2.jpg", Color.BLUE)));
        String currency = " " + form.selectedCurrency.getSymbol();
        assertEquals("Road bike", text(form, R.id.title_edittext));
        // Before a category and price are chosen, these views are hidden; the resource entry name
        // in the message identifies the view that failed.
        for (int hidden : new int[]{R.id.select_client_textview, R.id.client_textview_hint, R.id.category_hint_textview, R.id.youll_get_textview, R.id.buyer_pay}) {
            assertFalse(form.getResources().getResourceEntryName(hidden), form.findViewById(hidden).isShown());
        }

        form.findViewById(R.id.category_layout).performClick();
        View categories = dialog(form, "category-dialog").getView();
        // The category dialog has two levels, parent and then child. This shows as Electronics /
        // Computers on the form and is stored as Electronics/Computers on the server.
        tap(categories, "Electronics");
        tap(categories, "Computers");
        assertEquals("Electronics / Computers", text(form, R.id.category_name_textview));
        assertTrue(form.findViewById(R.id.category_hint_textview).isShown());

        assertTrue(form.findViewById(R.id.price_icon).isShown());
        // This user has no posts yet, so the fee is waived and price returns true. With a price of
        // 400 and 25 for shipping, the buyer pays 425.
        assertTrue("the first posts are free of the fee", price(form, "400", false));
        assertEquals("400" + currency, text(form, R.id.price_textview));
        assertEquals("25" + currency, text(form, R.id.delivery_cost));
        assertEquals("425" + currency, text(form, R.id.buyer_pay));
        assertTrue(form.findViewById(R.id.fee_waived_lbl_txtview).isShown());
        assertTrue(form.findViewById(R.id.buyer_pay).isShown() && form.findViewById(R.id.youll_get_textview).isShown());
        assertFalse(form.findViewById(R.id.price_icon).isShown() || form.findViewById(R.id.together_home_reduction_val).isShown());

        EditText title = form.findViewById(R.id.title_edittext);
        title.setText("");
        // An empty title disables Sell.
        assertFalse("no sale without a title", form.findViewById(R.id.sell_button).isEnabled());
        title.setText("Road bike");

        // The chosen cause takes a share: 10 % of 400 is 40, which leaves the 360 stored as
        // buyItNowPrice.
        form.findViewById(R.id.impacter_cause_checkview).performClick();
        tap(dialog(form, "AD_POST_IMPACTER_DIALOG_TAG").getView(), "Meals for families in need");
        assertEquals("Meals for families in need", text(form, R.id.impacter_cause_name_textview));

        // The session has lapsed at the first tap, so nothing is sent; Sell is tapped again once it is back.
        String token = Prefs.getString2("AUTH_TOKEN_KEY", "");
        // The token is saved first so that it can be put back before the second tap.
        Prefs.putString2("AUTH_TOKEN_KEY", "");
        form.findViewById(R.id.sell_button).performClick();
        Thread.sleep(500);
        idle(100);
        Prefs.putString2("AUTH_TOKEN_KEY", token);
        // This tap opens the company dialog, which loads its companies before one is picked from
        // its popup menu. Done links the account, which the server records as company 22.
        form.findViewById(R.id.sell_button).performClick();
        View company = dialog(form, "company-dialog").getView();
        PostDetailTest.waitFor("the companies are loaded", () -> company.findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE);
        company.findViewById(R.id.company_layout).performClick();
        PostDetailTest.pickMenuItem("Harbour Logistics");
        company.findViewById(R.id.done_textview).performClick();
        PostDetailTest.waitFor("the account is linked to the company", () -> "22".equals(MarketplacePosts.companyOf(Prefs.getString2("userid", ""))));

        assertEquals("Congratulations!", upload());
        // The new post is expected under id 5001.
        JsonObject stored = MarketplacePosts.storedPost("5001");
        assertEquals("Road bike", stored.get("ProductName").getAsString());
        assertEquals("Electronics/Computers", stored.get("CategoryName").getAsString());
        // ListingPrice holds what the buyer pays, 400 plus 25 for shipping, not the seller's 400.
        assertEquals("425", stored.get("ListingPrice").getAsString());
        assertEquals("360", stored.get("buyItNowPrice").getAsString()); // 10% of 400 goes to the cause
        assertEquals("1", stored.get("causeid").getAsString());
        // iscommisionfree 1 matches the fee that the price dialog showed as waived.
        assertEquals("1", stored.get("iscommisionfree").getAsString());
        assertEquals("bike1.jpg", stored.get("imageview1").getAsString());
        assertEquals("bike2.jpg", stored.get("imageview2").getAsString());
        // The image served under /uploads/ must match the JPEG in the cache dir byte for byte.
        try (InputStream in = new URL(System.getProperty(StandInServer.HOST_PROPERTY) + "/uploads/bike2.jpg").openStream()) {
            assertArrayEquals(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getCacheDir(), "bike2.jpg").toPath()), in.readAllBytes());
        }

        // After the upload the app starts the dashboard. A search from its home fragment must list
        // the new post, shown by the text 1 items; the check is polled while idling so that the
        // results get rendered.
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class, nextScreen(DashboardActivity.class)).setup().get();
        idle(100);
        ((DashboardFragment) home.getSupportFragmentManager().findFragmentByTag("HomeFragmentTag")).showSearchResults("All Categories.0", "road bike", "", 0);
        PostDetailTest.waitFor("search finds the new post", () -> {
            idle(50);
            return find(home.getWindow().getDecorView(), "1 items") != null;
        });
    }

    @Test
    public void theFeeIsChargedOnceTheFreePostsAreUsed() throws Exception {
        signIn("971500000411");
        // feeWaivedPostCount from the global settings gives the number of free posts. The loop
        // saves that many posts, so the next one is charged.
        int free = Integer.parseInt(Prefs.getString2("feeWaivedPostCount", ""));
        for (int i = 0; i < free; i++) {
            ApiCallTest.Got<String> saved = new ApiCallTest.Got<>();
            new ApiCall(saved).saveItem(new JSONObject().put("PostID", "").put("ProductName", "Item " + i));
            assertTrue(saved.await().error == null);
        }
        ActivityAddPost form = form(pickedImages("Lamp", photo("lamp.jpg", Color.GREEN)));
        // price returns false here because the fee is no longer waived.
        assertFalse(price(form, "400", false));
        // 476 is 425 plus 51, and 51 is 12 % of 425; 12 % of 400 alone would give 473.
        assertEquals("476 " + form.selectedCurrency.getSymbol(), text(form, R.id.buyer_pay)); // 400 + 25 shipping + 12% fee
        assertFalse(form.findViewById(R.id.fee_waived_lbl_txtview).isShown());
    }

    @Test
    public void thePriceDialogStillWorksAfterTheScreenIsRecreated() throws Exception {
        signIn("971500000441");
        // Built through a controller so that the test can recreate the screen while the price
        // dialog is open.
        ActivityController<ActivityAddPost> screen = Robolectric.buildActivity(ActivityAddPost.class, pickedImages("Chair", photo("chair.jpg", Color.RED))).setup();
        PostDetailTest.waitFor("the currencies are loaded", () -> screen.get().selectedCurrency != null);
        idle(1000);
        String symbol = screen.get().selectedCurrency.getSymbol();
        screen.get().findViewById(R.id.price_layout).performClick();
        dialog(screen.get(), "price-dialog").getView().findViewById(R.id.large_layout).performClick();
        idle(100);

        screen.recreate();
        // recreate replaces the activity and restores the dialog as a new instance, so it is
        // looked up again by its tag.
        AdPostPriceDialog dialog = dialog(screen.get(), "price-dialog");
        // After recreation, the back key must still lead from the large-item branch to the weight
        // choice.
        dialog.dispatchBackButton(); // the back key, back to the weight choice
        idle(100);
        View recreated = dialog.getView();
        recreated.findViewById(R.id.small_layout).performClick();
        idle(100);
        recreated.findViewById(R.id.checkbox_5to10).performClick();
        // Index 1 of the rebuilt adapter is the small-weight page, which must still show 25 for
        // 5-10 kg after recreation.
        Fragment small = ((AdPostPriceAdapter) ((ViewPager) recreated.findViewById(R.id.price_viewpager)).getAdapter()).getmFragmentList()[1];
        assertEquals("25 " + symbol, ((TextView) small.getView().findViewById(R.id.cost_textview)).getText().toString());

        // On to the price page, and the screen is recreated again there.
        small.getView().findViewById(R.id.next).performClick();
        idle(100);
        screen.recreate();
        idle(300);
        // After a second recreation on the price page, the pager must stay on FRAG_PRICE_INDEX
        // instead of going back to the first page.
        assertEquals(AdPostPriceDialog.FRAG_PRICE_INDEX, ((ViewPager) dialog(screen.get(), "price-dialog").getView().findViewById(R.id.price_viewpager)).getCurrentItem());
    }

    /** The gallery row at this position, tapped once the grid shows it. */
    private static void pick(RecyclerView gallery, int position) throws InterruptedException {
        // A row only has a view holder once it is laid out, so the holder is polled before the
        // click.
        PostDetailTest.waitFor("the gallery shows photo " + position, () -> gallery.findViewHolderForAdapterPosition(position) != null);
        gallery.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static Intent nextScreen(Class<?> screen) throws InterruptedException {
        Intent[] next = {null};
        // The lambda keeps the first intent it finds, because each getNextStartedActivity call
        // removes the intent it returns. The class-name check fails if some other screen started
        // first.
        PostDetailTest.waitFor(screen.getSimpleName() + " opens", () -> next[0] != null || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void photosPickedFromTheDashboardOpenTheFormWhichTakesMore() throws Exception {
        signIn("971500000421");
        Photos.files.add(photo("beach.jpg", Color.RED));
        Photos.files.add(photo("dunes.jpg", Color.YELLOW));
        Photos.files.add(photo("boat.jpg", Color.BLUE));
        // Three photos are listed by the Photos provider registered under the media authority. The
        // storage permission is then granted so the picker can query them.
        Robolectric.setupContentProvider(Photos.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        idle(1000);
        // Sell on the dashboard starts the image picker, which the test builds itself from the
        // started intent.
        dashboard.findViewById(R.id.dashboard_sell).performClick();

        ActivitySelectImage picker = Robolectric.buildActivity(ActivitySelectImage.class, nextScreen(ActivitySelectImage.class)).setup().get();
        RecyclerView gallery = picker.findViewById(R.id.gallery_recyclerview);
        pick(gallery, 0);
        pick(gallery, 1);
        picker.findViewById(R.id.fab_next).performClick();
        // Next asks for a product name in a dialog, and done then starts the form with the two
        // picked photos.
        View name = dialog(picker, "PRODUCT_NAME_DIALOG_TAG").getView();
        ((EditText) name.findViewById(R.id.item_name_edittext)).setText("Beach set");
        name.findViewById(R.id.done_textview).performClick();

        ActivityAddPost form = form(nextScreen(ActivityAddPost.class));
        assertEquals("Beach set", text(form, R.id.title_edittext));
        assertEquals(2, form.images.size());
        assertFalse("each saved photo has its own name", form.images.get(0).getmUri().equals(form.images.get(1).getmUri()));

        RecyclerView slots = form.findViewById(R.id.images_recycler_view);
        PostDetailTest.waitFor("the image slots show", () -> slots.findViewHolderForAdapterPosition(2) != null);
        slots.findViewHolderForAdapterPosition(2).itemView.performClick(); // the empty slot after the images
        org.robolectric.shadows.ShadowActivity.IntentForResult more = shadowOf(form).getNextStartedActivityForResult();
        // The picker is started for a result with StartPoint 2, the number of images already in
        // the form.
        assertEquals(2, more.intent.getIntExtra("StartPoint", 0));
        ActivitySelectImage again = Robolectric.buildActivity(ActivitySelectImage.class, more.intent).setup().get();
        pick(again.findViewById(R.id.gallery_recyclerview), 2);
        again.findViewById(R.id.fab_next).performClick();
        PostDetailTest.waitFor("the picker returns the photo", again::isFinishing);
        // The picker's result code and intent are handed to the form through receiveResult, after
        // which the form holds three images.
        shadowOf(form).receiveResult(more.intent, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        assertEquals(3, form.images.size());
    }

    @Test
    public void editingAPostUpdatesThatPost() throws Exception {
        signIn("971500000431");
        ActivityAddPost form = form(pickedImages("Kayak", photo("kayak.jpg", Color.RED), photo("paddle.jpg", Color.BLUE)));
        form.findViewById(R.id.category_layout).performClick();
        View categories = dialog(form, "category-dialog").getView();
        tap(categories, "Babies & Kids");
        tap(categories, "Toys");
        // Listed first as a large item at 300, so that the detail screen's Edit has a post to
        // change.
        price(form, "300", true);
        form.findViewById(R.id.sell_button).performClick();
        assertEquals("Congratulations!", upload());
        // Consumes the dashboard intent that the upload leads to, so that nextScreen later finds
        // the edit form instead.
        nextScreen(DashboardActivity.class);

        ActivityAddPost edit = form(nextScreenFromDetail("5001"));
        assertEquals("Kayak", text(edit, R.id.title_edittext));
        ((EditText) edit.findViewById(R.id.title_edittext)).setText("Kayak with paddle");
        RecyclerView slots = edit.findViewById(R.id.images_recycler_view);
        PostDetailTest.waitFor("the image slots show", () -> slots.findViewHolderForAdapterPosition(1) != null);
        // Tapping the second image slot opens that image's menu. Make cover moves paddle.jpg to
        // the front, so imageview1 becomes paddle.jpg on the server.
        slots.findViewHolderForAdapterPosition(1).itemView.performClick();
        PostDetailTest.pickMenuItem("Make cover");
        assertTrue(edit.findViewById(R.id.sell_button).isEnabled());
        edit.findViewById(R.id.sell_button).performClick();
        assertEquals("Congratulations!", upload());
        assertEquals("Kayak with paddle", MarketplacePosts.storedPost("5001").get("ProductName").getAsString());
        assertEquals("paddle.jpg", MarketplacePosts.storedPost("5001").get("imageview1").getAsString());
        assertEquals("the cover is the first image", "1", MarketplacePosts.storedPost("5001").get("activeimage").getAsString());
        // The edit updates post 5001 in place, and no second post 5002 is stored.
        assertEquals(null, MarketplacePosts.storedPost("5002"));
    }

    /** The post's detail screen, and the form its owner menu's Edit opens. */
    private static Intent nextScreenFromDetail(String postId) throws InterruptedException {
        // Opens the detail screen as the post's owner and gives its delayed setup a second of
        // looper time. It then picks Edit from the overflow menu and returns the form intent that
        // this starts.
        com.ta.ak.caltario.activity.ActivityAddDetail detail = PostDetailTest.open(postId);
        idle(1000);
        detail.findViewById(R.id.overflow).performClick();
        PostDetailTest.pickMenuItem("Edit");
        return nextScreen(ActivityAddPost.class);
    }
}
