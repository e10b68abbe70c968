/*
 * Runs the last buy-and-pay step of a checkout. It shows the listing price, the buyer's balance
 * split into cash and free credit, and the amount still owed, then places the order by balance,
 * cash on delivery, card, or a mix of these. The host ActivityCheckout supplies the post in
 * onCreateView and the account figures through bindCheckoutData, which must run after the view
 * exists. A card payment goes from an order id request to PayTabActivity, then to onActivityResult
 * reading the outcome from Prefs, then to server verification and finally submitPayment; other
 * methods call submitPayment directly. A pending card attempt lives in the pt_* preference keys,
 * which clearPaytabPrefs resets after the server answers the order.
 */
package app.checkout.buynow;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.paytabs.paytabs_sdk.payment.ui.activities.PayTabActivity;
import com.ta.ak.caltario.activity.ActivityCheckout;
import com.ta.ak.caltario.activity.ActivityPromoCode;
import com.ta.ak.caltario.activity.CaltaRioApplication;
import com.ta.ak.caltario.activity.CaltaRioHomeActivity;
import com.ta.ak.caltario.activity.R;
import com.ta.ak.caltario.activity.otheruserprofile.ActivityOrderListing;
import com.ta.caltario.bean.BeanGetAllPosts;
import com.ta.caltario.bean.CreditCardBean;
import com.ta.caltario.bean.ShippingLocationBean;
import com.ta.caltario.bean.ip.IpLocationObject;
import com.ta.caltario.listeners.EventHandler;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.client.ApiDelegates;
import com.ta.caltario.network.retrofit.modelrequest.PaytabVerificationRequest;
import com.ta.caltario.network.retrofit.modelrequest.PaytabsVerificationResponse;
import com.ta.caltario.network.retrofit.modelrequest.RequestCheckoutByPaytab;
import com.ta.caltario.view.dialog.CaltarioProgressDialog;
import com.ta.caltario.view.utils.ViewUtils;

import app.util.AccountManager;
import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.Crypto;
import app.util.CountryManager;
import app.util.NetworkUtils;
import app.util.Prefs;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own click listener: onClick dispatches by comparing the clicked view with
 * the stored button and label fields, so InitUI must bind those fields before any click arrives.
 */
public class BuyNowFragment extends Fragment implements View.OnClickListener {
    BeanGetAllPosts selectedPost;
    AccountManager accountManager;
    AppCompatButton buyNowButton;
    AppCompatButton creditCardButton;
    /**
     * The method used when the order is submitted. onClick rewrites it from the card or COD choice
     * and the balance, and submitPayment and startPayTabCheckout branch on it.
     */
    PaymentMethod paymentType;
    /**
     * Static, so every instance shares it. It is the amount still owed once the whole balance is
     * spent, including any negative cash credit: price 100, total credit 50 and cash credit -20
     * give 70. It is the COD amount for PAYMENT_BALANCE_COD and the card charge for
     * PAYMENT_BALANCE_CC.
     */
    public static int balanceShortfall;
    /**
     * The layout that showPaymentLayout last displayed, which handleBack reads. paymentType, by
     * contrast, holds the method that will actually be charged.
     */
    private PaymentMethod selectedPaymentMethod;
    private TextView locationEditText;
    private TextView paymentEditLabel;
    private TextView buyNowPriceText;
    private TextView balanceText;
    private TextView promoText;
    private TextView productNameText;
    private TextView creditBalanceText;
    private TextView cashBalanceText;
    private TextView payNowPriceText;
    private ImageView infoImage;
    private ProgressDialog progressDialog;
    /**
     * The listing price parsed as an integer in onCreateView, or 0 if it does not parse; every
     * balance comparison uses it.
     */
    private int totalPrice;
    private ShippingLocationBean shippingLocation;
    private ImageView productImage;
    private TextView deliveryLocationText;
    private TextView selectedPaymentLabel;
    private AppCompatButton codButton;
    private View paymentLayout;
    private View paymentDetailLayout;
    private View paymentOptionsLayout;
    private View buyNowLayout;
    private CreditCardBean selectedCard;
    /**
     * When true, submitPayment sends a zero fuel charge and rebuilds the paid amount from the
     * parsed listing price; while false, the listing price string is sent as is.
     */
    private boolean promoApplied = false;
    /**
     * Built in onCreateView from a string resource; bindCheckoutData later replaces the "-1"
     * inside it with the free-credit percentage. The info icon shows it.
     */
    private String balanceInfoMessage;
    /**
     * Binds every view field, then styles and wires the views. The fields must be set before
     * applyLabelStyles and setClickListeners read them.
     */
    private void InitUI(View view){

        buyNowPriceText = (TextView) view.findViewById(R.id.frag_buynow_price_val);
        balanceText = (TextView) view.findViewById(R.id.frag_buynow_frm_bal_txtview_val);
        creditBalanceText = (TextView) view.findViewById(R.id.frag_buynow_frm_credit_txtview_val);
        cashBalanceText = (TextView) view.findViewById(R.id.frag_buynow_frm_cash_txtview_val);

        payNowPriceText = (TextView) view.findViewById(R.id.frag_paynow_price_val);
        productNameText = (TextView) view.findViewById(R.id.frag_buynow_prod_name);
        promoText = (TextView) view.findViewById(R.id.frag_buynow_have_promo_txtview);

        locationEditText = (TextView) view.findViewById(R.id.location_edit_textview);
        deliveryLocationText = (TextView) view.findViewById(R.id.checkout_location_textview);
        selectedPaymentLabel = (TextView) view.findViewById(R.id.selected_payment_lbl);
        paymentEditLabel = (TextView) view.findViewById(R.id.payment_edit_textview);

        productImage = (ImageView) view.findViewById(R.id.fragment_buy_now_product_imgview);
        infoImage = (ImageView) view.findViewById(R.id.frag_buynow_info_imgview);
        creditCardButton = (AppCompatButton) view.findViewById(R.id.frag_buynow_credit_card_btn);
        codButton = (AppCompatButton) view.findViewById(R.id.frag_buynow_cod_btn);
        buyNowButton = (AppCompatButton) view.findViewById(R.id.frag_buynow_buy_now_btn);
        paymentOptionsLayout = view.findViewById(R.id.payment_options_layout);
        paymentDetailLayout = view.findViewById(R.id.payment_detail_layout);
        paymentLayout = view.findViewById(R.id.payment_layout);
        buyNowLayout = view.findViewById(R.id.buynow_layout);

        // apply fonts to the labels
        applyLabelStyles(view);

        setClickListeners(creditCardButton, codButton, locationEditText,
                promoText, paymentEditLabel, buyNowButton, infoImage);
    }

