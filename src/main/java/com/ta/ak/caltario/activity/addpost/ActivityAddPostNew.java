/*
 * Runs the screen where a seller lists a new item or edits an existing post, collecting images,
 * title, description, a category path, optional category properties, a price breakdown and an
 * optional donation to a cause. onCreate wires the views and listeners, starts the currency and
 * category loads, and in edit mode fills every field from the post passed in the intent. Category,
 * price and cause choices come back from dialogs through callbacks that write into shared fields
 * (categories, propertyMappings, the price longs, currency, selectedImpacter) and refresh the
 * matching views. The sell button reads those fields into one JSON payload, hands it with the
 * image list to UploadPostForegroundService, and returns to the dashboard. The sell button is only
 * clickable while the title, category name and price text are all non-empty, which also guarantees
 * that a category path and property list exist before the payload is built.
 */
package com.ta.ak.caltario.activity.addpost;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.ta.ak.caltario.activity.PushAwareActivity;
import com.ta.ak.caltario.activity.R;
import com.ta.caltario.adapter.AdPostImageAdapter;
import com.ta.caltario.adapter.AdPostPropertyAdapter;
import com.ta.caltario.bean.BeanGetAllPosts;
import com.ta.caltario.bean.CategoryBeanNew;
import com.ta.caltario.bean.CategoryPropertyBean;
import com.ta.caltario.bean.CurrencyObj;
import com.ta.caltario.bean.GsonImageListBean;
import com.ta.caltario.bean.ImpacterBean;
import com.ta.caltario.bean.PropertyValueMapping;
import com.ta.caltario.listeners.ActivityProvider;
import com.ta.caltario.listeners.EventHandler;
import com.ta.caltario.listeners.ItemClickListener;
import com.ta.caltario.listeners.ResultCallback2;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.client.CaltarioParser;
import com.ta.caltario.view.dialog.adpost.AdPostCategoryDialog;
import com.ta.caltario.view.dialog.adpost.AdPostImpacterDialog;
import com.ta.caltario.view.dialog.adpost.AdPostPriceDialog;
import com.ta.caltario.view.dialog.adpost.AdPostSelectCompanyDialog;
import com.ta.caltario.view.utils.MaxLengthTextWatcher.TextRangeTextWatcher;
import com.ta.caltario.view.utils.ViewUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.util.AppAccessor;
import app.util.AccountManager;
import app.util.AppUtils;
import app.util.DensityUtils;
import app.util.KeyboardUtils;
import app.util.ListUtils;
import app.util.NetworkUtils;
import app.util.ObjectUtils;
import app.util.Prefs;
import app.util.TextUtils2;
import app.util.CountryManager;
import app.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own views and as the item listener for the image adapter, so
 * onClick and onItemClicked dispatch on the view identity or the adapter position rather than
 * through separate listener objects.
 */
public class ActivityAddPostNew extends PushAwareActivity implements ItemClickListener<GsonImageListBean>, View.OnClickListener {

