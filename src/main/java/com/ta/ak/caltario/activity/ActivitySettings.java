/*
 * Shows the user's settings screen and keeps it in step with the server and with local
 * preferences. On creation it requests the stored settings for the saved user id and language id,
 * caches each returned field in Prefs, and then draws the language label and the location on/off
 * icons from those cached values. Every click except the organization row goes through the single
 * onClick switch, which either opens a sub-screen or flips the location setting and asks
 * AccountManager to push settings. Both top icons and the system back key check the static
 * SelectLanguageActivity.languageChanged flag, so a language change sends the user to the
 * dashboard instead of simply closing.
 */
package com.ta.ak.caltario.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.ta.caltario.listeners.ActivityProvider;
import com.ta.caltario.listeners.ChatActionListener;
import com.ta.caltario.listeners.ResultCallback2;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.client.CaltarioParser;
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest;
import com.ta.caltario.view.dialog.CaltarioProgressDialog;
import com.ta.caltario.view.dialog.adpost.AdPostSelectCompanyDialog;

import java.lang.ref.WeakReference;

import app.AppConfig;
import app.util.AccountManager;
import app.util.AppUtils;
import app.util.NetworkUtils;
import app.util.Prefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySettings extends PushFragmentActivity implements View.OnClickListener{

private TextView languageLabel,locationLabel,linkSocialNetwork,manageBlockUser,communityPrivacy,
           emailNotification,chatCustomerService,pushNotification,logoutButton;
private TextView languageVal,locationVal,organizationVal,watchTutorial;
private ImageView rightTick,topLogoIcon,topBackIcon,locationOff,locationOn;
private LinearLayout languageLayout;
private ViewGroup locationLayout;
private View organizationLayout,profileLayout;
/**
 * Created in onCreate; the unauthorized-access callback rebuilds it if it is null before
 * refreshing the token.
 */
private AccountManager sessionManager;
/**
 * Set from the "companyname" of the first element of the "companybyuserid" array; it stays null
 * when that array is empty, and setText(null) then shows empty text.
 */
private String companyName;

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	this.sessionManager = new AccountManager();
	AppUtils.init();
	AppUtils.setStatusBarColor2(this);
	setContentView(R.layout.activity_setting);

	// loadSettings runs before initViews, and its result callback writes to view fields
	// (languageVal, organizationVal, locationOn/Off) that initViews assigns.
	loadSettings();
	initViews();
	
}

@Override
protected void onStart() {
	super.onStart();
}

@Override
protected void onStop() {
	super.onStop();
}

