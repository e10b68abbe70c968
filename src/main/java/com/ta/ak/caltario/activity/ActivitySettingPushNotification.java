/*
 * Shows six push-notification toggles and keeps them in step with string preferences; each toggle
 * is a pair of on and off icons, and only one of each pair is visible at a time. On creation it
 * draws every pair from the stored values. A tap on a visible icon flips the pair, stores the new
 * state as a preference string, sets the matching AppConfig flag to "1" or "0" and, when online,
 * calls refreshSettings on its AccountManager. When the launching intent carries a "Chat" extra,
 * it also fetches settings from the server; SettingsResultCallback stores the reply and redraws
 * the toggles, and RetryAuthListener repeats the fetch after a token refresh.
 */
package com.ta.ak.caltario.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.util.AccountManager;
import app.util.AppUtils;
import app.util.NetworkUtils;
import app.util.Prefs;

import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest;
import com.ta.caltario.view.dialog.CaltarioProgressDialog;

import app.AppConfig;

public class ActivitySettingPushNotification extends PushFragmentActivity implements View.OnClickListener {
	/**
	 * The visible icon of each pair shows the current state, and onClick uses the tapped icon as
	 * the command: off means switch on, on means switch off.
	 */
	private ImageView chatOnIcon, chatOffIcon;
	private ImageView followedOffIcon, followedOnIcon;
	private ImageView favoriteOnIcon, favoriteOffIcon;
	private ImageView listedItemsOnIcon, listedItemsOffIcon;
	private ImageView newFollowersOffIcon, newFollowersOnIcon;
	private ImageView flashDealOnIcon, flashDealOffIcon;
	/**
	 * Of the header icons, app and back both close the screen, and right sends the settings again
	 * without changing any toggle.
	 */
	private ImageView backIcon, appIcon, rightIcon;

	/**
	 * Created on demand by SettingsResultCallback when the server rejects the session, then reused
	 * for later token refreshes; it is package-private so that callback can reach it.
	 */
	AccountManager authRetryHelper;
	/**
	 * Created in onCreate before any listener is attached, so every click path can call it.
	 */
	private AccountManager settingsUpdater;

	// Shows the on or off icon of each toggle from the stored preferences.
	final void refreshToggles() {
		// Only a case-insensitive "true" shows the on icon; a missing key reads as "" and, like
		// any other value, shows off. Example: "TRUE" shows on, "1" shows off. The same rule
		// applies to the five pairs below.
		String value = Prefs.getString2("settingPushNotificationChat", "");
		if (value.equalsIgnoreCase("true")) {
			chatOffIcon.setVisibility(View.GONE);
			chatOnIcon.setVisibility(View.VISIBLE);
		} else {
			chatOffIcon.setVisibility(View.VISIBLE);
			chatOnIcon.setVisibility(View.GONE);
		}
		value = Prefs.getString2("settingPushActivityFollowed", "");
		if (value.equalsIgnoreCase("true")) {
			followedOffIcon.setVisibility(View.GONE);
			followedOnIcon.setVisibility(View.VISIBLE);
		} else {
			followedOffIcon.setVisibility(View.VISIBLE);
			followedOnIcon.setVisibility(View.GONE);
		}
		value = Prefs.getString2("settingPushFavoriteItem", "");
		if (value.equalsIgnoreCase("true")) {
			favoriteOffIcon.setVisibility(View.GONE);
			favoriteOnIcon.setVisibility(View.VISIBLE);
		} else {
			favoriteOffIcon.setVisibility(View.VISIBLE);
			favoriteOnIcon.setVisibility(View.GONE);
		}
		value = Prefs.getString2("settingPushListedItem", "");
		if (value.equalsIgnoreCase("true")) {
			listedItemsOffIcon.setVisibility(View.GONE);
			listedItemsOnIcon.setVisibility(View.VISIBLE);
		} else {
			listedItemsOffIcon.setVisibility(View.VISIBLE);
			listedItemsOnIcon.setVisibility(View.GONE);
		}
		value = Prefs.getString2("settingPushNewFollower", "");
		if (value.equalsIgnoreCase("true")) {
			newFollowersOffIcon.setVisibility(View.GONE);
			newFollowersOnIcon.setVisibility(View.VISIBLE);
		} else {
			newFollowersOffIcon.setVisibility(View.VISIBLE);
			newFollowersOnIcon.setVisibility(View.GONE);
		}
		value = Prefs.getString2("settingPushFlashDeal", "");
		if (value.equalsIgnoreCase("true")) {
			flashDealOffIcon.setVisibility(View.GONE);
			flashDealOnIcon.setVisibility(View.VISIBLE);
		} else {
			flashDealOffIcon.setVisibility(View.VISIBLE);
			flashDealOnIcon.setVisibility(View.GONE);
		}
	}
	
