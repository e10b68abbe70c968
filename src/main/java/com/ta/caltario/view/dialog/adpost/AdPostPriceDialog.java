/*
 * Runs a multi-page price dialog for posting an ad: a ViewPager first asks for a weight class,
 * then shows a small, medium or large shipping page, then a price page. Each page reports back
 * through onItemClicked with a negative index. That call moves the pager and fills the shared
 * fields mWeightType, mShippingCost and mLargeItemObj. The report from the price page ends the
 * flow by dismissing the dialog and sending a JSON object to the caller's callback. From any page
 * other than the first, the Back key returns to the weight selector instead of closing the dialog.
 */
package com.ta.caltario.view.dialog.adpost;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.ta.ak.caltario.activity.R;
import com.ta.ak.caltario.activity.databinding.PriceViewPagerBinding;
import com.ta.caltario.adapter.AdPostPriceAdapter;
import com.ta.caltario.bean.BeanLargeStuffCategory;
import com.ta.caltario.bean.CurrencyObj;
import com.ta.caltario.bean.addpost.ShippingCost;
import com.ta.caltario.listeners.ItemClickListener;
import com.ta.caltario.listeners.ResultCallback2;

import app.ui.adpost.weight.PriceInputFragment;
import app.util.AppAccessor;
import app.viewmodel.ShippingCostViewModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdPostPriceDialog extends DialogFragment implements ItemClickListener<Object>, PriceInputFragment.ShippingCostProvider {
    private PriceViewPagerBinding binding;
    private CurrencyObj mCurrencyObj;
    private ResultCallback2<Object> mOnResultReceived;
    /**
     * Set when a shipping page reports. For codes 1 and 2 it is the int that page sends; for code
     * 3 it is the large category's price parsed as an integer. It is exposed through
     * getShippingCost as the ShippingCostProvider value.
     */
    private int mShippingCost;
    private BeanLargeStuffCategory mLargeItemObj;
    /**
     * Raw text of the item chosen on the weight page. The submit branch compares it, ignoring
     * case, to small, medium and large.
     */
    private String mWeightType;
    private boolean mIsPostEditMode;
    private Boolean mIsFreeCommission;
    private ShippingCostViewModel viewModel;

    private static final String AD_POST_PRICE_DIALOG_TAG = "price-dialog";
    /**
     * Pager positions used by onItemClicked and the Back handling. They must match the page order
     * of the adapter.
     */
    public static final int FRAG_SELECT_WEIGHT_INDEX = 0;
    public static final int FRAG_SMALL_WEIGHT_INDEX = 1;
    public static final int FRAG_MEDIUM_WEIGHT_INDEX = 2;
    public static final int FRAG_LARGE_WEIGHT_INDEX = 3;
    public static final int FRAG_PRICE_INDEX = 4;

    /**
     * Builds the pager with an empty shipping cost list.
     */
    private void InitUi() {
        updateUi(new ArrayList<ShippingCost>());
    }

    public static AdPostPriceDialog newInstance(ResultCallback2<Object> onResultReceived,
                                                boolean isPostEditMode,
                                                Boolean isFreeCommission,
                                                CurrencyObj currencyObj) {
        AdPostPriceDialog fragment = new AdPostPriceDialog();
        Bundle args = new Bundle();
        args.putBoolean("editMode", isPostEditMode);
        // The edit flag, the commission flag and the currency are also written to the arguments,
        // the last two as Gson JSON strings. This lets onCreateView restore them when the fragment
        // is recreated without these setters running. The callback is held only in the field.
        args.putString("freeCommission", AppAccessor.getGson().toJson(isFreeCommission));
        args.putString("currency", AppAccessor.getGson().toJson(currencyObj));
        fragment.setArguments(args);
        fragment.setCallBack(onResultReceived);
        fragment.setmIsPostEditMode(isPostEditMode);
        fragment.setmIsFreeCommission(isFreeCommission);
        fragment.setCurrencyObj(currencyObj);
        return fragment;
    }

    private void setCallBack(ResultCallback2<Object> onResultReceived) {
        this.mOnResultReceived = onResultReceived;
    }

    /**
     * Sends a synthetic Back press, down and then up, through the dialog so that it reaches the
     * key listener set in onCreateDialog. That listener does not check the action, so both events
     * pass through it.
     */
    public void dispatchBackButton() {
        getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    public int getShippingCost() {
        return this.mShippingCost;
    }

    public boolean ismIsPostEditMode() {
        return this.mIsPostEditMode;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before the dialog's content
        // is set, so it is done here.
        dialog.getWindow().requestFeature(1);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning false leaves the key to the dialog's normal handling, so Back on the
                // weight page, or any other key, works as usual. Back on a later page is consumed
                // and jumps to the weight page.
                if (keyCode != KeyEvent.KEYCODE_BACK || binding.priceViewPager.getCurrentItem() == FRAG_SELECT_WEIGHT_INDEX) {
                    return false;
                }
                binding.priceViewPager.setCurrentItem(FRAG_SELECT_WEIGHT_INDEX);
                return true;
            }
        });
        return dialog;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = (PriceViewPagerBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_ad_post_price, container, false);
        // A null currency is taken as the sign that the setters did not run, as after recreation,
        // so the values are read back from the arguments.
        if (this.mCurrencyObj == null && getArguments() != null) {
            this.mIsPostEditMode = getArguments().getBoolean("editMode");
            this.mIsFreeCommission = AppAccessor.getGson().fromJson(getArguments().getString("freeCommission"), Boolean.class);
            this.mCurrencyObj = AppAccessor.getGson().fromJson(getArguments().getString("currency"), CurrencyObj.class);
        }
        InitUi();
        return this.binding.getRoot();
    }

    public void onItemClicked(int index, View view, Object item) {
        // the pages report their action as a negated index
        int code = index * -1;
        String weightMainCategory = "";
        String weightSubCategory = "";
        String largeCategoryId = "";
        // Example: index -4 gives code 4, the submit from the price page; index 0 gives code 0, a
        // weight choice from the first page.
        if (code != 0) {
            if (code == 1 || code == 2) {
                // Codes 1 and 2 carry the cost as a boxed int. The pager then jumps to the price
                // page without animation.
                this.mShippingCost = (int) item;
                this.binding.priceViewPager.setCurrentItem(FRAG_PRICE_INDEX, false);
            } else if (code == 3) {
                // Code 3 carries a BeanLargeStuffCategory. It is kept for the final JSON, and its
                // price string becomes the shipping cost; for example, a price of "45" gives 45.
                this.mLargeItemObj = (BeanLargeStuffCategory) item;
                this.mShippingCost = Integer.valueOf(this.mLargeItemObj.getmPrice());
                this.binding.priceViewPager.setCurrentItem(FRAG_PRICE_INDEX, false);
            } else if (code == 4) {
                // Code 4 submits: the dialog closes first, then the weight fields are derived from
                // mWeightType and mShippingCost, and item is read as the list of amounts.
                dismiss();
                if (this.mWeightType.equalsIgnoreCase("small")) {
                    // Example: small with a cost of 20 gives main "1" and sub "1"; any other small
                    // cost gives main "1" and sub "2".
                    if (this.mShippingCost == 20) {
                        weightMainCategory = "1";
                        weightSubCategory = weightMainCategory;
                    } else {
                        weightMainCategory = "1";
                        weightSubCategory = "2";
                    }
                } else if (this.mWeightType.equalsIgnoreCase("medium")) {
                    weightMainCategory = "2";
                    // Medium sends the cost itself as the sub category; for example, 35 becomes
                    // "35".
                    weightSubCategory = "" + this.mShippingCost;
                } else if (this.mWeightType.equalsIgnoreCase("large")) {
                    // Large sends the whole category object as JSON in the sub field and its id in
                    // LargeCategoryId. For small and medium, LargeCategoryId stays an empty
                    // string.
                    weightSubCategory = AppAccessor.getGson().toJson((Object) this.mLargeItemObj, BeanLargeStuffCategory.class);
                    weightMainCategory = "3";
                    largeCategoryId = this.mLargeItemObj.getmId();
                }
                JSONObject json_object = new JSONObject();
                try {
                    JSONArray amounts = new JSONArray();
                    for (Long longValue : (ArrayList<Long>) item) {
                        amounts.put(longValue.longValue());
                    }
                    json_object.put("WeightMainCategory", weightMainCategory);
                    json_object.put("WeightSubCategory", weightSubCategory);
                    json_object.put("LargeCategoryId", largeCategoryId);
                    json_object.put("Amounts", amounts);
                    // If building the JSON throws, the callback is not called, but the dialog has
                    // already been dismissed.
                    this.mOnResultReceived.onResultReceived(json_object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if ((this.mWeightType = item.toString()).equalsIgnoreCase("small")) {
            this.binding.priceViewPager.setCurrentItem(FRAG_SMALL_WEIGHT_INDEX, false);
        } else if (this.mWeightType.equalsIgnoreCase("medium")) {
            this.binding.priceViewPager.setCurrentItem(FRAG_MEDIUM_WEIGHT_INDEX, false);
        } else if (this.mWeightType.equalsIgnoreCase("large")) {
            this.binding.priceViewPager.setCurrentItem(FRAG_LARGE_WEIGHT_INDEX, false);
        }
    }

    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog is full width and as tall
            // as its content.
            dialog.getWindow().setLayout(-1, -2);
        }
    }

    public void setCurrencyObj(CurrencyObj currencyObj) {
        this.mCurrencyObj = currencyObj;
    }

    public void setmIsFreeCommission(Boolean mIsFreeCommission) {
        this.mIsFreeCommission = mIsFreeCommission;
    }

    public void setmIsPostEditMode(boolean isPostEditMode) {
        this.mIsPostEditMode = isPostEditMode;
    }

    public void show(FragmentManager manager) {
        show(manager, AD_POST_PRICE_DIALOG_TAG);
    }

    /**
     * Gives the pager a new adapter built from the current fields and the given cost list. It also
     * adds a listener that resizes the pager to the height the adapter reports for each selected
     * page.
     */
    public void updateUi(List<ShippingCost> mShippingCostList) {
        this.binding.priceViewPager.storeAdapter(new AdPostPriceAdapter(getChildFragmentManager(), this, this, this.mIsPostEditMode, this.mIsFreeCommission, this.mCurrencyObj, mShippingCostList));
        this.binding.priceViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                // Pages differ in size, so the pager's height follows the selected page;
                // requestLayout applies the new height.
                binding.priceViewPager.getLayoutParams().height = ((AdPostPriceAdapter) binding.priceViewPager.getAdapter()).getItemHeight(position);
                binding.priceViewPager.requestLayout();
                binding.priceViewPager.invalidate();
            }
        });
    }
}
