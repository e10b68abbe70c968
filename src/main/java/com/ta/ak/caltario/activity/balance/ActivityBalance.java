/*
 * Shows the user's wallet balance and the state of their referrals. onCreate binds the views, and
 * binding starts loadBalance. The referral-details response goes to showBalance, which fills the
 * balance texts and stores the balances in Prefs. It also builds sections of accepted and pending
 * referred users into ll_dynamic. Pending rows route clicks to performAction or remindUser. Their
 * callbacks refresh the token through the shared loginHelper and then retry. Facebook login and
 * share results arrive through callbackManager from onActivityResult, except request 12 from the
 * promo-code screen, which reloads the balance.
 */
package com.ta.ak.caltario.activity.balance;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.ta.ak.caltario.activity.ActivityPromoCode;
import com.ta.ak.caltario.activity.ActivityTermsAndPolicy;
import com.ta.ak.caltario.activity.PushAwareActivity;
import com.ta.ak.caltario.activity.R;
import com.ta.ak.caltario.activity.withdrawal.view.ActivityWithdrawalListing;
import com.ta.caltario.bean.ReferralBean;
import com.ta.caltario.bean.SectionEarnCredit;
import com.ta.caltario.bean.SectionEarnCreditChild;
import com.ta.caltario.listeners.EventHandler;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.ApiCall.ResultCallback2;
import com.ta.caltario.network.retrofit.client.CaltarioParser;
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest;
import com.ta.caltario.view.FontTextView;
import com.ta.caltario.view.dialog.CaltarioProgressDialog;
import com.ta.caltario.view.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.AccountManager;
import app.util.IntentHelper;
import app.util.NetworkUtils;
import app.util.Prefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User will see all pending credit , free credit and total credit in the account
 **/

