package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ta.caltario.bean.PromoCode;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.AppConfig;
import standin.MarketplaceApi;
import standin.StandInServer;

/**
 * Settings sync (J07): a switch on the notification screens sets its AppConfig flag and calls
 * AccountManager.refreshSettings; the value must come back under the key the screens read.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsSyncTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static String call(java.util.function.Consumer<ApiCall> request) throws InterruptedException {
        final String[] got = {null};
        final boolean[] done = {false};
        request.accept(new ApiCall(new ApiCall.ResultCallback2<String>() {
            @Override
            public void onResult(String result, String error) {
                got[0] = result;
                done[0] = true;
            }

            @Override
            public void onUnauthorizedAccess() {
                done[0] = true;
            }
        }));
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("no answer", done[0]);
        return got[0];
    }

    @Test
    public void switchedOffFlashDealsReachTheSettingsScreen() throws Exception {
        String phone = "971500000031";
        call(api -> api.sendOtpOnMobile2(phone, ""));
        PromoCode code = new PromoCode();
        code.setMobilenumberwithcountrycode(phone);
        code.setOtpNumber(MarketplaceApi.otpFor(phone));
        JSONObject user = new JSONObject(call(api -> api.verifyOtpByMobileNumber(code)));
        Prefs.putString2("userid", user.getString("Userid"));
        Prefs.putString2("AUTH_TOKEN_KEY", user.getString("jwt_token"));

        // What ActivitySettingPushNotification does when flash deals are switched off.
        Prefs.putString2("settingPushFlashDeal", "false");
        AppConfig.pushFlashDealFlag = "0";
        new AccountManager().refreshSettings();

        String shown = "true";
        for (int i = 0; i < 50 && shown.equalsIgnoreCase("true"); i++) {
            shown = new JSONObject(call(api -> api.getSettingScreenData(new CommonRequest()))).optString("PushFlashdeals");
        }
        assertEquals("false", shown);
    }
}
