/*
 * Runs the screen where a user invites friends for free credit and follows referrals they have
 * already made. onCreate binds the views, routes Facebook login and share results through one
 * CallbackManager, wires the copy, share and terms clicks, and then calls loadReferralData. A
 * parsed ReferralBean reaches showReferral, which fills the amount labels and appends a header and
 * rows for the accepted and pending sections to dynamicLayout. The button on a pending row calls
 * resendInvite or remindUser. Their replies go to ResendLinkCallback or RemindCallback, which
 * share sessionHandler with this class and retry once the token is refreshed.
 */
package com.ta.ak.caltario.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.ta.caltario.bean.ReferralBean;
import com.ta.caltario.bean.SectionEarnCredit;
import com.ta.caltario.bean.SectionEarnCreditChild;
import com.ta.caltario.listeners.EventHandler;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.client.CaltarioParser;
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest;
import com.ta.caltario.view.dialog.CaltarioProgressDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import app.util.AccountManager;
import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.KeyboardUtils;
import app.util.NetworkUtils;
import app.util.Prefs;

import org.json.JSONObject;

/**
 * Facebook login results arrive through this class's FacebookCallback methods, because onCreate
 * registers the activity with LoginManager.
 */
public class ActivityFreeCredit extends PushAwareActivity
        implements FacebookCallback<LoginResult> {
    private TextView friendGetView;
    private TextView youGetView;
    private TextView youLabelView;
    private TextView friendLabelView;
    private TextView earnUpToView;
    private TextView inviteFriendsView;
    private AppCompatTextView shareView;
    private TextView inviteLinkView;
    private TextView termsView;
    /**
     * Null until a referral response has been parsed; the copy and share click handlers do nothing
     * while it is null.
     */
    private ReferralBean referralBean;
    private Toolbar toolbar;
    /**
     * Container for the section headers and user rows that showReferral appends in order.
     */
    private LinearLayout dynamicLayout;

    /**
     * Shared by the login callback and the share dialog callback; onActivityResult forwards every
     * result here so those callbacks fire.
     */
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;

    /**
     * Package-visible so RemindCallback and ResendLinkCallback can create it lazily and reuse it.
     * It is first built on the first unauthorized reply.
     */
    AccountManager sessionHandler;

    /**
     * Sends a reminder for one pending user. It is package-visible because RemindRetry calls it
     * again with the same arguments after a token refresh. Without network it shows an alert and
     * sends nothing.
     */
    final void remindUser(String reason, String userId) {
        if (NetworkUtils.isNetworkAvailable()) {
            CommonRequest reminderRequest = new CommonRequest();
            reminderRequest.setUserId(userId);
            // The language comes from preferences and is an empty string when no preference is
            // stored.
            reminderRequest.setLanguage(Prefs.getString2("languageprefkey", ""));
            reminderRequest.setReasonType(reason);

            // The dialog cannot be cancelled by a touch or by back, so the user waits for
            // RemindCallback to dismiss it before tapping another row.
            ProgressDialog dialog = CaltarioProgressDialog.getProgressDialog(ActivityFreeCredit.this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();

            // The callback keeps the reason and user id, so a retry after a token refresh repeats
            // exactly this request.
            new ApiCall(new RemindCallback(this, dialog, reason, userId)).resendEmailToUser(reminderRequest);
        } else {
            AppUtils.showAlertDialog(this, getString(R.string.app_name),
                    getString(R.string.no_internet));
        }
    }

    /**
     * Built the same way as remindUser but sent to a different endpoint. The pending-row click
     * passes reason "1" or "3" here, matching the row's tag.
     */
    final void resendInvite(String reason, String userId) {
        if (NetworkUtils.isNetworkAvailable()) {
            CommonRequest request = new CommonRequest();
            request.setUserId(userId);
            request.setLanguage(Prefs.getString2("languageprefkey", ""));
            request.setReasonType(reason);

            ProgressDialog dialog = CaltarioProgressDialog.getProgressDialog(ActivityFreeCredit.this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();

            // ResendLinkCallback dismisses this dialog, and on an unauthorized reply it calls this
            // method again through ResendLinkRetry.
            new ApiCall(new ResendLinkCallback(this, dialog, reason, userId)).resendPhoneVerificationLink2(request);
        } else {
            AppUtils.showAlertDialog(this, getString(R.string.app_name),
                    getString(R.string.no_internet));
        }
    }

    /**
     * Fetches the referral details, parses them and hands them to showReferral. On an unauthorized
     * reply it refreshes the token and then calls itself again from the refresh handler.
     */
    private void loadReferralData() {
        if (NetworkUtils.isNetworkAvailable()) {
            final ProgressDialog dialog = CaltarioProgressDialog.getProgressDialog(ActivityFreeCredit.this);
            dialog.setCancelable(false);
            dialog.show();

            new ApiCall(new ApiCall.ResultCallback2<String>() {
                @Override
                public void onResult(String response, String error) {
                    dialog.dismiss();
                    // A null response marks a failed call; the error text from ApiCall is shown in
                    // an alert.
                    if (response == null) {
                        AppUtils.showAlertDialog(ActivityFreeCredit.this, getString(R.string.app_name),
                                error);
                    } else {
                        CaltarioParser caltarioParser = new CaltarioParser();
                        // The parser's result goes straight to showReferral, which returns early
                        // when it is null.
                        ReferralBean referralBean = caltarioParser
                                .parseReferralBean(response);
                        showReferral(referralBean);
                    }
                }

                @Override
                public void onUnauthorizedAccess() {
                    dialog.dismiss();
                    // The same lazy creation that the reminder and resend callbacks perform, so
                    // all three reuse a single AccountManager.
                    if (sessionHandler == null)
                        sessionHandler = new AccountManager();
    
                    // Only a weak reference to the activity is handed to the refresh, and
                    // loadReferralData runs again when its handler fires.
                    sessionHandler.refreshToken(new WeakReference<Activity>(ActivityFreeCredit.this), new EventHandler() {
                        @Override
                        public void handleEvent(String... params) {
                            loadReferralData();
                        }
                    });
                }
            }).getReferralDetails();
        } else {
            AppUtils.showAlertDialog(ActivityFreeCredit.this, getString(R.string.app_name), getString(R.string.no_internet));
        }
    }

    /**
     * Logs the Graph "me" reply at verbose level and ignores a null reply.
     */
    private void logFacebookResponse(GraphResponse response) {
        if (response != null) {
            Log.v("LoginActivity", response.toString());
        }
    }

    /**
     * Sets up the toolbar with a title and an up arrow that behaves like back. The outer try means
     * a missing toolbar or action bar only prints a stack trace and the screen carries on without
     * it.
     */
    private void setupToolbar() {
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            try {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(getString(R.string.invite_friends_title));
            try {
                getSupportActionBar().setDisplayShowTitleEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the screen from one ReferralBean and stores it in the field so the copy and share
     * clicks can use it. A null bean leaves everything as it was.
     */
    public void showReferral(ReferralBean referralBean) {
        if (referralBean == null)
            return;

        this.referralBean = referralBean;
        inviteLinkView.setText(referralBean.getmInviteUrl());

        final LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        String currency = AppUtils.getCountryCurrencyPref();

        // The amount is passed to the dynamic_price format before the currency from the country
        // preference.
        friendGetView.setText(String.format(getString(R.string.dynamic_price), referralBean.getmYourFriendGet(), currency));
        youGetView.setText(String.format(getString(R.string.dynamic_price), referralBean.getmYouGet(), currency));
        earnUpToView.setText(String.format(getString(R.string.earn_free_credit_1000), referralBean.getmMaxReferralCanEarn(), AppUtils.getCountryCurrencyPref()));

        // These labels were set INVISIBLE in onCreate, so they only show up once real amounts are
        // in place.
        friendGetView.setVisibility(View.VISIBLE);
        youGetView.setVisibility(View.VISIBLE);
        earnUpToView.setVisibility(View.VISIBLE);

        // The accepted section comes before the pending one, and each is added only when its list
        // is non-null and non-empty. For example, with no accepted users and two pending users,
        // pending becomes index 0 and its divider is hidden.
        final ArrayList<SectionEarnCredit> sections = new ArrayList<>();
        if (referralBean.getmAcceptedUsers() != null &&
                referralBean.getmAcceptedUsers().getList() != null &&
                referralBean.getmAcceptedUsers().getList().size() != 0)
            sections.add(referralBean.getmAcceptedUsers());

        if (referralBean.getmPendingUsers() != null &&
                referralBean.getmPendingUsers().getList() != null &&
                referralBean.getmPendingUsers().getList().size() != 0)
            sections.add(referralBean.getmPendingUsers());

        for (int i = 0; i < sections.size(); i++) {
            // Inflated with no parent and appended to dynamicLayout afterwards.
            View sectionView = inflater.inflate(R.layout.list_section, null);

            AppCompatTextView tvTitle = (AppCompatTextView) sectionView.findViewById(R.id.sectionTitle);
            tvTitle.setText(sections.get(i).getSection());

            AppUtils.applyMediumFont(tvTitle);
            View viewDivider = (View) sectionView.findViewById(R.id.view_divider);
            // The divider appears only above the second and later sections, so it separates
            // sections without drawing a line at the top.
            if (i != 0) {
                viewDivider.setVisibility(View.VISIBLE);
            } else {
                viewDivider.setVisibility(View.GONE);
            }
            // The header is added before its rows, so the rows appear beneath it.
            dynamicLayout.addView(sectionView);
            for (int j = 0; j < sections.get(i).getList().size(); j++) {
                // The row layout is picked from the section title text: any title containing
                // "pending", in any case, gets the pending layout with an action button.
                if (sections.get(i).getSection().toLowerCase().contains("pending")) {
                    View pendingRowView = inflater.inflate(R.layout.row_pending, null);
                    AppCompatTextView tvUserName = (AppCompatTextView) pendingRowView.findViewById(R.id.tv_username);
                    AppCompatTextView tvResend = (AppCompatTextView) pendingRowView.findViewById(R.id.tv_price);
                    AppCompatTextView tvFailReason = (AppCompatTextView) pendingRowView.findViewById(R.id.tv_fail_reason);
                    View view_bottom = (View) pendingRowView.findViewById(R.id.view_bottom);
                    ImageView ivuser = (ImageView) pendingRowView.findViewById(R.id.iv_user);

                    AppUtils.applyRegularFont(tvUserName);
                    AppUtils.applyMediumFont(tvResend);

                    // Loads the user's profile picture into the row using the app's shared
                    // transformation.
                    AppAccessor.getSettings().getImageLoader(null)
                            .loadImage(sections.get(i).getList().get(j).getProfilePic(), ivuser, AppAccessor.getSettings().getTransformation());


                    tvUserName.setText(sections.get(i).getList().get(j).getUsername());
                    tvFailReason.setText(sections.get(i).getList().get(j).getReasonforpending());
                    try {
                        // Tag 2 shows "remind" and any other number shows "resend link". A missing
                        // or non-numeric tag falls back to "resend link" through the catch.
                        int tagType = Integer.parseInt(sections.get(i).getList().get(j).getReasonforpendingtag());

                        if (tagType == 2) {
                            tvResend.setText(getString(R.string.remind));
                        } else {
                            tvResend.setText(getString(R.string.resend_link));
                        }

                    } catch (Exception e) {
                        tvResend.setText(getString(R.string.resend_link));
                        e.printStackTrace();
                    }
                    // The bottom view shows only under the last row of the section; with three
                    // pending users only j == 2 shows it.
                    if (j == sections.get(i).getList().size() - 1) {
                        view_bottom.setVisibility(View.VISIBLE);
                    } else {
                        view_bottom.setVisibility(View.GONE);
                    }

                    // The section and row indexes are stored on the view because the listener
                    // cannot capture i and j, which change with each loop step. Resource ids serve
                    // as the unique tag keys.
                    tvResend.setTag(R.string.refferal_i_tag, i);
                    tvResend.setTag(R.string.refferal_j_tag, j);

                    tvResend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The indexes are unboxed from the tags set above, and they index into
                            // the sections list that the listener captured.
                            int i_tag = (Integer) v.getTag(R.string.refferal_i_tag);
                            int j_tag = (Integer) v.getTag(R.string.refferal_j_tag);

                            try {
                                // Matching the label above, tag 1 resends the invite and tag 2
                                // sends the reminder. Tag 3 resends; any other value, or a tag
                                // that fails to parse, does nothing.
                                int tagType = Integer.valueOf(sections.get(i_tag).getList().get(j_tag).getReasonforpendingtag());
                                switch (tagType) {
                                    case 1:
                                        // The reason sent to the server is the tag number as a
                                        // string.
                                        resendInvite("1", sections.get(i_tag).getList().get(j_tag).getUserid());
                                        break;
                                    case 2:
                                        remindUser("2", sections.get(i_tag).getList().get(j_tag).getUserid());
                                        break;
                                    case 3:
                                        resendInvite("3", sections.get(i_tag).getList().get(j_tag).getUserid());
                                        break;
                                    default:
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                    dynamicLayout.addView(pendingRowView);
                } else {
                    // Accepted rows have no action. The price shows the earned amount, a space and
                    // the currency, so an amount of 10 with currency USD shows "10 USD".
                    View earnedRowView = inflater.inflate(R.layout.row_earned, null);
                    AppCompatTextView tvUserName = (AppCompatTextView) earnedRowView.findViewById(R.id.tv_username);
                    AppCompatTextView tvPrice = (AppCompatTextView) earnedRowView.findViewById(R.id.tv_price);

                    tvUserName.setText(sections.get(i).getList().get(j).getUsername());
                    tvPrice.setText(sections.get(i).getList().get(j).getPriceEarned() + " " + AppUtils.getCountryCurrencyPref());

                    final ImageView ivuser = (ImageView) earnedRowView.findViewById(R.id.iv_user);
                    AppAccessor.getSettings().getImageLoader(null)
                            .loadImage(sections.get(i).getList().get(j).getProfilePic(), ivuser, AppAccessor.getSettings().getTransformation());

                    AppUtils.applyRegularFont(tvUserName);
                    AppUtils.applyRegularFont(tvPrice);
                    dynamicLayout.addView(earnedRowView);
                }
            }
        }
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        try {
            GraphRequest request = GraphRequest.newMeRequest(
                    loginResult.getAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            logFacebookResponse(response);
                        }
                    });
            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name,email,gender, birthday");
            request.setParameters(parameters);
            request.executeAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
    }

    /**
     * Shows Facebook's share dialog with a link post, and does nothing when that dialog cannot
     * show link content. A bad image URL or link is caught on its own, so the post is still built
     * without it.
     */
    public void shareLink(String title, String description, String imageUrl, String url) {
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
            builder.setContentDescription(description);
            builder.setContentTitle(title);
            try {
                builder.setImageUrl(Uri.parse(imageUrl));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                builder.setContentUrl(Uri.parse(url));
            } catch (Exception e) {
                e.printStackTrace();
            }
            ShareLinkContent content = builder.build();
            shareDialog.show(content);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // 12 is the request code passed to the share dialog; hide the keyboard once it returns
        if (requestCode == 12) {
            // Waits 300 ms before hiding the keyboard, using the window token of youGetView. The
            // null check covers a view that has not been bound.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (youGetView != null) {
                        try {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(youGetView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, 300);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarColor2(this);
        setContentView(R.layout.activity_free_credit);

        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, this);

        shareDialog = new ShareDialog(this);
        // Share results are reported to the user as short toasts.
        shareDialog.registerCallback(callbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        Toast.makeText(ActivityFreeCredit.this, "Shared successfully...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(ActivityFreeCredit.this, "Sharing cancelled...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Toast.makeText(ActivityFreeCredit.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

        dynamicLayout = (LinearLayout) findViewById(R.id.ll_dynamic);

        inviteLinkView = (TextView) findViewById(R.id.tv_link);
        earnUpToView = (TextView) findViewById(R.id.tvEarnUpto);
        friendGetView = (TextView) findViewById(R.id.tv_frnd_get_value);
        youGetView = (TextView) findViewById(R.id.tv_you_get_value);
        friendLabelView = (TextView) findViewById(R.id.tvFrnd);
        youLabelView = (TextView) findViewById(R.id.tvYou);
        inviteFriendsView = (TextView) findViewById(R.id.tv_invite_frnds);
        shareView = (AppCompatTextView) findViewById(R.id.tv_share);

        termsView = (TextView) findViewById(R.id.tv_terms_condition);
        View copyView = findViewById(R.id.ll_copy_link);
        View shareClickView = findViewById(R.id.rl_share);

        // The amounts stay hidden until showReferral has real values to show.
        friendGetView.setVisibility(View.INVISIBLE);
        youGetView.setVisibility(View.INVISIBLE);
        earnUpToView.setVisibility(View.INVISIBLE);

        // Copies the invite URL as a plain-text clip once referral data has loaded.
        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (referralBean != null) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Tradezy-Refferal-Url", referralBean.getmInviteUrl());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(ActivityFreeCredit.this, "Copied to clipboard!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Opens the app's own share dialog, not Facebook's ShareDialog field. Its message holds
        // the friend's amount and currency followed by the invite URL, and the last argument, 12,
        // is the request code that onActivityResult checks.
        shareClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (referralBean != null) {
                    new com.ta.caltario.view.dialog.ShareDialog(ActivityFreeCredit.this,
                            "Tradezy Application",
                            String.format("Hey, sign up for @TradezyShop using my link and you get %s %s!!!\n\n", referralBean.getmYourFriendGet(), AppUtils.getCountryCurrencyPref()) + referralBean.getmInviteUrl(),
                            "https://cdn.example/images/share_logo.png",
                            referralBean.getmInviteUrl(), 12)
                            .showDialog();
                }
            }
        });

        termsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the static termsType on ActivityTermsAndPolicy to 2 before starting that
                // screen.
                ActivityTermsAndPolicy.termsType = 2;
                startActivity(new Intent(ActivityFreeCredit.this, ActivityTermsAndPolicy.class));
            }
        });

        HashMap<String, String> params = new HashMap<>();
        params.put("referral_screen_view", "view referral screen");
        setupToolbar();
        AppUtils.applyRegularFont(earnUpToView);
        AppUtils.applyRegularFont(friendGetView);
        AppUtils.applyRegularFont(youGetView);
        AppUtils.applyRegularFont(friendLabelView);
        AppUtils.applyRegularFont(youLabelView);
        AppUtils.applyRegularFont(inviteFriendsView);
        AppUtils.setFont(inviteLinkView, "sfui_txt_regular.ttf");
        AppUtils.setFont(shareView, "sfui_txt_regular.ttf");
        AppUtils.setFont(termsView, "sfui_txt_regular.ttf");
        loadReferralData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Hides the keyboard one second after each resume, using the content root view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.hideKeyboard(findViewById(android.R.id.content));
            }
        }, 1000);
    }
}
