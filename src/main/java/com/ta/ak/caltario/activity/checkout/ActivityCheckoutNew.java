/*
 * Runs checkout for one listing. It loads the post saved under LAST_SELECTED_POST and fetches the
 * user's checkout info (credit, saved shipping locations, cards, COD phone state) through
 * CheckoutDataCallback. It then fills the shipping form and splits the price between account
 * credit and what is still payable. Buy Now saves or reuses the shipping location, and
 * choosePaymentMethod then starts PayTabs, the COD phone check or a direct order submission.
 * Guests instead store a pending order and go to OTP verification. Shared state is kept in
 * selectedCheckoutData, paymentMethod, the static balanceDue and prefs such as pt_order_id and
 * SHIPPING_LOCATION_JSON. applyCheckoutData must run before the payment and submit steps, because
 * they read the values it sets.
 */
package com.ta.ak.caltario.activity.checkout;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.textfield.TextInputLayout;
import com.paytabs.paytabs_sdk.payment.ui.activities.PayTabActivity;
import com.ta.ak.caltario.activity.ActivityPromoCode;
import com.ta.ak.caltario.activity.CaltaRioApplication;
import com.ta.ak.caltario.activity.PushAwareActivity;
import com.ta.ak.caltario.activity.R;
import com.ta.ak.caltario.activity.signup.mobileverification.ActivityMobileVerification;
import com.ta.ak.caltario.activity.signup.phone.FirebaseOtpVerificationActivity;
import com.ta.caltario.adapter.AreaAdapter;
import com.ta.caltario.bean.BeanGetAllPosts;
import com.ta.caltario.bean.CreditCardBean;
import com.ta.caltario.bean.ShippingLocationBean;
import com.ta.caltario.bean.ip.IpLocationObject;
import com.ta.caltario.listeners.CallbackAdapter;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.client.ApiDelegates;
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest;
import com.ta.caltario.network.retrofit.modelrequest.PaytabVerificationRequest;
import com.ta.caltario.network.retrofit.modelrequest.RequestCheckoutByPaytab;
import com.ta.caltario.network.retrofit.modelrequest.SaveShippingLocationRequest;
import com.ta.caltario.view.dialog.CaltarioProgressDialog;
import com.ta.caltario.view.utils.OutlineProvider;
import com.ta.caltario.view.utils.ViewUtils;

import app.util.AccountManager;
import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.CountryManager;
import app.util.Crypto;
import app.util.KeyboardUtils;
import app.util.ListUtils;
import app.util.NetworkUtils;
import app.util.Prefs;
import app.util.TextUtils2;
import app.util.viewmodel.AuthViewModel;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnClickListener so one onClick dispatches clicks from Buy Now, the promo link, the
 * payment edit link, the info icon, the state layout, the pay-with value and the login prompt.
 */
public class ActivityCheckoutNew extends PushAwareActivity implements View.OnClickListener {
    /**
     * Request code for PayTabActivity; its result carries pt_response_code and pt_transaction_id
     * and is handled in onActivityResult.
     */
    private final static int REQUEST_PAYTAB = 101;
    /**
     * Request code for ActivityCashOnDelivery; RESULT_OK marks the COD phone as verified and
     * submits the order, any other result re-enables the form.
     */
    private final static int REQUEST_MOBILE_VERIFICATION = 102;
    /**
     * Request code for ActivityMobileVerification, opened from the login prompt.
     */
    private final static int REQUEST_LOGIN = 589;
    /**
     * Amount still payable after account credit. It is set by updatePrices and choosePaymentMethod
     * and read by submitGuestCheckout and by CheckoutResultCallback for the success message. Being
     * static, it keeps its last value across instances.
     */
    public static int balanceDue;
    /**
     * Created in onCreate; the callbacks recreate it if null before refreshing the token.
     * isPhoneAndEmailVerified decides between the logged-in and guest paths throughout.
     */
    AccountManager userSession;
    /**
     * Set to true once the application listener reports a completed login. CheckoutDataCallback
     * then reapplies only prices and payment choice instead of refilling the location form.
     */
    boolean checkoutReady = false;
    /**
     * Same object as selectedPost after initViews. Request builders and result callbacks read
     * product id, prices and commission from it.
     */
    BeanGetAllPosts post;
    EditText phoneField;
    EditText address2Field;
    AutoCompleteTextView cityField;
    /**
     * Latest checkout data, either fetched or the guest placeholder. onActivityResult changes it
     * in place after COD verification, and saveLocally appends to its location list.
     */
    CheckoutNewData checkoutData;
    AppCompatButton buyNowButton;
    /**
     * Its text minus the currency suffix is parsed back as the amount for PayTabs, for the cash of
     * balance+COD orders and for the purchase event.
     */
    TextView payableView;
    private ProgressDialog progressDialog;
    /**
     * Last entry of the fetched shipping locations, set in fillLocationFields. isSavedLocation
     * compares the form against it to skip a server save when nothing changed.
     */
    private ShippingLocationBean savedLocation;
    /**
     * Calling code of the selected country, set in fillLocationFields; isSavedLocation puts it in
     * front of the typed phone before comparing.
     */
    private String phoneCountryCode;
    private TextView loginPrompt;
    private BeanGetAllPosts selectedPost;
    /**
     * "chat" or "detail", chosen in onCreate; CheckoutResultCallback passes it to finishActivities
     * after a successful order.
     */
    private String entryMode;
    /**
     * Listing price parsed as an int in initViews; 0 when the post's price is not a number.
     */
    private int listingPrice;
    /**
     * Data the price and payment logic works on, assigned by applyCheckoutData. It is normally the
     * same object as checkoutData, so in-place edits to one show in the other.
     */
    private CheckoutNewData selectedCheckoutData;
    /**
     * Current payment choice. initViews seeds it, applyCheckoutData and the payment popup change
     * it, choosePaymentMethod narrows it to a balance combination, and CheckoutResultCallback
     * reads it to build the success message.
     */
    PaymentMethod paymentMethod;
    /**
     * One watcher shared by all five form fields, created lazily in addRequiredWatchers.
     */
    private RequiredFieldsWatcher requiredFieldsWatcher;
    private TextView productNameView,
            paymentEditView,
            promoView,
            priceView,
            balanceView,
            creditView,
            cashView,
            selectedPaymentLabel,
            emiratesHint;
    private TextView prevBalanceView;
    /**
     * When true, requests send promo discount "0" instead of an empty value; the final price is
     * the listing price in both cases.
     */
    private boolean promoApplied = false;
    /**
     * Card shown in the payment label, taken as the last entry of savedCards in applyCheckoutData.
     */
    private CreditCardBean selectedCard;
    private ImageView infoImage;
    /**
     * Digits extracted by the phone input mask, updated on every edit. startOtpVerification puts
     * "+" in front of it and refuses to continue while it is empty.
     */
    private String verifiedPhone = "";
    /**
     * Text shown by the info icon, built in onCreate. applyCheckoutData replaces any "-1" in it
     * with the free credit percentage.
     */
    private String balanceMessage;
    private TextView payWithView;
    /**
     * Registered with the application in onCreate and removed in onDestroy. onStart closes this
     * screen. onStateChanged(true) scrolls to the top, broadcasts a balance update, reveals the
     * logged-in sections and reloads checkout data; false only shows a toast.
     */
    private CallbackAdapter listener = new CallbackAdapter() {
        @Override
        public void onStart() {
            super.onStart();
            finish();
        }

        @Override
        public void onStateChanged(boolean onOff) {
            super.onStateChanged(onOff);
            ScrollView scrollView = findViewById(R.id.nested_scrollview);
            scrollView.scrollTo(0, 0);
            if (onOff) {
                KeyboardUtils.hideKeyboard(findViewById(android.R.id.content));
                ((CaltaRioApplication) AppAccessor.getContext())
                        .sendLocalBroadcast("BALANCE_UPDATE", null);
                // Only a fully verified user gets the guest-hidden section back and the top margin
                // that initViews added for the login prompt reset to 0.
                if (userSession.isPhoneAndEmailVerified()) {
                    loginPrompt.setVisibility(View.GONE);
                    findViewById(R.id.ll_not_needed_for_guest_checkout).setVisibility(View.VISIBLE);
                    LinearLayout paymentLayout = findViewById(R.id.payment_layout);
                    LinearLayout.LayoutParams loginParams =
                            (LinearLayout.LayoutParams) paymentLayout.getLayoutParams();
                    loginParams.setMargins(0, 0, 0, 0);
                    paymentLayout.setLayoutParams(loginParams);
                } else {
                    loginPrompt.setVisibility(View.GONE);
                }
                // Must be set before loadCheckout so that CheckoutDataCallback reapplies only
                // prices and payment choice and keeps what the user already typed in the form.
                checkoutReady = true;
                loadCheckout();
            } else {
                ViewUtils.showToast("Please complete signup/login process.");
            }
        }
    };
    /**
     * Amount left to pay after credit, computed by updatePrices. 0 means credit covers everything,
     * and showPaymentLayout then hides the payment sections.
     */
    private int creditPayment;
    /**
     * The three payment sections toggled together by showPaymentLayout.
     */
    private View paymentOptionsLayout;
    private View paymentDetailLayout;
    private View paymentLayout;
    private AreaAdapter areaAdapter;
    private TextView emiratesField;
    EditText addressField;
    private View prevBalanceLayout;