private void initViews() {
	 this.linkSocialNetwork = (TextView)findViewById(R.id.setting_link_social_network);
	 this.languageLabel = (TextView)findViewById(R.id.setting_language);
	 this.locationLabel = (TextView)findViewById(R.id.setting_location);
	 this.manageBlockUser = (TextView)findViewById(R.id.manage_block_user);
	 this.emailNotification = (TextView)findViewById(R.id.email_notification);
	 this.profileLayout = (View)findViewById(R.id.select_profile);
	 this.chatCustomerService = (TextView)findViewById(R.id.setting_chat_customer_service);
	 this.pushNotification = (TextView)findViewById(R.id.push_notification);
	 this.communityPrivacy = (TextView)findViewById(R.id.community_privacy);
	 this.locationVal = (TextView)findViewById(R.id.setting_location_val);
	 this.locationLayout = (ViewGroup)findViewById(R.id.select_location);
	 this.watchTutorial = (TextView)findViewById(R.id.watch_tutorial);
	 this.locationOff = (ImageView)findViewById(R.id.location_off);
	 this.locationOn = (ImageView)findViewById(R.id.location_on);
	 this.rightTick = (ImageView)findViewById(R.id.activity_setting_right_tick);
	 this.topLogoIcon = (ImageView)findViewById(R.id.activity_setting_top_logo_icon);
	 this.topBackIcon = (ImageView)findViewById(R.id.activity_setting_top_back_icon);
	 this.languageLayout = (LinearLayout)findViewById(R.id.select_language);
	 this.logoutButton = (TextView)findViewById(R.id.logout);
	 this.organizationVal = (TextView)findViewById(R.id.setting_organization_val);
	 this.organizationLayout = (View)findViewById(R.id.select_organization);
	 this.languageVal = (TextView)findViewById(R.id.setting_language_val);
	 // These views all use this activity as listener, so their behaviour is decided by the view id
	 // in onClick.
	 logoutButton.setOnClickListener(this);
	 locationLayout.setOnClickListener(this);
	 locationOff.setOnClickListener(this);
	 locationOn.setOnClickListener(this);
	 linkSocialNetwork.setOnClickListener(this);
	 languageLabel.setOnClickListener(this);
	 locationLabel.setOnClickListener(this);
	 manageBlockUser.setOnClickListener(this);
	 emailNotification.setOnClickListener(this);
	 watchTutorial.setOnClickListener(this);
	 chatCustomerService.setOnClickListener(this);
	 pushNotification.setOnClickListener(this);
	 communityPrivacy.setOnClickListener(this);
	 rightTick.setOnClickListener(this);
	 topLogoIcon.setOnClickListener(this);
	 topBackIcon.setOnClickListener(this);
	 languageLayout.setOnClickListener(this);
	 profileLayout.setOnClickListener(this);
	 // The organization row has its own listener: it opens the company picker, and any result it
	 // delivers closes this screen; the ActivityProvider lets the dialog reach this activity.
	 this.organizationLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AdPostSelectCompanyDialog
						.newInstance(new ResultCallback2<Object>() {

							@Override
							public void onResultReceived(Object params) {
								ActivitySettings.this.finish();
							}
						})
						.show(getSupportFragmentManager(),
						new ActivityProvider() {

							@Override
							public Activity getActivity() {
								return ActivitySettings.this;
							}
						});
				
			}
		});
	
}

@Override
protected void onResume() {
	super.onResume();
	String screenName = "Setting screen";
    AppUtils.sendScreenView(screenName, this);
    // Re-read on every resume, so a location chosen in the screen opened from select_location
    // appears when the user returns.
    this.locationVal.setText(Prefs.getString2("location", ""));
	
}

private void loadSettings() {
	// Offline, no request is sent and only an alert is shown; the previously cached setting prefs
	// and labels stay as they were.
	if(NetworkUtils.isNetworkAvailable()){
		CommonRequest cRequest = new CommonRequest();
		// An empty string is sent when the user id or language pref has never been stored.
		cRequest.setUserId(Prefs.getString2("userid", ""));
		cRequest.setLanguageId(Prefs.getString2("languageprefkey", ""));
		final ProgressDialog progressDialog = CaltarioProgressDialog.getProgressDialog(this);
		progressDialog.show();
		
		ApiCall apiCall = new ApiCall(new ApiCall.ResultCallback2<String>() {
			
			@Override
			public void onResult(final String result, String error) {
				// Dismissed before any branching, so the dialog closes on failure and on success
				// alike.
				progressDialog.dismiss();
				// A null result is the failure case; the error text is shown as a long toast and
				// nothing is cached.
				if(result==null){
					Toast.makeText(ActivitySettings.this, error, Toast.LENGTH_LONG).show();
					return;
				}
				JSONObject jObject = null;
				try{
					jObject = new JSONObject(result);
				// optString returns "" for a missing key, so every listed pref is overwritten,
				// possibly with an empty string. "LocationService" lands in settingLocation, which
				// updateLabels compares with "true".
				Prefs.putString2("settingLocation", jObject.optString("LocationService"));
				Prefs.putString2("settingLanguage", jObject.optString("Language"));
				Prefs.putString2("settingNotificationListedItems", jObject.optString("EnableNotificationActivityonListedItems"));
				Prefs.putString2("settingNotification", jObject.optString("EnableNotificationChat"));
				Prefs.putString2("settingPushActivityFollowed", jObject.optString("PushActivityoffollowedusers"));
				Prefs.putString2("settingPushFavoriteItem", jObject.optString("PushActivityonfavoriteitems"));
				Prefs.putString2("settingPushListedItem", jObject.optString("PushActivityonlisteditems"));
				Prefs.putString2("settingPushNewFollower", jObject.optString("PushNewfollowers"));
				Prefs.putString2("settingPushFlashDeal", jObject.optString("PushFlashdeals"));
				Prefs.putString2("settingPushNotificationChat", jObject.optString("PushNotificationChatAllMessage"));
				Prefs.putString2("SETTING_USER_ORGANIZATION", jObject.optString("companybyuserid"));
				// updateLabels is inside the try, so a response that is not valid JSON skips the
				// label refresh and, through the return, the organization step as well.
				updateLabels();
				}catch(JSONException e){
					e.printStackTrace();
					return;
				}
				try {

					// The same key is read again, this time as an array; if it is not an array, or
					// its first element has no "companyname", the exception is swallowed and
					// organizationVal is left unchanged.
					JSONArray jsonArray = jObject.getJSONArray(
							"companybyuserid"); 
					if (jsonArray.length() > 0) {
						
						JSONObject jObj = jsonArray.getJSONObject(0);

						companyName = jObj.getString("companyname");
					}
					organizationVal.setText(companyName);
				} catch (Exception ignored) {
				}

				
			}
			
			
			@Override
			public void onUnauthorizedAccess() {
				progressDialog.dismiss();
				if(sessionManager==null)
					sessionManager = new AccountManager();
				sessionManager.refreshToken(new WeakReference<Activity>(ActivitySettings.this), new ChatActionListener(){
					@Override
					public void handleEvent(String... params) {
						loadSettings();
					}
					
				});
				
			}
			
		});
		apiCall.getSettingScreenData(cRequest);
	}else{
		AppUtils.showAlertDialog(ActivitySettings.this,getString(R.string.app_name),getString(R.string.no_internet));
	}
}