	// Loads the settings from the server and stores them before refreshing the toggles.
	final void fetchSettings(String payload){
		// Offline, nothing happens here: no dialog, no request and no message to the user.
		if (NetworkUtils.isNetworkAvailable()) {
			CommonRequest request = new CommonRequest();
			// The request carries the stored user id and language; either is "" if it was never
			// saved.
			request.setUserId(Prefs.getString2("userid", ""));
			request.setLanguage(Prefs.getString2("languageprefkey", ""));
			// Shown before the call and dismissed by SettingsResultCallback in both onResult and
			// onUnauthorizedAccess.
			ProgressDialog dialog = CaltarioProgressDialog.getProgressDialog(this);
			dialog.show();
			// The payload is kept in the callback so a retry after a token refresh can call this
			// method again with the same value.
			ApiCall apiCall = new ApiCall(new SettingsResultCallback(this, dialog, payload));
			apiCall.getSettingScreenData(request);
		}
	}

	@Override
	public void onClick(View v) {
		// Each toggle branch updates the icons, the preference and the AppConfig flag before the
		// network check. Offline, the local state therefore still changes, and only the alert
		// reports that the server was not reached.
		if (v == chatOffIcon) {
			chatOffIcon.setVisibility(View.GONE);
			chatOnIcon.setVisibility(View.VISIBLE);
			Prefs.putString2("settingPushNotificationChat", "true");
			// The AppConfig flags use "1" and "0", while the preferences hold the text form; both
			// are updated on every tap.
			AppConfig.pushChatFlag = "1";
			if (NetworkUtils.isNetworkAvailable()) {
				settingsUpdater.refreshSettings();
			} else {
				AppUtils.showAlertDialog(this, getString(R.string.app_name), getString(R.string.no_internet));
			}
		} else if (v == chatOnIcon) {
			chatOffIcon.setVisibility(View.VISIBLE);
			chatOnIcon.setVisibility(View.GONE);
			Prefs.putString2("settingPushNotificationChat", "false");
			AppConfig.pushChatFlag = "0";
			if (NetworkUtils.isNetworkAvailable()) {
				settingsUpdater.refreshSettings();
			} else {
				AppUtils.showAlertDialog(this, getString(R.string.app_name), getString(R.string.no_internet));
			}
		} else if (v == followedOffIcon) {
			followedOffIcon.setVisibility(View.GONE);
			followedOnIcon.setVisibility(View.VISIBLE);
			Prefs.putString2("settingPushActivityFollowed", "true");
			AppConfig.pushFollowedFlag = "1";
			if (NetworkUtils.isNetworkAvailable()) {
				settingsUpdater.refreshSettings();
			} else {
				AppUtils.showAlertDialog(this, getString(R.string.app_name), getString(R.string.no_internet));
			}
		} else if (v == followedOnIcon) {
			followedOffIcon.setVisibility(View.VISIBLE);
			followedOnIcon.setVisibility(View.GONE);
			Prefs.putString2("settingPushActivityFollowed", "false");
			AppConfig.pushFollowedFlag = "0";
			if (NetworkUtils.isNetworkAvailable()) {
				settingsUpdater.refreshSettings();
			} else {
				AppUtils.showAlertDialog(this, getString(R.string.app_name), getString(R.string.no_internet));
			}
		} else if (v == newFollowersOffIcon) {
			newFollowersOffIcon.setVisibility(View.GONE);
			newFollowersOnIcon.setVisibility(View.VISIBLE);
			Prefs.putString2("settingPushNewFollower", "true");
			AppConfig.pushNewFollowerFlag = "1";
			if (NetworkUtils.isNetworkAvailable()) {
				settingsUpdater.refreshSettings();
			} else {
				AppUtils.showAlertDialog(this, getString(R.string.app_name), getString(R.string.no_internet));
			}
		} else if (v == newFollowersOnIcon) {
			newFollowersOffIcon.setVisibility(View.VISIBLE);
			newFollowersOnIcon.setVisibility(View.GONE);
			Prefs.putString2("settingPushNewFollower", "false");
			AppConfig.pushNewFollowerFlag = "0";
			if (NetworkUtils.isNetworkAvailable()) {
				settingsUpdater.refreshSettings();
			} else {
				AppUtils.showAlertDialog(this, getString(R.string.app_name), getString(R.string.no_internet));
			}
		} else if (v == listedItemsOffIcon) {
			listedItemsOffIcon.setVisibility(View.GONE);
			listedItemsOnIcon.setVisibility(View.VISIBLE);
			Prefs.putString2("settingPushListedItem", "true");
			AppConfig.pushListedItemFlag = "1";
			if (NetworkUtils.isNetworkAvailable()) {
				settingsUpdater.refreshSettings();
			} else {
				AppUtils.showAlertDialog(this, getString(R.string.app_name), getString(R.string.no_internet));
			}
		} else if (v == listedItemsOnIcon) {
			listedItemsOffIcon.setVisibility(View.VISIBLE);
			listedItemsOnIcon.setVisibility(View.GONE);
			Prefs.putString2("settingPushListedItem", "fasle");
			AppConfig.pushListedItemFlag = "0";
			if (NetworkUtils.isNetworkAvailable()) {
				settingsUpdater.refreshSettings();
			} else {
				AppUtils.showAlertDialog(this, getString(R.string.app_name), getString(R.string.no_internet));
			}
		} else if (v == flashDealOffIcon) {
			flashDealOffIcon.setVisibility(View.GONE);
			flashDealOnIcon.setVisibility(View.VISIBLE);
			Prefs.putString2("settingPushFlashDeal", "true");
			AppConfig.pushFlashDealFlag = "1";
			if (NetworkUtils.isNetworkAvailable()) {
				settingsUpdater.refreshSettings();
			} else {
				AppUtils.showAlertDialog(this, getString(R.string.app_name), getString(R.string.no_internet));
			}
		} else if (v == flashDealOnIcon) {
			flashDealOffIcon.setVisibility(View.VISIBLE);
			flashDealOnIcon.setVisibility(View.GONE);
			Prefs.putString2("settingPushFlashDeal", "false");
			AppConfig.pushFlashDealFlag = "0";
			if (NetworkUtils.isNetworkAvailable()) {
				settingsUpdater.refreshSettings();
			} else {
				AppUtils.showAlertDialog(this, getString(R.string.app_name), getString(R.string.no_internet));
			}
		} else if (v == favoriteOffIcon) {
			favoriteOffIcon.setVisibility(View.GONE);
			favoriteOnIcon.setVisibility(View.VISIBLE);
			Prefs.putString2("settingPushFavoriteItem", "true");
			AppConfig.pushFavoriteItemFlag = "1";
			if (NetworkUtils.isNetworkAvailable()) {
				settingsUpdater.refreshSettings();
			} else {
				AppUtils.showAlertDialog(this, getString(R.string.app_name), getString(R.string.no_internet));
			}
		} else if (v == favoriteOnIcon) {
			favoriteOffIcon.setVisibility(View.VISIBLE);
			favoriteOnIcon.setVisibility(View.GONE);
			Prefs.putString2("settingPushFavoriteItem", "false");
			AppConfig.pushFavoriteItemFlag = "0";
			if (NetworkUtils.isNetworkAvailable()) {
				settingsUpdater.refreshSettings();
			} else {
				AppUtils.showAlertDialog(this, getString(R.string.app_name), getString(R.string.no_internet));
			}
		} else if ((v == appIcon) || (v == backIcon)) {
			finish();
		} else if (v == rightIcon) {
			// Sends the current settings again without changing any toggle.
			if (NetworkUtils.isNetworkAvailable()) {
				settingsUpdater.refreshSettings();
			} else {
				AppUtils.showAlertDialog(this, getString(R.string.app_name), getString(R.string.no_internet));
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before setContentView and before any listener is attached, so no tap can reach a
		// null updater.
		settingsUpdater = new AccountManager();
		AppUtils.setStatusBarColor2(this);
		AppUtils.init();
		setContentView(R.layout.setting_push_notification);
		this.chatOnIcon = findViewById(R.id.push_chat_on);
		this.chatOffIcon = findViewById(R.id.push_chat_off);
		this.followedOffIcon = findViewById(R.id.push_followed_off);
		this.followedOnIcon = findViewById(R.id.push_followed_on);
		this.favoriteOffIcon = findViewById(R.id.push_favorite_off);
		this.favoriteOnIcon = findViewById(R.id.push_favorite_on);

		this.listedItemsOffIcon = findViewById(R.id.push_listed_items_off);
		this.listedItemsOnIcon = findViewById(R.id.push_listed_items_on);
		this.newFollowersOffIcon = findViewById(R.id.push_new_followers_off);
		this.newFollowersOnIcon = findViewById(R.id.push_new_followers_on);
		this.flashDealOnIcon = findViewById(R.id.push_flash_deal_on);
		this.flashDealOffIcon = findViewById(R.id.push_flash_deal_off);

		this.appIcon = findViewById(R.id.activity_setting_push_top_app_icon);
		this.backIcon = findViewById(R.id.activity_setting_push_top_back);
		this.rightIcon = findViewById(R.id.activity_setting_push_top_right);

		// The icons are drawn from preferences before listeners are attached, so the first tap
		// already sees a consistent pair.
		refreshToggles();

		rightIcon.setOnClickListener(this);
		chatOnIcon.setOnClickListener(this);
		chatOffIcon.setOnClickListener(this);
		followedOffIcon.setOnClickListener(this);
		followedOnIcon.setOnClickListener(this);
		newFollowersOffIcon.setOnClickListener(this);
		newFollowersOnIcon.setOnClickListener(this);
		listedItemsOffIcon.setOnClickListener(this);
		listedItemsOnIcon.setOnClickListener(this);
		flashDealOffIcon.setOnClickListener(this);
		flashDealOnIcon.setOnClickListener(this);
		favoriteOffIcon.setOnClickListener(this);
		favoriteOnIcon.setOnClickListener(this);
		appIcon.setOnClickListener(this);
		backIcon.setOnClickListener(this);
		
		// Only a launch with a "Chat" extra fetches from the server; otherwise the screen shows
		// the locally stored values. The extra's value is passed through as the payload and may be
		// null.
		if (this.getIntent() != null && this.getIntent().hasExtra("Chat")) {
			fetchSettings(this.getIntent().getStringExtra("Chat"));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
