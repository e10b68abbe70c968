/*
 * Shows a privacy policy fetched from the backend as HTML in a WebView. onCreate binds the views
 * and calls loadPrivacyPolicy, which, when the network is up, sends a request carrying the stored
 * language while a spinner shows. The callback dismisses the spinner and either toasts the server
 * message or passes the JSON field Value to showPolicyHtml. An unauthorized reply refreshes the
 * token and calls loadPrivacyPolicy again, so each refresh repeats the whole request. The back and
 * app icon images both close the screen.
 */
package com.ta.ak.caltario.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.ta.caltario.listeners.EventHandler;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest;
import com.ta.caltario.view.dialog.CaltarioProgressDialog;

import java.lang.ref.WeakReference;

import app.util.AccountManager;
import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.NetworkUtils;
import app.util.Prefs;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPrivacyAndPolicy extends PushFragmentActivity implements View.OnClickListener {

    private WebView webView;
    private ImageView backButton;
    private ImageView appIconButton;

    /**
     * Created lazily on the first unauthorized reply and reused for later token refreshes.
     */
    private AccountManager authHelper;

    private void loadPrivacyPolicy() {
        // Records only whether a request was sent, not whether the policy loaded; false leads to
        // the no-internet alert.
        boolean isUrlLoaded;

        if (NetworkUtils.isNetworkAvailable()) {

            CommonRequest request = new CommonRequest();
            request.setType("1");
            // The language comes from preferences; an unset key sends an empty string.
            request.setLanguage(Prefs.getString2("languageprefkey", ""));

            // A new spinner is made for each call and dismissed in both callback paths.
            final ProgressDialog dialog = CaltarioProgressDialog.getProgressDialog(ActivityPrivacyAndPolicy.this);
            dialog.show();

            ApiCall.ResultCallback2<String> result = new ApiCall.ResultCallback2<String>() {

                @Override
                public void onResult(String result, String message) {
                    dialog.dismiss();
                    if(result==null){
                        Toast.makeText(ActivityPrivacyAndPolicy.this, message, Toast.LENGTH_LONG).show();
                    }else {
                        try {
                            JSONObject object = new JSONObject(result);
                            // getString throws when Value is missing; the catch only prints the
                            // trace, so the spinner is gone and the WebView stays blank.
                            String storedPrivacyPolicy = object.getString("Value");
                            showPolicyHtml(storedPrivacyPolicy);
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                    }
                }

                @Override
                public void onUnauthorizedAccess() {
                    dialog.dismiss();
                    if (authHelper == null) {
                        authHelper = new AccountManager();
                    }

                    // The weak reference lets a finished activity be collected while the refresh
                    // is pending; the handler reruns the whole load, including a new spinner.
                    authHelper.refreshToken(new WeakReference<>(ActivityPrivacyAndPolicy.this), new EventHandler() {
                        @Override
                        public void handleEvent(String... params) {
                            loadPrivacyPolicy();
                        }
                    });
                }
            };

            ApiCall api = new ApiCall(result);
            api.getPrivacyPolicy(request);
            isUrlLoaded = true;
        } else {
            isUrlLoaded = false;
        }

        if (!isUrlLoaded) {
            AppUtils.showAlertDialog(ActivityPrivacyAndPolicy.this,
                    getString(R.string.app_name),
                    AppAccessor.getResources().getString(R.string.no_internet));
        }
    }

    public void showPolicyHtml(String htmlCode) {
        String mimeType = "text/html";
        String encoding = "utf-8";
        webView.getSettings().setJavaScriptEnabled(true);
        // With a null base URL the markup is loaded as given, and relative links in it resolve
        // against about:blank.
        webView.loadDataWithBaseURL(null, htmlCode, mimeType, encoding, null);
    }

    @Override
    public void onClick(View view) {
        // Both header images act as back.
        if (view == backButton || view == appIconButton) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.init();
        setContentView(R.layout.activity_privacy);
        // webView is bound before loadPrivacyPolicy runs, since its callback writes into it.
        webView = findViewById(R.id.privacy_policy);
        backButton = findViewById(R.id.activity_privacy_top_back);
        appIconButton = findViewById(R.id.activity_privacy_top_app_icon);
        loadPrivacyPolicy();
        backButton.setOnClickListener(this);
        appIconButton.setOnClickListener(this);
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