public void updateLabels(){
	// "1" (also the default when the key is missing) shows English; any other value, including the
	// "0" that the splash screen stores for other locales, shows the Arabic label.
	if(Prefs.getString2("languageprefkey", "1").equalsIgnoreCase("1")){
		languageVal.setText(CaltarioParser.getLocalizedString(R.string.lang_eng));
	}else{
		languageVal.setText(CaltarioParser.getLocalizedString(R.string.lang_ar));
	}
	// Exactly one of the two location icons is visible at a time; only "true", compared
	// case-insensitively, counts as enabled.
	if(Prefs.getString2("settingLocation", "").equalsIgnoreCase("true")){
		locationOn.setVisibility(View.VISIBLE);
		locationOff.setVisibility(View.GONE);
	}else{
		locationOff.setVisibility(View.VISIBLE);
		locationOn.setVisibility(View.GONE);
	}
}



@Override
public void onClick(View v) {
	
	switch (v.getId()) {
	
	case R.id.logout : showLogoutDialog();
	                      break;
	// The false argument is passed through unchanged to the location screen opener.
	case R.id.select_location:AppUtils.openLocationActivity(this, false);
                              break;
	case R.id.setting_link_social_network: Intent intent = new Intent(ActivitySettings.this,ActivitySettingSocialNetwork.class);
	                                       startActivity(intent);
	                                       break;
    case R.id.select_language:    
                                 Intent intentLocationVal = new Intent(ActivitySettings.this,SelectLanguageActivity.class);
                                 startActivity(intentLocationVal);
                                 break;
                                 
    // The chat opener receives a weak reference together with the shared preferences from the
    // application component.
    case R.id.setting_chat_customer_service:    AppUtils.openChatIfSignedIn(new WeakReference<Activity>(this), InjectingApplication.getComponent().getSharedPreferences());
                                                break;
                                
    case R.id.manage_block_user:  Intent intentManage = new Intent(ActivitySettings.this,ActivityBlockUser.class);
                                  startActivity(intentManage);
                                 break;    
    case R.id.email_notification:    Intent intentEmailNotification = new Intent(ActivitySettings.this,ActivitySettingEmailNotification.class);
                                     startActivity(intentEmailNotification);
                                     break;  
    case R.id.select_profile:    Intent intentUserEditProfile = new Intent(ActivitySettings.this,ActivityEditProfile.class);
                                 startActivity(intentUserEditProfile);
                                 break;  
    case R.id.push_notification:   Intent intentSettingPushNotification = new Intent(ActivitySettings.this,ActivitySettingPushNotification.class);
                                   startActivity(intentSettingPushNotification);
                                   break;   
    // The "off" icon is showing, so a tap turns location on: swap the icons, store "true", set
    // AppConfig.locationStatus to "1", then push settings. Offline the local change still stands
    // and only an alert is shown.
    case R.id.location_off:      
    							locationOff.setVisibility(View.GONE);
    							locationOn.setVisibility(View.VISIBLE);
    							Prefs.putString2("settingLocation", "true");
    							AppConfig.locationStatus="1";
								if(NetworkUtils.isNetworkAvailable()){
									sessionManager.refreshSettings();
								}else{
									AppUtils.showAlertDialog(this,getString(R.string.app_name),getString(R.string.no_internet));
								}
								break;
    case R.id.location_on:  
    							// Mirror of the case above: store "false", show the "off" icon,
    							// set locationStatus to "0", and push settings if online.
    							Prefs.putString2("settingLocation", "false");
    							locationOff.setVisibility(View.VISIBLE);
    							locationOn.setVisibility(View.GONE);
    							AppConfig.locationStatus="0";
								if(NetworkUtils.isNetworkAvailable()){
									sessionManager.refreshSettings();
								}else{
									AppUtils.showAlertDialog(this,getString(R.string.app_name),getString(R.string.no_internet));
								}
								break;
    case R.id.community_privacy: 
    						Intent intentCommunityPrivacy = new Intent(ActivitySettings.this,ActivityPrivacyAndPolicy.class);
                            startActivity(intentCommunityPrivacy);
                            break;
	// The tick pushes the current settings to the server without changing any value locally.
	case R.id.activity_setting_right_tick :      
										 if(NetworkUtils.isNetworkAvailable()){
												sessionManager.refreshSettings();
											}else{
												AppUtils.showAlertDialog(ActivitySettings.this,getString(R.string.app_name),getString(R.string.no_internet));
											}
											break;

    
    // Both the back icon and the logo icon share handleBackNavigation.
    case R.id.activity_setting_top_back_icon : 
								handleBackNavigation();
							    						   		
							    			break;
	case R.id.activity_setting_top_logo_icon :
		                        handleBackNavigation();
		                            		
		                          break;

	default:
		break;
	}
}

