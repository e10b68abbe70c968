package com.ta.ak.caltario.activity.addpost;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ta.ak.caltario.activity.PostDetailTest;
import com.ta.ak.caltario.activity.R;
import com.ta.caltario.bean.GsonImageListBean;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.ApiCallTest;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import app.util.AppAccessor;
import app.util.Prefs;
import standin.MarketplacePosts;
import standin.StandInServer;

/** Selling an item: the form opened with the picked images, then the background upload of the images and the post. */
@RunWith(RobolectricTestRunner.class)
public class AddPostTest {
    @Rule
    public final ExternalResource standIn = StandInServer.rule();

    private static GsonImageListBean picked(String name, byte[] bytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        GsonImageListBean image = new GsonImageListBean();
        image.setmFrom("uri");
        image.setmType("image");
        image.setmUri(file.getAbsolutePath());
        return image;
    }

    @Test
    public void theFormUploadsBothImagesAndSavesThePost() throws Exception {
        ApiCallTest.signIn("971500000401");
        ArrayList<GsonImageListBean> images = new ArrayList<>();
        images.add(picked("bike1.jpg", new byte[]{1, 2, 3}));
        images.add(picked("bike2.jpg", new byte[]{4, 5, 6, 7}));
        Intent fromPicker = new Intent().putExtra("PRODUCT_NAME_IK", "Road bike").putExtra("EDIT_MODE_IK", false)
                .putExtra("PRODUCT_IMAGES_IK", AppAccessor.getGson().toJson(images, new TypeToken<ArrayList<GsonImageListBean>>() {
                }.getType()));
        ActivityAddPost form = Robolectric.buildActivity(ActivityAddPost.class, fromPicker).setup().get();
        PostDetailTest.waitFor("the currencies are loaded", () -> form.selectedCurrency != null);

        EditText title = form.findViewById(R.id.title_edittext);
        assertEquals("Road bike", title.getText().toString());
        title.setText("");
        assertFalse(form.findViewById(R.id.sell_button).isClickable());
        title.setText("Road bike");

        // What the sell button hands the upload service: the images, a signed URL for each, the post.
        ArrayList<String> signed = new ArrayList<>();
        for (GsonImageListBean image : images) {
            ApiCallTest.Got<String> url = new ApiCallTest.Got<>();
            new ApiCall(url).getSignedImageUploadUrl2(new File(image.getmUri()).getName());
            signed.add(url.await().result);
        }
        JSONObject post = new JSONObject().put("PostID", "").put("ProductName", "Road bike").put("ListingPrice", "400")
                .put("CurrencyId", form.selectedCurrency.getId());
        UploadPostForegroundService.start(form, images, post, signed);
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull("the upload service is started", started);
        } while (!started.hasExtra("IK_POST_OBJECT"));
        Robolectric.buildService(UploadPostForegroundService.class, started).create().startCommand(0, 1);

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        PostDetailTest.waitFor("the upload is notified", () -> shadowOf(notifications).getNotification(1212) != null);
        assertEquals("Congratulations!", shadowOf(shadowOf(notifications).getNotification(1212)).getContentText().toString());
        JsonObject stored = MarketplacePosts.storedPost("5001");
        assertEquals("Road bike", stored.get("ProductName").getAsString());
        assertEquals("bike1.jpg", stored.get("imageview1").getAsString());
        assertEquals("bike2.jpg", stored.get("imageview2").getAsString());
        try (InputStream in = new URL(signed.get(1).split("\\?")[0]).openStream()) {
            assertArrayEquals(new byte[]{4, 5, 6, 7}, in.readAllBytes());
        }
    }

    @Test
    public void theFeeIsWaivedOnAUsersFirstPostsOnly() throws Exception {
        ApiCallTest.signIn("971500000411");
        int free = Integer.parseInt(Prefs.getString2("feeWaivedPostCount", "3"));
        for (int i = 0; i <= free; i++) {
            ApiCallTest.Got<String> waived = new ApiCallTest.Got<>();
            new ApiCall(waived).isAllowFreePost();
            assertEquals("post " + (i + 1), String.valueOf(i < free), waived.await().result);
            ApiCallTest.Got<String> saved = new ApiCallTest.Got<>();
            new ApiCall(saved).saveItem(new JSONObject().put("PostID", "").put("ProductName", "Item " + i));
            assertTrue(saved.await().error == null);
        }
    }
}
