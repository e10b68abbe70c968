/*
 * Lets the seller type an ad price and shows what a buyer would pay. That total is the typed price
 * plus shipping from a ShippingCostProvider plus a commission, less any fee waiver or
 * together-at-home cut. Each text change that parses as a whole number runs updatePrice, which
 * recomputes the fields and fills the labels. The fee-waiver status comes from newInstance; if it
 * is unknown outside edit mode, callApi fetches it, and it may be fetched again when the page
 * becomes visible. Done checks the total and sends the breakdown to the listener, and Cancel hands
 * control back to the parent AdPostPriceDialog.
 */
package app.ui.adpost.weight;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ta.ak.caltario.activity.R;
import com.ta.caltario.bean.CurrencyObj;
import com.ta.caltario.listeners.EventHandler;
import com.ta.caltario.listeners.ItemClickListener;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.view.dialog.adpost.AdPostPriceDialog;
import com.ta.caltario.view.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.util.AccountManager;
import app.util.AppUtils;
import app.util.KeyboardUtils;
import app.util.ObjectUtils;
import app.util.Prefs;

public class PriceInputFragment extends Fragment  implements View.OnClickListener, TextWatcher {

    private EditText priceEdit;
    private TextView deliveryCost, melltoFee, buyerPay;
    private TextView doneButton, cancelButton, feePercentage, currencyText;
    /**
     * The total shown as what the buyer pays. It is also the value Done checks and sends.
     */
    private long price;
    /**
     * The last price the seller typed, before shipping and commission.
     */
    private long basePrice;

    private ItemClickListener<Object> listener;
    private ShippingCostProvider shippingProvider;

    /**
     * commissionRate is a percentage of the subtotal. commission is the resulting fee after the
     * minimum, the maximum and any together-at-home cut.
     */
    private long commission, commissionRate;
    private ImageView infoImage;
    /**
     * Boxed so that null can mean "not known yet"; outside edit mode a null starts callApi.
     */
    private Boolean isFeeWaived;
    private TextView feeWaivedValue;
    private View calcLayout, feeWaivedLayout;
    private ProgressBar progressBar;
    private TextView feeWaivedLabel;

    private boolean isPostEditMode;
    private LinearLayout togetherAtHomeLayout;
    private TextView togetherHomeReduction, togetherHomeLabel;
    /**
     * The amount the last updatePrice took off the commission for together-at-home. It is 0 when
     * that offer is off or the waiver row is showing.
     */
    private int togetherAtHomeCut;
    private AccountManager loginHelper;
    private CurrencyObj currency;

