/*
 * Handles the settings-screen reply for ActivitySettingPushNotification. It dismisses the progress
 * dialog, then either copies each returned field into preferences and redraws the toggles, or
 * shows the error message as a toast. When the server rejects the session, it refreshes the token
 * and retries the fetch through RetryAuthListener with the same payload.
 */
package com.ta.ak.caltario.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

import app.util.AccountManager;
import app.util.Prefs;

import com.ta.caltario.network.ApiCall;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

class SettingsResultCallback implements ApiCall.ResultCallback2<String> {

	final ActivitySettingPushNotification activity;
	final ProgressDialog dialog;
	final String chatPayload;

	SettingsResultCallback(ActivitySettingPushNotification activity,
			ProgressDialog dialog, String chatPayload) {
		this.activity = activity;
		this.dialog = dialog;
		this.chatPayload = chatPayload;
	}

	@Override
	public void onResult(String result, String message) {
		dialog.dismiss();
		// A null result means failure, and the message is shown instead. After a parse error
		// nothing is shown, and the toggles keep their old state.
		if (result != null) {
			try {
				JSONObject json = new JSONObject(result);
				// optString gives "" for a missing key, and refreshToggles shows that as off.
				Prefs.putString2("settingLocation",
						json.optString("LocationService"));
				Prefs.putString2("settingLanguage", json.optString("Language"));
				Prefs.putString2("settingNotificationListedItems",
						json.optString("EnableNotificationActivityonListedItems"));
				Prefs.putString2("settingNotification",
						json.optString("EnableNotificationChat"));
				Prefs.putString2("settingPushActivityFollowed",
						json.optString("PushActivityoffollowedusers"));
				Prefs.putString2("settingPushFavoriteItem",
						json.optString("PushActivityonfavoriteitems"));
				Prefs.putString2("settingPushListedItem",
						json.optString("PushActivityonlisteditems"));
				Prefs.putString2("settingPushNewFollower",
						json.optString("PushNewfollowers"));
				Prefs.putString2("settingPushFlashDeal",
						json.optString("PushFlashdeals"));
				Prefs.putString2("settingPushNotificationChat",
						json.optString("PushNotificationChatAllMessage"));
				activity.refreshToggles();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return;
		}
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
		return;
	}

	@Override
	public void onUnauthorizedAccess() {
		dialog.dismiss();
		if (activity.authRetryHelper == null) {
			activity.authRetryHelper = new AccountManager();
		}
		// The refresh holds the activity only through a weak reference; the listener later calls
		// fetchSettings, which shows a new dialog.
		activity.authRetryHelper.refreshToken(new WeakReference<>(activity), new RetryAuthListener(this));
	}
}