    /**
     * Request code for ActivitySelectImage, matched in onActivityResult to append the returned
     * images.
     */
    private static final int REQUEST_CODE_IMAGES = 3;
    /**
     * Request code for BarcodeScanActivity, matched in onActivityResult to fill the barcode field
     * from the "barcode" extra.
     */
    private static final int REQUEST_CODE_BARCODE = 121;
    private NestedScrollView scrollView;
    private RecyclerView imagesRecyclerView;
    private TextView nameCounterText;
    private TextView descCounterText;
    private EditText titleEdit, descriptionEdit;
    private AppCompatCheckBox impacterCheckBox, powerSellerCheckBox;
    /**
     * Cause list from the clients request, filled by loadImpacters; null until a load succeeds, so
     * showClientMenu and getCauseId need a finished load first.
     */
    private ArrayList<ImpacterBean> impacters;
    private EditText barcodeEdit;
    private TextView clientText, clientHintText;
    private ImageView barcodeImage;
    private LinearLayout impacterCauseLayout, powerSellerLayout;
    private TextView impacterNameText;
    private LinearLayout categoryLayout;
    private TextView categoryNameText;
    private TextView categoryHintText;
    private Drawable checkDrawable;
    private ImageView categoryTickImage;
    private RecyclerView moreInfoRecyclerView;
    private LinearLayout moreInfoButtonLayout;
    private LinearLayout priceLayout;
    private ImageView priceTickImage;
    private View priceIcon;
    private View priceSummaryLayout;
    private TextView priceText, deliveryCostText, caltarioFeeText, buyerPayText;
    private TextView caltarioFeePercentageText;
    private TextView youllGetText;
    private ImageView infoImage;
    private Button sellButton;
    /**
     * Images shown in the horizontal strip; created lazily from the intent extra by showImages and
     * passed as-is to the upload service.
     */
    private ArrayList<GsonImageListBean> images;
    /**
     * Chosen category path ordered from top level to deepest, at most three levels; the deepest
     * entry supplies the property list.
     */
    private ArrayList<CategoryBeanNew> categories;
    /**
     * One mapping per property id, replaced in place by the property adapter callback; sent as
     * "propertyvalues" in the payload.
     */
    private ArrayList<PropertyValueMapping> propertyMappings;
    private View feeWaivedLayout;
    private TextView feeWaivedValueText;
    /**
     * Index of the cover image within images; sent one-based as "activeimage" when updating a
     * post.
     */
    private int selectedImageIndex;
    /**
     * Cause picked in the impacter dialog; read for its id when impacterSelected is true at sell
     * time.
     */
    public ImpacterBean selectedImpacter;
    /**
     * True only while a cause is chosen through the impacter box; it alone decides whether the
     * sell payload carries a donation percentage.
     */
    private boolean impacterSelected;
    private boolean powerSellerSelected;
    private String productName;
    /**
     * When true the payload sends a commission of "0" and a "FeeWaived" discount entry, and the
     * summary shows the waived line.
     */
    private boolean commissionFree;
    private String weightCategoryId, weightSubCategoryId;
    /**
     * Whole-number amounts in the chosen currency, set by the price dialog or from the edited
     * post; netPrice is what the seller gets before any donation is taken off.
     */
    private long netPrice, listingPrice, shippingPrice, commission, feePercent;
    private LinearLayout impacterLayout;
    private Toolbar toolbar;
    private AccountManager authHelper;
    public ArrayList<CurrencyObj> currencies;
    /**
     * Currency used for the summary symbol and the payload; must be set before updatePriceSummary
     * or the sell payload run.
     */
    public CurrencyObj currency;
    /**
     * Number of responses loadCurrencies waits for before closing its progress dialog: two
     * normally, one when the category list is already cached.
     */
    private int requestCountLimit = 2;
    /**
     * Responses counted so far across both loadCurrencies requests.
     */
    private int loadCount;
    /**
     * Large-item category id from the price dialog; the payload strips any decimal part, so "12.0"
     * is sent as "12".
     */
    private String largeStuffCategoryId = "0";
    private boolean editMode;
    private String postId;
    /**
     * Whether the top-level category is a pay-and-ship category; sent as "Postforsale" "1" or "0".
     */
    private boolean postForSale = true;
    /**
     * Shared by the title, price and category name views so that a change in any one rechecks all
     * three.
     */
    private TextWatcher buttonStateWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The button is dimmed and unclickable while any of the three texts is empty; onCreate
            // setting the title text fires this once, so the first state is set then.
            if (ViewUtils.getText(titleEdit).equalsIgnoreCase("") || ViewUtils.getText(categoryNameText).equalsIgnoreCase("") || ViewUtils.getText(priceText).equalsIgnoreCase("")) {
                sellButton.setAlpha(0.5f);
                ViewUtils.setClickable(sellButton, false);
            } else {
                sellButton.setAlpha(1f);
                ViewUtils.setClickable(sellButton, true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * Applies a category path chosen in the dialog or rebuilt in edit mode; a null list is ignored
     * and an empty one only logs.
     */
    private void showCategories(ArrayList<CategoryBeanNew> list) {
        if (ObjectUtils.isNull(list)) return;

        if (list.size() > 0) {
            String catName = "";

            // Only the top-level category decides postForSale, whatever subcategories follow it.
            this.postForSale = AppUtils.isPayAndShipCategory(list.get(0).getCategoryId());

            // Joins the names with " / ", so a path of "Home" and "Kitchen" shows as "Home /
            // Kitchen" with no trailing separator.
            for (int i = 0; i < list.size(); i++) {
                catName = catName + list.get(i).getCategoryName();
                if (i + 1 != list.size()) {
                    catName = catName + " / ";
                }
            }

            // Stores the list itself, so later reads of categories see the same objects the dialog
            // returned.
            this.categories = list;

            categoryNameText.setText(catName);
            categoryHintText.setVisibility(View.VISIBLE);
            ViewUtils.applyTint(categoryTickImage, R.color.withdrawal_green);

            ArrayList<CategoryBeanNew> temp = categories;
            // Properties come from the deepest chosen level only; a top-level choice with
            // subcategories left unpicked uses the top level's properties.
            List<CategoryPropertyBean> properties = temp.get(temp.size() - 1).getProperties();
            if (!ListUtils.isEmpty(properties)) {
                // Walks backwards so removing an entry does not shift the indexes still to visit;
                // this drops properties that have no values from the bean's own list.
                for (int i = properties.size() - 1; i >= 0; i--) {
                    if (properties.get(i).getValues() == null || properties.get(i).getValues().size() <= 0) {
                        properties.remove(i);
                    }
                }
            }

            // The more-info button appears only when a property with values remains; when none
            // remain its visibility is left as it was.
            if (!ListUtils.isEmpty(properties)) {
                moreInfoButtonLayout.setVisibility(View.VISIBLE);
                moreInfoRecyclerView.setVisibility(View.GONE);
            }

            categoryTickImage.setAlpha(1f);
            categoryTickImage.setPadding(0, 0, 0, 0);
            categoryTickImage.setImageDrawable(checkDrawable);

            // Created here so the property adapter callback and the sell payload always have a
            // list once a category exists; an existing list from edit mode is kept.
            if (propertyMappings == null) {
                propertyMappings = new ArrayList<>();
            }
        } else {
            ViewUtils.showDebugLog("list size", "0");
        }
    }

    /**
     * On the first call the images come from the launching intent; after that the current list is
     * reused.
     */
    private void showImages(int selectedIndex) {
        if (images == null) {
            images = parseImages(getIntent());
        }

        // The adapter and layout manager are made once; later calls hand the same list and
        // selection to the existing adapter.
        if (imagesRecyclerView.getAdapter() == null) {
            imagesRecyclerView.setAdapter(new AdPostImageAdapter(images, selectedIndex, this));
            imagesRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        } else {
            ((AdPostImageAdapter) imagesRecyclerView.getAdapter()).notifyImagesChanged(images, selectedIndex);
        }
    }

    /**
     * Replaces the list and selection together before redrawing, so the adapter never gets an
     * index from another list.
     */
    private void setImages(ArrayList<GsonImageListBean> images, int selectedIndex) {
        this.images = images;
        this.selectedImageIndex = selectedIndex;
        showImages(selectedIndex);
    }

    /**
     * Writes the price fields into the summary views, with the currency symbol after each amount,
     * and switches the price row to its completed look; currency must be non-null here.
     */
    private void updatePriceSummary() {
        String symbol = " " + currency.getSymbol();
        // The fee percentage is appended in brackets, so a feePercent of 10 reads "... (10%)".
        caltarioFeePercentageText.setText(String.format(getString(R.string.caltario_fees_dyn) + " (%s%%)", feePercent));
        caltarioFeeText.setText(commission + symbol);
        deliveryCostText.setText(shippingPrice + symbol);
        buyerPayText.setText(listingPrice + symbol);
        priceText.setText(netPrice + symbol);

        // The waived line is only ever shown here, never hidden, so it stays visible if a later
        // price choice turns commissionFree off; a commission of 50 shows "-50" plus the symbol.
        if (commissionFree) {
            feeWaivedLayout.setVisibility(View.VISIBLE);
            feeWaivedValueText.setText("-" + commission + symbol);
        }

        ViewUtils.applyTint(priceTickImage, R.color.withdrawal_green);
        ((LinearLayout.LayoutParams) priceTickImage.getLayoutParams()).setMargins(0, 0, 0, 0);
        ((LinearLayout.LayoutParams) priceText.getLayoutParams()).setMargins(0, 0, 0, 0);

        youllGetText.setVisibility(View.VISIBLE);
        // Clears the description focus and cursor so that the scroll to the bottom below is not
        // pulled back to the description field.
        descriptionEdit.clearFocus();
        descriptionEdit.setCursorVisible(false);
        priceTickImage.setImageDrawable(checkDrawable);
        priceTickImage.setAlpha(1f);
        priceIcon.setVisibility(View.GONE);
        priceSummaryLayout.setVisibility(View.VISIBLE);
        // Scrolls to the end so the newly shown summary is in view.
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    /**
     * Shows the property editor for the deepest category; list carries values to preselect and may
     * be null when opened from the more-info button.
     */
    private void showProperties(ArrayList<PropertyValueMapping> list) {
        ArrayList<CategoryBeanNew> temp = categories;
        // Needs categories to be non-empty, as the deepest entry is read without a check.
        List<CategoryPropertyBean> properties = temp.get(temp.size() - 1).getProperties();
        if (ListUtils.isEmpty(properties)) return;

        // Same removal of value-less properties as in showCategories, done again in case the list
        // was refilled since.
        for (int i = properties.size() - 1; i >= 0; i--) {
            if (properties.get(i).getValues() == null || properties.get(i).getValues().size() <= 0) {
                properties.remove(i);
            }
        }
        if (!ListUtils.isEmpty(list)) {
            // For each mapping with a default value, any property with the same id, compared
            // without case, takes that value as its default so the adapter can preselect it.
            for (PropertyValueMapping pvm : list) {
                if (!ObjectUtils.isNull(pvm.getDefaultValue())) {
                    for (CategoryPropertyBean cpb : properties) {
                        if (cpb.getPropertyId().equalsIgnoreCase(pvm.getPropertyId())) {
                            cpb.setDefaultValue(pvm.getDefaultValue());
                        }
                    }
                }
            }
        }
        moreInfoButtonLayout.setVisibility(View.GONE);
        moreInfoRecyclerView.setVisibility(View.VISIBLE);

        if (moreInfoRecyclerView.getAdapter() == null) {
            moreInfoRecyclerView.setLayoutManager(new LinearLayoutManager(AppAccessor.getContext()));
            // The callback receives the property id at item[0] and the value id at item[1].
            moreInfoRecyclerView.setAdapter(new AdPostPropertyAdapter(this, properties, checkDrawable, new ItemClickListener<String[]>() {
                @Override
                public void onItemClicked(int position, View view, String[] item) {
                    // Any earlier mapping for the same property is removed first, so choosing a
                    // new value replaces the old one instead of adding a second entry.
                    int index = findPropertyIndex(item[0]);
                    if (index != -1) {
                        propertyMappings.remove(index);
                    }
                    PropertyValueMapping pvm = new PropertyValueMapping();
                    pvm.setPropertyId(item[0]);
                    pvm.setValueId(item[1]);
                    propertyMappings.add(pvm);
                }
            }));
        } else {
            ((AdPostPropertyAdapter) moreInfoRecyclerView.getAdapter()).notifyPropertyChanged(properties);
        }
    }

    /**
     * Adds images returned by the picker to the end of the list, keeping the current cover index.
     */
    private void appendImages(ArrayList<GsonImageListBean> images) {
        if (this.images == null) {
            this.images = new ArrayList<>();
        }
        this.images.addAll(images);

        showImages(selectedImageIndex);
    }

    /**
     * Fetches currencies and, if no category list is cached, the full category list, showing one
     * progress dialog until the expected responses arrive.
     */
    private void loadCurrencies() {

        // onCreate calls this before populateEditPost sets editMode, so this check only stops
        // later calls such as retries after a token refresh.
        if (editMode) return;

        ProgressDialog dialog = ProgressDialog.show(this, "", "Please wait");

        ApiCall apiCall = new ApiCall(new ApiCall.ResponseCallback<ArrayList<CurrencyObj>>() {
            @Override
            public void onResult(ArrayList<CurrencyObj> result, String error) {
                loadCount++;
                // The dialog closes when the response count reaches the limit; with the category
                // list cached the limit is lowered to 1 below, so this first response closes it.
                if (loadCount == requestCountLimit) {
                    if (dialog != null && dialog.isShowing()) dialog.dismiss();
                }
                if (error != null) return;

                currencies = result;
                // Keeps the currency that populateEditPost built from the post when this response
                // arrives after edit mode was set; currencies is still stored.
                if (editMode) return;
                CurrencyObj cObj = null;
                // The loop does not stop at a match, so if several currencies share the selected
                // country id the last one wins.
                for (CurrencyObj currencyObj : result) {
                    if (currencyObj.getCountryid().equalsIgnoreCase(Prefs.getString2("SELECTED_COUNTRY_ID", ""))) {
                        cObj = currencyObj;
                    }
                }

                // Falls back to the first currency when none matches the selected country, which
                // needs a non-empty result.
                if (ObjectUtils.isNull(cObj)) {
                    cObj = currencies.get(0);
                }
                currency = cObj;
                // Updates the price hint from the country-preference currency set in onCreate to
                // this currency's symbol.
                priceText.setHint(String.format(getString(R.string.calculate_price), currency.getSymbol()));
            }

            @Override
            public void onUnauthorizedAccess() {
                // On an expired session the dialog is closed and, once the token is refreshed, the
                // whole method runs again, issuing both requests anew.
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                if (authHelper == null) {
                    authHelper = new AccountManager();
                }
                authHelper.refreshToken(new WeakReference<>(ActivityAddPostNew.this), new EventHandler() {
                    @Override
                    public void handleEvent(String... param) {
                        loadCurrencies();
                    }
                });
            }
        });

        apiCall.getAllCurrencies2();

        // A cached category list means only the currency response is awaited.
        String catList = Prefs.getString2("CATEGORY_COMPLETE_LIST", null);
        if (catList == null) {
            ApiCall categoryApiCall = new ApiCall(new ApiCall.ResponseCallback<String>() {
                @Override
                public void onResult(String result, String error) {
                    loadCount++;
                    // Compares with 2 directly; this branch only runs when the limit is 2.
                    if (loadCount == 2) {
                        if (dialog != null && dialog.isShowing()) dialog.dismiss();
                    }

                    if (error != null) {
                        return;
                    }

                    // Caches the raw category response under the same key that the check above
                    // reads, so later screens skip this request.
                    Prefs.putString2("CATEGORY_COMPLETE_LIST", result);
                }

                @Override
                public void onUnauthorizedAccess() {
                    if (dialog != null && dialog.isShowing()) dialog.dismiss();
                    if (authHelper == null) {
                        authHelper = new AccountManager();
                    }
                    authHelper.refreshToken(new WeakReference<>(ActivityAddPostNew.this), new EventHandler() {
                        @Override
                        public void handleEvent(String... param) {
                            loadCurrencies();
                        }
                    });
                }
            });
            categoryApiCall.getAllCategories2();
        } else {
            // Set after the currency request has been sent; the lowered limit is read when that
            // response is handled.
            requestCountLimit = 1;
        }
    }

    /**
     * Loads the causes used by the client menu and getCauseId, behind its own progress dialog,
     * retrying after a token refresh.
     */
    private void loadImpacters() {
        ProgressDialog dialog = ProgressDialog.show(this, "", "Please wait");

        ApiCall apiCall = new ApiCall(new ApiCall.ResponseCallback<ArrayList<ImpacterBean>>() {
            @Override
            public void onResult(ArrayList<ImpacterBean> result, String error) {
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                if (error != null) {
                    return;
                }
                // Replaces any earlier list with a fresh copy of the result, so repeated loads do
                // not pile up duplicates.
                impacters = new ArrayList<>();
                impacters.addAll(result);
            }

            @Override
            public void onUnauthorizedAccess() {
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                if (authHelper == null) {
                    authHelper = new AccountManager();
                }
                authHelper.refreshToken(new WeakReference<>(ActivityAddPostNew.this), new EventHandler() {
                    @Override
                    public void handleEvent(String... param) {
                        loadImpacters();
                    }
                });
            }
        });

        apiCall.getAllClients2();
    }

    /**
     * Returns the first entry whose id matches, ignoring case, or null when the id or list is null
     * or nothing matches; used to rebuild a post's category path level by level.
     */
    private CategoryBeanNew findCategory(String id, List<CategoryBeanNew> list) {
        if (id == null || list == null) return null;
        for (CategoryBeanNew cat : list) {
            if (cat.getCategoryId().equalsIgnoreCase(id)) {
                return cat;
            }
        }
        return null;
    }

    /**
     * Reads a Gson-encoded image list from the PRODUCT_IMAGES_IK string extra; without that extra
     * it returns an empty list rather than null.
     */
    private ArrayList<GsonImageListBean> parseImages(Intent intent) {
        ArrayList<GsonImageListBean> result = new ArrayList<>();
        if (intent.hasExtra("PRODUCT_IMAGES_IK")) {
            Type type = new TypeToken<ArrayList<GsonImageListBean>>() {
            }.getType();
            result = AppAccessor.getGson().fromJson(intent.getStringExtra("PRODUCT_IMAGES_IK"), type);
        }
        return result;
    }

    /**
     * Finds the mapping for a property id, ignoring case and skipping mappings with no id; -1 when
     * none or when the list does not exist yet.
     */
    private int findPropertyIndex(String id) {
        if (ObjectUtils.isNull(propertyMappings)) return -1;
        for (int i = 0; i < propertyMappings.size(); i++) {
            PropertyValueMapping pvm = propertyMappings.get(i);
            if (!ObjectUtils.isNull(pvm.getPropertyId()) && pvm.getPropertyId().equalsIgnoreCase(id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Maps the client name shown in clientText back to its cause id by comparing it, ignoring
     * case, with each cause name; "" when nothing matches, and impacters must already be loaded.
     */
    private String getCauseId() {
        for (int i = 0; i < impacters.size(); i++) {
            if (impacters.get(i).getCausename().equalsIgnoreCase(clientText.getText().toString().trim())) {
                return impacters.get(i).getCauseid();
            }
        }
        return "";
    }

    /**
     * Sets the toolbar as the action bar with a black-tinted close icon as the up button; tapping
     * it simply finishes the screen.
     */
    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The close drawable is tinted through a colour filter so it shows black whatever the
        // toolbar theme is.
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_close_24dp);
        upArrow.setColorFilter(getResources().getColor(R.color.Black), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle(getString(R.string.list_item_for_sale));
    }

    /**
     * Opens the cause dialog; a null result means nothing was chosen, so the selection is cleared
     * and the box unchecked.
     */
    private void showImpacterDialog() {
        AdPostImpacterDialog.newInstance(new ResultCallback2<ImpacterBean>() {
            @Override
            public void onResultReceived(ImpacterBean result) {
                if (ObjectUtils.isNull(result)) {
                    impacterSelected = false;
                    selectedImpacter = null;
                    impacterNameText.setText("");

                    // Unchecking runs the checkbox listener's unchecked branch, which hides the
                    // cause row and, with onCreate's listener, re-enables the power seller box.
                    impacterCheckBox.setChecked(false);
                } else {
                    impacterSelected = true;
                    selectedImpacter = result;
                    impacterNameText.setText(result.getCausediscription());
                }
            }
        }).show(getSupportFragmentManager(), new ActivityProvider() {
            @Override
            public Activity getActivity() {
                return ActivityAddPostNew.this;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_BARCODE) {
            if (resultCode == RESULT_OK && data != null && data.hasExtra("barcode")) {
                barcodeEdit.setText(data.getStringExtra("barcode"));
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_IMAGES && data != null && data.hasExtra("PRODUCT_IMAGES_IK")) {
            appendImages(parseImages(data));
        }
    }

    /**
     * Points every given view at this activity's onClick.
     */
    private void setClickListeners(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Runs only when the intent sets EDIT_MODE_IK, filling the form from the PRODUCT_BEAN_IK post
     * JSON and switching the button to update.
     */
    private void populateEditPost() {
        if (!getIntent().getBooleanExtra("EDIT_MODE_IK", false)) return;
        editMode = true;
        BeanGetAllPosts beanGetAllPosts = AppAccessor.getGson().fromJson(getIntent().getStringExtra("PRODUCT_BEAN_IK"), BeanGetAllPosts.class);
        postId = beanGetAllPosts.getmPostId();
        descriptionEdit.setText(beanGetAllPosts.getmDescription());
        CategoryBeanNew categoryBean;
        CategoryBeanNew subCategory;
        CategoryBeanNew secondSubCategory;
        // A local list that shadows the field; showCategories stores it into the field.
        ArrayList<CategoryBeanNew> categories = new ArrayList<>();
        this.postForSale = AppUtils.isPayAndShipCategory(beanGetAllPosts.getmCategoryID());
        // Rebuilds the path one level at a time and stops at the first level not found, so a
        // missing subcategory also drops the level below it.
        categoryBean = findCategory(beanGetAllPosts.getmCategoryID(), CaltarioParser.getCategoryList());
        if (!ObjectUtils.isNull(categoryBean)) {
            categories.add(categoryBean);
            subCategory = findCategory(beanGetAllPosts.getmSubCategoryID(), categoryBean.getSubCategories());
            if (!ObjectUtils.isNull(subCategory)) {
                categories.add(subCategory);
                secondSubCategory = findCategory(beanGetAllPosts.getmSecSubCateID(), subCategory.getSubCategories());
                if (!ObjectUtils.isNull(secondSubCategory)) {
                    categories.add(secondSubCategory);
                }
            }
        }
        showCategories(categories);
        // Values are preselected only when a category path was rebuilt; the post's mappings then
        // become the working list either way, replacing the empty one showCategories made.
        if (!ListUtils.isEmpty(beanGetAllPosts.getmProperpertyMapping())) {
            if (!ListUtils.isEmpty(this.categories)) {
                showProperties(beanGetAllPosts.getmProperpertyMapping());
            }
            propertyMappings = beanGetAllPosts.getmProperpertyMapping();
        }
        largeStuffCategoryId = beanGetAllPosts.getLargeStuffCategoryId();
        // The flag is true only for the text "true", ignoring case; null or any other text means
        // the commission applies.
        commissionFree = !ObjectUtils.isNull(beanGetAllPosts.getIsCommissionFree()) && beanGetAllPosts.getIsCommissionFree().equalsIgnoreCase("true");
        // The cause id is parsed as an integer; a positive id without the sell-for-me flag means a
        // donation cause, a positive id with it means a power seller sale for a client, and 0 for
        // a power seller shows an empty client form.
        if (Integer.parseInt(beanGetAllPosts.getCauseid()) > 0 && !beanGetAllPosts.isIssellformelltoo()) {
            if (!beanGetAllPosts.getmCauseName().isEmpty()) {
                ImpacterBean bean = new ImpacterBean();
                bean.setCauseid(beanGetAllPosts.getCauseid());
                bean.setCausename(beanGetAllPosts.getmCauseName());
                bean.setCauseimageurl(beanGetAllPosts.getmCauseImage());
                bean.setCausediscription(beanGetAllPosts.getmCauseDesc());
                bean.setCauselogourl(beanGetAllPosts.getmCauseLogo());
                impacterSelected = true;
                selectedImpacter = bean;
                impacterNameText.setText(bean.getCausediscription());
                impacterCauseLayout.setVisibility(View.VISIBLE);
                // The listener is removed before checking the box so the cause dialog does not
                // open, then a new one is set that, unlike onCreate's, leaves the power seller box
                // alone.
                impacterCheckBox.setOnCheckedChangeListener(null);
                impacterCheckBox.setChecked(true);
                impacterCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            showImpacterDialog();
                            impacterCauseLayout.setVisibility(View.VISIBLE);
                        } else {
                            impacterSelected = false;
                            impacterCauseLayout.setVisibility(View.GONE);
                        }
                    }
                });
            } else {
                impacterSelected = false;
                impacterCauseLayout.setVisibility(View.GONE);
            }
        } else if (Integer.parseInt(beanGetAllPosts.getCauseid()) > 0 && beanGetAllPosts.isIssellformelltoo()) {
            // Loads causes so the client menu and getCauseId work on the prefilled client name.
            loadImpacters();
            powerSellerCheckBox.setVisibility(View.VISIBLE);
            // Checking the box runs onCreate's listener only when the IsPowerSeller preference
            // installed it, and that listener is what sets powerSellerSelected.
            powerSellerCheckBox.setChecked(true);
            powerSellerLayout.setVisibility(View.VISIBLE);
            clientText.setText(beanGetAllPosts.getmCauseName());
        } else if (Integer.parseInt(beanGetAllPosts.getCauseid()) == 0 && Prefs.getBoolean2("IsPowerSeller", false)) {
            powerSellerCheckBox.setVisibility(View.VISIBLE);
            powerSellerLayout.setVisibility(View.GONE);
            clientText.setText("");
            barcodeEdit.setText("");
        }
        // Any parse failure here stops the remaining assignments, so the summary and currency keep
        // whatever they held before.
        try {
            weightCategoryId = beanGetAllPosts.getmWeightCategoryId();
            weightSubCategoryId = beanGetAllPosts.getmWeightSubCategoryId();
            listingPrice = Long.valueOf(beanGetAllPosts.getmListingPrice());
            // The stored net price has the donation taken off, so it is added back to get the
            // seller's full price that the sell step reduces again; a stored 80 with a yougive of
            // 20 gives 100.
            if (impacterSelected) {
                long youGive = Long.valueOf(beanGetAllPosts.getYougive());
                netPrice = Long.valueOf(beanGetAllPosts.getmNetPrice()) + youGive;
            } else {
                netPrice = Long.valueOf(beanGetAllPosts.getmNetPrice());
            }
            shippingPrice = Long.valueOf(beanGetAllPosts.getmShippingPrice());
            commission = Long.valueOf(beanGetAllPosts.getmCommission());
            // The fee percentage is recomputed from the net price through
            // AppUtils.getDefaultTimeout rather than read from the post.
            feePercent = AppUtils.getDefaultTimeout(netPrice);
            // The currency is built from the post's own fields instead of the loaded list, so an
            // update keeps the post's currency.
            CurrencyObj currencyObj = new CurrencyObj();
            currencyObj.setCountryid(beanGetAllPosts.getCountryid());
            currencyObj.setCurrency(beanGetAllPosts.getmCurrencyName());
            currencyObj.setId(beanGetAllPosts.getmCurrencyId());
            currencyObj.setSymbol(beanGetAllPosts.getmCurrency());
            currency = currencyObj;
            updatePriceSummary();
        } catch (Exception e) {
            e.printStackTrace();
        }

        sellButton.setText(getString(R.string.update));
    }

    /**
     * Lists one menu entry per loaded cause name; picking one shows the hint and puts the name in
     * clientText, which getCauseId later turns back into an id.
     */
    private void showClientMenu() {
        PopupMenu popup = new PopupMenu(this, clientText);
        for (int i = 0; i < impacters.size(); i++) {
            popup.getMenu().add(impacters.get(i).getCausename());
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                clientHintText.setVisibility(View.VISIBLE);
                clientText.setText(item.getTitle());
                // Returning false leaves the click unconsumed, so PopupMenu still closes the menu
                // as usual.
                return false;
            }
        });
        popup.show();
    }

    @Override
    public void onClick(View view) {
        // Views are told apart by identity against the stored fields.
        if (barcodeImage == view) {
            startActivityForResult(new Intent(this, BarcodeScanActivity.class), REQUEST_CODE_BARCODE);
        } else if (clientText == view) {
            showClientMenu();
        } else if (categoryLayout == view) {
            AdPostCategoryDialog.newInstance(new ResultCallback2<ArrayList<CategoryBeanNew>>() {
                @Override
                public void onResultReceived(ArrayList<CategoryBeanNew> result) {
                    showCategories(result);
                }
            }).show(getSupportFragmentManager());
        } else if (priceLayout == view) {
            // Hides the keyboard first so the price dialog is not covered by it.
            KeyboardUtils.hideKeyboard(descriptionEdit);
            AdPostPriceDialog.newInstance(new ResultCallback2<Object>() {
                @Override
                public void onResultReceived(Object result) {
                    try {
                        // The result is a JSONObject whose "Amounts" array holds, in order,
                        // listing price, net price, shipping, fee percentage, commission and a
                        // fee-waived flag where 1 means waived.
                        JSONObject object = ((JSONObject) result);
                        weightCategoryId = object.getString("WeightMainCategory");
                        weightSubCategoryId = object.getString("WeightSubCategory");
                        largeStuffCategoryId = object.getString("LargeCategoryId");
                        JSONArray array = object.getJSONArray("Amounts");
                        listingPrice = array.getLong(0);
                        netPrice = array.getLong(1);
                        shippingPrice = array.getLong(2);
                        feePercent = array.getLong(3);
                        commission = array.getLong(4);
                        // If a key or index is missing, the fields read before it keep their new
                        // values and the rest keep their old ones; the summary is refreshed
                        // regardless.
                        commissionFree = array.getLong(5) == 1;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    updatePriceSummary();
                }
            }, editMode, commissionFree ? true : null, currency).show(getSupportFragmentManager());
        } else if (view == sellButton) {
            // A power seller sale needs both a barcode and a client name; whitespace-only text
            // counts as empty.
            if (powerSellerSelected) {
                if (TextUtils2.isNullOrEmpty(barcodeEdit.getText().toString().trim())) {
                    ViewUtils.showToast("Please provide barcode.");
                    return;
                } else if (TextUtils2.isNullOrEmpty(clientText.getText().toString().trim())) {
                    ViewUtils.showToast("Please provide client name.");
                    return;
                }
            }
            JSONObject object = new JSONObject();
            try {
                // An empty PostID makes the payload a new post; in edit mode it carries the post's
                // id.
                if (editMode) {
                    object.put("PostID", postId);
                } else {
                    object.put("PostID", "");
                }
                JSONArray jsonArray = new JSONArray();
                long netPrice = this.netPrice;
                if (impacterSelected) {
                    // The donated share comes from the IMPACTER_PERCENTAGE preference, 100 when
                    // unset; with a net of 100 and 20 percent, yougive is 20 and buyItNowPrice is
                    // sent as 80.
                    float percentage = Float.valueOf(Prefs.getString2("IMPACTER_PERCENTAGE", "100"));
                    float yougive = (float) (netPrice * percentage / 100.0);
                    // Only the local copy is reduced, so pressing sell again after a failure
                    // starts from the seller's net price.
                    netPrice = Math.round(netPrice - yougive);
                    object.put("causeid", selectedImpacter.getCauseid());
                    object.put("yougive", yougive);
                    object.put("donatedpecent", String.valueOf(percentage));
                } else if (powerSellerSelected) {
                    // A power seller sale gives the whole net price to the client's cause, so
                    // buyItNowPrice is sent as 0 and the percentage as 100.
                    float yougive = Float.valueOf(netPrice);
                    netPrice = Math.round(netPrice - yougive);
                    object.put("causeid", getCauseId());
                    object.put("yougive", yougive);
                    object.put("donatedpecent", String.valueOf(100.0F));
                    object.put("bar_code", barcodeEdit.getText().toString().trim());
                } else {
                    // Without a cause the three donation fields are sent as empty strings.
                    object.put("causeid", "");
                    object.put("yougive", "");
                    object.put("donatedpecent", "");
                }

                object.put("Postforsale", postForSale ? "1" : "0");
                object.put("itemWeight", "3");
                object.put("sellweightcategory", weightCategoryId);
                object.put("sellweightsubcategory", weightSubCategoryId);
                object.put("buyItNowPrice", String.valueOf(netPrice));
                // When the fee is waived the commission is sent as "0" and "FeeWaived" goes into
                // the discount array; otherwise the discount array is sent empty.
                if (commissionFree) {
                    object.put("commission", "0");
                    jsonArray.put("FeeWaived");
                    object.put("iscommisionfree", "1");
                } else {
                    object.put("commission", String.valueOf(commission));
                    object.put("iscommisionfree", "0");
                }
                object.put("shippingRate", String.valueOf(shippingPrice));
                object.put("ListingPrice", String.valueOf(listingPrice));
                object.put("discountarray", jsonArray);
                // Null or empty becomes "0"; a decimal value keeps only the part before the dot.
                if (ObjectUtils.isNull(largeStuffCategoryId) || largeStuffCategoryId.isEmpty()) {
                    largeStuffCategoryId = "0";
                }
                if (largeStuffCategoryId.contains(".")) {
                    object.put("largestuffid", largeStuffCategoryId.split("\\.")[0]);
                } else {
                    object.put("largestuffid", largeStuffCategoryId);
                }
                object.put("CurrencyId", currency.getId());
                object.put("CurrencyName", currency.getCurrency());
                object.put("CurrencySymbol", currency.getSymbol());
                object.put("CountryId", currency.getCountryid());

                object.put("PostLatitude", Prefs.getString2("latitude", ""));
                object.put("PostLongitude", Prefs.getString2("longitude", ""));
                object.put("Description", ViewUtils.getText(descriptionEdit));
                object.put("UserID", Prefs.getString2("userid", ""));
                object.put("UserName", Prefs.getString2("username", ""));
                object.put("ProductName", ViewUtils.getText(titleEdit));
                object.put("DescriptionCategoryNames", "");
                String categoryName = "";
                // Each category level missing from the path is sent as id "0"; the names that
                // exist are joined with "/" and no spaces.
                if (ListUtils.hasIndex(categories, 0)) {
                    object.put("CategoryID", categories.get(0).getCategoryId());
                    categoryName = categories.get(0).getCategoryName();
                } else {
                    object.put("CategoryID", "0");
                }
                if (ListUtils.hasIndex(categories, 1)) {
                    object.put("SubCategoryID", categories.get(1).getCategoryId());
                    categoryName = categoryName + "/" + categories.get(1).getCategoryName();
                } else {
                    object.put("SubCategoryID", "0");
                }
                if (ListUtils.hasIndex(categories, 2)) {
                    object.put("SecSubCateID", categories.get(2).getCategoryId());
                    categoryName = categoryName + "/" + categories.get(2).getCategoryName();
                } else {
                    object.put("SecSubCateID", "0");
                }

                object.put("CategoryName", categoryName);
                object.put("imageview1", "");
                object.put("imageview2", "");
                object.put("imageview3", "");
                object.put("imageview4", "");
                object.put("video", "");
                // New posts always send cover 1; edits send the one-based cover index, so index 0
                // becomes 1.
                if (!editMode) {
                    object.put("activeimage", 1);
                } else {
                    object.put("activeimage", selectedImageIndex + 1);
                }
                object.put("PostLatitude", Prefs.getString2("latitude", ""));
                object.put("PostLongitude", Prefs.getString2("longitude", ""));
                object.put("PostLocation", Prefs.getString2("location", ""));

                JSONArray array = new JSONArray();
                // propertyMappings exists by now because the button is only clickable with a
                // category name shown, which only showCategories sets after creating the list.
                for (PropertyValueMapping pvm : propertyMappings) {
                    JSONObject object1 = new JSONObject();
                    object1.put("PropertyId", pvm.getPropertyId());
                    object1.put("ValueId", pvm.getValueId());
                    array.put(object1);
                }
                object.put("propertyvalues", array);
                object.put("platform", "1");
                object.put("appcode", "1");
                object.put("appversion", AppUtils.getAppVersion()[0]);

                // An empty list is passed instead of null when no images were ever loaded.
                if (images == null) {
                    images = new ArrayList<>();
                }

                // The upload flag is raised only for new posts.
                if (!editMode) {
                    AppConfig.postUploading = true;
                }

                UploadPostForegroundService.start(this, images, object, new ArrayList<>());

                if (impacterSelected) {
                    // The company dialog is shown only on the first donated post; the preference
                    // is cleared before the dialog appears, so it never shows again even if the
                    // dialog is dismissed.
                    if (Prefs.getBoolean2("IS_FIRST_POST", true)) {
                        Prefs.putBoolean2("IS_FIRST_POST", false);
                        AdPostSelectCompanyDialog.newInstance(new ResultCallback2<Object>() {
                            @Override
                            public void onResultReceived(Object result) {
                                // Leaving through the dialog's result clears the activity stack
                                // above the dashboard, as the other branches do.
                                AppUtils.navigateToDashboard(ActivityAddPostNew.this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            }
                        }).show(getSupportFragmentManager(), new ActivityProvider() {
                            @Override
                            public Activity getActivity() {
                                return ActivityAddPostNew.this;
                            }
                        });
                    } else {
                        AppUtils.navigateToDashboard(this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                } else {
                    AppUtils.navigateToDashboard(this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }

            } catch (Exception e) {
                // An exception anywhere above skips the upload and navigation, so the user stays
                // on the form.
                e.printStackTrace();
            }

        } else if (moreInfoButtonLayout == view) {
            // Opens the editor with no values to preselect.
            showProperties(null);
        } else if (infoImage == view) {
            // The dialog's listener does nothing, so the button only closes the dialog.
            AppUtils.showAlertDialogWithListener(this, getString(R.string.app_name),
                    getString(R.string.service_details), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
        } else if (impacterCauseLayout == view) {
            showImpacterDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Looks up every view, attaches watchers and listeners, sets the initial images and title,
        // then starts the data loads and edit-mode fill, in that order.
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarColor2(this);
        setContentView((R.layout.layout_add_post_new));
        setupToolbar();
        imagesRecyclerView = findViewById(R.id.images_recycler_view);
        impacterLayout = findViewById(R.id.impacter_layout);
        scrollView = findViewById(R.id.nested_scrollview);
        titleEdit = findViewById(R.id.title_edittext);
        nameCounterText = findViewById(R.id.name_counter_txtview);
        descCounterText = findViewById(R.id.desc_counter_txtview);
        descriptionEdit = findViewById(R.id.desc_edittext);
        impacterCheckBox = findViewById(R.id.impacter_cause_checkview);
        powerSellerCheckBox = findViewById(R.id.checkview_power_seller);
        impacterCauseLayout = findViewById(R.id.impacter_cause_layout);
        powerSellerLayout = findViewById(R.id.layout_power_seller);
        impacterNameText = findViewById(R.id.impacter_cause_name_textview);
        barcodeEdit = findViewById(R.id.barcode_edittext);
        clientText = findViewById(R.id.select_client_textview);
        clientHintText = findViewById(R.id.client_textview_hint);
        barcodeImage = findViewById(R.id.img_barcode);
        categoryLayout = findViewById(R.id.category_layout);
        categoryNameText = findViewById(R.id.category_name_textview);
        categoryHintText = findViewById(R.id.category_hint_textview);
        categoryTickImage = findViewById(R.id.category_tick_imgview);
        moreInfoButtonLayout = findViewById(R.id.more_info_btn_layout);
        moreInfoRecyclerView = findViewById(R.id.more_info_recyclerview);
        priceLayout = findViewById(R.id.price_layout);
        priceSummaryLayout = findViewById(R.id.price_summary_layout);
        priceIcon = findViewById(R.id.price_icon);
        priceText = findViewById(R.id.price_textview);
        infoImage = findViewById(R.id.frag_buynow_info_imgview);
        deliveryCostText = findViewById(R.id.delivery_cost);
        caltarioFeeText = findViewById(R.id.caltario_fee);
        buyerPayText = findViewById(R.id.buyer_pay);
        caltarioFeePercentageText = findViewById(R.id.caltario_fee_percentage);
        priceTickImage = findViewById(R.id.price_tick_imgview);
        youllGetText = findViewById(R.id.youll_get_textview);
        sellButton = findViewById(R.id.sell_button);
        feeWaivedLayout = findViewById(R.id.fee_waived_layout);
        feeWaivedValueText = findViewById(R.id.fee_waived_value_txtview);
        this.checkDrawable = ContextCompat.getDrawable(AppAccessor.getContext(), R.drawable.ic_check_black_24dp);
        // Each text field gets its counter view and a limit of 40 for the title and 1000 for the
        // description.
        titleEdit.addTextChangedListener(new TextRangeTextWatcher(titleEdit, nameCounterText, 40));
        descriptionEdit.addTextChangedListener(new TextRangeTextWatcher(descriptionEdit, descCounterText, 1000));
        titleEdit.addTextChangedListener(new DrawableTextWatcher(titleEdit));
        descriptionEdit.addTextChangedListener(new DrawableTextWatcher(descriptionEdit));
        // The same watcher goes on all three views so that each change checks the title, category
        // and price together.
        titleEdit.addTextChangedListener(buttonStateWatcher);
        priceText.addTextChangedListener(buttonStateWatcher);
        categoryNameText.addTextChangedListener(buttonStateWatcher);
        titleEdit.setOnFocusChangeListener(new FocusLogListener());
        descriptionEdit.setOnFocusChangeListener(new FocusLogListener());
        AppUtils.applyRegularFont(impacterCheckBox);
        // The cause box and the power seller box switch each other off: checking one disables the
        // other until it is unchecked.
        impacterCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    powerSellerCheckBox.setEnabled(false);
                    showImpacterDialog();
                    impacterCauseLayout.setVisibility(View.VISIBLE);
                } else {
                    powerSellerCheckBox.setEnabled(true);
                    impacterSelected = false;
                    impacterCauseLayout.setVisibility(View.GONE);
                }
            }
        });
        // The power seller box and its listener exist only for users whose IsPowerSeller
        // preference is true; for the rest both the box and its form stay hidden.
        if (Prefs.getBoolean2("IsPowerSeller", false)) {
            powerSellerCheckBox.setVisibility(View.VISIBLE);
            powerSellerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        impacterCheckBox.setEnabled(false);
                        powerSellerLayout.setVisibility(View.VISIBLE);
                        powerSellerSelected = true;
                        loadImpacters();
                    } else {
                        impacterCheckBox.setEnabled(true);
                        powerSellerSelected = false;
                        powerSellerLayout.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            powerSellerCheckBox.setVisibility(View.GONE);
            powerSellerLayout.setVisibility(View.GONE);
        }
        // Divider decoration between the image thumbnails
        com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration.Builder dividerBuilder = new com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration.Builder(this);
        // A colour of -1 is opaque white, drawn 3 dp wide between thumbnails.
        dividerBuilder.color(-1);
        dividerBuilder.size(DensityUtils.dpToPx(3));
        imagesRecyclerView.addItemDecoration(dividerBuilder.build());
        // First fill of the image strip from the intent, with the first image as cover.
        showImages(0);
        this.productName = "";
        // A product name passed in the intent prefills the title; otherwise the title is set to
        // empty, which still runs the watchers.
        if (getIntent().hasExtra("PRODUCT_NAME_IK")) {
            this.productName = getIntent().getStringExtra("PRODUCT_NAME_IK");
        }
        titleEdit.setText(this.productName);
        // The whole cause section is hidden for countries where CountryManager does not allow it.
        if (CountryManager.isImpacterAllowed()) {
            impacterLayout.setVisibility(View.VISIBLE);
        } else {
            impacterLayout.setVisibility(View.GONE);
        }
        setClickListeners(categoryLayout, priceLayout, infoImage, sellButton, moreInfoButtonLayout, impacterCauseLayout,
                clientText, barcodeImage);
        // Currencies are requested before populateEditPost sets editMode; the editMode check
        // inside the currency callback keeps the post's currency.
        loadCurrencies();
        populateEditPost();
        AppUtils.sendUserInfo("View add post screen", null);
        // Initial hint uses the country currency preference until the loaded currency's symbol
        // replaces it.
        priceText.setHint(String.format(getString(R.string.calculate_price), AppUtils.getCountryCurrencyPref()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClicked(final int position, View view, final GsonImageListBean item) {
        if (position < images.size()){
            ViewUtils.showPopMenu(this, view.findViewById(R.id.imgview), new String[]{getString(R.string.make_cover), getString(R.string.delete)}, new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    if (menuItem.getTitle().toString().equalsIgnoreCase(getString(R.string.make_cover))) {
                        // Making an image the cover moves it to the front of the list, and its
                        // new index, 0, is recorded as the selected index.
                        images.remove(position);
                        images.add(0, item);
                        selectedImageIndex = 0;
                        showImages(0);
                        return true;
                    } else if (menuItem.getTitle().toString().equalsIgnoreCase(getString(R.string.delete))) {
                        // Images whose source is "url" are on the server and are deleted there by
                        // the last path segment of their URL, so ".../abc.jpg" sends "abc.jpg";
                        // without a network the image stays in the list.
                        if (images.get(position).getmFrom().equalsIgnoreCase("url")) {
                            if (NetworkUtils.isNetworkAvailable()) {
                                ApiCall apiCall = new ApiCall(new ApiCall.ResponseCallback() {
                                    @Override
                                    public void onResult(Object result, String error) {
                                        ViewUtils.showLog("image", "deleted");
                                    }

                                    @Override
                                    public void onUnauthorizedAccess() {

                                    }
                                });
                                apiCall.deleteImageFromServer(new File(images.get(position).getmUrl()).getName());
                            } else {
                                ViewUtils.showToast("Please check your internet connection");
                                return true;
                            }
                        }

                        // Local images are only removed from the list; the cover index is kept as
                        // it was.
                        images.remove(position);
                        setImages(images, selectedImageIndex);
                        return true;
                    }
                    return false;
                }
            });
        }else {
            // Passes the product name and how many images already exist to the picker, whose
            // result returns through REQUEST_CODE_IMAGES.
            ActivitySelectImage.start(this, productName, images.size(), REQUEST_CODE_IMAGES);
        }
    }

    /**
     * Sends a usage event when the title or description loses focus; gaining focus sends nothing.
     */
    private class FocusLogListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                switch (v.getId()) {
                    case R.id.title_edittext:
                        AppUtils.sendUserInfo("Add item name", null);
                        break;
                    case R.id.desc_edittext:
                        AppUtils.sendUserInfo("Add item description", null);
                        break;
                }
            }
        }
    }

    /**
     * Shows the shared check icon at the end of its field while the field has text and removes it
     * when the field becomes empty.
     */
    private class DrawableTextWatcher implements TextWatcher {
        private EditText editText;

        public DrawableTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() == 0) {
                editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                editText.setCompoundDrawablesWithIntrinsicBounds(null, null, checkDrawable, null);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