    /**
     * Asks the server to confirm the card transaction whose id the payment screen left in Prefs.
     * The outcome goes to submitPayment either way, so the order record gets the gateway code and
     * message even on failure.
     */
    private void verifyPayment() {
        PaytabVerificationRequest request = new PaytabVerificationRequest();
        request.setTransactionId(Prefs.getString2("pt_transaction_id", ""));
        request.setMerchantEmail(AppAccessor.getApiClient().getPaytabConfig().getMerchantEmail());
        request.setSecretKey(AppAccessor.getApiClient().getPaytabConfig().getSecretKey());
        request.setOrderId("");

        ApiCall api = new ApiCall(new ApiCall.ResultCallback2<PaytabsVerificationResponse>() {

            @Override
            public void onResult(PaytabsVerificationResponse result, String errorMessage) {
                if (result != null) {

                    try {
                        // "100" is the only response code treated as success, the same test
                        // onActivityResult applies to the locally stored code.
                        if (result.getResponseCode().equalsIgnoreCase("100")) { // Success
                            submitPayment(Prefs.getString2("pt_transaction_id", ""), true, result.getResponseCode(), result.getResult());
                        } else { // Failure
                            submitPayment(Prefs.getString2("pt_transaction_id", ""), false, result.getResponseCode(), result.getResult());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        creditCardButton.setEnabled(true);
                        ViewUtils.showToast("Payment Verification Error : " + e.getLocalizedMessage());
                    }
                } else {
                    // No result means the call failed. Both buttons come back so the buyer can
                    // retry, and a toast appears only when an error text is present.
                    creditCardButton.setEnabled(true);
                    buyNowButton.setEnabled(true);
                    if (errorMessage != null) {
                        ViewUtils.showToast(errorMessage);
                    }
                }
            }

            @Override
            public void onUnauthorizedAccess() {
                if (accountManager == null) {
                    accountManager = new AccountManager();
                }
                accountManager.refreshToken(new WeakReference<>(getActivity()), new EventHandler() {
                    @Override
                    public void handleEvent(String... object) {
                        verifyPayment();
                    }
                });
            }
        });
        api.verifyPaytabPayment(request);
    }

    /**
     * Sends the final order to the server for every payment method and handles the reply. The
     * request carries the post's prices, the shipping location saved in Prefs, the pending card
     * order and transaction ids, and fields chosen by paymentType. isSucess reports only the card
     * step, so balance and COD orders send it as false. A success reply shows a blocking dialog
     * that closes the checkout; refusals and errors clear the card prefs and show a toast.
     */
    final void submitPayment(final String paymentId, final boolean isSucess, final String paymentCode,
                             final String paymentMessage) {
        showProgress();
        RequestCheckoutByPaytab r = new RequestCheckoutByPaytab();
        if (isSucess) {
            r.setIsSucess("1");
        } else {
            r.setIsSucess("0");
        }
        r.setTransactionStatusCode(paymentCode);
        r.setTransactionStatusDescription(paymentMessage);
        r.setPtTransactionId(paymentId);
        r.setLanguage(Prefs.getString2("languageprefkey", ""));
        r.setUserID(Prefs.getString2("userid", ""));
        r.setOrderid(Prefs.getString2("pt_order_id", ""));
        r.setEmail(Prefs.getString2("email", ""));
        r.setPostid(selectedPost.getmPostId());
        r.setComission(selectedPost.getmCommission());
        r.setShippingrate(selectedPost.getmShippingPrice());
        // Only debt is sent as the previous balance: cash credit -20 gives "20", while 0 or 15
        // gives "0".
        int prevBalanceValue = checkoutData.cashCredit;
        if (prevBalanceValue < 0) {
            prevBalanceValue = Math.abs(prevBalanceValue);
        } else {
            prevBalanceValue = 0;
        }
        r.setPreviousBalance(String.valueOf(prevBalanceValue));
        r.setBuyitnowprice(selectedPost.getmNetPrice());
        r.setActualpostprice(selectedPost.getmListingPrice());
        // The saved location JSON is optional; when it is absent the delivery fields stay unset.
        String locJSON = Prefs.getString2("SHIPPING_LOCATION_JSON", null);
        if (locJSON != null) {
            ShippingLocationBean loc = AppAccessor.getGson().fromJson(locJSON, ShippingLocationBean.class);
            r.setDeliverylocationid(loc.getmLocationId());
            r.setDeliverylocation(loc.getmAddress1());
        }
        if (promoApplied) {
            r.setFulecharge("0");
            // Integer.valueOf throws on a non-integer price such as "99.5", so this branch needs a
            // whole-number listing price. Adding 0 leaves the value unchanged: "100" gives "100".
            String amountBuyerPaid = "" + String.valueOf(Integer.valueOf(selectedPost.getmListingPrice()).intValue() + 0);
            r.setNetamountPaidbybuyer(amountBuyerPaid);
        } else {
            r.setFulecharge("");
            r.setNetamountPaidbybuyer(selectedPost.getmListingPrice());
        }
        // Each payment type fills a different set of fields. Pure balance flags pay-by-balance
        // with the free credit used. The COD types mark a COD order with the cash to collect,
        // which is the shortfall after balance or the full price. Balance plus card sends the free
        // credit and an encrypted "0" deduction. Any other type, such as pure card, leaves these
        // fields empty.
        if (paymentType == PaymentMethod.PAYMENT_BALANCE) {
            r.setIsPayByMyBalance("1");
            r.setFreecreditdeduct(checkoutData.freeCredit + "");
        } else if (paymentType == PaymentMethod.PAYMENT_BALANCE_COD || paymentType == PaymentMethod.PAYMENT_COD) {

            r.setIsPayByMyBalance("");
            r.setDeductedamountfromcard("");

            if (paymentType == PaymentMethod.PAYMENT_BALANCE_COD) {
                r.setDeductmybalance(Crypto.encrypt("0", "ENCRYPTION_KEY_PLACEHOLDER"));
                r.setIscashondeliveryorder("1");
                r.setAmountforcod(balanceShortfall + "");
                r.setFreecreditdeduct(checkoutData.freeCredit + "");
            } else {
                r.setIscashondeliveryorder("1");
                r.setAmountforcod(selectedPost.getmListingPrice());
                r.setFreecreditdeduct("");
            }
        } else if (paymentType == PaymentMethod.PAYMENT_BALANCE_CC) {

            r.setIsPayByMyBalance("");
            r.setFreecreditdeduct(checkoutData.freeCredit + "");
            r.setDeductmybalance(Crypto.encrypt("0", "ENCRYPTION_KEY_PLACEHOLDER"));
        } else {

            r.setIsPayByMyBalance("");
            r.setFreecreditdeduct("");
            r.setDeductmybalance("");
        }
        new ApiCall(new ApiCall.ResultCallback2<String>() {
            @Override
            public void onResult(String data, String paymentGatewayError) {
                // The progress dialog opened at the start of submitPayment is hidden first, before
                // any branch runs.
                hideProgress();
                try {
                    if (data != null) {
                        JSONObject object = new JSONObject(data);
                        String isSucess = object.getString("IsSucess");
                        // The server may report success as either "true" or "1"; both are
                        // accepted.
                        if (isSucess.equalsIgnoreCase("true") || isSucess.equalsIgnoreCase("1")) {
                            // The card prefs are wiped once the order is recorded, so a later
                            // purchase cannot reuse this transaction or order id.
                            clearPaytabPrefs();
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("Item Purchased", selectedPost.getmProductName());
                            params.put("Item Category", selectedPost.getmCategoryName());
                            AppUtils.sendEvent("Storefront-main", "Purchased made", selectedPost.getmCategoryName(), getActivity());
                            try {
                                JSONObject properties = new JSONObject();

                                // A pure card order matches none of these branches, so its
                                // analytics event carries no payment_type.
                                if (paymentType == PaymentMethod.PAYMENT_BALANCE) {
                                    properties.put("payment_type", "Balance");
                                } else if (paymentType == PaymentMethod.PAYMENT_BALANCE_COD || paymentType == PaymentMethod.PAYMENT_COD) {
                                    properties.put("payment_type", "COD");
                                } else if (paymentType == PaymentMethod.PAYMENT_BALANCE_CC) {
                                    properties.put("payment_type", "Credit Card");
                                }
                                properties.put("post_ID", selectedPost.getmPostId());
                                properties.put("post_name", selectedPost.getmProductName());
                                properties.put("post_category", selectedPost.getmCategoryName() + "/" + selectedPost.getmSubCategoryName());
                                AppUtils.sendUserInfo("Purchase completed", properties);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // On success, the second callback argument carries the server's
                            // message template. Each "%@" in it is filled in order with the
                            // product name and, for the COD types, the amount to collect on
                            // delivery, such as a shortfall of 70 for PAYMENT_BALANCE_COD.
                            String message = "";
                            if (paymentType != PaymentMethod.PAYMENT_COD && paymentType != PaymentMethod.PAYMENT_BALANCE_COD) {
                                message = AppUtils.replaceSequentially("%@", paymentGatewayError, selectedPost.getmProductName());
                            } else {
                                if (paymentType == PaymentMethod.PAYMENT_BALANCE_COD) {
                                    message = AppUtils.replaceSequentially("%@", paymentGatewayError, selectedPost.getmProductName(), String.valueOf(balanceShortfall));
                                } else if (paymentType == PaymentMethod.PAYMENT_COD) {
                                    message = AppUtils.replaceSequentially("%@", paymentGatewayError, selectedPost.getmProductName(), selectedPost.getmListingPrice());
                                }
                            }
                            try {
                                ContextThemeWrapper cw = new ContextThemeWrapper(getActivity(), R.style.ThemeGreen);
                                AlertDialog.Builder itemDialog = new AlertDialog.Builder(cw);
                                itemDialog.setTitle("Well done!");
                                itemDialog.setMessage(message);
                                // The dialog cannot be cancelled, so the only way out is OK, which
                                // always leaves checkout.
                                itemDialog.setCancelable(false);
                                itemDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Clears the home screen's post list so it reloads, closes
                                        // the activities that led into checkout, then opens the
                                        // buyer's order listing and finishes this activity.
                                        if (CaltaRioHomeActivity.getInstance2() != null) {
                                            CaltaRioHomeActivity.getInstance2().setBrowsePosts(null);
                                        }
                                        ((CaltaRioApplication) getActivity().getApplication()).finishActivities(((ActivityCheckout) getActivity()).getSource());
                                        ActivityOrderListing.start(getActivity(), Prefs.getString2("userid", ""));
                                        getActivity().finish();
                                    }
                                });
                                itemDialog.create().show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                clearPaytabPrefs();
                                creditCardButton.setEnabled(true);
                                ViewUtils.showToast("Error : " + e.getLocalizedMessage());
                            }
                        } else {
                            // A reply whose IsSucess is neither "true" nor "1" is a refusal. Its
                            // Message is shown and both buttons come back so the buyer can pay
                            // again.
                            String failureResponse = object.getString("Message");
                            clearPaytabPrefs();
                            ViewUtils.showToast(failureResponse);
                            creditCardButton.setEnabled(true);
                            buyNowButton.setEnabled(true);
                        }
                    } else {
                        // With neither data nor error text, no branch runs and the buttons keep
                        // their current state.
                        if (paymentGatewayError != null) {
                            clearPaytabPrefs();
                            ViewUtils.showToast(paymentGatewayError);
                            creditCardButton.setEnabled(true);
                            buyNowButton.setEnabled(true);
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing IsSucess key lands here and is handled like a
                    // refusal.
                    e.printStackTrace();
                    clearPaytabPrefs();
                    ViewUtils.showToast("Error : " + e.getMessage());
                    creditCardButton.setEnabled(true);
                    buyNowButton.setEnabled(true);
                }
            }

            @Override
            public void onUnauthorizedAccess() {
                // On an expired session, the token is refreshed and submitPayment is called again
                // with the same four arguments, which also opens a fresh progress dialog.
                if (accountManager == null) {
                    accountManager = new AccountManager();
                }
                accountManager.refreshToken(new WeakReference<>(getActivity()), new EventHandler() {
                    @Override
                    public void handleEvent(String... object) {
                        submitPayment(paymentId, isSucess, paymentCode, paymentMessage);
                    }
                });
            }
        }).checkoutByPayTab2(r);
    }

    /**
     * Resets the three pt_* keys that hold one card attempt: the order id from
     * startPayTabCheckout, and the response code and transaction id read after PayTabActivity
     * returns.
     */
    final void clearPaytabPrefs() {
        Prefs.putString2("pt_order_id", "");
        Prefs.putString2("pt_response_code", "");
        Prefs.putString2("pt_transaction_id", "");
    }

    /**
     * Gets a fresh order id from the server and stores it under pt_order_id for submitPayment. It
     * then opens PayTabActivity with the merchant credentials, amount, currency, buyer contact and
     * address; the result comes back in onActivityResult under request code 101.
     */
    private void startPayTabCheckout() {

        ApiDelegates delegates = AppAccessor.getRetrofit().create(ApiDelegates.class);
        Call<ResponseBody> rs = delegates.getOrderId(Prefs.getString2("userid", ""));
        rs.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // A network failure only shows a toast; the buttons keep their state.
                ViewUtils.showToast("Error : " + t.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response != null) {
                        if (response.body() != null) {
                            try {
                                String result = response.body().string();
                                Log.d("Orderid", result);
                                JSONObject object = new JSONObject(result);
                                if (object.has("Success") && object.optString("Success").equalsIgnoreCase("true")) {
                                    JSONObject objectResult = object.getJSONObject("Result");
                                    Log.d("Orderid", objectResult.optString("orderid"));
                                    Prefs.putString2("pt_order_id", objectResult.optString("orderid"));
                                    // The product comes from the post JSON saved in Prefs, not
                                    // from selectedPost; "{}" yields an empty post if nothing was
                                    // saved.
                                    String selectedPostJSON = Prefs.getString2("LAST_SELECTED_POST", "{}");
                                    BeanGetAllPosts post = AppAccessor.getGson().fromJson(selectedPostJSON, BeanGetAllPosts.class);
                                    Intent in = new Intent(getActivity(), PayTabActivity.class);
                                    in.putExtra("pt_merchant_email", AppAccessor.getApiClient().getPaytabConfig().getMerchantEmail());
                                    in.putExtra("pt_secret_key", AppAccessor.getApiClient().getPaytabConfig().getSecretKey());
                                    // A pure card order charges the full listing price. Balance
                                    // plus card charges only balanceShortfall, such as 70 when
                                    // balance covers 50 of a price of 100 with 20 of debt.
                                    String amount;
                                    if (paymentType == PaymentMethod.PAYMENT_CREDIT_CARD) {
                                        amount = post.getmListingPrice();
                                    } else {
                                        amount = String.valueOf(balanceShortfall);
                                    }
                                    in.putExtra("pt_transaction_title", post.getmFirstName() != null ? post.getmFirstName() : "");
                                    in.putExtra("pt_amount", amount);
                                    in.putExtra("pt_currency_code", AppUtils.getCountryCurrencyPref());
                                    // The payment screen is given the app's preferences file name;
                                    // onActivityResult then reads the outcome from Prefs, not from
                                    // the returned Intent.
                                    in.putExtra("pt_shared_prefs_name", "com.ta.ak.caltario.activity_preferences");
                                    in.putExtra("pt_customer_email", Prefs.getString2("email", ""));
                                    in.putExtra("pt_customer_phone_number", Prefs.getString2("00000000000", ""));
                                    in.putExtra("pt_order_id", objectResult.optString("orderid"));
                                    in.putExtra("pt_product_name", post.getmProductName());
                                    in.putExtra("pt_timeout_in_seconds", "300");
                                    // Billing and shipping use the same saved address; without a
                                    // saved location, neither is sent.
                                    String locJSON = Prefs.getString2("SHIPPING_LOCATION_JSON", null);
                                    if (locJSON != null) {
                                        ShippingLocationBean shippingLocationBean = AppAccessor.getGson().fromJson(locJSON, ShippingLocationBean.class);
                                        in.putExtra("pt_address_billing", shippingLocationBean.getmAddress1());
                                        in.putExtra("pt_city_billing", shippingLocationBean.getmCity());
                                        in.putExtra("pt_state_billing", shippingLocationBean.getmState());
                                        in.putExtra("pt_country_billing", CountryManager.getDefaultCountryCode());
                                        in.putExtra("pt_postal_code_billing", CountryManager.getDefaultIsdCode());
                                        // Put shipping details
                                        in.putExtra("pt_address_shipping", shippingLocationBean.getmAddress1());
                                        in.putExtra("pt_city_shipping", shippingLocationBean.getmCity());
                                        in.putExtra("pt_state_shipping", shippingLocationBean.getmState());
                                        in.putExtra("pt_country_shipping", CountryManager.getDefaultCountryCode());
                                        in.putExtra("pt_postal_code_shipping", CountryManager.getDefaultIsdCode());
                                    }
                                    startActivityForResult(in, 101);
                                } else {
                                    Toast.makeText(getActivity(), object.optString(("Message")), Toast.LENGTH_SHORT).show();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    Log.d("Orderid", "server contact failed");
                    creditCardButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * Hides the dialog stored by showProgress if it is showing. If the fragment is detached,
     * getActivity() returns null and the resulting exception is caught and logged.
     */
    final void hideProgress() {
        try {
            if (!getActivity().isFinishing()) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.hide();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the method as selectedPaymentMethod and switches between four sections. UNDEFINED
     * shows only the option buttons. A chosen COD or card method shows the payment summary with
     * the buy button. PAYMENT_BALANCE hides the payment section entirely.
     */
    private void showPaymentLayout(PaymentMethod paymentMethod) {
        selectedPaymentMethod = paymentMethod;
        switch (paymentMethod) {
            case UNDEFINED:
                paymentLayout.setVisibility(View.VISIBLE);
                paymentOptionsLayout.setVisibility(View.VISIBLE);
                buyNowLayout.setVisibility(View.GONE);
                paymentDetailLayout.setVisibility(View.GONE);
                break;
            case PAYMENT_COD:
            case PAYMENT_CREDIT_CARD:
            case PAYMENT_BALANCE_CC:
            case PAYMENT_BALANCE_COD:
                paymentLayout.setVisibility(View.VISIBLE);
                buyNowLayout.setVisibility(View.VISIBLE);
                paymentDetailLayout.setVisibility(View.GONE);
                paymentOptionsLayout.setVisibility(View.GONE);
                break;
            case PAYMENT_BALANCE:
                buyNowLayout.setVisibility(View.VISIBLE);
                paymentLayout.setVisibility(View.GONE);
                paymentDetailLayout.setVisibility(View.GONE);
                paymentOptionsLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Registers this fragment as the click listener of every given view; a null view would throw
     * here.
     */
    private void setClickListeners(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    /**
     * The account figures from ActivityCheckout. The field is null until bindCheckoutData runs,
     * yet onClick and updateAmounts dereference it. A cashCredit below zero is money the buyer
     * owes.
     */
    private ActivityCheckout.CheckoutData checkoutData;

    /**
     * Works out what the buyer still has to pay and fills the five amount labels. Debt from a
     * negative cash credit is added to the price, then the total credit is set against the sum.
     * Example: price 100, cash credit -20, total credit 50 and free credit 10 give pay-now 70,
     * cash balance 40, credit 10 and balance 50. With a total credit of 150 instead, pay-now is 0
     * and the cash balance is 140.
     */
    private void updateAmounts() {

        int shortFallAmount = totalPrice;
        int selectedPaymentVal = 0;
        int balance = 0;
        boolean hasPositiveBalance = promoApplied;

        // a negative cash credit is added on top of the price
        if (checkoutData.cashCredit < 0) {
            shortFallAmount = shortFallAmount + Math.abs(checkoutData.cashCredit);
        }

        // Zero credit leaves the full price plus any debt to pay and shows a zero cash balance.
        if (checkoutData.totalCredit == 0) {
            selectedPaymentVal = 0;
            checkoutData.totalCredit = 0;
            balance = checkoutData.totalCredit;
        }
        else if (checkoutData.totalCredit >= shortFallAmount) {
            shortFallAmount = 0;
            selectedPaymentVal = checkoutData.totalCredit - checkoutData.freeCredit;
            balance = selectedPaymentVal;
        } else if (checkoutData.totalCredit < shortFallAmount) {
            shortFallAmount -= checkoutData.totalCredit;
            balanceShortfall = shortFallAmount;
            selectedPaymentVal = checkoutData.freeCredit;
            if (checkoutData.totalCredit - selectedPaymentVal > 0)
                balance = checkoutData.totalCredit - selectedPaymentVal;
        }
        String unit = " " + AppUtils.getCountryCurrencyPref();
        buyNowPriceText.setText(selectedPost.getmListingPrice().concat(unit));
        payNowPriceText.setText(String.valueOf(shortFallAmount).concat(unit));
        cashBalanceText.setText(String.valueOf(balance).concat(unit));
        creditBalanceText.setText(String.valueOf(checkoutData.freeCredit).concat(unit));
        balanceText.setText(String.valueOf(checkoutData.totalCredit).concat(unit));
    }

    /**
     * Creates a new dialog on every call and keeps it in progressDialog for hideProgress. The
     * second finishing check skips show() if the activity started closing in the meantime.
     */
    private void showProgress() {
        try {
            if (!getActivity().isFinishing()) {
                progressDialog = CaltarioProgressDialog.getProgressDialog(getActivity());
                if (!getActivity().isFinishing())
                    progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the view fields that InitUI sets, so it must run after them. The plain label views are
     * looked up directly because no field keeps them.
     */
    private void applyLabelStyles(View view) {
        // bold labels
        AppUtils.applyBoldFont(buyNowPriceText);
        AppUtils.applyBoldFont(balanceText);
        AppUtils.applyBoldFont(payNowPriceText);

        // regular and medium labels
        AppUtils.applyRegularFont(creditBalanceText);
        AppUtils.applyRegularFont(cashBalanceText);
        AppUtils.applyRegularFont(deliveryLocationText);
        AppUtils.applyMediumFont(locationEditText);
        AppUtils.applyRegularFont(selectedPaymentLabel);
        AppUtils.applyMediumFont(paymentEditLabel);
        AppUtils.applyMediumFont(buyNowButton);
        AppUtils.applyMediumFont(codButton);
        AppUtils.applyMediumFont(creditCardButton);
        AppUtils.applyMediumFont(promoText);
        AppUtils.applyMediumFont(productNameText);
        AppUtils.applyRegularFont((TextView) view.findViewById(R.id.frag_buynow_price_lbl));
        AppUtils.applyRegularFont((TextView) view.findViewById(R.id.frag_buynow_frm_bal_txtview_lbl));
        AppUtils.applyRegularFont((TextView) view.findViewById(R.id.frag_buynow_frm_credit_txtview_lbl));
        AppUtils.applyRegularFont((TextView) view.findViewById(R.id.frag_buynow_frm_cash_txtview_lbl));
        AppUtils.applyRegularFont((TextView) view.findViewById(R.id.frag_paynow_price_lbl));
    }

    /**
     * The host calls this on back. From a chosen COD or card method it returns to the option list;
     * from balance payment or the option list it goes back to checkout step 0.
     */
    public void handleBack() {
        if (PaymentMethod.PAYMENT_BALANCE != selectedPaymentMethod && PaymentMethod.UNDEFINED != selectedPaymentMethod) {
            showPaymentLayout(PaymentMethod.UNDEFINED);
        } else {
            ((ActivityCheckout) getActivity()).goToStep(0, null);
        }
    }

    /**
     * Receives the account figures and refreshes the screen. It uses the views and
     * balanceInfoMessage, so it must be called after onCreateView. It fills in the amounts and the
     * delivery text, then picks the section to show: the option list when the host asks for
     * UNDEFINED, the summary for a COD or card method already chosen, or balance payment when the
     * credit covers the price.
     */
    public void bindCheckoutData(ActivityCheckout.CheckoutData data) {
        this.checkoutData = data;

        // The info message has a "-1" slot for the free-credit percentage; without a percentage,
        // the slot is left as is.
        if (checkoutData.freeCreditPercentage != null) balanceInfoMessage =
                balanceInfoMessage.replace("-1", checkoutData.freeCreditPercentage);
        codButton.setVisibility(View.VISIBLE);
        updateAmounts();
        String locJSON = Prefs.getString2("SHIPPING_LOCATION_JSON", null);
        if (locJSON != null) {
            shippingLocation = AppAccessor.getGson().fromJson(locJSON, ShippingLocationBean.class);
            deliveryLocationText.setText(String.format(getString(R.string.frag_buy_now_delivery_location), shippingLocation.getmState() + ","
                    + shippingLocation.getmAddress1() + ",\n" + shippingLocation.getmPhoneNumber() + ", " + shippingLocation.getmAvailibility()));
        }
        if (checkoutData.selectedOption != null && checkoutData.selectedOption.equalsIgnoreCase(PaymentMethod.UNDEFINED.toString())) {
            paymentType = PaymentMethod.UNDEFINED;
            showPaymentLayout(paymentType);

        } else if (paymentType != null && paymentType != PaymentMethod.UNDEFINED) {

            if (paymentType == PaymentMethod.PAYMENT_COD) {
                selectedPaymentLabel.setText(String.format(getString(R.string.selected_buy_and_pay_method_cod), checkoutData.codMobileNumber));
                showPaymentLayout(PaymentMethod.PAYMENT_COD);
            } else if (paymentType == PaymentMethod.PAYMENT_CREDIT_CARD) {
                // Shows the most recently saved card, the last in the list. The list must be
                // non-empty here or get() throws.
                selectedCard = checkoutData.savedCards.get(checkoutData.savedCards.size() - 1);
                selectedPaymentLabel.setText(String.format(getString(R.string.selected_buy_and_pay_method), selectedCard.getCodedNumberString()));
                showPaymentLayout(PaymentMethod.PAYMENT_CREDIT_CARD);
            }
        } else {
            // This branch runs when paymentType is null or UNDEFINED. If the credit covers the
            // price, such as 120 of credit against a price of 100, balance payment is shown
            // directly; otherwise the current layout stays.
            if (totalPrice <= checkoutData.totalCredit) {
                paymentType = PaymentMethod.PAYMENT_BALANCE;
                showPaymentLayout(paymentType);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String response = Prefs.getString2("pt_response_code", "");
        String transaction = Prefs.getString2("pt_transaction_id", "");
        // Code "100" is confirmed with the server before the order is placed. Any other code is
        // submitted at once as a failed card payment, with "0" as the transaction id and a message
        // looked up for that code.
        if (response.equalsIgnoreCase("100")) {
            verifyPayment();
        } else {
            submitPayment("0", false, response, AppUtils.getPaymentResponseMessage(response));
        }
    }

    /**
     * PAYMENT_BALANCE_COD and PAYMENT_BALANCE_CC are set only in onClick, when the balance covers
     * part of the price and the rest goes to COD or card. UNDEFINED means no method has been
     * chosen yet.
     */
    public enum PaymentMethod {PAYMENT_COD, PAYMENT_BALANCE_COD, PAYMENT_CREDIT_CARD, PAYMENT_BALANCE_CC, PAYMENT_BALANCE, UNDEFINED}

    @Override
    public void onClick(View view) {

        // COD goes to checkout step 3 unless the data is bound and validForTwentyFourHours is "1";
        // only then is the summary with the COD mobile number shown.
        if (view == codButton) {
            paymentType = PaymentMethod.PAYMENT_COD;
            if (checkoutData == null) {
                ((ActivityCheckout) getActivity()).goToStep(3, null);
                paymentType = PaymentMethod.PAYMENT_COD;
            } else if (!checkoutData.validForTwentyFourHours.equalsIgnoreCase("1")) {
                ((ActivityCheckout) getActivity()).goToStep(3, null);

            } else {
                selectedPaymentLabel.setText(String.format(getString(R.string.selected_buy_and_pay_method_cod), checkoutData.codMobileNumber));
                showPaymentLayout(PaymentMethod.PAYMENT_COD);
                paymentType = PaymentMethod.PAYMENT_COD;
            }
        } else if (view == creditCardButton) {
            // The card button disables itself and reuses the buy-now path, which decides between
            // full card, balance plus card, or balance alone.
            paymentType = PaymentMethod.PAYMENT_CREDIT_CARD;
            ArrayList<CreditCardBean> creditCards = checkoutData.savedCards;
            creditCardButton.setEnabled(false);
            buyNowButton.performClick();
        } else if (view == locationEditText) {
            ((ActivityCheckout) getActivity()).goToStep(1, null);
        } else if (view == paymentEditLabel) {
            // A card method has no edit action here. COD returns to step 3; anything else reopens
            // the option list.
            if (paymentType == PaymentMethod.PAYMENT_COD) {
                ((ActivityCheckout) getActivity()).goToStep(3, null);
            } else if (paymentType != PaymentMethod.PAYMENT_CREDIT_CARD) {
                showPaymentLayout(PaymentMethod.UNDEFINED);
            }

        } else if (view == infoImage) {
            AppUtils.showAlertDialog(getActivity(), getString(com.synevik.library.R.string.app_name), balanceInfoMessage);
        } else if (view == promoText) {
            Intent intent = new Intent(getActivity(), ActivityPromoCode.class);
            // Started on the activity, so the promo result goes to the activity, not to
            // onActivityResult here.
            getActivity().startActivityForResult(intent, 1);
        } else if (view == buyNowButton) {
            if (NetworkUtils.isNetworkAvailable()) {
                // Chooses the final method from the balance. A credit of at least the price pays
                // by balance alone. A partial nonzero credit pairs the balance with card or COD
                // and sets balanceShortfall, such as 100 - 50 + 20 of debt = 70. Only a credit of
                // exactly zero keeps pure card or COD.
                if (checkoutData.totalCredit >= totalPrice) {
                    paymentType = PaymentMethod.PAYMENT_BALANCE;
                } else if (checkoutData.totalCredit < totalPrice && checkoutData.totalCredit != 0) {
                    if (paymentType == PaymentMethod.PAYMENT_CREDIT_CARD) {
                        paymentType = PaymentMethod.PAYMENT_BALANCE_CC;
                    } else {
                        paymentType = PaymentMethod.PAYMENT_BALANCE_COD;
                    }
                    balanceShortfall = totalPrice - checkoutData.totalCredit
                            + (checkoutData.cashCredit < 0 ? Math.abs(checkoutData.cashCredit) : 0);
                } else {
                    if (paymentType == PaymentMethod.PAYMENT_CREDIT_CARD) {
                        paymentType = PaymentMethod.PAYMENT_CREDIT_CARD;
                    } else {
                        paymentType = PaymentMethod.PAYMENT_COD;
                    }
                }
                // The buy button is disabled before the request so a second tap cannot place the
                // order twice.
                ViewUtils.setDisableState(buyNowButton);
                if (paymentType == PaymentMethod.PAYMENT_BALANCE_CC || paymentType == PaymentMethod.PAYMENT_CREDIT_CARD) {
                    startPayTabCheckout();
                } else {
                    buyNowButton.setEnabled(false);
                    // Non-card orders clear the card prefs first, so no transaction id from an
                    // earlier card attempt is sent.
                    clearPaytabPrefs();
                    submitPayment(Prefs.getString2("pt_transaction_id", ""), false, "", "");
                }
            } else {
                AppUtils.showAlertDialog(getActivity(), getString(com.synevik.library.R.string.app_name), getString(R.string.no_internet));
            }

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_buy_and_pay, container, false);
        // The template gets the free-credit limit and the currency now; its "-1" slot is filled
        // later in bindCheckoutData.
        balanceInfoMessage = String.format(getString(R.string.my_balance_info), Prefs.getString2("FREE_CREDIT_MAX_LIMIT", "0"), AppUtils.getCountryCurrencyPref());
        IpLocationObject obj = AppAccessor.getGson().fromJson(Prefs.getString2("IP_RESULT_REF_KEY", "{}"), IpLocationObject.class);
        InitUI(rootView);

        // The post comes from the host ActivityCheckout; the fragment must be attached to that
        // activity type or the cast fails.
        selectedPost = ((ActivityCheckout) getActivity()).getPost();
        productNameText.setText(selectedPost.getmProductName());
        AppAccessor.getSettings().getImageLoader(null).load(selectedPost.getMimageview1(), productImage);

        try {
            // A price that is not a whole number, such as "99.5", leaves totalPrice at 0 and the
            // error is only logged.
            totalPrice = Integer.valueOf(selectedPost.getmListingPrice());
        } catch (Exception e) {
            e.printStackTrace();
            totalPrice = 0;
        }
        paymentType = PaymentMethod.UNDEFINED;
        // Card payment is offered only when the saved country id is "1"; otherwise the card button
        // is hidden.
        if (Prefs.getString2("SELECTED_COUNTRY_ID", "").equalsIgnoreCase("1")) {
            creditCardButton.setVisibility(View.VISIBLE);
        } else {
            creditCardButton.setVisibility(View.GONE);
        }
        return rootView;
    }

}
