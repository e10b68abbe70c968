/*
 * Runs a five-page checkout in a pager that cannot be swiped: 0 summary, 1 shipping location, 2
 * payment, 3 cash on delivery, 4 code verification. onCreate loads the post from the chat screen
 * or from stored JSON, then reloadCheckout requests the user's transaction details behind a
 * progress dialog. CheckoutResultCallback parses the reply into CheckoutData and passes it to
 * setCheckoutData, which pushes it into the page fragments. goToStep and onBackPressed move
 * between pages, and onPageSelected sets the toolbar title and app bar visibility for each page.
 * An OK result for request code 1 reloads both requests.
 */
package com.ta.ak.caltario.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.ta.caltario.bean.BeanGetAllPosts;
import com.ta.caltario.bean.CreditCardBean;
import com.ta.caltario.bean.ShippingLocationBean;
import com.ta.caltario.listeners.ChatActionListener;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest;
import com.ta.caltario.view.NonSwipeViewPager;
import com.ta.caltario.view.dialog.CaltarioProgressDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.checkout.buynow.BuyNowFragment;
import app.checkout.buynow.BuyNowLocationFragment;
import app.checkout.buynow.BuyTermsFragment;
import app.checkout.buynow.CashDeliveryFragment;
import app.checkout.buynow.CodVerificationFragment;
import app.util.AccountManager;
import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.KeyboardUtils;
import app.util.NetworkUtils;
import app.util.Prefs;

public class ActivityCheckout extends PushAwareActivity implements ViewPager.OnPageChangeListener {

  private Toolbar toolbar;
  private NonSwipeViewPager viewPager;
  private AppBarLayout appBarLayout;
  private BeanGetAllPosts post;
  private CheckoutData checkoutData;
    /**
     * Package-visible so CheckoutResultCallback can create and reuse the same helper for token
     * refreshes.
     */
    AccountManager reauthHelper;
  /**
   * "chat" when the intent has the "key" extra, otherwise "detail"; exposed through getSource.
   */
  private String source;

  /**
   * Package-visible and final so CheckoutRetryListener can resend it after a token refresh. The
   * request carries the stored user id and language, which defaults to "1". The dialog shown here
   * is dismissed by the callback, whether the reply succeeds or fails.
   */
  final void submitPriceRequest(final String mListingPrice) {

    if (NetworkUtils.isNetworkAvailable()) {
      CommonRequest getTransactionId = new CommonRequest();
      getTransactionId.setUserId(Prefs.getString2("userid", ""));
      getTransactionId.setLanguage(Prefs.getString2("languageprefkey", "1"));
      final ProgressDialog progress = CaltarioProgressDialog.getProgressDialog(this);
      progress.show();
      new ApiCall(new CheckoutResultCallback(this, progress, mListingPrice)).getUserTransactionDetails2(getTransactionId);
    } else {
      AppUtils.showAlertDialog(this, getString(R.string.app_name), getString(R.string.no_internet));
    }
  }