    /**
     * Hides the dialog kept by showProgress and does nothing once the activity is finishing.
     * Exceptions are only logged, so a late callback cannot crash here.
     */
    final void hideProgress() {
        try {
            if (isFinishing()) return;
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs the toolbar as action bar; its navigation arrow acts like the back key. Any failure
     * is logged and the screen keeps working without it.
     */
    private void setupToolbar() {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            try {
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    toolbar.setTitle("Checkout");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when every field of the form location equals savedLocation, ignoring case. A null
     * savedLocation, an empty location id or any null saved field means no match. Both phones are
     * normalised in place first. Example with code "+20": typed "+20 100 123" becomes "+20100123",
     * and saved "20 100 123" gains a "+" and loses spaces to become "+20100123", so they match.
     * The location's phone must be non-null.
     */
    private boolean isSavedLocation(ShippingLocationBean location) {
        if (savedLocation == null) {
            return false;
        }

        if (savedLocation.getmLocationId() == null) {
            return false;
        } else if (savedLocation.getmLocationId().equalsIgnoreCase("")) {
            return false;
        }

        if (savedLocation.getmAddress1() == null) {
            return false;
        } else if (savedLocation.getmAddress2() == null) {
            return false;
        } else if (savedLocation.getmCountry() == null) {
            return false;
        } else if (savedLocation.getmState() == null) {
            return false;
        } else if (savedLocation.getmAvailibility() == null) {
            return false;
        } else if (savedLocation.getmCity() == null) {
            return false;
        } else if (savedLocation.getmPhoneNumber() == null) {
            return false;
        }
        String savedPhone = savedLocation.getmPhoneNumber();
        String newPhone = location.getmPhoneNumber();

        // replace removes every occurrence of the code, not only the leading one, before the code
        // is put back once in front.
        if (newPhone.startsWith(phoneCountryCode)) {
            newPhone = newPhone.replace(phoneCountryCode, "");
        }
        location.setmPhoneNumber(phoneCountryCode + newPhone);

        location.setmPhoneNumber(location.getmPhoneNumber().replaceAll("\\s+", ""));
        // savedLocation itself is rewritten, so a later saveLocally(savedLocation) stores the
        // "+"-prefixed phone without spaces.
        savedLocation.setmPhoneNumber(
                !savedPhone.contains("+")
                        ? "+" + savedPhone.replaceAll("\\s+", "")
                        : savedPhone.replaceAll("\\s+", "")
        );

        boolean addressMatch = savedLocation.getmAddress1().equalsIgnoreCase(location.getmAddress1());
        boolean apartmentMatch = savedLocation.getmAddress2().equalsIgnoreCase(location.getmAddress2());
        boolean countryMatch = savedLocation.getmCountry().equalsIgnoreCase(location.getmCountry());
        boolean stateMatch = savedLocation.getmState().equalsIgnoreCase(location.getmState());
        boolean cityMatch = savedLocation.getmCity().equalsIgnoreCase(location.getmCity());
        boolean usersCountry = savedLocation.getmAvailibility().equalsIgnoreCase(location.getmAvailibility());
        boolean phoneMatch = savedLocation.getmPhoneNumber().equalsIgnoreCase(location.getmPhoneNumber());
        return addressMatch && apartmentMatch && countryMatch && stateMatch && cityMatch && usersCountry && phoneMatch;
    }

    /**
     * Observer of AuthViewModel's auth state. Any emitted value, true or false, enables and clicks
     * Buy Now through triggerBuyNow.
     */
    private void onAuthChanged(Boolean authorized) {
        triggerBuyNow();
    }

    /**
     * Guest path when the phone has no account. It saves the location locally and stores a pending
     * RequestCheckoutByPaytab as JSON under "GuestPurReq" with payment status "0", then clears the
     * PayTabs prefs. Nothing is sent to the server here. onClick has already validated the
     * location.
     */
    private void submitGuestCheckout(ShippingLocationBean location) {
        // On success the phone is reset to the raw field text; on failure a dialog is shown and
        // the remaining steps still run.
        if (validateLocation(location)) {
            location.setmPhoneNumber(getTextValue(phoneField));
        }

        saveLocally(location);
        String country = location.getmCountry();
        String state = location.getmState();
        String area = location.getmAddress1();

        // This location string is "country, state, area", without the city that
        // saveShippingLocation includes.
        String availabilityOfUser = country + ", " + state + ", " + area;

        SaveShippingLocationRequest request = new SaveShippingLocationRequest();
        request.setUserId(Prefs.getString2("userid", ""));
        request.setLocation(availabilityOfUser);
        request.setAddress1(location.getmAddress1());
        request.setAddress2(location.getmAddress2());
        request.setCity(location.getmCity());
        request.setAvailabilityOfUser(location.getmAvailibility());
        request.setAddressPhone(location.getmPhoneNumber());
        request.setLocationId(location.getmLocationId());
        // Default tag and save flag must be non-null. Only the text "true" in any case maps to
        // "1".
        request.setIsDefault(location.getmDefaultTag().equalsIgnoreCase("true") ? "1" : "0");
        request.setIsSaveByUser(location.getmIsSaveByUser().equalsIgnoreCase("true") ? "1" : "0");
        request.setLanguage(Prefs.getString2("languageprefkey", "1"));
        request.setPinCode("");
        request.setCountry(location.getmCountry());
        request.setState(location.getmState());

        // The guest purchase is stored and completed after the phone number is verified
        RequestCheckoutByPaytab checkoutRequest = new RequestCheckoutByPaytab();
        checkoutRequest.setPaymentStatus("0");
        checkoutRequest.setResponseCode("");
        checkoutRequest.setResponseMessage("");
        checkoutRequest.setTransactionId("");
        checkoutRequest.setLanguage(Prefs.getString2("languageprefkey", ""));
        checkoutRequest.setUserId(Prefs.getString2("userid", ""));
        checkoutRequest.setOrderId(Prefs.getString2("pt_order_id", ""));
        checkoutRequest.setEmail(Prefs.getString2("email", ""));
        checkoutRequest.setPostId(post.getmPostId());
        checkoutRequest.setCommission(post.getmCommission());
        checkoutRequest.setShippingPrice(post.getmShippingPrice());

        // A negative cashCredit is an earlier balance still owed, and its absolute value goes out
        // as previous balance. For example, cashCredit -15 sends "15", while 0 or a positive value
        // sends "0".
        int deliveryFee = 0;
        if (selectedCheckoutData.cashCredit < 0) {
            deliveryFee = Math.abs(selectedCheckoutData.cashCredit);
        }
        checkoutRequest.setPreviousBalance("" + deliveryFee);
        checkoutRequest.setNetPrice(post.getmNetPrice());
        checkoutRequest.setListingPrice(post.getmListingPrice());

        String locationSaved = Prefs.getString2("SHIPPING_LOCATION_JSON", null);
        checkoutRequest.setCity(location.getmCity());
        checkoutRequest.setState(location.getmState());

        checkoutRequest.setAddress(location.getmAddress1());
        checkoutRequest.setLocation(availabilityOfUser);

        // Both branches send the listing price as final price; only the promo discount field
        // differs.
        if (promoApplied) {
            checkoutRequest.setPromoDiscount("0");
            checkoutRequest.setFinalPrice("" + String.valueOf(Integer.valueOf(post.getmListingPrice()) + 0));
        } else {
            checkoutRequest.setPromoDiscount("");
            checkoutRequest.setFinalPrice(post.getmListingPrice());
        }
        // Only the COD methods fill payment fields; for the other methods these stay unset in the
        // stored request.
        if (paymentMethod == PaymentMethod.PAYMENT_BALANCE_COD || paymentMethod == PaymentMethod.PAYMENT_COD) {
            checkoutRequest.setPayByBalance("");
            checkoutRequest.setCardId("");

            if (paymentMethod == PaymentMethod.PAYMENT_BALANCE_COD) {
                checkoutRequest.setPaymentNonce(Crypto.encrypt("0", "ENCRYPTION_KEY_PLACEHOLDER"));
                checkoutRequest.setCashOnDelivery("1");
                // Cash to collect is balanceDue, the remainder after credit computed by
                // updatePrices.
                checkoutRequest.setCashAmount("" + balanceDue);
                checkoutRequest.setCreditUsed("" + selectedCheckoutData.freeCredit);
            } else {
                checkoutRequest.setCashOnDelivery("1");
                checkoutRequest.setCashAmount(post.getmListingPrice());
                checkoutRequest.setCreditUsed("");
            }
        }
        // Serialized with the app's Gson under "GuestPurReq", overwriting any earlier pending
        // request.
        Prefs.putString2("GuestPurReq", AppAccessor.getGson().toJson(checkoutRequest));
        clearPaytabPrefs();
    }

    /**
     * Shows or hides the three payment sections for a method and enables Buy Now for every method
     * except UNDEFINED. For the card and COD variants the sections are hidden when creditPayment
     * is 0. The detail section stays hidden in every case.
     */
    private void showPaymentLayout(PaymentMethod method) {
        switch (method) {
            case UNDEFINED:
                paymentLayout.setVisibility(View.VISIBLE);
                paymentOptionsLayout.setVisibility(View.VISIBLE);
                paymentDetailLayout.setVisibility(View.GONE);
                setBuyNowEnabled(false);
                break;
            case PAYMENT_CREDIT_CARD:
            case PAYMENT_COD:
            case PAYMENT_BALANCE_CC:
            case PAYMENT_BALANCE_COD:
                if (creditPayment == 0) {
                    paymentLayout.setVisibility(View.GONE);
                    paymentOptionsLayout.setVisibility(View.GONE);
                    paymentDetailLayout.setVisibility(View.GONE);
                } else {
                    paymentDetailLayout.setVisibility(View.GONE);
                    paymentOptionsLayout.setVisibility(View.VISIBLE);
                    paymentLayout.setVisibility(View.VISIBLE);
                }
                setBuyNowEnabled(true);

                break;

            case PAYMENT_BALANCE:
                paymentLayout.setVisibility(View.GONE);
                paymentDetailLayout.setVisibility(View.GONE);
                paymentOptionsLayout.setVisibility(View.GONE);
                setBuyNowEnabled(true);
                break;
        }
    }

    /**
     * Sets COD whatever the state. The label and layout are updated only when
     * validForTwentyFourHours is "1", and the label then shows codMobileNumber. Otherwise the
     * method changes silently, and choosePaymentMethod later sends the user to the COD phone
     * check.
     */
    private void selectCashOnDelivery() {
        paymentMethod = PaymentMethod.PAYMENT_COD;
        if (selectedCheckoutData == null) {
            paymentMethod = PaymentMethod.PAYMENT_COD;
        }
        if (selectedCheckoutData != null) {
            if (TextUtils2.isNotEmpty(selectedCheckoutData.validForTwentyFourHours)
                    && selectedCheckoutData.validForTwentyFourHours.equalsIgnoreCase("1")) {
                selectedPaymentLabel.setText(String.format(
                        getString(R.string.selected_buy_and_pay_method_cod),
                        selectedCheckoutData.codMobileNumber
                ));
                showPaymentLayout(PaymentMethod.PAYMENT_COD);
                paymentMethod = PaymentMethod.PAYMENT_COD;
            }
        }
    }

    /**
     * Verified users fetch checkout data from the server, and the result arrives in
     * CheckoutDataCallback. Others get a zeroed placeholder with payment type "undefined", which
     * applyCheckoutData turns into UNDEFINED. The session refresh starts in both cases without
     * waiting.
     */
    private void loadCheckout() {
        if (userSession.isPhoneAndEmailVerified()) {
            loadListingPrice(selectedPost.getmListingPrice());
        } else {
            checkoutData = new CheckoutNewData();
            checkoutData.validForTwentyFourHours = "0";
            checkoutData.cashCredit = 0;
            checkoutData.totalCredit = 0;
            checkoutData.freeCredit = 0;
            checkoutData.message = "";
            checkoutData.codMobileNumber = "";
            checkoutData.freeCreditPercentage = "0";
            checkoutData.paymentType = "undefined";
            setCheckoutData(checkoutData);
        }
        refreshSession2();
    }

    /**
     * Null entries are skipped so one missing view does not stop the others from being wired.
     */
    private void setOnClickListeners(View... views) {
        for (View view : views) {
            if (view == null) continue;
            view.setOnClickListener(this);
        }
    }

    /**
     * Attaches the shared watcher. Unlike setOnClickListeners, a null view here throws.
     */
    private void addRequiredWatchers(TextView... views) {
        if (requiredFieldsWatcher == null) requiredFieldsWatcher = new RequiredFieldsWatcher();
        for (TextView fields : views) {
            fields.addTextChangedListener(requiredFieldsWatcher);
        }
    }

    /**
     * Stores the data as selectedCheckoutData, recomputes prices, then picks a default method.
     * When something is left to pay, verified users get COD where CountryManager allows it and
     * card otherwise, while guests get COD. Payment type "undefined" overrides this with
     * UNDEFINED. With no method set, balance is chosen when credit covers the price. A card method
     * shows the last saved card.
     */
    final void applyCheckoutData(CheckoutNewData checkoutData) {
        this.selectedCheckoutData = checkoutData;
        if (checkoutData.freeCreditPercentage != null) {
            // balanceMessage is rewritten in place, so after the first call no "-1" remains and
            // later calls leave it unchanged.
            this.balanceMessage = this.balanceMessage.replace("-1", checkoutData.freeCreditPercentage);
        }
        // Must run before the checks below, since they read creditPayment, which updatePrices
        // sets.
        updatePrices();

        if (creditPayment != 0) {
            if (userSession.isPhoneAndEmailVerified()) {
                if (CountryManager.isCashOnDeliveryAvailable()) {
                    payWithView.setText(getString(R.string.pay_method_cod));
                    selectCashOnDelivery();
                } else {
                    payWithView.setText(getString(R.string.pay_method_credit_card));
                    paymentMethod = PaymentMethod.PAYMENT_CREDIT_CARD;
                    showPaymentLayout(paymentMethod);
                }
            } else {
                payWithView.setText(getString(R.string.pay_method_cod));
                selectCashOnDelivery();
            }
        } else {
            // Nothing left to pay, so no card or COD choice is needed; the branch below may still
            // pick balance.
            paymentMethod = PaymentMethod.UNDEFINED;
        }

        String locationSaved = Prefs.getString2("SHIPPING_LOCATION_JSON", null);
        ShippingLocationBean location = null;
        if (locationSaved != null) {
            location = AppAccessor.getGson().fromJson(locationSaved, ShippingLocationBean.class);
        }
        if (checkoutData.paymentType != null && checkoutData.paymentType.equalsIgnoreCase("undefined")) {
            this.paymentMethod = PaymentMethod.UNDEFINED;
            showPaymentLayout(PaymentMethod.UNDEFINED);
        } else {
            if (this.paymentMethod == null || this.paymentMethod == PaymentMethod.UNDEFINED) {
                // Reached with creditPayment 0, when credit covers the price plus any owed amount.
                // For example, price 100 and credit 150 selects balance.
                if (listingPrice <= checkoutData.totalCredit) {
                    showPaymentLayout(PaymentMethod.PAYMENT_BALANCE);
                    paymentMethod = PaymentMethod.PAYMENT_BALANCE;
                }
            } else {
                if (paymentMethod == PaymentMethod.PAYMENT_COD) {
                    selectedPaymentLabel.setText(String.format(
                            getString(R.string.selected_buy_and_pay_method_cod),
                            checkoutData.codMobileNumber
                    ));
                    showPaymentLayout(PaymentMethod.PAYMENT_COD);
                } else if (paymentMethod == PaymentMethod.PAYMENT_CREDIT_CARD) {
                    // savedCards must be non-null on this path; an empty list leaves the label and
                    // layout unchanged.
                    ArrayList<CreditCardBean> cards = checkoutData.savedCards;
                    if (cards.size() > 0) {
                        selectedCard = cards.get(cards.size() - 1);
                        selectedPaymentLabel.setText(String.format(
                                getString(R.string.selected_buy_and_pay_method),
                                selectedCard.getCodedNumberString()
                        ));
                        showPaymentLayout(PaymentMethod.PAYMENT_CREDIT_CARD);
                    }
                }
            }
        }
    }

    /**
     * Lists the state names from the LOCAL_STATE_JSON pref. Picking one fills the field, shows its
     * hint and reloads the area suggestions for that state.
     */
    private void showEmiratePopup(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        ArrayList<String> emirateList = getStates();
        for (int i = 0; i < emirateList.size(); i++) {
            popup.getMenu().add(emirateList.get(i));
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                emiratesField.setText(item.getTitle());
                emiratesHint.setVisibility(View.VISIBLE);
                refreshCityAdapter();
                return false;
            }
        });
        popup.show();
    }

    /**
     * Options come from getPaymentOptions and are matched by their displayed string. Choosing card
     * only sets the method and leaves the layout as it is, while COD goes through
     * selectCashOnDelivery.
     */
    private void showPaymentPopup(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        ArrayList<String> paymentList = getPaymentOptions();
        for (int i = 0; i < paymentList.size(); i++) {
            popup.getMenu().add(paymentList.get(i));
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                payWithView.setText(item.getTitle());

                //now change actual payment methods
                if (item.getTitle().toString().equalsIgnoreCase(getString(R.string.pay_method_credit_card))) {
                    paymentMethod = PaymentMethod.PAYMENT_CREDIT_CARD;
                } else if (item.getTitle().toString().equalsIgnoreCase(getString(R.string.pay_method_cod))) {
                    selectCashOnDelivery();
                }
                return false;
            }
        });
        popup.show();
    }

