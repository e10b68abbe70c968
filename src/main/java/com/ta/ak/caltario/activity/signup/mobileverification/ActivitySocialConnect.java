/*
 * Lets a user sign up or log in with Facebook, Google or email. onCreate decides from the
 * launching intent whether this is a guest checkout, then initViews wires the buttons and
 * initSocialSdks sets up both SDKs, which must happen before any login starts. A Facebook login
 * goes onSuccess → Graph profile request → handleFacebookResponse → onFacebookProfile. A Google
 * login goes startGoogleSignIn → onActivityResult → handleGoogleSignInResult. Both end in
 * registerSocialUser, whose LoginResultCallback reads this activity's package-private
 * guestCheckout, authHelper and activityRef to persist the user and choose where to go next.
 */
package com.ta.ak.caltario.activity.signup.mobileverification;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.ta.ak.caltario.activity.CaltaRioApplication;
import com.ta.ak.caltario.activity.R;
import com.ta.ak.caltario.activity.signup.emailverification.EmailVerification;
import com.ta.caltario.listeners.EventHandler;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.modelrequest.EmailValidityCheckRequest;
import com.ta.caltario.network.retrofit.modelrequest.SaveUserRequest;
import com.ta.caltario.view.FontTextView;
import com.ta.caltario.view.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;

