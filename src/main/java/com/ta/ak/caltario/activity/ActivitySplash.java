/*
 * Startup screen that prepares local state, starts background fetches, and after a three-second
 * delay routes the user onward. onCreate opens the database, applies the theme, seeds the language
 * pref, and either registers for a push token or sends this device's registration. It also reads
 * the first-launch flag and schedules navigation. States, categories and country search facets are
 * requested without waiting. When the timer fires, navigateNext picks mobile verification, the
 * location screen or the dashboard from the "first" pref and AccountManager's state. Each API call
 * retries itself once AccountManager has refreshed the token after an unauthorized reply.
 */
package com.ta.ak.caltario.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.algolia.search.saas.AlgoliaException;
import com.algolia.search.saas.CompletionHandler;
import com.ta.caltario.listeners.ChatActionListener;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest;
import com.ta.caltario.network.retrofit.modelrequest.ServiceApplicationRequest;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.AppConfig;
import app.util.AccountManager;
import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.NetworkUtils;
import app.util.Prefs;
import app.util.PushRegistrar;
import app.util.SearchHelper;

import org.json.JSONObject;

public class ActivitySplash extends PushFragmentActivity {


	/**
	 * The navigation helpers receive this weak reference, so they do not keep the activity alive.
	 */
	private WeakReference<Activity> activityRef;
	private Timer timer;
	private AccountManager sessionManager;

