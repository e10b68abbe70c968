/*
 * Sets up app-wide services at startup and tracks activities through lifecycle callbacks it
 * registers on itself. onCreate stores the static instance, starts the upload service, registers a
 * single ActionBroadcastReceiver for the "caltario-local-receiver" action and then settles the
 * language preference. sendLocalBroadcast posts to that same action, so listeners added through
 * addListener receive it. addListener and removeListener need onCreate to have run first. The
 * callbacks keep the latest add-detail and chat activities for finishActivities and weakly
 * remember the resumed one.
 */
package com.ta.ak.caltario.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.synevik.library.core.SyneVik;
import com.synevik.library.core.models.user.HCUser;
import com.ta.caltario.listeners.CallbackAdapter;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.UploadPostService;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.util.AppUtils;
import app.util.NetworkUtils;
import app.util.ObjectUtils;
import app.util.Prefs;

import org.json.JSONObject;

public class CaltaRioApplication extends InjectingApplication implements
		Application.ActivityLifecycleCallbacks {


	private static CaltaRioApplication instance;
	/**
	 * Held weakly so a resumed activity can still be garbage collected. It is null when none is
	 * recorded or after the matching pause.
	 */
	private WeakReference<Context> resumedActivity;
	private ActionBroadcastReceiver messageReceiver;
	/**
	 * These references are cleared in onActivityDestroyed so a destroyed screen is not kept in
	 * memory. A newer instance of the same type replaces the older one.
	 */
	private ActivityAddDetail addDetailActivity;
	private ActivityChatFirebase chatActivity;
	private Tracker tracker;

	private String screenName = "";

	public static void logAppClosed() {
		HashMap<String, String> settings = new HashMap<String, String>();

		String logString = "app closed at " + AppUtils.getCurrentDateTime();
		settings.put("app closed", logString);
	}

	public static void logAppOpened() {
		HashMap<String, String> settings = new HashMap<String, String>();

		String logString = "app opened at " + AppUtils.getCurrentDateTime();
		settings.put("app opened", logString);
	}

	public static CaltaRioApplication getInstance() {
		return instance;
	}

	private void initLanguage() {
		// An empty stored value means no language was chosen yet, so a code is derived once from
		// the device locale and stored. Later starts keep the stored code.
		String lang = Prefs.getString2("languageprefkey", "");
		if (lang.equalsIgnoreCase("")) {
			String displayLangauage = getResources().getConfiguration().locale.getDisplayLanguage();
			String parseLangauage = Locale.getDefault().getLanguage();

			// Language codes: 1 English, 2 Arabic, 3 French, 0 any other
			String langCode;
			// Tests run in the order English, Arabic, French, and contains() matches any language
			// code holding those letters. For example, language "ar" with display name "Arabic"
			// fails the first test and stores "2".
			if (displayLangauage.equalsIgnoreCase("english") || parseLangauage.contains("en") || parseLangauage.equalsIgnoreCase("en"))
				langCode = "1";
			else if (displayLangauage.equalsIgnoreCase("arabic") || parseLangauage.contains("ar") || parseLangauage.equalsIgnoreCase("ar"))
				langCode = "2";
			else if (displayLangauage.equalsIgnoreCase("french") || parseLangauage.contains("fr") || parseLangauage.equalsIgnoreCase("fr"))
				langCode = "3";
			else langCode = "0";

			Prefs.putString2("languageprefkey", langCode);
		}

		// The global settings request runs on every start, but only when a network is available.
		if (NetworkUtils.isNetworkAvailable())
			new ApiCall(new ApiCall.ResultCallback2<String>() {
				@Override
				public void onResult(String s, String s1) {

				}

				@Override
				public void onUnauthorizedAccess() {

				}
			}).getGlobalSettings();
	}

	/**
	 * Receivers filter on the "caltario-local-receiver" action. A null map sends only the "Action"
	 * extra.
	 */
	public void sendLocalBroadcast(String flag, HashMap<String, String> keyValuePair) {
		Intent intent = new Intent("caltario-local-receiver");
		// The flag always goes under "Action". A map entry keyed "Action" replaces it, because
		// putExtra overwrites an existing key.
		intent.putExtra("Action", flag);
		if (!ObjectUtils.isNull(keyValuePair)) {
			for (Map.Entry<String, String> entry : keyValuePair.entrySet()) {
				intent.putExtra(entry.getKey(), entry.getValue());
			}
		}
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	public String getScreenName() {
		return screenName;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	/**
	 * Synchronized so that two threads making the first call share one lazily built tracker.
	 */
	public synchronized Tracker getTracker() {
		if (tracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			tracker = analytics.newTracker(R.xml.global_tracker);
		}
		return tracker;
	}

	/**
	 * The add-detail activity is finished for any flag. The chat activity is finished only when
	 * the flag equals "chat", ignoring case. The flag must not be null.
	 */
	public void finishActivities(String flag) {
		if (addDetailActivity != null)
			addDetailActivity.finish();
		if (flag.equalsIgnoreCase("chat")) {
			if (chatActivity != null)
				chatActivity.finish();
		}
	}

	public void addListener(CallbackAdapter mCallbackAdapter) {
		// messageReceiver is created in onCreate, so calling this earlier throws
		// NullPointerException.
		messageReceiver.addListener(mCallbackAdapter);
	}

	public void removeListener(CallbackAdapter mCallbackAdapter) {
		messageReceiver.removeListener(mCallbackAdapter);
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		if (activity instanceof ActivityAddDetail)
			addDetailActivity = (ActivityAddDetail) activity;
		else if (activity instanceof ActivityChatFirebase)
			chatActivity = (ActivityChatFirebase) activity;
	}

	@Override
	public void onActivityStarted(Activity activity) {

	}

	@Override
	public void onActivityResumed(Activity activity) {
		resumedActivity = new WeakReference<Context>(activity);
	}

	@Override
	public void onActivityPaused(Activity activity) {
		// Matching is by class name, so pausing any instance of the resumed activity's class
		// clears the record.
		String className = activity.getClass().getCanonicalName();

		if (resumedActivity != null) {
			String resumedActivityName = resumedActivity.get().getClass().getCanonicalName();

			if (resumedActivityName.equals(className)) {
				resumedActivity = null;
			}
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {

	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		// Compared by identity, so destroying an older instance does not clear a newer one that
		// replaced it.
		if (activity == addDetailActivity)
			addDetailActivity = null;
		if (activity == chatActivity)
			chatActivity = null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Registered first so that activities created from here on reach the callbacks above.
		registerActivityLifecycleCallbacks(this);

		instance = this;

		io.branch.referral.Branch.getAutoInstance(this);

		SyneVik.initialize(getString(R.string.app_name).toLowerCase(), Integer.parseInt("3"), "YOUR_SYNEVIK_SECRET");

		// If the upload service fails to start, the error is printed and startup continues.
		try {
			startService(new Intent(getApplicationContext(), UploadPostService.class));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// The null check keeps one receiver instance, which addListener and removeListener rely
		// on.
		if (messageReceiver == null)
			messageReceiver = new ActionBroadcastReceiver();
		LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter("caltario-local-receiver"));

		try {
			AppEventsLogger.activateApp(this);
		} catch (RuntimeException r) {
			r.printStackTrace();
		}

		initLanguage();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		unregisterActivityLifecycleCallbacks(this);
	}

	public void syncSupportUser(String login_type) {
		HashMap<String, String> params = new HashMap<>();
		// Missing preferences default to empty strings and the language to "English". This reads
		// the "language" key, not the "languageprefkey" code written by initLanguage.
		params.put("app language", Prefs.getString2("language", "English"));
		params.put("image_url", Prefs.getString2("imgurl", ""));
		params.put("login_type", login_type);
		HCUser hcUser = new HCUser.Builder()
				.withName(Prefs.getString2("username", ""))
				.withEmail(Prefs.getString2("email", ""))
				.withCustomData(params)
				.build();
		SyneVik.updateUser(hcUser);
		AppUtils.setUserId(Prefs.getString2("userid", ""));

		// A JSON or sync failure here is only printed, so the user update above still stands.
		try {
			JSONObject notificationSettings = new JSONObject();
			notificationSettings.put("email", Prefs.getString2("email", ""));
			AppUtils.syncUserData(notificationSettings);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void noOp() {
	}
}