import app.AppConfig;
import app.model.contact.ContactInfo;
import app.auth.profile.GoogleProfileMapper;
import app.auth.profile.UserProfile;
import app.util.AccountManager;
import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.NetworkUtils;
import app.util.Prefs;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySocialConnect extends AppCompatActivity
        implements View.OnClickListener, FacebookCallback<LoginResult>, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code for the Google sign-in intent; onActivityResult compares against it to separate
     * Google results from those forwarded to callbackManager.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Set true in onCreate whenever the launching intent has a "from" extra, whatever its value;
     * it changes the title, hides skip, and alters back and post-login navigation.
     */
    boolean guestCheckout = false;
    /**
     * Created in onCreate and passed to openLocationWithIpFlag both here and from
     * LoginResultCallback.
     */
    WeakReference<Activity> activityRef;
    AccountManager authHelper;
    private AppCompatButton facebookButton, googlePlusButton, emailButton;
    private FontTextView titleView, skipView;
    /**
     * Null until initSocialSdks runs; startGoogleSignIn and googleSignOut depend on it.
     */
    private GoogleSignInClient googleSignInClient;
    /**
     * Null until initSocialSdks runs; onActivityResult forwards every non-Google result to it.
     */
    private CallbackManager callbackManager;

    /**
     * Expects the ContactInfo filled by handleFacebookResponse, where name holds the first name,
     * phone the last name, address the Facebook id and city the access token string. Any exception
     * is printed and swallowed.
     */
    private void onFacebookProfile(ContactInfo contactInfo) {
        try {
            if (NetworkUtils.isNetworkAvailable()) {
                ViewUtils.showDebugLog("facebook", contactInfo.getName() + "," + contactInfo.getEmail());
                // Written before the server check; LoginResultCallback writes it again once
                // registration succeeds.
                Prefs.putString2("login_from", "facebook");
                Prefs.putString2("fbAccessToken", contactInfo.getCity());
                // A Graph response without "email" gives "" through optString, so length is 0 and
                // an alert is shown instead of registering.
                if (contactInfo.getEmail().length() > 0) {
                    registerSocialUser(contactInfo.getName(), contactInfo.getPhone(), contactInfo.getEmail(), contactInfo.getAddress(), 2);
                } else {
                    AppUtils.showAlertDialog(ActivitySocialConnect.this, getString(R.string.app_name), getString(R.string.fb_mail_not_found));
                }

            } else {
                AppUtils.showAlertDialog(ActivitySocialConnect.this, getString(R.string.app_name), getString(R.string.no_internet));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the request from the device ANDROID_ID and stored prefs; a missing pref is sent as
     * "". The call is asynchronous, so callers continue before it completes.
     */
    final void saveUser() {
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        SaveUserRequest request = new SaveUserRequest();
        request.setAppType("1");
        request.setVerified("1");
        request.setUserId(Prefs.getString2("userid", ""));
        request.setToken("");
        request.setDeviceId(android_id);
        request.setLatitude(Prefs.getString2("latitude", ""));
        request.setLongitude(Prefs.getString2("longitude", ""));
        request.setLocation(Prefs.getString2("location", ""));
        request.setPreference(Prefs.getString2(AppConfig.PREFERENCE_KEY, ""));


        new ApiCall(new ApiCall.ResultCallback2<String>() {
            @Override
            public void onResult(String result, String errorMsg) {
                // A null result means the call failed; errorMsg is ignored and neither flag is
                // set.
                if (result == null) {
                    return;
                }
                try {
                    Prefs.putBoolean2("IsEmailverified", true);
                    Prefs.putBoolean2("signedin", true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUnauthorizedAccess() {
                // authHelper is normally set in onCreate; this lazy creation covers a null field
                // before refreshing.
                if (authHelper == null) authHelper = new AccountManager();
                authHelper.refreshToken(new WeakReference<Activity>(ActivitySocialConnect.this),
                        new EventHandler() {
                            @Override
                            public void handleEvent(String... params) {
                                // After the token refresh the whole request is rebuilt and resent,
                                // so each unauthorized reply triggers another refresh and retry.
                                saveUser();
                            }
                        });
            }
        }).saveUserDetailAfterVerification(request);
    }

    /**
     * The chosen account arrives in onActivityResult under RC_SIGN_IN.
     */
    private void startGoogleSignIn() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Called by LoginResultCallback when the server returns no result for a Google login.
     */
    final void googleSignOut() {
        googleSignInClient.signOut();
    }

    /**
     * type is 2 for Facebook and 3 for Google. RetryLoginListener calls this again with the same
     * values after a token refresh. The callback keeps every argument so it can store them on
     * success.
     */
    final void registerSocialUser(String fname, String lname, String email, String id, int type) {
        EmailValidityCheckRequest request = new EmailValidityCheckRequest();
        request.setEmail(email);
        request.setFirstName(fname);
        request.setLastName(lname);
        request.setUserId(Prefs.getString2("userid", ""));
        request.setSocialId(id);
        request.setLoginType(String.valueOf(type));

        new ApiCall(new LoginResultCallback(this, type, fname, lname, email, id))
                .checkEmailValidity(request);
    }

    /**
     * A null response does nothing. A response without a JSON body still reaches onFacebookProfile
     * with an empty email, which produces the "mail not found" alert.
     */
    private void handleFacebookResponse(GraphResponse response) {
        if (response != null) {
            ContactInfo contactInfo = new ContactInfo();
            // The token's string form goes in the city slot, which onFacebookProfile later stores
            // as fbAccessToken.
            if (AccessToken.getCurrentAccessToken() != null) {
                contactInfo.setCity(AccessToken.getCurrentAccessToken().toString());
            } else {
                contactInfo.setCity("");
            }
            if (response.getJSONObject() != null) {
                contactInfo.setExtra(response.getJSONObject().optString("name"));
                contactInfo.setName(response.getJSONObject().optString("first_name"));
                contactInfo.setPhone(response.getJSONObject().optString("last_name"));
                contactInfo.setTag(response.getJSONObject().optString("birthday"));
                contactInfo.setSource(response.getJSONObject().optString("gender"));
                contactInfo.setEmail(response.getJSONObject().optString("email"));
                // The id goes in the address slot and becomes the socialId passed to
                // registerSocialUser.
                String id = response.getJSONObject().optString("id");
                contactInfo.setAddress(id);
                // An empty id leaves comment empty rather than building a picture URL with no id.
                if (id.length() > 0) {
                    String profile_url = "https://graph.facebook.com/" + id + "/picture?type=large";
                    contactInfo.setComment(profile_url);
                } else contactInfo.setComment("");

                try {
                    // getJSONObject throws JSONException when "location" is absent, so remark
                    // becomes "".
                    contactInfo.setRemark(response.getJSONObject().getJSONObject("location").optString("name"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    contactInfo.setRemark("");
                }
                try {
                    // optJSONObject returns null when "hometown" is absent; the resulting
                    // NullPointerException is why this catch takes Exception.
                    contactInfo.setMemo(response.getJSONObject().optJSONObject("hometown").optString("name"));
                } catch (Exception e) {
                    e.printStackTrace();
                    contactInfo.setMemo("");
                }

                try {
                    // Only the first entry is used. A missing array gives null and a
                    // NullPointerException, and an empty array makes getJSONObject(0) throw; both
                    // leave reference as "".
                    contactInfo.setReference(response.getJSONObject()
                            .optJSONArray("work")
                            .getJSONObject(0)
                            .optString("name"));
                } catch (Exception e) {
                    e.printStackTrace();
                    contactInfo.setReference("");
                }
                try {
                    contactInfo.setNotes(response.getJSONObject()
                            .optJSONArray("education")
                            .getJSONObject(0)
                            .optString("name"));
                } catch (Exception e) {
                    e.printStackTrace();
                    contactInfo.setNotes("");
                }
            } else {
                // City was already set above, so this branch blanks every other field.
                contactInfo.setNotes("");
                contactInfo.setExtra("");
                contactInfo.setName("");
                contactInfo.setPhone("");
                contactInfo.setTag("");
                contactInfo.setSource("");
                contactInfo.setEmail("");
                contactInfo.setAddress("");
                contactInfo.setComment("");
                contactInfo.setRemark("");
                contactInfo.setMemo("");
                contactInfo.setReference("");
            }
            onFacebookProfile(contactInfo);
        }
    }

    /**
     * The display name is split on runs of spaces. "Ana  Maria Lopez" gives first "Ana" and last
     * "Maria", and the third word is dropped. "Ana" alone makes split[1] throw, which the inner
     * catch absorbs, leaving lastName "". An empty name splits to [""], so both names are "".
     */
    private void handleGoogleSignInResult(Task<GoogleSignInAccount> task) {
        if (task.isSuccessful()) {
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);

                UserProfile gProfile = new GoogleProfileMapper(account).toUserProfile();
                String[] split = gProfile.getName().split("[ ]+");
                String firstName = "", lastName = "";
                try {
                    firstName = split[0];
                    lastName = split[1];
                } catch (Exception e) {
                    e.printStackTrace();
                }

                registerSocialUser(firstName, lastName, gProfile.getEmail(), gProfile.getId(), 3);
            } catch (Exception e) {
                // Shown for any failure after a successful task, including an ApiException from
                // getResult or an error while mapping the profile.
                Toast.makeText(this, "There is some problem to login with your Google account.", Toast.LENGTH_LONG).show();
            }
        } else {
            // An unsuccessful task is only printed; the user sees nothing.
            System.out.println("Signed Out");
        }
    }

    /**
     * Registering this activity with LoginManager routes Facebook results to onSuccess, onCancel
     * and onError, but only once callbackManager receives them from onActivityResult. requestEmail
     * asks Google for the email address that registerSocialUser sends.
     */
    private void initSocialSdks() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        // The manifest defers the SDK's full start; the profile request after a login needs it.
        FacebookSdk.fullyInitialize();
        callbackManager = CallbackManager.Factory.create();

        // Initialize Facebook Login button
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, this);

        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        googleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    /**
     * Reads guestCheckout, so onCreate must set that field before calling this.
     */
    private void initViews() {
        skipView = findViewById(R.id.tvSkip);
        titleView = findViewById(R.id.tv_title);
        NestedScrollView scrollView = findViewById(R.id.scroll_view);
        facebookButton = findViewById(R.id.btnFacebook);
        googlePlusButton = findViewById(R.id.btnGplus);
        emailButton = findViewById(R.id.btnEmail);

        // setLetterSpacing exists only from API 21, so older devices keep the default spacing.
        if (Build.VERSION.SDK_INT >= 21) {
            facebookButton.setLetterSpacing(0.05f);
            googlePlusButton.setLetterSpacing(0.05f);
            emailButton.setLetterSpacing(0.05f);
        }

        // In guest checkout the skip link is hidden and the title asks the user to create an
        // account.
        if (guestCheckout) {
            titleView.setText(getString(R.string.create_account_to_check_delivery_status));
            skipView.setVisibility(View.GONE);
        }
        AppUtils.applyMediumFont(facebookButton);
        AppUtils.applyMediumFont(googlePlusButton);
        AppUtils.applyMediumFont(emailButton);

        facebookButton.setOnClickListener(this);
        googlePlusButton.setOnClickListener(this);
        skipView.setOnClickListener(this);
        emailButton.setOnClickListener(this);

        initSocialSdks();
    }

    /**
     * Requests the listed profile fields for the new token. The callback ignores its JSONObject
     * argument and passes the whole response to handleFacebookResponse.
     */
    @Override
    public void onSuccess(final LoginResult sucess) {
        try {

            GraphRequest request = GraphRequest.newMeRequest(sucess.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(final JSONObject object, GraphResponse response) {
                    handleFacebookResponse(response);
                }
            });
            Bundle parameters = new Bundle();
            // Only keys in this list can appear in the response that handleFacebookResponse reads.
            parameters.putString("fields", "id,name,first_name, last_name,email,gender, birthday,location,hometown,work,education");
            request.setParameters(parameters);
            request.executeAsync();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * A cancelled Facebook login leaves the screen unchanged.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onError(FacebookException error) {
        System.out.println("Facebook Exception : " + error.getMessage());
    }

    /**
     * Cancelled or data-less Google results show a toast. Every other request code goes to
     * callbackManager, which dispatches Facebook login results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            if (resultCode == RESULT_OK && data != null) {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleGoogleSignInResult(task);
            } else
                ViewUtils.showToast("Google login failed.");
        } else
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Also reached through the skip link. super runs first, then guest checkout broadcasts a false
     * status. Otherwise the user goes to the dashboard when a location is known, or to the
     * location screen when not.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (guestCheckout) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("GuestCheckoutstatus", "false");
            ((CaltaRioApplication) AppAccessor.getContext()).sendLocalBroadcast("GUEST_CHECKOUT", hashMap);
            finish();
        } else if (authHelper.hasLocation()) AppUtils.navigateToDashboard(this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        else authHelper.openLocationWithIpFlag(activityRef);
    }

    /**
     * Each email branch passes guestCheckout as the "from" extra and finishes this screen; only
     * the non-guest branch adds FLAG_ACTIVITY_CLEAR_TOP.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSkip:
                onBackPressed();
                break;
            case R.id.btnEmail:
                if (guestCheckout) {
                    startActivity(new Intent(this, EmailVerification.class).putExtra("from", guestCheckout));
                    finish();
                } else {
                    startActivity(new Intent(ActivitySocialConnect.this, EmailVerification.class).putExtra("from", guestCheckout).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                }
                break;
            case R.id.btnFacebook:
                if (NetworkUtils.isNetworkAvailable()) {
                    // The requested permissions match the profile fields requested in onSuccess.
                    LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email", "user_birthday", "user_hometown", "user_location", "user_work_history"));
                } else {
                    AppUtils.showAlertDialog(ActivitySocialConnect.this, getString(R.string.app_name), getString(R.string.no_internet));
                }
                break;
            case R.id.btnGplus:
                if (NetworkUtils.isNetworkAvailable()) {
                    startGoogleSignIn();
                } else {
                    AppUtils.showAlertDialog(ActivitySocialConnect.this, getString(R.string.app_name), getString(R.string.no_internet));
                }
                break;
        }
    }

    /**
     * Failures are only logged.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d("Social Login Activity", "onConnectionFailed:" + connectionResult);
    }

    /**
     * setContentView must precede initViews for findViewById to work, and authHelper, activityRef
     * and guestCheckout are set before any click or callback can read them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authHelper = new AccountManager();
        activityRef = new WeakReference<>(this);
        AppUtils.setStatusBarColor2(this);
        setContentView(R.layout.activity_social_connect);
        if (getIntent() != null && getIntent().hasExtra("from")) guestCheckout = true;
        initViews();
        AppUtils.sendUserInfo("View social login", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen view on every resume, not just the first.
        AppUtils.sendScreenView("Social Media/Email Login", this);
    }
}
