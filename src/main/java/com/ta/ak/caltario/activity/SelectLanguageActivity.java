/*
 * Lets the user pick English, Arabic or French through three checkboxes that are kept mutually
 * exclusive, starting from the choice stored under "languageprefkey" in the default shared
 * preferences. Tapping a row checks its box, and the tick icon asks for confirmation. On OK the
 * choice is saved as "1", "2" or "3", account settings are refreshed, and global settings are
 * requested from the server when online. languageChanged is then set and the settings screen
 * reopened. The logo and back icons simply close the screen.
 */
package com.ta.ak.caltario.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import com.ta.caltario.network.ApiCall;

import app.util.AccountManager;
import app.util.AppUtils;
import app.util.NetworkUtils;

public class SelectLanguageActivity extends PushFragmentActivity implements View.OnClickListener
{
	/**
	 * Set true after a confirmed change; nothing in this class resets it.
	 */
	public static boolean languageChanged;
	private ImageView backIcon,tickIcon,logoIcon;
	private RelativeLayout englishLayout,arabicLayout,frenchLayout;
	private CheckBox englishCheck,arabicCheck,frenchCheck;
	private SharedPreferences prefs;
	/**
	 * Function to initialize the views on create
	 */
	private void initViews() 
	{
		englishLayout=(RelativeLayout)findViewById(R.id.select_language_english);
		arabicLayout=(RelativeLayout)findViewById(R.id.select_language_arabic);
		frenchLayout=(RelativeLayout)findViewById(R.id.select_language_french);
		englishCheck=(CheckBox)findViewById(R.id.english_check);
		arabicCheck=(CheckBox)findViewById(R.id.arabic_check);
		frenchCheck=(CheckBox)findViewById(R.id.french_check);
		logoIcon=(ImageView)findViewById(R.id.activity_setting_top_logo_icon);
		backIcon=(ImageView)findViewById(R.id.activity_setting_top_back_icon);
		tickIcon=(ImageView)findViewById(R.id.activity_select_language_right_tick);
		arabicLayout.setVisibility(View.VISIBLE);
		backIcon.setOnClickListener(this);
		logoIcon.setOnClickListener(this);
		englishLayout.setOnClickListener(this);
		arabicLayout.setOnClickListener(this);
		frenchLayout.setOnClickListener(this);
		tickIcon.setOnClickListener(this);
		// Preferences load before the stored choice is shown, and the exclusivity listeners are
		// attached after that, so restoring fires none of them.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		restoreLanguageSelection();
		setupCheckListeners();
	}
	
	/**
	 * Function to set up the checked listener to check if other options are checked 
	 * only one checkbox can be checked at a time
	 */
	private void setupCheckListeners()
	{
		// Only a change to checked clears the other two boxes; the cleared boxes report false and
		// do nothing, so the listeners do not loop. Tapping a checked box itself can still leave
		// none checked.
		englishCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) 
			{
				if(arg1)
				{
					arabicCheck.setChecked(false);
					frenchCheck.setChecked(false);
				}
			}
		});
		arabicCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) 
			{
				if(arg1)
				{
					englishCheck.setChecked(false);
					frenchCheck.setChecked(false);
				}
			}
		});
		frenchCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) 
			{
				if(arg1)
				{
					arabicCheck.setChecked(false);
					englishCheck.setChecked(false);
				}
			}
		});
	}
	
	/**
	 * Function to restore the language selection and show the checked language that was selected earlier
	 */
	private void restoreLanguageSelection() 
	{
		// An empty value becomes "0" and an unparsable one leaves lang at 0; both fall to default,
		// which checks English. A stored "2" checks Arabic only.
		String language = prefs.getString("languageprefkey", "");
		if(language.equalsIgnoreCase(""))
			language = "0";
		int lang = 0;
		try 
		{
			lang = Integer.parseInt(language);
		} 
		catch (NumberFormatException e) 
		{
			e.printStackTrace();
		}
		switch (lang) 
		{
		case 1:
			englishCheck.setChecked(true);
			arabicCheck.setChecked(false);
			frenchCheck.setChecked(false);
			break;
		case 2:
			englishCheck.setChecked(false);
			arabicCheck.setChecked(true);
			frenchCheck.setChecked(false);
			break;
		case 3:
			englishCheck.setChecked(false);
			arabicCheck.setChecked(false);
			frenchCheck.setChecked(true);
			break;
		default:
			englishCheck.setChecked(true);
			arabicCheck.setChecked(false);
			frenchCheck.setChecked(false);
			break;
		}
	}

	/*
	 * save language
	 */
	private void saveLanguage(String t)
	{
		// commit writes synchronously, so the value is stored before the refresh and server calls
		// that follow.
		prefs.edit().putString("languageprefkey",t).commit();
	}

	@Override
	public void onClick(View arg0) 
	{
		switch (arg0.getId()) 
		{
		case R.id.activity_setting_top_logo_icon:
			finish();
			break;
		case R.id.activity_setting_top_back_icon:
			finish();
			break;
		// Tapping a row only checks its box; the listener unchecks the others, and nothing is
		// saved until the choice is confirmed.
		case R.id.select_language_english:
			englishCheck.setChecked(true);
			break;
		case R.id.select_language_arabic:
			arabicCheck.setChecked(true);
			break;
		case R.id.select_language_french:
			frenchCheck.setChecked(true);
			break;

		case R.id.activity_select_language_right_tick:
			ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.ThemeGreen);
			new AlertDialog.Builder(ctw)        
			.setTitle(getString(R.string.app_name))
			.setMessage(getString(R.string.select_language))
			.setIcon(R.drawable.ic_launcher)
			.setCancelable(false)
			.setNegativeButton(getString(android.R.string.no),
					new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) 
				{
					dialog.dismiss();
				}
			})
			.setPositiveButton(getString(android.R.string.ok),
					new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					// If all boxes were unchecked, no language is saved, but the remaining steps
					// still run.
					if(englishCheck.isChecked())
						saveLanguage("1");
					else if(arabicCheck.isChecked())
						saveLanguage("2");
					else if(frenchCheck.isChecked())
						saveLanguage("3");
					try 
					{
						// A failed refresh is printed and does not stop the server sync or the
						// restart.
						new AccountManager().refreshSettings();
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}

					//  sync with server
					syncLanguageWithServer();

					SelectLanguageActivity.super.onResume();
					languageChanged=true;
					// CLEAR_TOP removes screens above an existing settings screen in the back
					// stack; this screen finishes before the new one starts.
					Intent intent = new Intent(SelectLanguageActivity.this,ActivitySettings.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					finish();
					startActivity(intent);			
				}

			}).create().show();
			break;

		default:
			break;
		}

	}

	/**
	 * Function to refresh the global settings from the server when the network is available
	 */
	private void syncLanguageWithServer() 
	{
		// Sends the global settings request only when a network is available; the callback ignores
		// both the result and an unauthorized response.
		if(NetworkUtils.isNetworkAvailable())
		{
			new ApiCall(new ApiCall.ResultCallback2<String>() {
				@Override
				public void onResult(String object, String type) 
				{
				}
				@Override
				public void onUnauthorizedAccess() {	

				}
			}).getGlobalSettings();
		}
	}

	/**
	 * Function called on when activity is created
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{		
		// The layout must be set before initViews looks up its views.
		super.onCreate(savedInstanceState);
		AppUtils.setStatusBarColor2(this);
		setContentView(R.layout.select_language);
		initViews();

	}

	@Override
	protected void onResume() 
	{
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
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
