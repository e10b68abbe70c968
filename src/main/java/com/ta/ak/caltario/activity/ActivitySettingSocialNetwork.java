/*
 * Shows whether Facebook and Google Plus accounts are linked and lets the user link or unlink
 * Facebook. Each state is shown by toggling a connected and a not-connected label. Facebook counts
 * as linked when a live access token exists or a stored one is non-empty, and Google Plus when its
 * stored token is non-empty. A tap on the Facebook row starts login or logs out. Login results
 * arrive through onActivityResult into the callback manager, onSuccess requests the Graph profile,
 * and its completion stores the token and restarts the screen.
 */
package com.ta.ak.caltario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.AppUtils;
import app.util.NetworkUtils;
import app.util.Prefs;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONObject;

public class ActivitySettingSocialNetwork extends PushFragmentActivity implements View.OnClickListener, FacebookCallback<LoginResult> {
	private TextView fbConnectedText,fbNotConnectedText, gplusConnectedText,gplusNotConnectedText;
	private ImageView appIcon, backButton;
	private String fbToken;
	private RelativeLayout facebookLayout,gmailLayout;
    private CallbackManager callbackManager ;
    /**
     * Static, so every instance shares it: onCreate clears it, onPause sets it, and onResume
     * restarts the screen when it is set. Each new instance starts with it false, so a restart
     * causes no further restart until the next pause.
     */
    public static boolean resumeReload;

    /**
     * Stores the string form of the current access token, not the profile data, then restarts so
     * onCreate redraws the labels from it. A null response or a missing current token leaves
     * everything as it is.
     */
    private void handleProfileResponse(GraphResponse response) {
        if (response != null) {
            Log.v("LoginActivity", response.toString());
            if(AccessToken.getCurrentAccessToken() != null) {
                String token = AccessToken.getCurrentAccessToken().toString();
                Prefs.putString2("fbAccessToken",token);
                recreateActivity();
            }
        }
    }



    public boolean isFacebookConnected(){
        return AccessToken.getCurrentAccessToken() != null;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {

        try {

            // The profile request runs asynchronously, and its callback only forwards the
            // response, so the JSON object goes unused.
            GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                    handleProfileResponse(response);
                }
            });

            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name,email,gender, birthday,location,hometown,work,education");
            request.setParameters(parameters);

            // Exceptions while building or starting the request are printed and swallowed, so the
            // labels stay unchanged.
            request.executeAsync();
        }catch(Exception e) {
            e.printStackTrace();
        }

    }

    public void recreateActivity() {

        // Reuses the launching intent, so its extras carry over to the new instance; the zero
        // transitions and the no-animation flag make the finish and restart look like a redraw.
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       // Forwarding here is what lets the Facebook login result reach onSuccess, onCancel or
       // onError.
       callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
	public void onClick(View v) {
		
		// finish does not return, so the id checks below still run for these icons.
		if (v == appIcon || v == backButton) {
			finish();
		}

		if(v.getId() == R.id.layout_facebook){

            if (NetworkUtils.isNetworkAvailable()) {
                // The visible label decides the action: not connected starts a read-permission
                // login for the public profile, and connected logs out.
                if(fbNotConnectedText.getVisibility()== View.VISIBLE) {
                    LoginManager.getInstance().logInWithReadPermissions(ActivitySettingSocialNetwork.this, Arrays.asList("public_profile"));
                }else{
                    if(fbConnectedText.getVisibility()== View.VISIBLE) {
                        LoginManager.getInstance().logOut();
                        FacebookSdk.clearLoggingBehaviors();
                        // Clearing the stored token to "" makes onCreate show not connected next
                        // time, as long as no live token remains.
                        Prefs.putString2("fbAccessToken","");
                        fbNotConnectedText.setVisibility(View.VISIBLE);
                        fbConnectedText.setVisibility(View.GONE);
                    }

                }

            }else{
                AppUtils.showAlertDialog(ActivitySettingSocialNetwork.this, getString(R.string.app_name), getString(R.string.no_internet));
            }
        }
		if(v.getId() == R.id.layout_gmail){
            // Google Plus taps need Play Services; without them only a short toast is shown.
            if (AppUtils.checkPlayServices(ActivitySettingSocialNetwork.this)) {
                if(gplusConnectedText.getVisibility()== View.VISIBLE) {
                    if (NetworkUtils.isNetworkAvailable()) {

                    } else {
                        AppUtils.showAlertDialog(ActivitySettingSocialNetwork.this, getString(R.string.app_name), getString(R.string.no_internet));
                    }
                }else{
                    if(gplusNotConnectedText.getVisibility()== View.VISIBLE){
                        if (NetworkUtils.isNetworkAvailable()) {

                        } else {
                            AppUtils.showAlertDialog(ActivitySettingSocialNetwork.this, getString(R.string.app_name), getString(R.string.no_internet));
                        }
                    }
                }
            }else{
                Toast.makeText(ActivitySettingSocialNetwork.this, getString(R.string.services_unavailable), Toast.LENGTH_SHORT).show();
            }
        }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    
	    super.onCreate(savedInstanceState);
	    AppUtils.init();
	    AppUtils.setStatusBarColor2(this);
	    setContentView(R.layout.setting_social_network);
        resumeReload = false;
	    fbConnectedText = (TextView) findViewById(R.id.fb_connected);
        fbNotConnectedText = (TextView) findViewById(R.id.fb_not_connected);
        gplusConnectedText = (TextView) findViewById(R.id.gplus_connected);
        gplusNotConnectedText = (TextView) findViewById(R.id.gplus_not_connected);
	    appIcon = (ImageView)findViewById(R.id.activity_setting_top_social_app_icon);
		backButton = (ImageView)findViewById(R.id.activity_setting_top_social_back);
        facebookLayout = (RelativeLayout)findViewById(R.id.layout_facebook);
        gmailLayout = (RelativeLayout)findViewById(R.id.layout_gmail);
		appIcon.setOnClickListener(this);
        backButton.setOnClickListener(this);
        facebookLayout.setOnClickListener(this);
        gmailLayout.setOnClickListener(this);
        // The SDK is initialised before the callback manager is created and registered, so login
        // results have a receiver.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, this);
        // A live SDK token takes precedence over the stored one; the stored one is "" after logout
        // or if it was never saved.
        if(isFacebookConnected()){
            fbToken = AccessToken.getCurrentAccessToken().toString();
        }else{
            fbToken =  Prefs.getString2("fbAccessToken","");
        }

        if(fbToken.length()>0){
            fbConnectedText.setVisibility(View.VISIBLE);
            fbNotConnectedText.setVisibility(View.GONE);
        }else{
            fbConnectedText.setVisibility(View.GONE);
            fbNotConnectedText.setVisibility(View.VISIBLE);
        }
        // The Google Plus state comes only from the stored token, which nothing in this screen
        // writes.
        String gplusToken = Prefs.getString2("gplusAccessToken","");
        if(gplusToken.length()>0){
            gplusConnectedText.setVisibility(View.VISIBLE);
            gplusNotConnectedText.setVisibility(View.GONE);
        }else{
            gplusNotConnectedText.setVisibility(View.VISIBLE);
            gplusConnectedText.setVisibility(View.GONE);
        }
	}

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(FacebookException e) {
        // Errors are only printed, so the labels stay as they were.
        System.out.println("Facebook Exception : "+e.getMessage());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving for the Facebook login screen, or any other pause, sets the flag so the next
        // resume rebuilds the screen.
        resumeReload = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(resumeReload){
            recreateActivity();
        }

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
