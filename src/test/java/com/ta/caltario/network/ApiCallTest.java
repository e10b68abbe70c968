package com.ta.caltario.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ta.caltario.bean.PromoCode;
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest;
import com.ta.caltario.network.retrofit.modelrequest.GenerateToken;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.util.Prefs;
import standin.MarketplaceApi;
import standin.StandInServer;

/** ApiCall against the stand-in marketplace server: sign-in by SMS code, token renewal, failures. */
@RunWith(RobolectricTestRunner.class)
public class ApiCallTest {
    @Rule
    public final ExternalResource standIn = StandInServer.rule();

    /** What a callback received. */
    public static class Got<T> implements ApiCall.ResultCallback2<T> {
        public T result;
        public String error;
        /**
         * Set by either callback, so await stops for an error or a refusal as well as for a
         * result.
         */
        boolean done;
        public boolean unauthorized;

        @Override
        public void onResult(T result, String error) {
            this.result = result;
            this.error = error;
            done = true;
        }

        @Override
        public void onUnauthorizedAccess() {
            unauthorized = done = true;
        }

        /**
         * Up to 500 rounds of 10 ms, about 5 seconds. Each round idles the main looper so answers
         * posted to the main thread are delivered; if still not done, it fails with "no answer".
         */
        public Got<T> await() throws InterruptedException {
            for (int i = 0; i < 500 && !done; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            assertTrue("no answer", done);
            return this;
        }
    }

    /** A callback that declares its type, as the app's callers do (ApiCall parses into it). */
    private static ApiCall.ResultCallback2<GenerateToken> typed(Got<GenerateToken> got) {
        // Unlike a Got, whose type argument is erased, this anonymous class records GenerateToken
        // in its declared interface, where reflection can read it.
        return new ApiCall.ResultCallback2<GenerateToken>() {
            @Override
            public void onResult(GenerateToken result, String error) {
                got.onResult(result, error);
            }

            @Override
            public void onUnauthorizedAccess() {
                got.onUnauthorizedAccess();
            }
        };
    }

    /** Signs in as OtpVerificationActivity does: the code sent by SMS, then the tokens stored. */
    public static void signIn(String phone) throws Exception {
        signIn(phone, "");
    }

    /** Signs in with the promo or referral code the sign-up screen's code dialog passes on. */
    public static void signIn(String phone, String promocode) throws Exception {
        RuntimeEnvironment.getApplication(); // the app is up before the sign-in (a @LazyApplication test starts it here)
        Got<String> sent = new Got<>();
        new ApiCall(sent).sendOtpOnMobile2(phone, "");
        sent.await();
        PromoCode code = new PromoCode();
        code.setMobilenumberwithcountrycode(phone);
        code.setPromocode(promocode);
        code.setOtpNumber(MarketplaceApi.otpFor(phone));
        Got<String> verified = new Got<>();
        new ApiCall(verified).verifyOtpByMobileNumber(code);
        JSONObject user = new JSONObject(verified.await().result);
        // The other tests read these keys back, and the renewal and refusal tests below overwrite
        // them.
        Prefs.putString2("userid", user.getString("Userid"));
        Prefs.putString2("AUTH_TOKEN_KEY", user.getString("jwt_token"));
        Prefs.putString2("REFRESH_TOKEN_KEY", user.getString("refresh_token_id"));
    }

    @Test
    public void renewsTheSessionTokens() throws Exception {
        signIn("971500000001");
        String oldJwt = Prefs.getString2("AUTH_TOKEN_KEY", "");

        Got<GenerateToken> renewed = new Got<>();
        new ApiCall(typed(renewed)).generateJwtToken("");
        GenerateToken token = renewed.await().result;

        assertNull(renewed.error);
        assertNotNull(token.getJwtToken());
        // The renewed token must differ from the one sign-in stored.
        assertNotEquals(oldJwt, token.getJwtToken());
        assertNotNull(token.getNewTokenId());
    }

    @Test
    public void reportsServerMessageAndUnauthorized() throws Exception {
        signIn("971500000002");
        // A refresh token the server does not know, so renewal fails with the server's message and
        // no result.
        Prefs.putString2("REFRESH_TOKEN_KEY", "spent");
        Got<GenerateToken> refused = new Got<>();
        new ApiCall(typed(refused)).generateJwtToken("");
        refused.await();
        assertNull(refused.result);
        assertEquals("Invalid refresh token", refused.error);

        // With no auth token, a settings call reports unauthorized access instead of a result.
        Prefs.putString2("AUTH_TOKEN_KEY", "");
        Got<String> settings = new Got<>();
        new ApiCall(settings).getSettingScreenData(new CommonRequest());
        assertTrue(settings.await().unauthorized);
    }

    /** The start path's settings call stores the values the screens read from Prefs. */
    @Test
    public void storesGlobalSettings() throws Exception {
        // No sign-in happens first. The defaults "0", "{}" and "[]" differ from the expected
        // values, so a key that was never written fails the test.
        Got<String> settings = new Got<>();
        new ApiCall(settings).getGlobalSettings();
        settings.await();
        assertNull(settings.error);
        assertEquals("100", Prefs.getString2("FREE_CREDIT_MAX_LIMIT", "0"));
        assertEquals("500", Prefs.getString2("MAX_COMMISSION_KEY", "0"));
        assertEquals("INVITE", new JSONObject(Prefs.getString2("BANNER_JSON", "{}")).getString("NavigationScreen"));
        // Index 1 is the second country.
        assertEquals("3", new org.json.JSONArray(Prefs.getString2("COUNTRIES_JSON", "[]")).getJSONObject(1).getString("countryid"));
    }
}