/**
 * The flag is cleared before navigating so the next exit does not repeat the dashboard jump. The
 * filter-reset pref is set and the dashboard is opened with CLEAR_TOP; without a language change
 * the screen just finishes.
 */
private void handleBackNavigation(){
	if(SelectLanguageActivity.languageChanged){
    	SelectLanguageActivity.languageChanged=false;
    	Prefs.putBoolean2("isfilterresetprefkey", true);
    	AppUtils.navigateToDashboard(this,Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }else{
    	finish();
    }
}

/**
 * Same check as handleBackNavigation, but without a language change it falls back to the default
 * back behaviour instead of calling finish.
 */
@Override
public void onBackPressed() {
        if(SelectLanguageActivity.languageChanged){
        	SelectLanguageActivity.languageChanged=false;
        	Prefs.putBoolean2("isfilterresetprefkey", true);
        	AppUtils.navigateToDashboard(this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }else
        	super.onBackPressed();
 
}

private void showLogoutDialog(){
	// The themed wrapper makes the confirmation dialog use ThemeGreen.
	ContextThemeWrapper tContext = new ContextThemeWrapper(this,R.style.ThemeGreen);
    AlertDialog.Builder builder = new AlertDialog.Builder(tContext);
    builder.setTitle(getResources().getString(R.string.app_name));
    builder.setMessage( getResources().getString(R.string.sure_log_out) );
	builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
			// Confirming calls sessionManager.loadProfile with a weak reference to this screen and
			// a null listener; offline only an alert is shown.
			if(NetworkUtils.isNetworkAvailable()){
				sessionManager.loadProfile(new WeakReference<Activity>(ActivitySettings.this), null);
			}else{
				AppUtils.showAlertDialog(ActivitySettings.this,getString(R.string.app_name),getResources().getString(R.string.no_internet));
			}
			
		}
	});
	builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
			dialog.cancel();
		}
	});


	// Any exception thrown while showing the dialog is printed instead of crashing the screen.
	try {
		builder.show();
	} catch (Exception e) {
		e.printStackTrace();
	}
}



}
