package com.ta.ak.caltario.activity.addpost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ta.caltario.bean.BarcodeModel;
import com.ta.caltario.network.ApiCall;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.util.Prefs;
import com.ta.caltario.network.ApiCallTest;
import standin.StandInServer;

/** Add post, selling for a client: each scanned barcode is checked against the listed ones. */
@RunWith(RobolectricTestRunner.class)
public class AddPostBarcodeTest {
    @Rule
    public final ExternalResource standIn = StandInServer.rule();
    /**
     * verify clears this before each check, and the wait ends as soon as anything is written to
     * it.
     */
    private final StringBuilder heard = new StringBuilder();

    /** The controller as the add-post screen holds it, reporting which answer the presenter gave. */
    private final AddPostController view = new AddPostController(null) {
        @Override
        public void onDuplicateBarcode(int position, String value, BarcodeModel model) {
            heard.append("duplicate:").append(value);
        }

        @Override
        public void onUniqueBarcode(int position, String value, BarcodeModel model) {
            heard.append("unique:").append(value);
        }

        @Override
        public void saveBarcodeWhenReady(int position, String value, BarcodeModel model) {
            heard.append("unauthorized:").append(value);
        }
    };

    /**
     * Runs one request and waits for either callback, up to 500 rounds of at least 10 ms each.
     * out[1] marks completion because a null result is also an answer. String.valueOf turns a null
     * result into "null". It returns null if the wait runs out or the call was refused.
     */
    private static String call(java.util.function.Consumer<ApiCall> request) {
        final String[] out = {null, null};
        request.accept(new ApiCall(new ApiCall.ResultCallback2<String>() {
            @Override
            public void onResult(String result, String error) {
                out[0] = String.valueOf(result);
                out[1] = "done";
            }

            @Override
            public void onUnauthorizedAccess() {
                out[1] = "done";
            }
        }));
        for (int i = 0; i < 500 && out[1] == null; i++) await();
        return out[0];
    }

    private static void await() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // Running the main looper's queue delivers callbacks posted there onto this thread.
        ShadowLooper.idleMainLooper();
    }

    private String verify(String barcode) {
        heard.setLength(0);
        BarcodeModel model = new BarcodeModel();
        model.setBarcode(barcode);
        // A new presenter each time, with position 0 and a model holding the same barcode.
        new AddPostPresenter(view).verifyBarcode(0, barcode, model);
        for (int i = 0; i < 500 && heard.length() == 0; i++) await();
        return heard.toString();
    }

    @Test
    public void aListedBarcodeIsADuplicate() throws Exception {
        String phone = "971500000101";
        ApiCallTest.signIn(phone);

        JSONObject post = new JSONObject().put("PostName", "Phone").put("bar_code", new JSONArray().put("6291041500213"));
        // The result is ignored; call's wait is what makes the save finish before any check.
        call(api -> api.saveItem(post));

        // The saved barcode is reported as a duplicate, while a barcode differing in its last
        // digits is unique.
        assertEquals("duplicate:6291041500213", verify("6291041500213"));
        assertEquals("unique:6291041500220", verify("6291041500220"));

        // An empty token is now sent; the presenter answers through saveBarcodeWhenReady, tagged
        // unauthorized in heard.
        Prefs.putString2("AUTH_TOKEN_KEY", "");
        assertTrue(verify("6291041500220").startsWith("unauthorized:"));
    }
}
