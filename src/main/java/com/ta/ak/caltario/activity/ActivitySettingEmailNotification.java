/*
 * Shows two email-notification switches, chat and listed items, each drawn as an on icon and an
 * off icon with only one visible. The start state comes from Prefs strings. Tapping the visible
 * icon flips the pair, writes "true" or "false" to Prefs and sets the matching AppConfig field to
 * "1" or "0". With a network it then asks AccountManager to refresh the settings; without one it
 * shows an alert. The top app and back icons close the screen.
 */
package com.ta.ak.caltario.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.AppConfig;
import app.util.AccountManager;
import app.util.AppUtils;
import app.util.NetworkUtils;
import app.util.Prefs;

public class ActivitySettingEmailNotification extends PushFragmentActivity implements View.OnClickListener {
    private ImageView topAppIcon;
    private ImageView topBackIcon;
    private ImageView chatOnIcon;
    private ImageView chatOffIcon;
    private ImageView activityOnIcon;
    private ImageView activityOffIcon;
    /**
     * Used only to call refreshSettings after a toggle, which follows the AppConfig values set
     * just before it.
     */
    private AccountManager notificationUpdater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notificationUpdater = new AccountManager();
        AppUtils.init();
        AppUtils.setStatusBarColor2(this);
        setContentView(R.layout.setting_email_notification);
        chatOnIcon = (ImageView) findViewById(R.id.setting_email_chat_on);
        chatOffIcon = (ImageView) findViewById(R.id.setting_email_chat_off);
        activityOnIcon = (ImageView) findViewById(R.id.email_activity_on);
        activityOffIcon = (ImageView) findViewById(R.id.email_activity_off);
        topAppIcon = (ImageView) findViewById(R.id.activity_setting_email_top_app_icon);
        topBackIcon = (ImageView) findViewById(R.id.activity_setting_email_top_back);
        // Only a stored "true", in any letter case, shows a switch on; a missing key reads as ""
        // and shows it off.
        if (Prefs.getString2("settingNotification", "").equalsIgnoreCase("true")) {
            chatOnIcon.setVisibility(View.VISIBLE);
            chatOffIcon.setVisibility(View.GONE);
        } else {
            chatOnIcon.setVisibility(View.GONE);
            chatOffIcon.setVisibility(View.VISIBLE);
        }
        if (Prefs.getString2("settingNotificationListedItems", "").equalsIgnoreCase("true")) {
            activityOnIcon.setVisibility(View.VISIBLE);
            activityOffIcon.setVisibility(View.GONE);
        } else {
            activityOnIcon.setVisibility(View.GONE);
            activityOffIcon.setVisibility(View.VISIBLE);
        }
        chatOnIcon.setOnClickListener(this);
        chatOffIcon.setOnClickListener(this);
        activityOnIcon.setOnClickListener(this);
        activityOffIcon.setOnClickListener(this);
        topAppIcon.setOnClickListener(this);
        topBackIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Views are compared by identity; because only one icon of each pair is visible, a tap on
        // the off icon means turning the setting on.
        if (view == this.chatOffIcon) {
            this.chatOffIcon.setVisibility(View.GONE);
            this.chatOnIcon.setVisibility(View.VISIBLE);
            Prefs.putString2("settingNotification", "true");
            AppConfig.emailChatNotification = "1";
            // Prefs and AppConfig are changed before this check, so when offline the new state
            // stays saved locally and the alert is the only sign that no refresh was sent.
            if (NetworkUtils.isNetworkAvailable()) {
                this.notificationUpdater.refreshSettings();
            } else {
                AppUtils.showAlertDialog(this, getString(R.string.app_name), getString(R.string.no_internet));
            }
        } else if (view == this.chatOnIcon) {
            this.chatOffIcon.setVisibility(View.VISIBLE);
            this.chatOnIcon.setVisibility(View.GONE);
            Prefs.putString2("settingNotification", "false");
            AppConfig.emailChatNotification = "0";
            if (NetworkUtils.isNetworkAvailable()) {
                this.notificationUpdater.refreshSettings();
            } else {
                AppUtils.showAlertDialog(this, getString(R.string.app_name), getString(R.string.no_internet));
            }
        } else if (view == this.activityOnIcon) {
            this.activityOffIcon.setVisibility(View.VISIBLE);
            this.activityOnIcon.setVisibility(View.GONE);
            Prefs.putString2("settingNotificationListedItems", "false");
            AppConfig.emailListedItemsNotification = "0";
            if (NetworkUtils.isNetworkAvailable()) {
                this.notificationUpdater.refreshSettings();
            } else {
                AppUtils.showAlertDialog(this, getString(R.string.app_name), getString(R.string.no_internet));
            }
        } else if (view == this.activityOffIcon) {
            this.activityOffIcon.setVisibility(View.GONE);
            this.activityOnIcon.setVisibility(View.VISIBLE);
            Prefs.putString2("settingNotificationListedItems", "true");
            AppConfig.emailListedItemsNotification = "1";
            if (NetworkUtils.isNetworkAvailable()) {
                this.notificationUpdater.refreshSettings();
            } else {
                AppUtils.showAlertDialog(this, getString(R.string.app_name), getString(R.string.no_internet));
            }
        } else if (view == this.topAppIcon || view == this.topBackIcon) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