    /**
     * Only ever makes the waiver row visible, never hides it. Callers pass a non-null value, since
     * null would fail when unboxed.
     */
    private void showFeeWaivedLayout(Boolean feeWaived) {
        if(feeWaived) {
            feeWaivedLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initUi(View view) {
        priceEdit = (EditText) view.findViewById(R.id.price_edittext);
        currencyText = (TextView) view.findViewById(R.id.currency);
        deliveryCost= (TextView) view.findViewById(R.id.delivery_cost);
        melltoFee = (TextView) view.findViewById(R.id.caltario_fee);
        buyerPay = (TextView) view.findViewById(R.id.buyer_pay);
        feePercentage = (TextView) view.findViewById(R.id.caltario_fee_percentage);
        infoImage = (ImageView)view.findViewById(R.id.frag_buynow_info_imgview);
        feeWaivedValue = (TextView) view.findViewById(R.id.fee_waived_value_txtview);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        calcLayout = view.findViewById(R.id.calc_layout);
        feeWaivedLayout = view.findViewById(R.id.fee_waived_layout);
        feeWaivedLabel = (TextView) view.findViewById(R.id.fee_waived_lbl_txtview);
        doneButton = (TextView) view.findViewById(R.id.done);
        cancelButton = (TextView) view.findViewById(R.id.cencel);

        togetherAtHomeLayout = (LinearLayout) view.findViewById(R.id.lin_together_at_home);
        togetherHomeReduction = (TextView) view.findViewById(R.id.together_home_reduction_val);
        togetherHomeLabel = (TextView) view.findViewById(R.id.togetherHomeLabel);

        doneButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        infoImage.setOnClickListener(this);
        priceEdit.addTextChangedListener(this);

        //------Use this for together at home----------//
        String togetherAtHomeTxt = Prefs.getString2("togetherAtHomeTxt", "");
        // The label text and the waived-post count come from preferences, defaulting to an empty
        // label and a count of "1".
        togetherHomeLabel.setText(togetherAtHomeTxt);

        String feeWaivedLabelTxt = Prefs.getString2("feeWaivedPostCount", "1");
        feeWaivedLabel.setText(String.format(getString(R.string.fee_waived_for_first_3_items), feeWaivedLabelTxt));
    }

    /**
     * Every setting goes into a field. isFeeWaived may be null so that the status is fetched
     * later.
     */
    public static PriceInputFragment newInstance(ItemClickListener<Object> l,
                                                 ShippingCostProvider spp,
                                                 boolean isPostEditMode,
                                                 Boolean isFeeWaived,
                                                 CurrencyObj currencyObj) {
        PriceInputFragment fragment = new PriceInputFragment();
        fragment.setListener(l);
        fragment.setShippingProvider(spp);
        fragment.setmIsPostEditMode(isPostEditMode);
        fragment.setFeeWaived(isFeeWaived);
        fragment.setCurrencyObj(currencyObj);
        return fragment;
    }

    /**
     * updatePrice(0) must be called explicitly, because clearing the text produces an empty
     * string, which afterTextChanged ignores. The calculation layout is swapped back into view the
     * same way callApi does after a reply.
     */
    public void reset() {
        ViewUtils.transferVisibility(calcLayout, progressBar);
        if (priceEdit != null) {
            priceEdit.setText("");
        }
        KeyboardUtils.showKeyboardDelayed(priceEdit);
        updatePrice(0);
    }

    public void setListener(ItemClickListener<Object> l) {
        listener  =l;
    }

    public void setShippingProvider(ShippingCostProvider
                                            spp) {
        shippingProvider = spp;
    }

    public void setFeeWaived(Boolean feeWaived) {
        isFeeWaived = feeWaived;
    }

    /**
     * Does nothing until a currency is set. It needs shippingProvider and the views bound in
     * initUi.
     */
    public void updatePrice(long p) {

        if (currency != null) {
            currencyText.setText(currency.getSymbol());
            String currencySymbol = " " + currency.getSymbol();
            basePrice = p;
            // The rate is looked up from the typed price, and the MAX_COMMISSION_KEY preference
            // caps the fee.
            commissionRate = AppUtils.getDefaultTimeout(p);
            long subtotal = p + shippingProvider.getShippingCost();
            price = subtotal;
            if (price < 0) price = 0;
            // The product is divided as whole numbers before rounding, so fractions are dropped.
            // With price 100, shipping 20 and a rate of 10, the fee is 1200 / 100 = 12; a subtotal
            // of 125 also gives 12, not 12.5.
            commission = (long)StrictMath.round((price * commissionRate) / 100);
            // The cap defaults to "0" when the preference is missing. Long.valueOf throws if the
            // stored text is not a whole number.
            String getPrice = Prefs.getString2("MAX_COMMISSION_KEY", "0");
            long maxPrice = Long.valueOf(getPrice).longValue();
            // A fee above the cap is lowered to the cap; otherwise a fee under 5 is raised to 5.
            // For example, with a cap of 50, a fee of 12 stays 12 and a fee of 3 becomes 5.
            if (commission > maxPrice) {
                commission = maxPrice;
                price = basePrice + shippingProvider.getShippingCost() + commission;
            } else if (commission < 5) {
                commission = 5;
            }
            // The total is always built from the unclamped subtotal
            price = subtotal + commission;
            // When the fee is waived, the commission is taken back out of the total and shown as a
            // negative amount: a total of 132 becomes 120, shown with "-12".
            if(!ObjectUtils.isNull(isFeeWaived) && isFeeWaived) {
                price = price - commission;
                feeWaivedValue.setText("-".concat(String.valueOf(commission).concat(currencySymbol)));
            }
            feePercentage.setText(getString(R.string.caltario_fees));
            // A together-at-home value of "0" turns the offer off. Otherwise, if the waiver row is
            // hidden, the value is a percentage cut from both the commission and the total. With
            // 20 and a fee of 12, the cut is round(2.4) = 2, leaving a fee of 10 and a total of
            // 130 instead of 132.
            if(Prefs.getString2("togetherAtHome", "0").equalsIgnoreCase("0")) {
                melltoFee.setText(String.valueOf(commission).concat(currencySymbol));
                togetherAtHomeLayout.setVisibility(View.GONE);
                togetherAtHomeCut = 0;
            } else if(feeWaivedLayout.getVisibility() == View.GONE){
                togetherAtHomeLayout.setVisibility(View.VISIBLE);
                float togetherAtHome = Float.parseFloat(Prefs.
                        getString2("togetherAtHome", "0"));
                togetherAtHomeCut = (int)StrictMath.round(commission * togetherAtHome / 100);
                togetherHomeReduction.setText(String.format("-%d %s", togetherAtHomeCut, currencySymbol));

                commission -= (long) togetherAtHomeCut;
                melltoFee.setText(String.valueOf(commission).concat(currencySymbol));
                price -= (long) togetherAtHomeCut;
            } else {
                togetherAtHomeLayout.setVisibility(View.GONE);
                melltoFee.setText(String.valueOf(commission).concat(currencySymbol));
                togetherAtHomeCut = 0;
            }
            // The shipping and total labels are filled in every branch.
            deliveryCost.setText(String.valueOf(shippingProvider.getShippingCost()).concat(currencySymbol));
            buyerPay.setText(String.valueOf(price).concat(currencySymbol));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_buy_price,
                container, false);
        initUi(rootView);
        // Fills the breakdown for a price of 0 so the labels show values before anything is typed,
        // provided a currency was given.
        updatePrice(0);

        // Edit mode never fetches; an unknown waiver status there counts as not waived. Outside
        // edit mode the status is fetched only if newInstance left it null.
        if(isPostEditMode) {
            if(ObjectUtils.isNull(isFeeWaived)) {
                isFeeWaived = false;
            }
            showFeeWaivedLayout(isFeeWaived);
        } else if(ObjectUtils.isNull(isFeeWaived)) {
            callApi();
        } else {
            showFeeWaivedLayout(isFeeWaived);
        }

        return rootView;
    }

    public void setCurrencyObj(CurrencyObj currencyObj){
        this.currency = currencyObj;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Fetches the status whenever the page becomes visible, has a view and still holds null.
        // Several requests can therefore be in flight if earlier ones have not yet answered.
        if(isVisibleToUser && !ObjectUtils.isNull(getView())) {
            if(ObjectUtils.isNull(isFeeWaived)) {
                callApi();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence c, int start, int before, int conut) {

    }

    @Override
    public void onTextChanged(CharSequence c, int start, int before, int conut) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only digit strings, optionally with a leading minus, update the breakdown; empty or
        // other text keeps the previous values. A number too large for a long makes Long.valueOf
        // throw, and the exception is only printed.
        try {
            String priceNum = s.toString();
            if (priceNum.matches("^-?\\d+$"))
                updatePrice(Long.valueOf(priceNum));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the progress bar in place of the calculation layout until isAllowFreePost answers, and
     * a null answer counts as not waived. The breakdown already shown is not recomputed with the
     * new status.
     */
    public void callApi() {
        ViewUtils.transferVisibility(progressBar, calcLayout);
        ApiCall apiCall = new ApiCall(new ApiCall.ResultCallback2<Boolean>() {
            @Override
            public void onResult(Boolean result, String error) {
                ViewUtils.transferVisibility(calcLayout, progressBar);
                if(ObjectUtils.isNull(result)) {
                    isFeeWaived = false;
                } else {
                    isFeeWaived = result;
                }
                showFeeWaivedLayout(isFeeWaived);
            }

            @Override
            public void onUnauthorizedAccess() {
                if (loginHelper == null) {
                    loginHelper = new AccountManager();
                }
                // Refreshes the token while holding the activity weakly, then asks for the waiver
                // status again.
                loginHelper.refreshToken(new WeakReference<>(getActivity()),
                        new EventHandler() {
                            @Override
                            public void handleEvent(String... s) {
                                callApi();
                            }
                        });
            }
        });
        apiCall.isAllowFreePost();
    }

    @Override
    public void onClick(View v) {
        // Cancel requires the parent fragment to be an AdPostPriceDialog; otherwise the cast
        // throws.
        if(cancelButton == v) {
            KeyboardUtils.hideKeyboard(priceEdit);
            ((AdPostPriceDialog)getParentFragment())
                    .dispatchBackButton();
        } else if(infoImage == v) {
            String commisiionMassage = getString(R.string.commission_pop_txt);
            long minPrice = AppUtils.getDefaultTimeout(0L);
            String getCommissionValue = Prefs.getString2("MAX_COMMISSION_KEY", "0");
            // The info text is filled, in order, with the value getDefaultTimeout gives for 0, the
            // stored maximum commission and the country currency preference.
            String commisionMassage1 = String.format(commisiionMassage, String.valueOf(minPrice),
                    getCommissionValue, AppUtils.getCountryCurrencyPref());
            AppUtils.showAlertDialog(getActivity(), getString(com.synevik.library.R.string.app_name), commisionMassage1);
        }
        else if(doneButton == v) {
            KeyboardUtils.hideKeyboard(priceEdit);
            // A total under 25 is refused with a toast, and nothing is sent.
            if(price < 25){
                ViewUtils.showToast("You can not enter price less than 25 " + (currency != null ? currency.getSymbol() : ""));
                return;
            }
            // A second keyboard hide is posted 200 ms after the immediate one above.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.hideKeyboard(priceEdit);
                }
            },200);
            // The positions are fixed: total, typed price, shipping, rate, commission, the waiver
            // flag (1 or 0, with null sent as 0) and the together-at-home cut. All are sent as
            // Long values under item type -4.
            ArrayList priceDetials = new ArrayList();
            priceDetials.add(price);
            priceDetials.add(basePrice);
            priceDetials.add((long) shippingProvider.getShippingCost());
            priceDetials.add(commissionRate);
            priceDetials.add(commission);
            priceDetials.add(ObjectUtils.isNull(isFeeWaived) ? 0L : (isFeeWaived ? 1L : 0L));
            if(Prefs.getString2("togetherAtHome", "0").equalsIgnoreCase("0")) {
                priceDetials.add(0L);
            } else {
                priceDetials.add((long) togetherAtHomeCut);
            }
            listener.onItemClicked(-4,v,priceDetials);
        }
    }

    /**
     * Gives the shipping cost as an int. updatePrice reads it several times on each run, and Done
     * reads it again.
     */
    public interface ShippingCostProvider {
        public int getShippingCost();
    }

    public void setmIsPostEditMode(boolean isPostEditMode) {
        this.isPostEditMode = isPostEditMode;
    }
}
