/*
 * Shows terms or policy text in a WebView, picking the source from the launching intent: a "link"
 * extra loads as a URL, a "detail" extra loads as inline HTML, and an intent with no extras
 * fetches text from the server for the static termsType. fetchTerms builds the request and hands a
 * TermsResultCallback to ApiCall. That callback dismisses the progress dialog and then either
 * calls loadHtml with the response or refreshes the token and runs fetchTerms again through
 * ReloadListener. Links tapped inside the page go through the WebViewClient, which sends intent:
 * URLs to an app, the store or a fallback URL.
 */
package com.ta.ak.caltario.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.modelrequest.TermsConditionsRequest;
import com.ta.caltario.view.dialog.CaltarioProgressDialog;
import com.ta.caltario.view.utils.ViewUtils;

import java.net.URISyntaxException;

import app.util.AccountManager;
import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.IntentHelper;
import app.util.NetworkUtils;
import app.util.Prefs;

public class ActivityTermsAndPolicy extends PushAwareActivity {

    /**
     * Read only when the activity starts with no extras, as the type sent by fetchTerms. Being
     * static, it keeps the last assigned value across instances.
     */
    public static int termsType;
    private Toolbar toolbar;
    private WebView webView;
    /**
     * Holds the inline HTML taken from the "detail" extra.
     */
    String detailHtml;
    /**
     * Never assigned in this class; TermsResultCallback creates it on the first unauthorized
     * response.
     */
    AccountManager authHelper;

    /**
     * Package-private so ReloadListener can run the request again with the same type after a token
     * refresh. With no network it only shows an alert and loads nothing.
     */
    final void fetchTerms(int type) {
        if (NetworkUtils.isNetworkAvailable()) {
            ProgressDialog progressDialog = CaltarioProgressDialog.getProgressDialog(this);
            // The user cannot cancel the dialog; it stays up until TermsResultCallback dismisses
            // it on a result or on unauthorized access.
            progressDialog.setCancelable(false);
            progressDialog.show();
            final ApiCall caller = new ApiCall(new TermsResultCallback(this, progressDialog, type));
            TermsConditionsRequest termsConditionsRequest = new TermsConditionsRequest();
            // Uses language "1" when no language preference is stored.
            termsConditionsRequest.setLanguage(Prefs.getString2("languageprefkey", "1"));
            termsConditionsRequest.setCountryId("");
            termsConditionsRequest.setType(String.valueOf(type));
            termsConditionsRequest.setUserId("");
            caller.getTermsAndConditions2(termsConditionsRequest);
        } else {
            AppUtils.showAlertDialog(this, getString(R.string.app_name), getString(R.string.no_internet));
        }
    }

    private void setupToolbar() {
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            try {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("Terms And Conditions");
            try {
                getSupportActionBar().setDisplayShowTitleEnabled(true);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View view) {
                    onBackPressed();
                }

            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Starts the activity with a title and a URL, so onCreate loads the URL and never calls
     * fetchTerms.
     */
    public static void open(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, ActivityTermsAndPolicy.class);
        intent.putExtra("title", title);
        intent.putExtra("link", url);
        activity.startActivity(intent);
    }

    public void loadHtml(String detailHtml) {
        // With a null base URL, relative links in the HTML have no page address to resolve
        // against.
        webView.loadDataWithBaseURL(null, detailHtml, "text/html", "utf-8", null);
    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_policy);
        setupToolbar();
        webView = (WebView) findViewById(R.id.activity_term_and_policy_webview);
        WebViewClient client = new WebViewClient() {

            @Override

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Plain http URLs load inside the WebView. An https URL does not contain "http:",
                // so it fails this test and the intent: test and reaches the default handling at
                // the end of the method.
                if (url.contains("http:"))
                {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                else if (url.contains("intent:"))
                {
                    try
                    {
                        Intent i = new Intent();
                        i = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        if (i != null)
                        {
                            // Adding BROWSABLE and clearing the component and selector means only
                            // activities that declare themselves browsable and match by action,
                            // data and category can receive the intent, not a component named by
                            // the page.
                            i.addCategory(Intent.CATEGORY_BROWSABLE);
                            i.setComponent(null);
                            i.setSelector(null);
                            // Stops the WebView from trying to load the intent: URL itself.
                            view.stopLoading();
                            PackageManager packageManager = AppAccessor.getPackageManager();
                            ResolveInfo info = packageManager.resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY);
                            if (info != null)
                            {
                                startActivity(i);
                            }
                            else
                            {
                                // no handler installed: open the store page or the intent's fallback URL
                                if (url.contains("package="))
                                {
                                    // Takes the text after "package=" up to the next ";". For
                                    // "...;package=com.example.app;end" this gives
                                    // "com.example.app".
                                    String apppackage = url.split("package=")[1];
                                    String pack = apppackage.split(";")[0];
                                    IntentHelper.openPlayStore(ActivityTermsAndPolicy.this, pack);
                                }
                                else
                                {
                                    // With no handler and no package, opens the intent's
                                    // browser_fallback_url extra, which is null if the URI carried
                                    // none.
                                    String fallbackUrl = i.getStringExtra("browser_fallback_url");
                                    IntentHelper.openUrl(ActivityTermsAndPolicy.this, fallbackUrl);
                                }

                            }
                            // Returning true tells the WebView this URL was handled here and must
                            // not be loaded.
                            return true;

                        }
                    }
                    catch (URISyntaxException e)
                    {
                        // A malformed intent URI is only logged, then falls through to the default
                        // handling below.
                        ViewUtils.showLog("WebView", "Can't resolve intent://" + e);

                    }

                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

        };
        WebChromeClient chromeClient = new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

        };
        webView.setWebViewClient(client);
        webView.setWebChromeClient(chromeClient);
        // Pages loaded from file URLs may not read other files or other origins, while general
        // file and content access stay enabled.
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        // Wide viewport together with overview mode zooms out so the page fits the screen width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setVerticalScrollBarEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollbarFadingEnabled(false);
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getExtras() != null) {
                // A title extra replaces the default title set in setupToolbar.
                if (getIntent().hasExtra("title")) {
                    getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
                }
                if (intent.hasExtra("link"))
                {
                    webView.loadUrl(intent.getStringExtra("link"));
                    // A link takes priority over a detail extra; returning here skips the HTML
                    // path.
                    return;
                }
                // If extras exist but carry neither link nor detail, the page stays empty and no
                // fetch is made.
                if (intent.getExtras().get("detail") != null) {
                    try
                    {
                        detailHtml = intent.getExtras().get("detail").toString();
                        loadHtml(detailHtml);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            } else {
                // Only an intent with no extras at all fetches terms from the server.
                fetchTerms(termsType);

            }
        }
    }
}