    /**
     * Creates a new dialog on every call and keeps it in progressDialog so that hideProgress can
     * hide it later.
     */
    private void showProgress() {
        try {
            if (isFinishing()) return;
            progressDialog = CaltarioProgressDialog.getProgressDialog(this);
            if (!isFinishing()) progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the autocomplete list from the areas of the state currently in emiratesField; call
     * it after that field changes.
     */
    private void refreshCityAdapter() {
        areaAdapter = new AreaAdapter(this, android.R.layout.select_dialog_item,
                getAreasForState(emiratesField.getText().toString()));
        cityField.setAdapter(areaAdapter);
    }

    /**
     * Starts a session refresh and ignores both its result and unauthorized replies; skipped when
     * offline.
     */
    private void refreshSession2() {
        if (!NetworkUtils.isNetworkAvailable()) return;
        ApiCall apiCall = new ApiCall(new ApiCall.ResponseListener() {
            @Override
            public void onResult(Object o, String s) {

            }

            @Override
            public void onUnauthorizedAccess() {

            }
        });
        apiCall.refreshUserSession();
    }

    /**
     * Checks address 1, address 2, state and phone in that order for null or empty. An alert names
     * only the first failing field. City is not checked here; RequiredFieldsWatcher disables Buy
     * Now whenever an edit leaves it empty.
     */
    private boolean validateLocation(ShippingLocationBean location) {
        if (location.getmAddress1() != null && !location.getmAddress1().isEmpty()) {
            if (location.getmAddress2() != null && !location.getmAddress2().isEmpty()) {
                if (location.getmState() != null && !location.getmState().isEmpty()) {
                    if (location.getmPhoneNumber() != null && !location.getmPhoneNumber().isEmpty()) {
                        return true;
                    }
                    AppUtils.showAlertDialog(
                            this,
                            getString(R.string.app_name),
                            "Please check your phone number..."
                    );
                } else {
                    AppUtils.showAlertDialog(
                            this,
                            getString(R.string.app_name),
                            "Please select the Emirate..."
                    );
                }
            } else {
                AppUtils.showAlertDialog(
                        this,
                        getString(R.string.app_name),
                        "Please check your address 2..."
                );
            }
        } else {
            AppUtils.showAlertDialog(
                    this,
                    getString(R.string.app_name),
                    "Please check your address 1..."
            );
        }
        return false;
    }

    /**
     * Must run after initViews has looked up every view it styles.
     */
    private void applyFonts() {
        AppUtils.applyBoldFont(priceView);
        AppUtils.applyBoldFont(balanceView);
        AppUtils.applyBoldFont(payableView);
        AppUtils.applyRegularFont(creditView);
        AppUtils.applyRegularFont(cashView);
        AppUtils.applyRegularFont(selectedPaymentLabel);
        AppUtils.applyMediumFont(paymentEditView);
        AppUtils.applyRegularFont(productNameView);
        AppUtils.applyMediumFont(promoView);
        AppUtils.applyMediumFont(buyNowButton);
        AppUtils.applyRegularFont((TextView) findViewById(R.id.frag_buynow_frm_bal_txtview_lbl));
        AppUtils.applyRegularFont((TextView) findViewById(R.id.frag_buynow_frm_credit_txtview_lbl));
        AppUtils.applyRegularFont((TextView) findViewById(R.id.frag_buynow_frm_cash_txtview_lbl));
        AppUtils.applyRegularFont((TextView) findViewById(R.id.frag_paynow_price_lbl));
        AppUtils.applyBoldFont((TextView) findViewById(R.id.ship));
        AppUtils.applyBoldFont((TextView) findViewById(R.id.pay_ship));
        AppUtils.applyRegularFont((TextView) findViewById(R.id.pay_ship_desc));
        AppUtils.applyBoldFont((TextView) findViewById(R.id.deliver));
        AppUtils.applyRegularFont((TextView) findViewById(R.id.deliver_desc));
        AppUtils.applyBoldFont((TextView) findViewById(R.id.refund));
        AppUtils.applyRegularFont((TextView) findViewById(R.id.refund_desc));
        AppUtils.applyRegularFont(addressField);
        AppUtils.applyRegularFont(address2Field);
        AppUtils.applyRegularFont(phoneField);
        AppUtils.applyRegularFont(cityField);
    }

    /**
     * Fetches checkout info for the current user. The dialog and price are handed to
     * CheckoutDataCallback, which dismisses the dialog and parses the reply. Also the retry target
     * after a token refresh. Offline shows an alert and sends no request.
     */
    final void loadListingPrice(String price) {
        if (NetworkUtils.isNetworkAvailable()) {
            CommonRequest request = new CommonRequest();
            request.setUserId(Prefs.getString2("userid", ""));
            request.setLanguage(Prefs.getString2("languageprefkey", "1"));
            ProgressDialog dialog = CaltarioProgressDialog.getProgressDialog(this);
            dialog.show();
            ApiCall apiCall = new ApiCall(new CheckoutDataCallback(this, dialog, price));
            apiCall.getCheckoutInfo(request);
        } else {
            AppUtils.showAlertDialog(
                    this,
                    this.getString(R.string.app_name),
                    this.getString(R.string.no_internet)
            );
        }
    }

    /**
     * Asks the server whether the phone belongs to an account. UserExistsCallback stores the
     * answer in the isUserExistsAlready pref, which onClick reads for guests. Called when the
     * phone field loses focus or on the Done key.
     */
    final void checkUserExists(String phone) {
        if (NetworkUtils.isNetworkAvailable()) {
            CommonRequest request = new CommonRequest();
            request.setMobileNumber(phone);
            ProgressDialog dialog = CaltarioProgressDialog.getProgressDialog(this);
            dialog.show();
            ApiCall apiCall = new ApiCall(new UserExistsCallback(this, dialog, phone));
            apiCall.checkMobileNumber(request);
        } else {
            AppUtils.showAlertDialog(
                    this,
                    this.getString(R.string.app_name),
                    this.getString(R.string.no_internet)
            );
        }
    }

    /**
     * Sends the form location to the server for verified users. On success ShippingSaveCallback
     * stores the returned location and continues with choosePaymentMethod. Offline shows an alert
     * and checkout stops here.
     */
    final void saveShippingLocation(ShippingLocationBean locationBean) {
        if (NetworkUtils.isNetworkAvailable()) {
            String country = locationBean.getmCountry();
            String state = locationBean.getmState();
            String city = locationBean.getmCity();
            String area = locationBean.getmAddress1();

            // For example, country "1", state "S", city "C" and address "A" give "1, S, C, A".
            String availabilityOfUser = country + ", " + state + ", " + city + ", " + area;

            SaveShippingLocationRequest request = new SaveShippingLocationRequest();
            request.setUserId(Prefs.getString2("userid", ""));
            request.setLocation(availabilityOfUser);
            request.setAddress1(locationBean.getmAddress1());
            request.setAddress2(locationBean.getmAddress2());
            request.setCity(locationBean.getmCity());
            // Area is filled with the city value.
            request.setArea(locationBean.getmCity());
            request.setAvailabilityOfUser(locationBean.getmAvailibility());
            request.setAddressPhone(locationBean.getmPhoneNumber());
            request.setLocationId(locationBean.getmLocationId());
            // Only "true" in any case maps to "1"; the default tag "1" that onClick sets therefore
            // sends "0".
            request.setIsDefault(locationBean.getmDefaultTag().equalsIgnoreCase("true") ? "1" : "0");
            request.setIsSaveByUser(locationBean.getmIsSaveByUser().equalsIgnoreCase("true") ? "1" : "0");
            request.setLanguage(Prefs.getString2("languageprefkey", "1"));
            request.setPinCode("");
            request.setCountry(locationBean.getmCountry());
            request.setState(locationBean.getmState());
            ApiCall apiCall = new ApiCall(new ShippingSaveCallback(this, locationBean));
            apiCall.saveShippingLocation(request);
        } else {
            AppUtils.showAlertDialog(
                    this,
                    this.getString(R.string.app_name),
                    this.getString(R.string.no_internet)
            );
        }
    }

    /**
     * Asks the PayTabs verification endpoint to confirm transactionId using the merchant email and
     * secret key from the API client's config. PaymentVerificationCallback then submits the order
     * with the verified outcome.
     */
    final void verifyPaytabPayment(String transactionId) {
        PaytabVerificationRequest request = new PaytabVerificationRequest();
        request.setTransactionId(transactionId);
        request.setMerchantEmail(AppAccessor.getApiClient().getPaytabConfig().getMerchantEmail());
        request.setSecretKey(AppAccessor.getApiClient().getPaytabConfig().getSecretKey());
        request.setReference("");
        ApiCall apiCall = new ApiCall(new PaymentVerificationCallback(this, transactionId));
        apiCall.verifyPaytabsPayment(request);
    }

    /**
     * Builds and sends the final order. Payment status is "1" only when paymentSuccess is true.
     * The order id comes from the pt_order_id pref set by requestOrderId. The previous balance and
     * the balance+COD cash amount are read back from the displayed prices, so updatePrices must
     * have run. CheckoutResultCallback hides the progress shown here.
     */
    final void submitCheckout(
            String transactionId,
            boolean paymentSuccess,
            String statusCode,
            String statusDescription) {
        showProgress();
        RequestCheckoutByPaytab request = new RequestCheckoutByPaytab();
        if (paymentSuccess) {
            request.setPaymentStatus("1");
        } else {
            request.setPaymentStatus("0");
        }

        request.setResponseCode(statusCode);
        request.setResponseMessage(statusDescription);
        request.setTransactionId(transactionId);
        request.setLanguage(Prefs.getString2("languageprefkey", ""));
        request.setUserId(Prefs.getString2("userid", ""));
        request.setOrderId(Prefs.getString2("pt_order_id", ""));//Payment orderid
        request.setEmail(Prefs.getString2("email", ""));
        request.setPostId(post.getmPostId());

        request.setCommission(post.getmCommission());
        request.setShippingPrice(post.getmShippingPrice());
        // Display text built by updatePrices as number, space and currency, for example "15 " plus
        // the currency, is reduced to "15".
        request.setPreviousBalance(prevBalanceView.getText().toString().replace(" " + AppUtils.getCountryCurrencyPref(), ""));
        request.setNetPrice(post.getmNetPrice());
        request.setListingPrice(post.getmListingPrice());

        // Location id and address come from the location saved by saveLocally; with none stored,
        // these fields stay unset.
        String locationSaved = Prefs.getString2("SHIPPING_LOCATION_JSON", null);
        ShippingLocationBean location = null;
        if (locationSaved != null) {
            location = AppAccessor.getGson().fromJson(locationSaved, ShippingLocationBean.class);
            request.setLocationId(location.getmLocationId());
            request.setLocation(location.getmAddress1());
        }
        if (promoApplied) {
            request.setPromoDiscount("0");
            request.setFinalPrice("" + String.valueOf(Integer.valueOf(post.getmListingPrice()) + 0));
        } else {
            request.setPromoDiscount("");
            request.setFinalPrice(post.getmListingPrice());
        }

        // Balance sets pay-by-balance "1" and sends the free credit. The COD variants send
        // cash-on-delivery "1" with the cash to collect. Balance plus card sends free credit and
        // an encrypted "0" nonce. Plain card sends empty credit and nonce.
        if (paymentMethod == PaymentMethod.PAYMENT_BALANCE) {
            request.setPayByBalance("1");
            request.setCreditUsed(String.valueOf(selectedCheckoutData.freeCredit));
        } else if (paymentMethod == PaymentMethod.PAYMENT_BALANCE_COD || paymentMethod == PaymentMethod.PAYMENT_COD) {
            request.setPayByBalance("");
            request.setCardId("");

            if (paymentMethod == PaymentMethod.PAYMENT_BALANCE_COD) {
                request.setPaymentNonce(Crypto.encrypt("0", "ENCRYPTION_KEY_PLACEHOLDER"));
                request.setCashOnDelivery("1");
                // Cash for balance+COD is the displayed payable amount, the same remainder as
                // balanceDue.
                request.setCashAmount(payableView.getText().toString().replace(" " + AppUtils.getCountryCurrencyPref(), ""));
                request.setCreditUsed("" + selectedCheckoutData.freeCredit);
            } else {
                request.setCashOnDelivery("1");
                request.setCashAmount(post.getmListingPrice());
                request.setCreditUsed("");
            }
        } else if (paymentMethod == PaymentMethod.PAYMENT_BALANCE_CC) {
            request.setPayByBalance("");
            request.setCreditUsed("" + selectedCheckoutData.freeCredit);
            request.setPaymentNonce(Crypto.encrypt("0", "ENCRYPTION_KEY_PLACEHOLDER"));
        } else {
            request.setPayByBalance("");
            request.setCreditUsed("");
            request.setPaymentNonce("");
        }
        ApiCall apiCall = new ApiCall(
                new CheckoutResultCallback(this, transactionId, paymentSuccess, statusCode, statusDescription)
        );
        apiCall.checkoutByPaytab(request);
    }

    /**
     * Empties the three PayTabs prefs so a later order does not reuse an old order id, response
     * code or transaction id.
     */
    final void clearPaytabPrefs() {
        Prefs.putString2("pt_order_id", "");
        Prefs.putString2("pt_response_code", "");
        Prefs.putString2("pt_transaction_id", "");
    }

    /**
     * Re-enables Buy Now and simulates a click, which runs the full onClick checkout path; does
     * nothing before initViews.
     */
    private void triggerBuyNow() {
        if (buyNowButton != null) {
            ViewUtils.setEnableState(buyNowButton);
            buyNowButton.performClick();
        }
    }

    private void disableViews(View... views) {
        for (View view : views) {
            if (view == null) continue;
            view.setEnabled(false);
        }
    }

    private void setBuyNowEnabled(boolean enabled) {
        // Alpha 0.5 dims the button while it is disabled.
        buyNowButton.setAlpha(enabled ? 1.0f : 0.5f);
        buyNowButton.setEnabled(enabled);
        buyNowButton.setClickable(enabled);
    }

    final void enableViews(View... views) {
        for (View view : views) {
            if (view == null) continue;
            view.setEnabled(true);
        }
    }

    /**
     * Gets a fresh order id from the server and stores it in pt_order_id. It then launches
     * PayTabActivity with the payable amount and, when a location is saved, billing and shipping
     * details. A non-success reply toasts the server Message, and an HTTP error is only logged.
     * The PayTabs result returns to onActivityResult with REQUEST_PAYTAB.
     */
    private void requestOrderId() {
        ApiDelegates apiDelegates = AppAccessor.getRetrofit().create(ApiDelegates.class);
        Call<ResponseBody> call = apiDelegates.getOrderId(Prefs.getString2("userid", ""));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        try {
                            String result = response.body().string();
                            ViewUtils.showLog("Orderid", result);
                            JSONObject object = new JSONObject(result);
                            // Success is the string "true" in any case under "Success"; the order
                            // id is read from Result.orderid.
                            if (object.has("Success") && object.optString("Success").equalsIgnoreCase("true")) {
                                JSONObject resultObject = object.getJSONObject("Result");
                                ViewUtils.showLog("Orderid", resultObject.optString("orderid"));
                                Prefs.putString2("pt_order_id", resultObject.optString("orderid"));
                                // The post is read again from prefs; "{}" yields an empty bean
                                // when nothing is stored.
                                BeanGetAllPosts selectedPost =
                                        AppAccessor.getGson().fromJson(Prefs.getString2("LAST_SELECTED_POST", "{}"), BeanGetAllPosts.class);
                                Intent paytabs = new Intent(ActivityCheckoutNew.this, PayTabActivity.class);
                                paytabs.putExtra("pt_merchant_email", AppAccessor.getApiClient().getPaytabConfig().getMerchantEmail());
                                paytabs.putExtra("pt_secret_key", AppAccessor.getApiClient().getPaytabConfig().getSecretKey());
                                String paymentVal = payableView.getText().toString().replace(" " + AppUtils.getCountryCurrencyPref(), "");
                                paytabs.putExtra("pt_transaction_title", selectedPost.getmFirstName() != null ? selectedPost.getmFirstName() : "");
                                // Amount is the payable text without its currency suffix; for
                                // example, "120 " plus the currency becomes 120.0.
                                paytabs.putExtra("pt_amount", Double.valueOf(paymentVal));
                                paytabs.putExtra("pt_currency_code", AppUtils.getCountryCurrencyPref());
                                paytabs.putExtra("pt_customer_email", Prefs.getString2("email", ""));
                                paytabs.putExtra("pt_customer_phone_number", Prefs.getString2("00000000000", ""));
                                paytabs.putExtra("pt_order_id", resultObject.optString("orderid"));
                                paytabs.putExtra("pt_product_name", selectedPost.getmProductName());
                                paytabs.putExtra("pt_timeout_in_seconds", "300");
                                paytabs.putExtra("pay_button_color", "#00bf73");
                                paytabs.putExtra("pt_is_tokenization", false);

                                String locationSaved = Prefs.getString2("SHIPPING_LOCATION_JSON", null);
                                ShippingLocationBean location;
                                // Without a saved location, no billing or shipping extras are
                                // sent.
                                if (locationSaved != null) {
                                    location = AppAccessor.getGson().fromJson(locationSaved, ShippingLocationBean.class);
                                    paytabs.putExtra("pt_address_billing", location.getmAddress1());
                                    paytabs.putExtra("pt_city_billing", location.getmCity());
                                    paytabs.putExtra("pt_state_billing", location.getmState());
                                    paytabs.putExtra("pt_country_billing", CountryManager.getDefaultCountryCode());
                                    paytabs.putExtra("pt_postal_code_billing", CountryManager.getDefaultIsdCode());
                                    paytabs.putExtra("pt_address_shipping", location.getmAddress1());
                                    paytabs.putExtra("pt_city_shipping", location.getmCity());
                                    paytabs.putExtra("pt_state_shipping", location.getmState());
                                    paytabs.putExtra("pt_country_shipping", CountryManager.getDefaultCountryCode());
                                    paytabs.putExtra("pt_postal_code_shipping", CountryManager.getDefaultIsdCode());
                                }
                                startActivityForResult(paytabs, REQUEST_PAYTAB);
                            } else {
                                Toast.makeText(ActivityCheckoutNew.this, object.optString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(ActivityCheckoutNew.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(ActivityCheckoutNew.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    ViewUtils.showLog("Orderid", "server contact failed");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.showLog("Orderid", "error");
                ViewUtils.showToast("Error : " + t.getLocalizedMessage());
            }
        });
    }

    private String getTextValue(TextView textView) {
        return textView.getText().toString();
    }

    /**
     * Looks up the views and wires listeners; it must run before loadCheckout, because the data
     * callbacks write into these views. Guests see the login prompt, the section not needed for
     * guest checkout is hidden and the payment layout gets a 17 px top margin. It also seeds
     * paymentMethod: card for verified users in country id "1", UNDEFINED for other verified users
     * and COD for guests.
     */
    private void initViews() {
        loginPrompt = findViewById(R.id.tv_is_login);
        if (userSession.isPhoneAndEmailVerified()) {
            loginPrompt.setVisibility(View.GONE);
        } else {
            loginPrompt.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_not_needed_for_guest_checkout).setVisibility(View.GONE);
            LinearLayout paymentLayout = findViewById(R.id.payment_layout);
            LinearLayout.LayoutParams loginParams = (LinearLayout.LayoutParams) paymentLayout.getLayoutParams();
            loginParams.setMargins(0, 17, 0, 0);
            paymentLayout.setLayoutParams(loginParams);
        }
        priceView = findViewById(R.id.frag_buynow_price_val);
        balanceView = findViewById(R.id.frag_buynow_frm_bal_txtview_val);
        creditView = findViewById(R.id.frag_buynow_frm_credit_txtview_val);
        cashView = findViewById(R.id.frag_buynow_frm_cash_txtview_val);
        payableView = findViewById(R.id.frag_paynow_price_val);
        productNameView = findViewById(R.id.frag_buynow_prod_name);
        promoView = findViewById(R.id.frag_buynow_have_promo_txtview);
        selectedPaymentLabel = findViewById(R.id.selected_payment_lbl);
        paymentEditView = findViewById(R.id.payment_edit_textview);
        ImageView productImageView = findViewById(R.id.fragment_buy_now_product_imgview);
        infoImage = findViewById(R.id.frag_buynow_info_imgview);
        buyNowButton = findViewById(R.id.frag_buynow_buy_now_btn);

        payWithView = findViewById(R.id.pay_with_val);
        paymentOptionsLayout = findViewById(R.id.payment_options_layout);
        paymentDetailLayout = findViewById(R.id.payment_detail_layout);
        paymentLayout = findViewById(R.id.payment_layout);
        // Letter spacing and outline providers exist only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            buyNowButton.setLetterSpacing(0.05f);
            promoView.setLetterSpacing(0.05f);
        }

        emiratesField = findViewById(R.id.buy_now_location_emirates);
        emiratesHint = findViewById(R.id.buy_now_location_emirates_hint);
        addressField = findViewById(R.id.frag_buy_now_location_address);
        address2Field = findViewById(R.id.frag_buy_now_location_land);
        phoneField = findViewById(R.id.frag_buy_now_ph_land);
        cityField = findViewById(R.id.frag_buy_now_location_city);
        View emiratesLayout = (View) findViewById(R.id.emirate_layout);

        prevBalanceView = findViewById(R.id.frag_prev_balance_price_val);
        prevBalanceLayout = findViewById(R.id.prev_balance_layout);

        LinearLayout bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        if (Build.VERSION.SDK_INT >= 21) {
            bottomLayout.setOutlineProvider(new OutlineProvider(getResources(), 1f, 1f, -2, 4f));
        }
        // Mask of "+" followed by up to 13 digits. The listener receives the extracted bracketed
        // digits and stores them in verifiedPhone.
        com.redmadrobot.inputmask.MaskedTextChangedListener phoneMask = new com.redmadrobot.inputmask.MaskedTextChangedListener("+[0000000000000]", true, phoneField,
                null, new com.redmadrobot.inputmask.MaskedTextChangedListener.ValueListener() {
            @Override
            public void onTextChanged(boolean b, String s) {
                verifiedPhone = s;
            }
        });
        phoneField.addTextChangedListener(phoneMask);
        phoneField.setOnFocusChangeListener(phoneMask);

        // Autofill exclusion is applied only on API 26 exactly.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            cityField.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }

        // Each edit in any of these fields re-evaluates whether Buy Now is enabled.
        addRequiredWatchers(phoneField, cityField, addressField, address2Field, emiratesField);
        setOnClickListeners(emiratesLayout, payWithView, loginPrompt);
        // Area suggestions appear from the first typed character.
        cityField.setThreshold(1);
        // Replaces the mask's focus listener set above, since a view keeps only one. Leaving the
        // field checks whether the number already has an account.
        phoneField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkUserExists(phoneField.getText().toString());
                }
            }
        });
        phoneField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Done with an empty field sends no check; the focus-loss path above checks
                    // even empty text.
                    if (phoneField.getText().length() > 0) {
                        checkUserExists(phoneField.getText().toString().trim());
                    }
                }
                return false;
            }
        });

        // Outside country id "1", the state field is labelled city and the city field area.
        if (!CountryManager.getSelectedCountryId().equalsIgnoreCase("1")) {
            emiratesHint.setText(getString(R.string.city));
            emiratesField.setHint(getString(R.string.city));
            TextInputLayout cityLayout = findViewById(R.id.city_til);
            cityLayout.setHint(getString(R.string.area));
        }

        applyFonts();

        setOnClickListeners(
                promoView,
                paymentEditView,
                buyNowButton,
                infoImage);

        post = selectedPost;
        productNameView.setText(post.getmProductName());
        AppAccessor.getSettings().getImageLoader(null).load(post.getMimageview1(), productImageView);

        // A non-numeric listing price falls back to 0 so the price calculations still run.
        try {
            listingPrice = Integer.valueOf(post.getmListingPrice());
        } catch (Exception e) {
            e.printStackTrace();
            listingPrice = 0;
        }

        paymentMethod = PaymentMethod.UNDEFINED;
        if (userSession.isPhoneAndEmailVerified()) {
            if (Prefs.getString2("SELECTED_COUNTRY_ID", "").equalsIgnoreCase("1")) {
                payWithView.setText(getString(R.string.pay_method_credit_card));
                paymentMethod = PaymentMethod.PAYMENT_CREDIT_CARD;
            } else {
                payWithView.setText(getString(R.string.empty_string));
            }
        } else {
            payWithView.setText(getString(R.string.empty_string));
            paymentMethod = PaymentMethod.PAYMENT_COD;
        }
    }

    /**
     * Makes the final method decision after the location is stored. Amount due is listingPrice
     * plus any owed balance. Full credit picks balance. Partial credit combines balance with card
     * or COD, depending on the current choice, and sets balanceDue. No credit keeps card or falls
     * back to COD. Example: price 100, cashCredit -20 and credit 50 give due 120, BALANCE_COD
     * unless card was chosen, and balanceDue 70.
     */
    final void choosePaymentMethod() {
        int amountDue = listingPrice;
        if (selectedCheckoutData.cashCredit < 0) {
            amountDue += Math.abs(selectedCheckoutData.cashCredit);
        }
        if (selectedCheckoutData.totalCredit >= amountDue) {
            paymentMethod = PaymentMethod.PAYMENT_BALANCE;
        } else if (selectedCheckoutData.totalCredit < amountDue && selectedCheckoutData.totalCredit != 0) {
            if (paymentMethod == PaymentMethod.PAYMENT_CREDIT_CARD
                    || paymentMethod == PaymentMethod.PAYMENT_BALANCE_CC) {
                paymentMethod = PaymentMethod.PAYMENT_BALANCE_CC;
            } else {
                paymentMethod = PaymentMethod.PAYMENT_BALANCE_COD;
            }
            balanceDue = amountDue - selectedCheckoutData.totalCredit;
        } else if (selectedCheckoutData.totalCredit < amountDue && selectedCheckoutData.totalCredit == 0) {
            if (paymentMethod == PaymentMethod.PAYMENT_CREDIT_CARD) {
                paymentMethod = PaymentMethod.PAYMENT_CREDIT_CARD;
            } else {
                paymentMethod = PaymentMethod.PAYMENT_COD;
            }
        }
        // Buy Now and the form stay disabled until a result callback or a cancelled COD screen
        // enables them again.
        ViewUtils.setDisableState(buyNowButton);
        disableViews(addressField, cityField, address2Field, phoneField);
        // Card paths need a server order id before PayTabs can open; the other paths run without
        // one.
        if (paymentMethod == PaymentMethod.PAYMENT_BALANCE_CC || paymentMethod == PaymentMethod.PAYMENT_CREDIT_CARD) {
            requestOrderId();
        } else {
            ViewUtils.setDisableState(buyNowButton);
            clearPaytabPrefs();
            if (paymentMethod == PaymentMethod.PAYMENT_BALANCE_COD || paymentMethod == PaymentMethod.PAYMENT_COD) {
                // Unless the COD phone is already verified ("1"), the user must verify it in
                // ActivityCashOnDelivery, whose RESULT_OK submits the order.
                if (!"1".equals(selectedCheckoutData.validForTwentyFourHours)) {
                    startActivityForResult(new Intent(this, ActivityCashOnDelivery.class), REQUEST_MOBILE_VERIFICATION);
                } else {
                    // No card payment is made here, so status is false with an empty code and
                    // message; the transaction id is empty after clearPaytabPrefs above.
                    submitCheckout(Prefs.getString2("pt_transaction_id", ""), false, "", "");
                }
            } else if (paymentMethod == PaymentMethod.PAYMENT_BALANCE) {
                submitCheckout(Prefs.getString2("pt_transaction_id", ""), false, "", "");
            }
        }
    }

    /**
     * Stores the location as JSON under SHIPPING_LOCATION_JSON, read by submitCheckout and
     * requestOrderId, and under LAST_ACCEPT_ORDER_KEY. It also appends the location to
     * checkoutData's list, creating the list when null. checkoutData must already be set.
     */
    public void saveLocally(ShippingLocationBean location) {
        Prefs.putString2("SHIPPING_LOCATION_JSON", AppAccessor.getGson().toJson(location, ShippingLocationBean.class));
        Prefs.putString2("LAST_ACCEPT_ORDER_KEY", AppAccessor.getGson().toJson(location, ShippingLocationBean.class));
        if (getCheckoutData().shippingLocations != null) {
            getCheckoutData().shippingLocations.add(location);
        } else {
            getCheckoutData().shippingLocations = new ArrayList<>();
            getCheckoutData().shippingLocations.add(location);
        }
    }

    /**
     * Entry point for fresh data: it keeps the data, applies prices and payment choice, then
     * refills the form. A null argument is ignored and the previous data stays.
     */
    public void setCheckoutData(CheckoutNewData checkoutData) {
        if (checkoutData == null) return;
        this.checkoutData = checkoutData;
        applyCheckoutData(checkoutData);
        fillLocationFields(checkoutData);
    }

    /**
     * With no saved locations, it selects the first state, loads its areas and pre-fills the phone
     * from the contactno pref. Otherwise it uses the last saved location: it remembers it as
     * savedLocation, stores it as the current shipping location and copies each field into the
     * form, treating null, "" and "null" as empty.
     */
    public void fillLocationFields(CheckoutNewData checkoutData) {
        ArrayList<ShippingLocationBean> savedLocations = checkoutData.shippingLocations;
        phoneCountryCode = AccountManager.getSelectedCountryCallingCode();
        ArrayList<String> emiratesList = getStates();

        if (savedLocations == null || savedLocations.size() == 0) {
            emiratesHint.setVisibility(View.VISIBLE);
            if (!ListUtils.isEmpty(emiratesList)) {
                emiratesField.setText(emiratesList.get(0));
                refreshCityAdapter();
            }
            String phone = Prefs.getString2("contactno", "");
            if (!phone.isEmpty() && !phone.equalsIgnoreCase("null")) {
                // Numbers longer than 10 characters are taken to include the calling code. With
                // code "+20", "+201001234567" becomes "1001234567", and any remaining "+" is
                // removed below.
                if (phone.length() > 10) {
                    phone = phone.replace(AccountManager.getSelectedCountryCallingCode(), "");
                }
                phoneField.setText(phone.replace("+", ""));
            }
        } else {
            // The most recently added location wins.
            ShippingLocationBean location = savedLocations.get(savedLocations.size() - 1);
            savedLocation = location;
            Prefs.putString2(
                    "SHIPPING_LOCATION_JSON",
                    AppAccessor.getGson().toJson(location, ShippingLocationBean.class)
            );
            if (location.getmAddress1() == null
                    || location.getmAddress1().equalsIgnoreCase("")
                    || location.getmAddress1().equalsIgnoreCase("null")) {

            } else {
                addressField.setText(location.getmAddress1());
            }
            // Area suggestions are loaded here only when address 1 stayed empty.
            if (!TextUtils2.isNotEmpty(addressField.getText().toString())) {
                refreshCityAdapter();
            }

            if (location.getmAddress2() == null
                    || location.getmAddress2().equalsIgnoreCase("")
                    || location.getmAddress2().equalsIgnoreCase("null")) {

            } else {
                address2Field.setText(location.getmAddress2());
            }
            if (location.getmCity() == null
                    || location.getmCity().equalsIgnoreCase("")
                    || location.getmCity().equalsIgnoreCase("null")) {

            } else {
                cityField.setText(location.getmCity());
            }

            String phone = location.getmPhoneNumber();
            if (phone == null || phone.equalsIgnoreCase("") || phone.equalsIgnoreCase("null")) {
                phone = Prefs.getString2("contactno", "");
            } else {
                phone = location.getmPhoneNumber();
            }
            // Unlike the empty-list branch, the phone is shown as stored, without removing the
            // calling code or "+".
            phoneField.setText(phone);

            if (location.getmState() == null
                    || location.getmState().equalsIgnoreCase("")
                    || location.getmState().equalsIgnoreCase("null")) {
                emiratesHint.setVisibility(View.VISIBLE);
                if (!ListUtils.isEmpty(emiratesList)) emiratesField.setText(emiratesList.get(0));
            } else {
                emiratesHint.setVisibility(View.VISIBLE);
                emiratesField.setText(location.getmState());
            }
        }
    }

    /**
     * Request 1 is the promo screen, and RESULT_OK reloads checkout. A PayTabs result with code
     * "100" is verified with the server before submitting. Any other code submits a failed order
     * with transaction id "0" and the message for that code. No code at all only shows a toast.
     * COD verification success marks the COD phone valid and submits; cancellation re-enables the
     * form.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            loadCheckout();
        } else if (requestCode == REQUEST_PAYTAB) {
            if (data != null && data.hasExtra("pt_response_code")) {
                String responseCode = data.getStringExtra("pt_response_code");
                String transactionId = data.getStringExtra("pt_transaction_id");
                if (responseCode.equalsIgnoreCase("100")) {
                    verifyPaytabPayment(transactionId);
                } else {
                    submitCheckout("0", false, responseCode, AppUtils.getPaymentResponseMessage(responseCode));
                }
            } else {
                ViewUtils.showToast("Payment failed.");
            }
        } else if (requestCode == REQUEST_MOBILE_VERIFICATION) {
            if (resultCode == RESULT_OK) {
                // checkoutData and selectedCheckoutData are the same object after
                // applyCheckoutData, so submitCheckout sees this change.
                CheckoutNewData data1 = checkoutData;
                data1.validForTwentyFourHours = "1";
                if (data != null) {
                    data1.codMobileNumber = data.getStringExtra("Phone");
                }
                submitCheckout(Prefs.getString2("pt_transaction_id", ""), false, "", "");
            } else {
                ViewUtils.setEnableState(buyNowButton);
                enableViews(addressField, cityField, address2Field, phoneField);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == paymentEditView) {
            // The payment edit link reopens the options only when the method is neither COD nor
            // card.
            if (paymentMethod != PaymentMethod.PAYMENT_COD && paymentMethod != PaymentMethod.PAYMENT_CREDIT_CARD) {
                showPaymentLayout(PaymentMethod.UNDEFINED);
            }
        } else if (v == infoImage) {
            AppUtils.showAlertDialog(
                    this,
                    getString(R.string.app_name),
                    balanceMessage
            );
        } else if (v == promoView) {
            startActivityForResult(new Intent(this, ActivityPromoCode.class), 1);
        } else if (v == buyNowButton) {
            if (NetworkUtils.isNetworkAvailable()) {
                // The location is rebuilt from the form on every press, with the country taken
                // from CountryManager.
                ShippingLocationBean locationBean = new ShippingLocationBean();
                locationBean.setmDefaultTag("1");
                locationBean.setmIsSaveByUser("true");
                locationBean.setmState(getTextValue(emiratesField));
                locationBean.setmCountry(CountryManager.getCountryId());
                locationBean.setmCity(getTextValue(cityField));
                locationBean.setmAddress1(getTextValue(addressField));
                locationBean.setmAddress2(getTextValue(address2Field));
                locationBean.setmPhoneNumber(getTextValue(phoneField));
                // Verified users with an unchanged saved location skip the server save and go
                // straight to choosePaymentMethod. Otherwise a valid location is saved first, and
                // ShippingSaveCallback continues the flow.
                if (userSession.isPhoneAndEmailVerified()) {
                    if (!isSavedLocation(locationBean)) {
                        if (validateLocation(locationBean)) {
                            locationBean.setmPhoneNumber(getTextValue(phoneField));
                            saveShippingLocation(locationBean);
                        }
                    } else {
                        saveLocally(savedLocation);
                        choosePaymentMethod();
                    }
                } else {
                    // For guests, when the isUserExistsAlready pref is false, the form must
                    // validate and a pending order is stored before OTP verification. Known
                    // numbers go straight to OTP. The pref holds the last checkUserExists reply
                    // and is false if none has arrived.
                    if (!Prefs.getBoolean2("isUserExistsAlready", false)) {
                        if (!validateLocation(locationBean)) {
                            return;
                        }
                        submitGuestCheckout(locationBean);
                    }
                    startOtpVerification();
                }
            } else {
                AppUtils.showAlertDialog(
                        this,
                        getString(R.string.app_name),
                        getString(R.string.no_internet)
                );
            }
        } else {
            // Remaining clickable views are told apart by id.
            switch (v.getId()) {
                case R.id.emirate_layout:
                    showEmiratePopup(v);
                    break;
                case R.id.pay_with_val:
                    showPaymentPopup(v);
                    break;
                case R.id.tv_is_login:
                    startActivityForResult(
                            new Intent(this, ActivityMobileVerification.class)
                                    .putExtra("from", "from_guest_checkout")
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
                            REQUEST_LOGIN
                    );
                    break;
            }
        }
    }

    /**
     * Opens OTP verification for "+" followed by the masked digits; for example, verifiedPhone
     * "201001234567" sends "+201001234567". An empty value only shows a toast.
     */
    private void startOtpVerification() {
        if (verifiedPhone.length() == 0) {
            ViewUtils.showToast("Please input phone number.");
            return;
        }
        startActivity(new Intent(this, FirebaseOtpVerificationActivity.class)
                .putExtra("mobile", String.format("+%s", verifiedPhone))
                .putExtra("promocode", "")
                .putExtra("from", "from_guest_checkout")
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * Splits the total between credit and what is left to pay and writes all price texts. Owed
     * balance is added to the product price; cash is credit minus free credit. Example: price 100,
     * cashCredit -20, totalCredit 50 and freeCredit 10 give product 120, creditPayment 70,
     * balanceDue 70 and cash 40. With credit 0, creditPayment equals the product price and
     * balanceDue keeps its earlier value.
     */
    private void updatePrices() {
        creditPayment = 0;
        int productPrice = listingPrice;
        int deliveryFee;
        int cash;
        String suffix = " " + AppUtils.getCountryCurrencyPref();

        if (promoApplied) {
            productPrice += 0;
        }
        if (selectedCheckoutData.cashCredit < 0) {
            deliveryFee = Math.abs(selectedCheckoutData.cashCredit);
            productPrice += Math.abs(selectedCheckoutData.cashCredit);
        } else {
            deliveryFee = 0;
        }

        // Without credit, the whole product price is payable by card or COD.
        if (selectedCheckoutData.totalCredit == 0) {
            selectedCheckoutData.totalCredit = 0;
            creditPayment = productPrice;
            cash = 0;
        } else if (selectedCheckoutData.totalCredit >= productPrice) {
            creditPayment = 0;
            cash = selectedCheckoutData.totalCredit - selectedCheckoutData.freeCredit;
        } else if (selectedCheckoutData.totalCredit < productPrice) {
            creditPayment = productPrice - selectedCheckoutData.totalCredit;
            balanceDue = creditPayment;
            // Cash is floored at 0 when free credit makes up all of the credit.
            if (selectedCheckoutData.totalCredit - selectedCheckoutData.freeCredit > 0) {
                cash = selectedCheckoutData.totalCredit - selectedCheckoutData.freeCredit;
            } else {
                cash = 0;
            }
        } else {
            cash = 0;
        }

        // The price line shows the listing price string itself, without the owed balance.
        priceView.setText(post.getmListingPrice().concat(suffix));
        // The previous-balance row appears only when something is owed.
        if (deliveryFee == 0) {
            prevBalanceLayout.setVisibility(View.GONE);
        } else {
            prevBalanceLayout.setVisibility(View.VISIBLE);
        }
        prevBalanceView.setText(("" + deliveryFee).concat(suffix));
        payableView.setText(("" + creditPayment).concat(suffix));
        cashView.setText(("" + cash).concat(suffix));
        creditView.setText(("" + selectedCheckoutData.freeCredit).concat(suffix));
        balanceView.setText(("" + selectedCheckoutData.totalCredit).concat(suffix));
    }

    /**
     * Registers the listener, sets the layout and toolbar and creates the session. It then loads
     * selectedPost from prefs before initViews reads it, and runs initViews before loadCheckout,
     * which writes into those views. Both branches load the same post; only entryMode differs,
     * with "chat" used when the intent has the "key" extra.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((CaltaRioApplication) AppAccessor.getContext()).addListener(listener);
        setContentView(R.layout.activity_checkout_new);
        AppUtils.setStatusBarColor2(this);
        setupToolbar();

        userSession = new AccountManager();
        if (getIntent() != null && getIntent().hasExtra("key")) {
            entryMode = "chat";
            selectedPost = AppAccessor.getGson().fromJson(Prefs.getString2("LAST_SELECTED_POST", "{}"), BeanGetAllPosts.class);
        } else {
            entryMode = "detail";
            selectedPost = AppAccessor.getGson().fromJson(Prefs.getString2("LAST_SELECTED_POST", "{}"), BeanGetAllPosts.class);
        }

        // Built with the free credit limit and currency; applyCheckoutData later fills in the
        // credit percentage.
        this.balanceMessage = String.format(
                getString(R.string.my_balance_info),
                Prefs.getString2("FREE_CREDIT_MAX_LIMIT", "0"),
                AppUtils.getCountryCurrencyPref()
        );

        IpLocationObject ipLocation = AppAccessor.getGson().fromJson(Prefs.getString2("IP_RESULT_REF_KEY", "{}"), IpLocationObject.class);

        initViews();
        KeyboardUtils.hideKeyboard(findViewById(android.R.id.content));
        loadCheckout();
        AppUtils.sendUserInfo("View checkout", null);

        // Any value from the auth state presses Buy Now through onAuthChanged; LiveData delivers
        // values only while this activity is started.
        ViewModelProviders.of(this).get(AuthViewModel.class).getAuthState().observe(this, this::onAuthChanged);
    }

    /**
     * Unregisters the listener added in onCreate, so the application stops calling back into this
     * instance.
     */
    @Override
    protected void onDestroy() {
        ((CaltaRioApplication) AppAccessor.getContext()).removeListener(listener);
        super.onDestroy();
    }

    /**
     * Reads the states array from the LOCAL_STATE_JSON pref and collects the areaname of each
     * arealist entry for every state whose statename matches, ignoring case. States without
     * arealist add nothing. "Other Area" is appended last. A parse error returns the names
     * gathered so far, without "Other Area".
     */
    public ArrayList<String> getAreasForState(String stateName) {
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(Prefs.getString2("LOCAL_STATE_JSON", "[]"));
            ViewUtils.showDebugLog("states array", Prefs.getString2("LOCAL_STATE_JSON", "[]"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String state = object.getString("statename");
                if (stateName.equalsIgnoreCase(state)) {
                    if (!object.has("arealist")) continue;
                    JSONArray array = object.getJSONArray("arealist");
                    for (int j = 0; j < array.length(); j++) {
                        list.add(array.getJSONObject(j).getString("areaname"));
                    }
                }
            }
            list.add("Other Area");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (String s : list) {
        }
        return list;
    }

    /**
     * Verified users get card unless CountryManager.isEgyptNumber() is true, plus COD where
     * available. Guests get COD when available, otherwise card unless isEgyptNumber() is true, so
     * at most one option. The list can be empty.
     */
    public ArrayList<String> getPaymentOptions() {
        ArrayList<String> list = new ArrayList<>();

        if (userSession.isPhoneAndEmailVerified()) {
            if (!CountryManager.isEgyptNumber())
                list.add(getString(R.string.pay_method_credit_card));
            if (CountryManager.isCashOnDeliveryAvailable()) {
                list.add(getString(R.string.pay_method_cod));
            }
        } else if (CountryManager.isCashOnDeliveryAvailable()) {
            list.add(getString(R.string.pay_method_cod));
        } else if (!CountryManager.isEgyptNumber()) {
            list.add(getString(R.string.pay_method_credit_card));
        }

        return list;
    }

    /**
     * Returns the statename of each entry in LOCAL_STATE_JSON in stored order. The list is empty
     * when the pref is missing and partial after a parse error.
     */
    public ArrayList<String> getStates() {
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(Prefs.getString2("LOCAL_STATE_JSON", "[]"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String state = object.getString("statename");
                list.add(state);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public CheckoutNewData getCheckoutData() {
        return checkoutData;
    }

    public String getEntryMode() {
        return entryMode;
    }

    /**
     * COD and CREDIT_CARD use no account credit. The BALANCE_ variants use credit first and pay
     * the rest by COD or card. BALANCE uses credit alone. UNDEFINED means no choice, and
     * showPaymentLayout keeps Buy Now disabled for it.
     */
    public enum PaymentMethod {
        PAYMENT_COD,
        PAYMENT_BALANCE_COD,
        PAYMENT_CREDIT_CARD,
        PAYMENT_BALANCE_CC,
        PAYMENT_BALANCE,
        UNDEFINED
    }

    /**
     * After any edit to a watched field, Buy Now is enabled only when address 1, address 2, phone,
     * state and city are all non-empty. The first empty field found disables it.
     */
    private class RequiredFieldsWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (getTextValue(addressField).equalsIgnoreCase("")) {
                setBuyNowEnabled(false);
                return;
            }
            if (getTextValue(address2Field).equalsIgnoreCase("")) {
                setBuyNowEnabled(false);
                return;
            }
            if (getTextValue(phoneField).equalsIgnoreCase("")) {
                setBuyNowEnabled(false);
                return;
            }
            if (getTextValue(emiratesField).equalsIgnoreCase("")) {
                setBuyNowEnabled(false);
                return;
            }
            if (getTextValue(cityField).equalsIgnoreCase("")) {
                setBuyNowEnabled(false);
                return;
            }
            setBuyNowEnabled(true);
        }
    }

    /**
     * Checkout info for the current user as parsed by CaltarioParser, or the zeroed guest
     * placeholder built in loadCheckout. updatePrices treats totalCredit as the usable balance,
     * with freeCredit the part subtracted to get the cash balance.
     */
    public static class CheckoutNewData {
        public String phoneCountryCode;
        public String freeCreditPercentage;
        public int totalCredit = 0;
        /**
         * Saved locations; fillLocationFields uses the last one and saveLocally appends to it,
         * creating it when null.
         */
        public ArrayList<ShippingLocationBean> shippingLocations;
        /**
         * Read only on the card path of applyCheckoutData, which expects it non-null there.
         */
        public ArrayList<CreditCardBean> savedCards;
        /**
         * Shown in the COD payment label once the COD phone is verified; set from the "Phone"
         * extra after ActivityCashOnDelivery succeeds.
         */
        public String codMobileNumber;
        // "1" once the phone number has been verified
        public String validForTwentyFourHours;
        public String message;
        public int freeCredit;
        // negative when an earlier balance is still owed
        public int cashCredit;
        /**
         * The text "undefined" in any case forces PaymentMethod.UNDEFINED in applyCheckoutData.
         */
        public String paymentType;
    }
}
