/*
 * Runs under Robolectric against the server from StandInServer.rule(). It signs in, switches the
 * flash-deal push setting off in preferences and AppConfig, asks AccountManager to refresh
 * settings, and then reads the settings screen data back through ApiCall. The call helper turns
 * ApiCall's callback into a blocking return value by polling.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.AppConfig;
import com.ta.caltario.network.ApiCallTest;
import standin.StandInServer;

/**
 * Settings sync (J07): a switch on the notification screens sets its AppConfig flag and calls
 * AccountManager.refreshSettings; the value must come back under the key the screens read.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsSyncTest {
    @Rule
    public final ExternalResource standIn = StandInServer.rule();

    /**
     * Runs one request built by the caller. It returns the result text, or null when the server
     * reports unauthorized access, since that also ends the wait.
     */
    private static String call(java.util.function.Consumer<ApiCall> request) throws InterruptedException {
        // Single-element arrays let the anonymous callback write values that this method reads
        // afterwards.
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
        // Waits at most 500 rounds of 10 ms, about 5 s, idling the main looper each round so
        // callbacks posted to it can run.
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The test fails here if neither callback ran in time.
        assertTrue("no answer", done[0]);
        return got[0];
    }

    @Test
    public void switchedOffFlashDealsReachTheSettingsScreen() throws Exception {
        String phone = "971500000031";
        ApiCallTest.signIn(phone);

        // What ActivitySettingPushNotification does when flash deals are switched off.
        Prefs.putString2("settingPushFlashDeal", "false");
        AppConfig.pushFlashDealFlag = "0";
        // The refresh is not awaited here; the loop below gives the server time to catch up.
        new AccountManager().refreshSettings();

        String shown = "true";
        // Reads the settings again, up to 50 times, while the server still reports "true". The
        // starting value exists only to make the loop run at least once.
        for (int i = 0; i < 50 && shown.equalsIgnoreCase("true"); i++) {
            shown = new JSONObject(call(api -> api.getSettingScreenData(new CommonRequest()))).optString("PushFlashdeals");
        }
        // The switched-off flag must come back as the text "false" under the key PushFlashdeals.
        assertEquals("false", shown);
    }
}