	/**
	 * Called from onCreate with the launch intent; its body is empty.
	 */
	public static void handleIntent(Intent intent) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityRef = new WeakReference<>(this);
		AppUtils.setStatusBarColor2(this);
		handleIntent(getIntent());
		try {
			
			// Opens the writable database at startup; any failure is printed and startup
			// continues.
			AppAccessor.getDatabase().getWritableDatabase();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		setContentView(R.layout.activity_splash);
		try {
			getTheme().applyStyle(R.style.ThemeGreen, true);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		this.sessionManager = new AccountManager();
		this.timer = new Timer();
		initLanguage();
		ensureLocation();
		// Read here, before navigateNext sets "first" to false on the first launch.
		AppConfig.firstLaunch = Prefs.getBoolean2("first", true);
		scheduleNavigation();
		fetchConfig();
		fetchCategories();

		// The country search result is cached under the facets key; on error nothing is written
		// and any earlier value stays.
		SearchHelper.searchByCountry(new CompletionHandler() {
			@Override
			public void requestCompleted(JSONObject content, AlgoliaException error) {
				if(error!=null){
					return;
				}

				Prefs.putJson("ALOGOLIA_FACETS_KEY", content);
			}
		});
	}

	/**
	 * Despite the name, this handles the push token: with no stored token it starts PushRegistrar;
	 * otherwise it marks the token as available and sends the device registration.
	 */
	private void ensureLocation() {
		String deviceToken = Prefs.getString2(AppConfig.DEVICE_TOKEN_KEY, "");

		if (deviceToken.isEmpty()) {
	        new PushRegistrar(this, this).registerPushToken();
	    } else {
			AppConfig.pushTokenAvailable = true;
			registerService();
	    }

	}


	/**
	 * Runs once, 3000 ms after scheduling, on the Timer's background thread. Both branches end in
	 * navigateNext; the first-download branch only builds event maps and reads the version name
	 * first.
	 */
	private void scheduleNavigation(){
		timer.schedule(new TimerTask() {
			public void run() {

				if (Prefs.getBoolean2("first", true)) {
					if (Prefs.getBoolean2("tutorial", true)) {
						Map<String, String> events = new HashMap<String, String>();
						events.put("first download", "first download");

						try {
							PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
							String versionName = packageInfo.versionName;

							Map<String, Object> customParameters = new HashMap<String, Object>();
							customParameters.put("app name", getString(R.string.app_name));
							customParameters.put("app version", versionName);

						}
						catch (PackageManager.NameNotFoundException ex) {
							ex.printStackTrace();
						}

					}
					navigateNext();
				} else {
					navigateNext();
				}
			}
		}, 3000);


	}

	private void navigateNext() {
		// When phone and email are both verified, the user record is updated before any routing.
		if(sessionManager.isPhoneVerified() && sessionManager.isEmailVerified()){
			AppUtils.updateSyneVikUser(this);
		}
		// On the first launch both "first" and "tutorial" are set to false, so later launches take
		// the else branch; mobile verification opens whatever the verified state is.
		if(Prefs.getBoolean2("first", true)){
			Prefs.putBoolean2("first", false);
			Prefs.putBoolean2("tutorial", false);
			sessionManager.openMobileVerification(activityRef);
		} else {
			// Later launches: phone verified with a location goes to the dashboard with CLEAR_TOP,
			// verified without a location goes to the location screen, and unverified goes back to
			// mobile verification.
			if (sessionManager.isPhoneVerified()) {
				if (sessionManager.hasLocation()) {
				    AppUtils.updateSyneVikUser(getApplicationContext());
					AppUtils.navigateToDashboard(ActivitySplash.this, Intent.FLAG_ACTIVITY_CLEAR_TOP);

				} else {
					sessionManager.openLocationWithIpFlag(activityRef);
				}
			} else {
				sessionManager.openMobileVerification(activityRef);
			}
		}
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Cancelling and nulling the timer stops the scheduled navigation from firing after the
		// user has left; onDestroy cancels it as well.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume(){
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		if (timer != null)
			timer.cancel();
		super.onDestroy();
	}
	private void initLanguage(){
		Prefs.putString2("AVALIBILITY_OF_OLD_POST","false");

		// Runs only while no language is stored. Example: a device language of "en" gives "1".
		// Because of contains(), any language code holding "en" or "ar" also matches.
		if(Prefs.getString2("languageprefkey", "").isEmpty()){
			// "1" = English, "2" = Arabic, "0" = any other language
			Locale localeDefault = this.getResources().getConfiguration().locale;
			String currentLanguage = Locale.getDefault().getLanguage();
			String langCode;
			if(localeDefault.getDisplayLanguage().equalsIgnoreCase("english") || currentLanguage.contains("en") || currentLanguage.equalsIgnoreCase("en") ){
				langCode="1";
			}else if(localeDefault.getDisplayLanguage().equalsIgnoreCase("arabic") || currentLanguage.contains("ar") || currentLanguage.equalsIgnoreCase("ar") ){
				langCode="2";
			}else{
				langCode="0";
			}
			Prefs.putString2("languageprefkey", langCode);
		}
	}

	private void registerService() {

		// Offline, nothing is sent and no alert is shown. The app name and device type are sent as
		// fixed codes.
		if (NetworkUtils.isNetworkAvailable()) {
			try {
				ServiceApplicationRequest serviceAppRequest = new ServiceApplicationRequest();
				serviceAppRequest.setAppName("1");
				serviceAppRequest.setUserId(Prefs.getString2("userid", ""));
				serviceAppRequest.setDeviceToken(Prefs.getString2(AppConfig.DEVICE_TOKEN_KEY, ""));
				serviceAppRequest.setDeviceType("2");

				ApiCall apiCall = new ApiCall(new ApiCall.ResultCallback2<String>() {

					@Override
					public void onResult(String result, String errorMessage) {

						// Only an error message is acted on, by showing it in an alert; a
						// successful result is ignored.
						if (errorMessage != null) {
							AppUtils.showAlertDialog(ActivitySplash.this, ActivitySplash.this.getString(R.string.app_name), errorMessage);
						}

					}

					@Override
					public void onUnauthorizedAccess() {
						// After the token refresh, registerService runs again and rebuilds the
						// request from the current prefs.
						if (sessionManager == null)
							sessionManager = new AccountManager();
						sessionManager.refreshToken(new WeakReference<>(ActivitySplash.this), new ChatActionListener() {
							@Override
							public void handleEvent(String... params) {
								registerService();
							}
						});
					}
				});


				apiCall.saveServiceApplication(serviceAppRequest);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	private void fetchCategories(){
		ApiCall apiCall = new ApiCall(new ApiCall.ResultCallback2<String>() {

			@Override
			public void onResult(String result, String error) {
				if (error != null)
					return;

				// The raw response string is cached unparsed under CATEGORY_COMPLETE_LIST; on
				// error the previous value is kept.
				Prefs.putString2("CATEGORY_COMPLETE_LIST", result);
			}

			@Override
			public void onUnauthorizedAccess() {

				if(sessionManager==null)
					sessionManager = new AccountManager();
				sessionManager.refreshToken(new WeakReference<Activity>(ActivitySplash.this), new ChatActionListener() {

					@Override
					public void handleEvent(String... params) {
						fetchCategories();
					}
				});

			}
		});

		apiCall.getAllCategories2();
	}

	private void fetchConfig(){

		ApiCall apiCall = new ApiCall(new ApiCall.ResultCallback2<String>() {
			@Override
			public void onResult(String result, String error) {
			}

			@Override
			public void onUnauthorizedAccess() {
				if(sessionManager==null)
					sessionManager = new AccountManager();
				sessionManager.refreshToken(new WeakReference<Activity>(ActivitySplash.this), new ChatActionListener() {

					@Override
					public void handleEvent(String... params) {
						fetchConfig();
					}
				});
			}
		});

		// Sent with an empty CommonRequest.
		apiCall.getAllStates2(new CommonRequest());

	}


}