public class ActivityBalance extends PushAwareActivity implements
		OnClickListener, FacebookCallback<LoginResult> {

	private FontTextView tvTotalAvailable;
	private FontTextView tvDetails;
	private LinearLayout llBalance;

	private RelativeLayout rlInvite;
	private LinearLayout llCopy;
	private AppCompatTextView inviteFriendsView;
	private FontTextView tvMore;
	private FontTextView tvInviteCode;

	private FontTextView tvTerms;

	/**
	 * Raw strings from the response, replaced by "0" in showBalance when the server sends an empty
	 * value.
	 */
	private String mAvaiableCash;

	private String mPendingCredit;

	private String mAvaialbeCredit;


	private Toolbar mToolbar;

	private CallbackManager callbackManager;
	private ShareDialog shareDialog;
	private LinearLayout ll_dynamic;

	/**
	 * Null until showBalance parses a response, so the invite and copy clicks check it before
	 * reading the referral code.
	 */
	private ReferralBean referralBean;

	/**
	 * Package-visible so ActionCallback and RemindCallback can create it when it is null and reuse
	 * it for token refresh.
	 */
	AccountManager loginHelper;


	/**
	 * Created in onCreate and passed to the mobile-verification flow when the balance row is
	 * tapped by a user whose phone is not verified.
	 */
	private WeakReference<Activity> activiyRef ;

	/**
	 * progressBar is hidden as soon as any reply arrives, while progress is hidden only when
	 * showBalance reaches the section-building step.
	 */
	private ProgressBar progressBar;
	private ProgressBar progress;
	private FontTextView refree_lbl;

	/**
	 * Method used to perform an action to deal pending referral
	 * @param row action code
	 * @param userId userid
	 */
	final void performAction(final String row, final String userId) {
		// Without a network, the user gets an alert and no request or dialog is created.
		if (NetworkUtils.isNetworkAvailable()) {
			CommonRequest commonRequest = new CommonRequest();
			commonRequest.setUserId(userId);
			// The language comes from the stored preference and defaults to an empty string when
			// none is saved.
			commonRequest.setLanguage(Prefs.getString2("languageprefkey", ""));
			commonRequest.setActionType(row);

			// The dialog cannot be cancelled by touch or back, so it stays until ActionCallback
			// dismisses it on a result.
			ProgressDialog dialog = CaltarioProgressDialog.getProgressDialog(this);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.show();
			ResultCallback2<String> callback = new ActionCallback(this, dialog, row, userId);
			// The request carries the user id, the language and the action code taken from the
			// pending row's tag.
			new ApiCall(callback).resendPhoneVerificationLink2(commonRequest);
		} else {
			AppUtils.showAlertDialog(this, getString(R.string.app_name),
					getString(R.string.no_internet));
		}
	}


	private void loadBalance(){
		// Both spinners are shown before the asynchronous request starts.
		progressBar.setVisibility(View.VISIBLE);
		progress.setVisibility(View.VISIBLE);
		ResultCallback2<String> callback = new ApiCall.ResultCallback2<String>() {
			@Override
			public void onResult(String result, String errorMsg) {
				progressBar.setVisibility(View.GONE);
				// An error message means the reply is not parsed. showBalance is skipped, so the
				// balance texts stay invisible and progress keeps spinning.
				if (errorMsg != null) {
					Toast.makeText(ActivityBalance.this, errorMsg,
							Toast.LENGTH_LONG).show();
					return;
				}
				showBalance(result);
			}

			@Override
			public void onUnauthorizedAccess() {
				// Each unauthorized reply triggers one token refresh, after which loadBalance runs
				// the whole request again.
				if (loginHelper == null) {
					loginHelper = new AccountManager();
				}
				WeakReference<Activity> me = new WeakReference<>(ActivityBalance.this);
				loginHelper.refreshToken(me, new EventHandler() {
					@Override
					public void handleEvent(String... data) {
						loadBalance();
					}
				});
			}
		};

		ApiCall apiCall = new ApiCall(callback);
		// The reply is the JSON object that showBalance parses for balances and referral lists.
		apiCall.getReferralDetailsV1();
	}


	private void logGraphResponse(GraphResponse response) {
		if (response != null) {
			Log.v("LoginActivity", response.toString());
		}
	}

	private void setupShare() {
		// The SDK is initialized before the CallbackManager and ShareDialog are created. Login
		// results go to this activity's own onSuccess, onCancel and onError.
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager, this);

		shareDialog = new ShareDialog(this);
		shareDialog.registerCallback(callbackManager,
				new FacebookCallback<Sharer.Result>() {
					@Override
					public void onSuccess(Sharer.Result result) {
						Toast.makeText(ActivityBalance.this,
								"Shared successfully...", Toast.LENGTH_SHORT)
								.show();

						// A successful share is also reported as a referral-invite event.
						AppUtils.sendUserInfo("Referral invite sent", null);
					}

					@Override
					public void onCancel() {
						Toast.makeText(ActivityBalance.this,
								"Sharing cancelled...", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onError(FacebookException error) {
						Toast.makeText(ActivityBalance.this,
								error.getMessage(), Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Method called to setup the toolbar
	 */
	private void setupToolbar() {
		try {
			AppUtils.setStatusBarColor2(this);
			// The whole toolbar setup sits in a try block, so a missing view or action bar is only
			// logged and the screen still opens.
			mToolbar = (Toolbar) findViewById(R.id.toolbar);
			FontTextView tvtitle = (FontTextView) mToolbar
					.findViewById(R.id.toolbar_title);
			tvtitle.setText(getString(R.string.activity_withdrawal_default_title));
			setSupportActionBar(mToolbar);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			try {
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			setSupportActionBar(mToolbar);
			try {
				getSupportActionBar().setDisplayShowTitleEnabled(false);
				// The built-in title is hidden because the toolbar_title text view shows the
				// screen title.
				mToolbar.setTitle("");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Tapping the navigation icon behaves like the back button.
			mToolbar.setNavigationOnClickListener(new OnClickListener() {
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
	 * Method called to bind the views
	 */

	private void bindViews() {

		tvDetails = (FontTextView) findViewById(R.id.tvBalanceDetails);
		refree_lbl = (FontTextView) findViewById(R.id.refree_lbl);
		tvTotalAvailable = (FontTextView) findViewById(R.id.tvTotalAvailable);
		tvTerms = (FontTextView) findViewById(R.id.tvTerms);
		ll_dynamic = (LinearLayout) findViewById(R.id.ll_dynamic);
		rlInvite = (RelativeLayout) findViewById(R.id.rlInvite);
		llCopy = (LinearLayout) findViewById(R.id.llCopy);
		inviteFriendsView = (AppCompatTextView) findViewById(R.id.tvInvite);

		tvMore = (FontTextView) findViewById(R.id.tvMore);
		tvInviteCode = (FontTextView) findViewById(R.id.tvInviteCode);
		llBalance = (LinearLayout) findViewById(R.id.llBalance);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		progress = (ProgressBar) findViewById(R.id.progress);
		// setLetterSpacing exists only from API 21, so older devices keep default spacing.
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			tvMore.setLetterSpacing(.05f);
			inviteFriendsView.setLetterSpacing(-.04f);
		}
		AppUtils.setFont(inviteFriendsView, "sfui_txt_regular.ttf");
		// The balance texts stay hidden and the terms link stays gone until showBalance fills
		// them.
		tvDetails.setVisibility(View.INVISIBLE);
		tvTotalAvailable.setVisibility(View.INVISIBLE);
		tvTerms.setVisibility(View.GONE);


		// Every view is bound before loadBalance runs, because its callbacks touch the progress
		// bars and the balance texts.
		loadBalance();
		tvMore.setOnClickListener(this);
		rlInvite.setOnClickListener(this);
		llCopy.setOnClickListener(this);
		tvTerms.setOnClickListener(this);
		llBalance.setOnClickListener(this);

	}


	/**
	 * Method used to re-send a reminder to user
	 * @param userId userId
	 */
	final void remindUser(final String userId) {
		// Unlike performAction, no network check or progress dialog is used. RemindCallback shows
		// the server's reply.
		ResultCallback2<String> callback = new RemindCallback(this, userId);
		ApiCall apiCall = new ApiCall(callback);
		apiCall.sendSmsReminderToUser(userId);
	}


	/**
	 * Show refferrel balance information
	 *
	 * @param balnce
	 *            of user
	 */
	private void showBalance(String balnce) {

		try {
			// getString throws JSONException when a key is missing. The catch at the end then
			// stops all further filling, but the terms link is still shown afterwards.
			JSONObject jsonObjectLogin = new JSONObject(balnce);


			mAvaialbeCredit = jsonObjectLogin.getString("freecredit");
			mPendingCredit = jsonObjectLogin.getString("pending");
			mAvaiableCash = jsonObjectLogin.getString("availableincash");
			// Prefs are written before the empty-to-"0" replacement below, so an empty server
			// value is stored as an empty string.
			Prefs.putString2("USER_BALANCE", mAvaiableCash);
			Prefs.putString2("USER_PENDING_BALANCE", mPendingCredit);
            Prefs.putString2("USER_FREE_CREDIT_BALANCE", mAvaialbeCredit);

			if (mAvaialbeCredit.equalsIgnoreCase(""))
				mAvaialbeCredit ="0";
			if (mPendingCredit.equalsIgnoreCase(""))
				mPendingCredit ="0";
			if (mAvaiableCash.equalsIgnoreCase(""))
				mAvaiableCash ="0";

			// The same currency preference is appended after every amount shown on this screen.
			String currency = AppUtils.getCountryCurrencyPref();
			((TextView)findViewById(R.id.earn_upto_1000)).setText(String.format(getString(R.string.earn_upto_1000),
					currency));

			// Both values must be whole numbers. A decimal such as "12.5" throws
			// NumberFormatException, which is caught along with JSONException. Example:
			// freecredit "20" and availableincash "50" give a total of 70; pending credit is not
			// included.
			long msg = Long.parseLong(mAvaialbeCredit) + Long.parseLong(mAvaiableCash);

			String details = mAvaiableCash.concat(" ").concat(currency)
							.concat(getString(R.string.balance_cash))
					.concat(" , ").concat(
					mAvaialbeCredit.concat(" ").concat(currency)
							.concat(getString(R.string.balance_free_credit)))
					.concat(" , ")

					.concat(mPendingCredit.concat(" ").concat(currency)
							.concat(getString(R.string.balance_pending)));

			// Currency is appended directly to each amount with no space, and the amounts fill the
			// bal format in the order cash, free credit, pending.
			tvDetails.setText(String.format(getString(R.string.bal),  mAvaiableCash.concat(currency),
					mAvaialbeCredit.concat(currency), mPendingCredit.concat(currency)));
			// For freecredit "20" and availableincash "50", the total shown is "70" in the
			// dynamic_price format with the currency.
			tvTotalAvailable.setText(String.format(
					getString(R.string.dynamic_price),String.valueOf(msg),AppUtils.getCountryCurrencyPref()));
			tvDetails.setVisibility(View.VISIBLE);
			tvTotalAvailable.setVisibility(View.VISIBLE);

			// referral section

			referralBean = new ReferralBean();
			// optString returns an empty string for a missing key, so these referral fields never
			// abort the parse.
			referralBean.setUserID(jsonObjectLogin.optString("UserID"));
			referralBean.setmInviteUrl(jsonObjectLogin.optString("inviteurl"));
			referralBean.setmReferralcode(jsonObjectLogin.optString("referralcode"));

			tvInviteCode.setText(referralBean.getmReferralcode());

			referralBean.setmTotalAmountWhichHeRecived(jsonObjectLogin
					.optString("totalamountwhichherecived"));
			referralBean.setmTotalPendingAmount(jsonObjectLogin
					.optString("totalpendingamount"));
			referralBean.setmYourFriendGet(jsonObjectLogin
					.optString("yourfriendget"));

			referralBean.setmYouGet(jsonObjectLogin.optString("youget"));
			referralBean.setmMaxReferralCanEarn(jsonObjectLogin.optString("Maxreferralfreecredit"));


			String str = getString(R.string.invite_friends);
			String str1 = referralBean.getmYourFriendGet();
			String str2 = getString(R.string.referal_get);
			String str3 = referralBean.getmYouGet();
			// With yourfriendget "10" and youget "5", the label reads the invite text, " 10 ", the
			// currency, the referal_get text, then " 5 " and the currency.
			refree_lbl.setText(str + " " + str1 + " " + currency + str2
					+ " " + str3 + " " + currency);
			CaltarioParser parser = new CaltarioParser();
			// getJSONArray throws when either list is absent, which skips the section building and
			// leaves progress visible.
			ArrayList<SectionEarnCreditChild> aceeptedUserList = parser
					.parseEarnCreditChildren(jsonObjectLogin
							.getJSONArray("userswhoacceptinvitation"));
			ArrayList<SectionEarnCreditChild> pendingUserList = parser
					.parseEarnCreditChildren(jsonObjectLogin
							.getJSONArray("listofpendingusers"));

			// The pending and accepted section titles embed their total amounts and the currency.
			referralBean.setmPendingUsers(new SectionEarnCredit(String.format(
					getString(R.string.dynamic_pending_price), referralBean
							.getmTotalPendingAmount(),AppUtils.getCountryCurrencyPref()),
					pendingUserList));
			referralBean.setmAcceptedUsers(new SectionEarnCredit(String.format(
					getString(R.string.dynamic_earned_price), referralBean
							.getmTotalAmountWhichHeRecived(),AppUtils.getCountryCurrencyPref()),
					aceeptedUserList));

			ArrayList<SectionEarnCredit> list = new ArrayList<>();
			// An empty or missing list gets no section. Accepted users always come before pending
			// users.
			if (referralBean.getmAcceptedUsers() != null
					&& referralBean.getmAcceptedUsers().getList() != null
					&& referralBean.getmAcceptedUsers().getList().size() != 0) {
				list.add(referralBean.getmAcceptedUsers());
			}
			if (referralBean.getmPendingUsers() != null
					&& referralBean.getmPendingUsers().getList() != null
					&& referralBean.getmPendingUsers().getList().size() != 0) {
				list.add(referralBean.getmPendingUsers());
			}

			// ll_dynamic is cleared first, so calling this method again replaces the sections.
			ll_dynamic.removeAllViews();
			// progress is hidden only here, after a parse that reached this point.
			progress.setVisibility(View.GONE);
			final LayoutInflater mInflater = (LayoutInflater) getBaseContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View sectionView;
			for (int i = 0; i < list.size(); i++) {
				try {

					// Rows are inflated without a parent, so the layout parameters of their root
					// are not applied before addView.
					sectionView = mInflater.inflate(R.layout.list_section,
							null);
					AppCompatTextView tvSection = (AppCompatTextView) sectionView
							.findViewById(R.id.sectionTitle);
					tvSection.setText(list.get(i).getSection());
					tvSection.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.Black));
					AppUtils.applyMediumFont(tvSection);
					View view = sectionView.findViewById(R.id.view_divider);
					// The divider above a section is shown for every section except the first.
					if (i != 0) {
						view.setVisibility(View.VISIBLE);
					} else {
						view.setVisibility(View.GONE);
					}

					ll_dynamic.addView(sectionView);

				} catch (Exception e) {
					e.printStackTrace();
				}

				for (int j = 0; j < list.get(i).getList().size(); j++) {

					// The row layout is chosen by whether the section title, lowercased, contains
					// "pending", so this depends on the text of the title string resources.
					if (!list.get(i).getSection().toLowerCase()
							.contains("pending")) {

						View mEarnedView = mInflater.inflate(
								R.layout.row_earned, null);

						AppCompatTextView tvEarnedusername = (AppCompatTextView) mEarnedView
								.findViewById(R.id.tv_username);
						AppCompatTextView tvEarnedPrice = (AppCompatTextView) mEarnedView
								.findViewById(R.id.tv_price);
						tvEarnedusername.setText(list.get(i).getList().get(j)
								.getUsername());
						tvEarnedPrice.setText(list.get(i).getList().get(j)
								.getPriceEarned()+" "+AppUtils.getCountryCurrencyPref());
						ImageView ivUser = (ImageView) mEarnedView
								.findViewById(R.id.iv_user);
						// The profile picture loads through the app-wide image loader with the
						// configured transformation.
						AppAccessor.getSettings().getImageLoader(null).loadImage(
								list.get(i).getList().get(j).getProfilePic(),
								ivUser,
								AppAccessor.getSettings().getTransformation());
						AppUtils.applyRegularFont(tvEarnedusername);
						AppUtils.applyRegularFont(tvEarnedPrice);
						ll_dynamic.addView(mEarnedView);

					} else {

						// Add pending list section

						try {
							View mPendingView = mInflater.inflate(
									R.layout.row_pending, null);
							AppCompatTextView tvPenUsername = (AppCompatTextView) mPendingView
									.findViewById(R.id.tv_username);
							TextView tvRemind = (AppCompatTextView) mPendingView
									.findViewById(R.id.tv_price);

							AppCompatTextView tv_fail_reason = (AppCompatTextView) mPendingView
									.findViewById(R.id.tv_fail_reason);
							View view_bottom = (View) mPendingView
									.findViewById(R.id.view_bottom);

							ImageView ivUser = (ImageView) mPendingView
									.findViewById(R.id.iv_user);


							AppUtils.applyRegularFont(tvPenUsername);
							AppUtils.applyMediumFont(tvRemind);
	                        AppAccessor.getSettings().getImageLoader(null).loadImage(
	                                list.get(i).getList().get(j).getProfilePic(),
	                                ivUser,
	                                AppAccessor.getSettings().getTransformation());

							tvPenUsername.setText(list.get(i).getList().get(j)
									.getUsername());

							tv_fail_reason.setText(list.get(i).getList().get(j)
									.getReasonforpending());

							// tvRemind shows the remind text in every case. A null or non-numeric
							// tag is caught here, and the text is still set.
							try {
								if (!list.get(i).getList().get(j)
										.getReasonforpendingtag().isEmpty()) {
									if (Integer.parseInt(list.get(i).getList()
											.get(j).getReasonforpendingtag()) == 1) {
										tvRemind.setText(getString(R.string.remind));
									} else {
										tvRemind.setText(getString(R.string.remind));
									}
								} else {
									tvRemind.setText(getString(R.string.remind));
								}
							} catch (Exception e) {
								tvRemind.setText(getString(R.string.remind));
								e.printStackTrace();
							}

							// The bottom divider is hidden on every pending row.
							if (j == list.get(i).getList().size() - 1) {
								view_bottom.setVisibility(View.GONE);
							} else {
								view_bottom.setVisibility(View.GONE);
							}

							// The section and row indexes are stored on the view, so the one click
							// listener can look up this row's data in list when tapped.
							tvRemind.setTag(R.string.refferal_i_tag, i);
							tvRemind.setTag(R.string.refferal_j_tag, j);

							tvRemind.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									int i = (int) v.getTag(R.string.refferal_i_tag);
									int j = (int) v.getTag(R.string.refferal_j_tag);
									try {
										int reasonForPendingTag = Integer
												.valueOf(list.get(i).getList()
														.get(j)
														.getReasonforpendingtag());

										// Tags 1 and 3 send that number as the action code to
										// performAction, and tag 2 sends an SMS reminder. For
										// example, tag "2" calls remindUser with the row's userid.
										// Any other value does nothing, and a non-numeric tag is
										// caught.
										switch (reasonForPendingTag) {
											case 1:
												performAction(
														String.valueOf(reasonForPendingTag),
														list.get(i).getList().get(j)
																.getUserid());
												break;
											case 2:
												remindUser(list.get(i).getList().get(j)
														.getUserid());
												break;
											case 3:
												performAction(
														String.valueOf(reasonForPendingTag),
														list.get(i).getList().get(j)
																.getUserid());
												break;
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});

							ll_dynamic.addView(mPendingView);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				}

			}

		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
		}


		// The terms link appears whether or not the parse succeeded.
		tvTerms.setVisibility(View.VISIBLE);
	}


	@Override
	public void onSuccess(LoginResult loginResult) {
		// After a Facebook login, the profile fields are requested asynchronously. The response is
		// only logged.
		GraphRequest request;
		try {
			request = GraphRequest.newMeRequest(
					loginResult.getAccessToken(),
					new GraphRequest.GraphJSONObjectCallback() {
						@Override
						public void onCompleted(JSONObject object,
												GraphResponse response) {
							logGraphResponse(response);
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


	public void shareReferralLink(String name, String caption,
								  String imagelink, String url) {

		try {
			// String.concat throws NullPointerException when any argument is null. The exception
			// is caught, so a null value only skips the log.
			ViewUtils.showLog("FB url", "name - ".concat(name).concat("\ncaption - ")
					.concat(caption).concat("\nmImageLink - ").concat(imagelink)
					.concat("\nurl").concat(url));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Nothing is shown when the share dialog cannot display link content. A URL that fails to
		// parse leaves the content without a URL.
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareLinkContent.Builder linkContent = new ShareLinkContent.Builder();
			linkContent.setContentDescription(caption);
			linkContent.setContentTitle(name);
			try {
				linkContent.setContentUrl(Uri.parse(url));
			} catch (Exception e) {
				e.printStackTrace();
			}
			ShareLinkContent content = linkContent.build();
			shareDialog.show(content);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only RESULT_OK is handled. Any other result is not passed to callbackManager either.
		if (resultCode == Activity.RESULT_OK) {

			// Request 12 comes from the tvMore click that opens the promo-code screen. The balance
			// and the account balance are then fetched again.
			if (requestCode == 12){
				// Reloading replaces the sections already shown.
				loadBalance();
				loginHelper.fetchBalanceForActivity(new WeakReference<Activity>(this), new EventHandler() {
					@Override
					public void handleEvent(String... data) {
					}
				});
			} else {
				// Any other request code goes to the Facebook callbackManager, including request 2
				// from the withdrawal listing.
				callbackManager.onActivityResult(requestCode, resultCode, intent);
			}
		}}

	@Override
	public void onClick(View v) {

		switch (v.getId()){

			case R.id.rlInvite:
				// Sharing needs a parsed referral code. The text holds the friend's amount, the
				// currency and the code in English, followed by the same message in Arabic.
				if (referralBean != null
						&& !AppUtils.isBlank(referralBean.getmReferralcode())) {
					IntentHelper.shareText(this,
							String.format(
									"Hi, I'm sending you %s %s to spend on Zeltar.\n1. Download app http://zeltar.example/downloadapp \n2. Enter my referral code %s",
									referralBean.getmYourFriendGet(),
									AppUtils.getCountryCurrencyPref(),
									referralBean.getmReferralcode()
							) + "\n\n" +
									"مرحبا، أرسل لك" +
									referralBean.getmYourFriendGet() +
									AppUtils.getCountryCurrencyPref() +
									"للشراء بها عبر سوق زلتار\n" +
									"1. قم بتنزيل التطبيق الآن http://zeltar.example/downloadapp\n" +
									"2. أدخل رمز ترشيح العملاء الخاص بي " +
									referralBean.getmReferralcode(), "Zeltar Application");


					AppUtils.sendScreenView("Earn Free Credit", this);
				}
				break;

			case R.id.llBalance:
				// A verified phone opens the withdrawal listing with request code 2. Otherwise the
				// mobile-verification flow starts.
				if (loginHelper.isPhoneVerified()){
					startActivityForResult(new Intent(this,
							ActivityWithdrawalListing.class), 2);
				} else {
					loginHelper.openMobileVerification(activiyRef);
				}
				break;

			case R.id.llCopy:
				if (referralBean != null
						&& !AppUtils.isBlank(referralBean.getmReferralcode())) {
					// The referral code itself is copied, and a referral event with refer_by "copy
					// link" is sent.
					ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText(
							"Zeltar-Refferal-Url",
							referralBean.getmReferralcode());
					clipboard.setPrimaryClip(clip);
					Toast.makeText(this, "Copied to clipboard!",
							Toast.LENGTH_SHORT).show();
					try {
						JSONObject jobj = new JSONObject();
						jobj.put("refer_by", "copy link");
						AppUtils.sendUserInfo("Referral", jobj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;

			case R.id.tvTerms:

				// The static termsType is set before the start, so the terms screen reads it when
				// it opens.
				ActivityTermsAndPolicy.termsType = 2;
				final Intent intent2 = new Intent(this,
						ActivityTermsAndPolicy.class);
				startActivity(intent2);
				break;

			case R.id.tvMore:
				// Request code 12 makes onActivityResult reload the balance after the promo-code
				// screen closes.
				startActivityForResult(new Intent(this,ActivityPromoCode.class), 12);
				break;


		}
	}




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance);

		// This order is needed. loginHelper must exist before bindViews starts loadBalance, and
		// callbackManager from setupShare must exist before any activity result arrives.
		activiyRef = new WeakReference<Activity>(this);

		loginHelper = new AccountManager();
		setupToolbar();
		bindViews();
		setupShare();

		AppUtils.sendUserInfo("View ewallet balance", null);

	}

	@Override
	protected void onResume() {
		super.onResume();


		// A screen-view event is sent on every resume, not only on first creation.
		AppUtils.sendScreenView("User Balance", this);
	}


}