  private void setupToolbar() {
    try {
      toolbar = (Toolbar) findViewById(R.id.toolbar);
      appBarLayout = (AppBarLayout) findViewById(R.id.main_check_appbar);

      setSupportActionBar(toolbar);
      try {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle("Checkout");
      } catch (Exception e) {
        e.printStackTrace();
      }
      toolbar.setNavigationOnClickListener(
          new View.OnClickListener() {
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
   * Both requests are sent one after the other; nothing here orders their replies.
   */
  private void reloadCheckout() {
    submitPriceRequest(post.getmListingPrice());
    fetchCheckoutInfo();
  }

  /**
   * On an unauthorized reply the token is refreshed and this call repeats; without a network
   * nothing is sent and no message is shown.
   */
  private void fetchCheckoutInfo() {
    if (NetworkUtils.isNetworkAvailable()) {
      new ApiCall(
              new ApiCall.ResultCallback2<String>() {
                @Override
                public void onResult(String result, String err) {
                }

                @Override
                public void onUnauthorizedAccess() {
                  if (reauthHelper == null) {
                    reauthHelper = new AccountManager();
                  }
                  reauthHelper.refreshToken(
                      new WeakReference<>(ActivityCheckout.this),
                      new ChatActionListener() {
                        @Override
                        public void handleEvent(String... message) {
                          fetchCheckoutInfo();
                        }
                      });
                }
              })
          .getGlobalSettings();
    }
  }

  /**
   * With no stored shipping location JSON the flow starts at the location page (1); otherwise it
   * goes straight to payment (2).
   */
  public void showInitialStep() {
    String shippingLocationJson = Prefs.getString2("SHIPPING_LOCATION_JSON", null);
    if (shippingLocationJson == null) {
      // Missing shipping location...
      goToStep(1, null);
    } else {
      goToStep(2, null);
    }
  }

  /**
   * The text is saved as selectedOption before the page changes. Page 2 pushes the current data
   * into the fragments again, and page 4 receives non-null text as the phone number. Any exception
   * is printed and the method returns.
   */
  public void goToStep(int page, String editableText) {
    try {
      checkoutData.selectedOption = editableText;
      viewPager.setCurrentItem(page, true);
      switch (page) {
        case 2:
          setCheckoutData(checkoutData);
          break;
        case 4:
          // getItem returns the adapter field that instantiateItem keeps pointing at the fragment
          // the pager really shows, so this cast reaches the live page.
          CodVerificationFragment codeFragment = (CodVerificationFragment) ((CheckoutPagerAdapter) viewPager.getAdapter()).getItem(page);
          if (editableText != null) {
            codeFragment.setPhoneNumber(editableText);
          }
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  public BeanGetAllPosts getPost() {
    return post;
  }

  public CheckoutData getCheckoutData() {
    return checkoutData;
  }

  public String getSource() {
    return (source);
  }

  /**
   * A null result is ignored, so the previous data and fragment contents stay in place.
   */
  public void setCheckoutData(CheckoutData result) {
    if (result == null) {
      return;
    }
    checkoutData = result;
    ((CheckoutPagerAdapter) viewPager.getAdapter()).updateFragments(checkoutData);
  }

  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
     // Only request code 1 with RESULT_OK reloads; other results just run the default handling.
     if ((resultCode == RESULT_OK) && (requestCode == 1)) {
        reloadCheckout();
     }
  }

  @Override
  public void onBackPressed() {
    try {
      // Pages 0 and 1 leave the activity, page 2 hands back handling to the payment fragment, page
      // 3 returns to payment with "undefined" as the selected option, and page 4 returns to cash
      // on delivery.
      switch (viewPager.getCurrentItem()) {
        case 0:
          KeyboardUtils.hideKeyboard(findViewById(android.R.id.content));
          super.onBackPressed();
          break;
        case 1:
          KeyboardUtils.hideKeyboard(findViewById(android.R.id.content));
          super.onBackPressed();
          break;
        case 2:
          KeyboardUtils.hideKeyboard(findViewById(android.R.id.content));
          ((BuyNowFragment) ((CheckoutPagerAdapter) viewPager.getAdapter()).getItem(2)).handleBack();
          break;
        case 3:
          goToStep(2, "undefined");
          break;
        case 4:
          KeyboardUtils.hideKeyboard(findViewById(android.R.id.content));
          goToStep(3, null);
          break;
      }
    } catch (Exception e) {
        // If any step above throws, the pager falls back to the summary page before the trace is
        // printed.
        goToStep(0, null);
      e.printStackTrace();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppUtils.setStatusBarColor2(this);
    setContentView(R.layout.activity_checkout);
    setupToolbar();

    viewPager = ((NonSwipeViewPager) findViewById(R.id.activity_checkout_viewpager));
    viewPager.storeAdapter(new CheckoutPagerAdapter(this));
    // The activity receives its own page changes to update the toolbar and app bar.
    viewPager.addOnPageChangeListener(this);
    // Keep all 5 Fragments in memory so that we can reuse them...
    viewPager.setOffscreenPageLimit(5);
    // Set default title to checkout
    toolbar.setTitle("Checkout");
    // A "key" extra means checkout was opened from chat, using that screen's static post, or the
    // same post the chat stored when that is unset. Otherwise the post is read from stored JSON,
    // and "{}" gives an empty post.
    if (getIntent().hasExtra("key")) {
        source = "chat";
        post = ChatActivity.currentPost != null ? ChatActivity.currentPost
                : AppAccessor.getGson().fromJson(Prefs.getString2("LAST_SELECTED_POST", "{}"), BeanGetAllPosts.class);
    } else{
        source = "detail";
      post =
              AppAccessor.getGson()
                      .fromJson(Prefs.getString2("LAST_SELECTED_POST", "{}"), BeanGetAllPosts.class);
    }
    // Runs after the post is set, because the price request reads its listing price.
    reloadCheckout();
    KeyboardUtils.hideKeyboard(findViewById(android.R.id.content));
  }

  @Override
  public void onPageSelected(int i) {
    switch (i) {
      case 0:
        appBarLayout.setVisibility(View.VISIBLE);
        // Summary...
        toolbar.setTitle("Checkout");
        break;
      case 1:
        appBarLayout.setVisibility(View.GONE);
        // Location
        toolbar.setTitle("Location");
        AppUtils.sendUserInfo("View delivery", null);

        break;
      case 2:
        appBarLayout.setVisibility(View.VISIBLE);
        // Payment
        toolbar.setTitle("Buy now");
        KeyboardUtils.hideKeyboard(findViewById(android.R.id.content));
          AppUtils.sendUserInfo("View checkout", null);
        break;
      // The cash page's phone number is cleared each time that page is selected, whichever step
      // led there.
      case 3:
        ((CashDeliveryFragment)((CheckoutPagerAdapter)viewPager.getAdapter()).getItem(3)).clearPhoneNumber();
        appBarLayout.setVisibility(View.GONE);
        toolbar.setTitle("Cash over delivery");
        break;
      case 4:
        appBarLayout.setVisibility(View.VISIBLE);
        toolbar.setTitle("Enter Code");
        break;
    }
  }

  @Override
  public void onPageScrollStateChanged(int i) {
  }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Each field holds the fragment the pager shows at its position (after recreation, the one the
     * state adapter restored), so callers can cast getItem by position.
     */
    private class CheckoutPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
    /**
     * Created eagerly so getItem always has a fragment to return; instantiateItem replaces them
     * with the fragments the pager uses.
     */
    private BuyNowFragment paymentFragment = new BuyNowFragment();
    private Fragment summaryFragment = new BuyTermsFragment();
    private CashDeliveryFragment cashFragment = new CashDeliveryFragment();
    private BuyNowLocationFragment locationFragment = new BuyNowLocationFragment();
    private CodVerificationFragment codeFragment = new CodVerificationFragment();

    public CheckoutPagerAdapter(ActivityCheckout activity) {
      super(activity.getSupportFragmentManager());
    }

    /**
     * Only positions 1, 2 and 3 act: location restores its fields from the data, payment binds it,
     * and cash on delivery clears its state without using the data.
     */
    public void updateFragments(CheckoutData result) {
      for (int i = 0; i < getCount(); i++) {
        switch (i) {
          case 1:
            locationFragment.restoreFields(result);
            break;
          case 2:
            paymentFragment.bindCheckoutData(result);
            break;
          case 3:
            cashFragment.clearState();
            break;
        }
      }
    }

    @Override
    public Fragment getItem(int i) {
      switch (i) {
        case 0:
          return summaryFragment;
        case 1:
          return locationFragment;
        case 2:
          return paymentFragment;
        case 3:
          return cashFragment;
        case 4:
          return codeFragment;
      }
      return null;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int i) {
      // After recreation the state adapter can return a restored fragment instead of the field's
      // own, so the field is updated to whatever is shown.
      Fragment shown = (Fragment) super.instantiateItem(container, i);
      switch (i) {
        case 0: summaryFragment = shown; break;
        case 1: locationFragment = (BuyNowLocationFragment) shown; break;
        case 2: paymentFragment = (BuyNowFragment) shown; break;
        case 3: cashFragment = (CashDeliveryFragment) shown; break;
        case 4: codeFragment = (CodVerificationFragment) shown; break;
      }
      return shown;
    }
    @Override
    public int getCount() {
      return 5;
    }
  }
  /**
   * Holder filled by the parser from the transaction reply; selectedOption is written by goToStep
   * each time the page changes.
   */
  public static class CheckoutData {
    public String phoneCountryCode;
    public ArrayList<ShippingLocationBean> shippingLocations;
    public ArrayList<CreditCardBean> savedCards;
    public String validForTwentyFourHours;
    public int totalCredit;
    public int freeCredit;
    public String freeCreditPercentage;
    public int cashCredit;
    public String codMobileNumber;
    public String selectedOption;
    public String isCodVerified;
    public String mobileNumber;
  }
}
