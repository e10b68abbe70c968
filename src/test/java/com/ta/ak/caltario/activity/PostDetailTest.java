package com.ta.ak.caltario.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.ApiCallTest;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.util.Prefs;
import standin.StandInServer;

/** The post detail screen over a post stored on the stand-in server: view, like, comment, report, price, delete. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {
    @Rule
    public final ExternalResource standIn = StandInServer.rule();

    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** A signed-in seller's post, saved as the upload service saves it; returns its id. */
    static String sellerPost(String phone, String name, String price) throws Exception {
        ApiCallTest.signIn(phone);
        JSONObject post = new JSONObject().put("PostID", "").put("ProductName", name).put("ListingPrice", price)
                .put("CurrencySymbol", "AED").put("CategoryName", "Electronics").put("CategoryID", "1")
                .put("Description", "Barely used").put("imageview1", "a.jpg").put("imageview2", "b.jpg")
                .put("Postforsale", "1");
        ApiCallTest.Got<String> saved = new ApiCallTest.Got<>();
        new ApiCall(saved).saveItem(post);
        return new JSONObject(saved.await().result).getString("PostId");
    }

    static ActivityAddDetail open(String postId) throws InterruptedException {
        Intent intent = new Intent().putExtra("postId", postId);
        ActivityAddDetail detail = Robolectric.buildActivity(ActivityAddDetail.class, intent).setup().get();
        waitFor("the post is fetched", () -> detail.post != null);
        return detail;
    }

    @Test
    public void showsTheStoredPost() throws Exception {
        String postId = sellerPost("971500000301", "Camera", "250");
        ApiCallTest.signIn("971500000302");

        ActivityAddDetail detail = open(postId);

        assertEquals("Camera", ((TextView) detail.findViewById(R.id.name_text_view)).getText().toString());
        assertEquals("250", ((TextView) detail.findViewById(R.id.price_txtview)).getText().toString());
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.img_view_pager)).getAdapter().getCount());
        assertTrue(detail.post.getMimageview1().endsWith("/uploads/a.jpg"));
    }
}
