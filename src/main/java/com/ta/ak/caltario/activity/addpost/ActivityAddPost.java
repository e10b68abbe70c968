/*
 * Screen for listing an item for sale or editing an existing listing. It collects images, title,
 * description, category with its properties, a price with a fee breakdown, an optional cause and,
 * for power sellers, barcodes, a unit count and bundling. onCreate binds views, wires listeners
 * and has AddPostController load categories and start uploads; loadExistingPost then fills every
 * control from the post bean when the controller reports edit mode. Price figures reach shared
 * long fields from AdPostPriceDialog or the post bean, and updatePriceSummary renders them.
 * Barcode rows live in AdapterBarcode and follow the unit picker and the bundle checkbox, with
 * scans returning through onActivityResult.
 */
package com.ta.ak.caltario.activity.addpost;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.ak.caltario.activity.PushAwareActivity;
import com.ta.ak.caltario.activity.R;
import com.ta.caltario.adapter.AdPostImageAdapter;
import com.ta.caltario.adapter.AdPostPropertyAdapter;
import com.ta.caltario.adapter.AdapterBarcode;
import com.ta.caltario.bean.BarcodeModel;
import com.ta.caltario.bean.BeanGetAllPosts;
import com.ta.caltario.bean.CategoryBeanNew;
import com.ta.caltario.bean.CategoryPropertyBean;
import com.ta.caltario.bean.CurrencyObj;
import com.ta.caltario.bean.GsonImageListBean;
import com.ta.caltario.bean.ImpacterBean;
import com.ta.caltario.bean.PropertyValueMapping;
import com.ta.caltario.bean.addpost.ShippingCost;
import com.ta.caltario.listeners.ActivityProvider;
import com.ta.caltario.listeners.BarcodeListener;
import com.ta.caltario.listeners.EventHandler;
import com.ta.caltario.listeners.ItemClickListener;
import com.ta.caltario.listeners.ResultCallback2;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.numberpicker.NumberPicker;
import com.ta.caltario.numberpicker.PickerAction;
import com.ta.caltario.numberpicker.ValueChangedListener;
import com.ta.caltario.view.dialog.adpost.AdPostCategoryDialog;
import com.ta.caltario.view.dialog.adpost.AdPostImpacterDialog;
import com.ta.caltario.view.dialog.adpost.AdPostPriceDialog;
import com.ta.caltario.view.utils.MaxLengthTextWatcher.TextRangeTextWatcher;
import com.ta.caltario.view.utils.ViewUtils;

import app.util.AccountManager;
import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.DensityUtils;
import app.util.KeyboardUtils;
import app.util.ListUtils;
import app.util.NetworkUtils;
import app.util.ObjectUtils;
import app.util.Prefs;
import app.util.TextUtils2;
import app.viewmodel.ShippingCostViewModel;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAddPost extends PushAwareActivity implements ItemClickListener<GsonImageListBean>, View.OnClickListener, ValueChangedListener,
        CompoundButton.OnCheckedChangeListener, BarcodeListener {
    private RecyclerView imagesRecycler;
    private TextView selectClientText;
    private Toolbar toolbar;
    private AppCompatCheckBox impacterCheckBox;
    private TextView impacterCauseNameText;
    private LinearLayout impacterCauseLayout;
    private TextView categoryNameText;
    private TextView clientHintText;
    private LinearLayout categoryLayout;
    private ImageView categoryTick;
    private TextView priceText;
    private LinearLayout priceLayout;
    private View priceIcon;
    private ImageView priceTick;
    private TextView youllGetText;
    private View priceSummaryLayout;
    private TextView caltarioFeeText;
    private TextView buyerPayText;
    private NestedScrollView scrollView;
    private Button sellButton;
    private RecyclerView propertiesRecycler;
    private LinearLayout moreInfoButtonLayout;
    private TextView caltarioFeePercentText;
    /**
     * Created on the first showLoading call and reused after that; hideLoading only dismisses it
     * and never clears the field.
     */
    private ProgressDialog loadingDialog;
    /**
     * Causes offered in the client popup menu. showCauseMenu and getCauseId both iterate it, so
     * both expect setImpacters to have filled it first.
     */
    private ArrayList<ImpacterBean> impacterList;
    private TextView categoryHintText;
    protected EditText descriptionEdit;
    private TextView nameCounterText;
    private TextView descCounterText;

    /**
     * Shared by the title, price and category text views, so a change in any one of them re-checks
     * all three. The sell button is opaque and clickable only while none is empty; for example, a
     * title and category with a blank price leave it at half alpha and not clickable.
     */
    private TextWatcher buttonStateWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!ViewUtils.getText(titleEdit).equalsIgnoreCase("") &&
                    !ViewUtils.getText(categoryNameText).equalsIgnoreCase("") &&
                    !ViewUtils.getText(priceText).equalsIgnoreCase("")) {
                sellButton.setAlpha(1f);
                ViewUtils.setClickable(sellButton, true);
            } else {
                sellButton.setAlpha(0.5f);
                ViewUtils.setClickable(sellButton, false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private ImageView bundleInfoIcon;
    private ImageView numberInfoIcon;
    private ImageView buyNowInfoIcon;
    private Drawable checkIcon;
    private LinearLayout impacterLayout;
    private TextView feeWaivedLabelText;
    private TextView feeWaivedValueText;
    @SuppressWarnings("WeakerAccess")
    protected EditText titleEdit;
    private CheckBox bundleCheckBox;
    protected String postId;
    private String productName;
    protected RecyclerView barcodeRecycler;
    protected AdapterBarcode barcodeAdapter;
    protected String weightCategoryId;
    protected String weightSubCategoryId;
    /**
     * Stays "0" until the price dialog result or the post bean supplies a value.
     */
    protected String largeCategoryId = "0";
    /**
     * Price figures shown in the summary, filled either from the Amounts array of the price dialog
     * or from the post bean in loadExistingPost; calculateCommission may replace commission.
     */
    protected long itemPrice, netPrice, shippingPrice, commission;
    private ArrayList<BarcodeModel> barcodeList;
    public CurrencyObj selectedCurrency;
    protected ArrayList<GsonImageListBean> images;
    protected ArrayList<CategoryBeanNew> categories;
    protected ArrayList<PropertyValueMapping> propertyMappings;
    /**
     * Position handed to the image adapter; reset to 0 when an image is made the cover.
     */
    protected int imagePosition;
    public ArrayList<CurrencyObj> currencies;
    public ImpacterBean selectedImpacter;
    /**
     * Recomputed from the root category each time a category path is applied.
     */
    protected boolean weightRequired = true;
    private AddPostController presenter;
    /**
     * Set only by loadExistingPost, and passed on to the price dialog.
     */
    private boolean editMode;
    /**
     * Whether a cause applies to the price. Unchecking the cause box clears this flag but leaves
     * selectedImpacter as it was.
     */
    private boolean impacterSelected;
    private ConstraintLayout numberPickerLayout;
    private NumberPicker unitPicker;
    private CheckBox sellCaltarioCheckBox;
    private ConstraintLayout bundleLayout;
    private LinearLayout sellCaltarioLayout;
    /**
     * Row that the next scan result is written into; set when a row is tapped and when a barcode
     * check reports an error.
     */
    private int focusedBarcodeIndex;
    /**
     * Whole-number percentage: 10 is displayed as "(10%)" and used as 10 / 100 in
     * calculateCommission.
     */
    private long caltarioFeePercent;
    /**
     * Reduction amount, shown with a minus sign in the summary.
     */
    protected long togetherAtHome;
    protected boolean powerSeller;
    private LinearLayout powerSellerLayout;
    private TextView barcodeExplainText;
    private LinearLayout togetherAtHomeLayout;
    private TextView togetherHomeReductionText;
    private View feeWaivedLayout;
    private AccountManager loginHelper;

    /**
     * Opens the cause picker. A null result undoes the selection and unchecks the box, which also
     * runs the box's checked listener and hides the cause row. A non-null result is stored and its
     * description shown.
     */
    private void showImpacterDialog() {
        AdPostImpacterDialog.newInstance(new ResultCallback2<ImpacterBean>() {
            @Override
            public void onResultReceived(ImpacterBean result) {
                if (ObjectUtils.isNull(result)) {
                    impacterSelected = false;
                    selectedImpacter = null;
                    impacterCauseNameText.setText("");
                    impacterCheckBox.setChecked(false);
                } else {
                    impacterSelected = true;
                    selectedImpacter = result;
                    impacterCauseNameText.setText(result.getCausediscription());
                }
            }
        }).show(getSupportFragmentManager(), new ActivityProvider() {
            @Override
            public Activity getActivity() {
                return ActivityAddPost.this;
            }
        });
    }

    /**
     * Routes each given view to onClick, which tells them apart by identity.
     */
    private void setClickListeners(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Does nothing unless the controller is in edit mode. Otherwise it restores text, the category
     * path, property defaults and flags from the post, then takes one of three branches: a
     * donation post, a post for which isSellingOnCaltario holds, or a post whose cause id is 0.
     * The price block runs last because it reads impacterSelected, which the donation branch sets.
     */
    private void loadExistingPost() {
        if (presenter.isEditMode()) {
            editMode = true;
            BeanGetAllPosts post = presenter.getPostBean();
            postId = post.getmPostId();
            descriptionEdit.setText(post.getmDescription());
            weightRequired = AppUtils.isPayAndShipCategory(post.getmCategoryID());
            // The category path must be applied before properties, because applyProperties reads
            // the deepest entry of categories.
            applyCategories(presenter.buildCategoryPath(post));

            // Property defaults are restored only when the post carries mappings, and that same
            // list then becomes the working propertyMappings.
            if (!ListUtils.isEmpty(post.getmProperpertyMapping())) {
                applyProperties(post.getmProperpertyMapping());
                propertyMappings = post.getmProperpertyMapping();
            }
            largeCategoryId = post.getLargeStuffCategoryId();
            powerSeller = presenter.isCommissionFree(post);

                // Donation branch: restores the unit count and, when a cause name is present,
                // rebuilds the cause from the cause fields of the post. The client text is then
                // hidden and the sell and bundle controls are locked so they cannot change on
                // edit.
                if (presenter.isDonationPost(post)) {
                unitPicker.setValue(post.getNumberOfUnit());
                if (!post.getmCauseName().isEmpty()) {
                    ImpacterBean tmpImpacter = new ImpacterBean();
                    tmpImpacter.setCauseid(post.getCauseid());
                    tmpImpacter.setCausename(post.getmCauseName());
                    tmpImpacter.setCauseimageurl(post.getmCauseImage());
                    tmpImpacter.setCausediscription(post.getmCauseDesc());
                    tmpImpacter.setCauselogourl(post.getmCauseLogo());
                    impacterSelected = true;
                    selectedImpacter = tmpImpacter;
                    impacterCauseNameText.setText(tmpImpacter.getCausediscription());
                    impacterCauseLayout.setVisibility(View.VISIBLE);
                    // Detach the listener so restoring the checked state does not open the dialog
                    impacterCheckBox.setOnCheckedChangeListener(null);
                    impacterCheckBox.setChecked(true);
                    impacterCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                showImpacterDialog();
                                // Same behaviour as the listener installed by
                                // setCauseCheckListener, put back once the restored check has been
                                // applied.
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

                selectClientText.setVisibility(View.GONE);
                sellCaltarioCheckBox.setEnabled(false);
                sellCaltarioLayout.setEnabled(false);

                bundleCheckBox.setEnabled(false);
                bundleLayout.setEnabled(false);
            } else if (presenter.isSellingOnCaltario(post)) {
                    // Sell branch: the power-seller block is shown and the client name restored
                    // before setupSellCaltario installs the sell listeners.
                    powerSellerLayout.setVisibility(View.VISIBLE);
                    selectClientText.setText(post.getmCauseName());
                    setupSellCaltario();
                    // setupSellCaltario must run first, because it installs the click and checked
                    // listeners that this click goes through. The controls are disabled only
                    // afterwards, so the programmatic click still lands.
                    sellCaltarioLayout.performClick();
                    sellCaltarioCheckBox.setEnabled(false);
                    sellCaltarioLayout.setEnabled(false);

                    // Rows are rebuilt from the barcodes of the post, and the explanation text is
                    // shown once there are two or more of them.
                    if (barcodeAdapter != null) {
                        barcodeAdapter.removeAllItems();
                        barcodeAdapter.setEditMode(true);
                    }
                    if (post.getBarcodeList() != null && !post.getBarcodeList().isEmpty()) {
                        for (BarcodeModel model : post.getBarcodeList()) {
                            barcodeAdapter.addItem(model);
                        }
                    if (post.getBarcodeList().size() >= 2)
                    {
                        barcodeExplainText.setVisibility(View.VISIBLE);
                    }
                    else
                        {

                            barcodeExplainText.setVisibility(View.GONE);
                        }


                    }

                    // A bundle post sets one unit and clicks the bundle row. That click goes
                    // through onClick to bundleCheckBox and then onCheckedChanged, which in edit
                    // mode rebuilds the rows from the post and appends a blank row when there are
                    // at least two. Both bundle controls are locked afterwards.
                    if (post.isBundleSelected()) {
                        unitPicker.setValue(1);
                        bundleLayout.performClick();
                        bundleCheckBox.setEnabled(false);
                        bundleLayout.setEnabled(false);


                    } else {

                        // Without a bundle, rows are reset to the barcodes of the post, or to one
                        // blank row if it has none, and the unit picker takes the number of filled
                        // rows; for example, three scanned barcodes give three units.
                        bundleLayout.setEnabled(false);
                        bundleCheckBox.setEnabled(false);
                        barcodeAdapter.removeAllItems();
                        if (post.getBarcodeList() != null && post.getBarcodeList().size() > 0) {
                            barcodeAdapter.addAllItems(post.getBarcodeList());


                        } else {
                            barcodeAdapter.addItem(new BarcodeModel());
                        }
                        unitPicker.setValue(barcodeAdapter.getItemFilledCount());

                    }
            } else if (Integer.parseInt(post.getCauseid()) == 0) {
                    // Cause id 0 branch: the IsPowerSeller preference clears the client text, the
                    // unit count is restored, and the sell and bundle controls are locked. The
                    // client text is then hidden and set to the cause name of the post.
                    if (Prefs.getBoolean2("IsPowerSeller", false)) {
                        selectClientText.setText("");
                    }

                    unitPicker.setValue(post.getNumberOfUnit());
                    sellCaltarioCheckBox.setEnabled(false);
                    sellCaltarioLayout.setEnabled(false);

                    bundleCheckBox.setEnabled(false);
                    bundleLayout.setEnabled(false);
                    selectClientText.setVisibility(View.GONE);
                    selectClientText.setText(post.getmCauseName());
                }

            // A parse failure below, such as a non-numeric amount in Long.valueOf, jumps to the
            // catch block. That block still sets the currency but skips updatePriceSummary, and
            // any field assigned before the failure keeps its new value.
            try {
                weightCategoryId = post.getmWeightCategoryId();
                weightSubCategoryId = post.getmWeightSubCategoryId();
                itemPrice = Long.valueOf(post.getmListingPrice());
                // With a cause selected, the net price shown adds the given-away amount; for
                // example, a net price of 800 and a yougive of 200 show 1000.
                if (impacterSelected) {
                    long yourGive = Long.valueOf(post.getYougive());
                    netPrice = Long.valueOf(post.getmNetPrice()) + yourGive;
                } else {
                    netPrice = Long.valueOf(post.getmNetPrice());
                }
                shippingPrice = Long.valueOf(post.getmShippingPrice());
                commission = Long.valueOf(post.getmCommission());
                togetherAtHome = Long.valueOf(post.getTogetherAtHome());
                // The fee percentage is derived from netPrice and must be set before
                // calculateCommission, which uses it. commission is read from the post first, so
                // the zero check there sees the stored value.
                caltarioFeePercent = AppUtils.getDefaultTimeout(netPrice);

                calculateCommission(post);
                // The currency is rebuilt from the currency fields of the post, because
                // updatePriceSummary dereferences selectedCurrency for its symbol.
                CurrencyObj skUObj = new CurrencyObj();
                skUObj.setCountryid(post.getCountryid());
                skUObj.setCurrency(post.getmCurrencyName());
                skUObj.setId(post.getmCurrencyId());
                skUObj.setSymbol(post.getmCurrency());
                selectedCurrency = skUObj;
                updatePriceSummary();
          
            } catch (Exception e) {
                e.printStackTrace();
                CurrencyObj skUObj = new CurrencyObj();
                skUObj.setCountryid(post.getCountryid());
                skUObj.setCurrency(post.getmCurrencyName());
                skUObj.setId(post.getmCurrencyId());
                skUObj.setSymbol(post.getmCurrency());
                selectedCurrency = skUObj;
            }

            // In edit mode the sell button shows the update label instead.
            sellButton.setText(getString(R.string.update));
        }
    }

    private void setFocusListeners() {
        titleEdit.setOnFocusChangeListener(new FocusTrackingListener());
        descriptionEdit.setOnFocusChangeListener(new FocusTrackingListener());
    }

    /**
     * Checking the cause box opens the picker and shows the cause row. Unchecking only clears
     * impacterSelected and hides the row.
     */
    private void setCauseCheckListener() {
        AppUtils.applyRegularFont(impacterCheckBox);
        impacterCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showImpacterDialog();
                    impacterCauseLayout.setVisibility(View.VISIBLE);
                } else {
                    impacterSelected = false;
                    impacterCauseLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Title and description each get a length counter, capped at 40 and 1000 characters, and a
     * check-icon watcher. The title also gets the sell-button watcher, and the price and category
     * texts get only that watcher.
     */
    private void setTextWatchers() {
        titleEdit.addTextChangedListener(new TextRangeTextWatcher(titleEdit, nameCounterText, 40));
        descriptionEdit.addTextChangedListener(new TextRangeTextWatcher(descriptionEdit, descCounterText, 1000));
        titleEdit.addTextChangedListener(new ClearIconTextWatcher(titleEdit));
        descriptionEdit.addTextChangedListener(new ClearIconTextWatcher(descriptionEdit));
        titleEdit.addTextChangedListener(buttonStateWatcher);
        priceText.addTextChangedListener(buttonStateWatcher);
        categoryNameText.addTextChangedListener(buttonStateWatcher);
    }

    /**
     * Starts with one blank row. Tapping a row records it as focused, clears its barcode and
     * launches the ZXing scanner, whose result comes back through onActivityResult into
     * focusedBarcodeIndex. This must run after bundleCheckBox is bound, since the adapter receives
     * a weak reference to it.
     */
    private void setupBarcodeList() {
        barcodeList = new ArrayList<>();
        barcodeList.add(new BarcodeModel());

        barcodeAdapter = new AdapterBarcode(barcodeList, new ItemClickListener<BarcodeModel>() {
            @Override
            public void onItemClicked(int position, View view, BarcodeModel item) {
                focusedBarcodeIndex = position;
                barcodeAdapter.updateItemAtIndex(focusedBarcodeIndex, "");


                new com.google.zxing.integration.android.IntentIntegrator(ActivityAddPost.this).initiateScan();
            }
        }, this);

        barcodeAdapter.setBundleCheckbox(new WeakReference<>(bundleCheckBox));
        barcodeRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        barcodeRecycler.setItemAnimator(new DefaultItemAnimator());
        barcodeRecycler.setAdapter(barcodeAdapter);
    }

    /**
     * Lists every cause name in a popup anchored to the client text. Choosing one writes the name
     * into that text and reveals the client hint; getCauseId later maps the text back to an id by
     * name. Returning false leaves the menu click unconsumed.
     */
    private void showCauseMenu() {
        PopupMenu popUp = new PopupMenu(this, selectClientText);
        for (int i = 0; i < impacterList.size(); i++) {
            popUp.getMenu().add(impacterList.get(i).getCausename());
        }

        popUp.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                clientHintText.setVisibility(View.VISIBLE);
                selectClientText.setText(item.getTitle());
                return false;
            }
        });
        popUp.show();
    }

    /**
     * A null list is ignored and an empty one only logs. Otherwise the names are joined root
     * first, so Home, Kitchen and Cups become "Home / Kitchen / Cups", and weightRequired is taken
     * from the root category.
     */
    private void applyCategories(ArrayList<CategoryBeanNew> categoryBeans) {
        if (!ObjectUtils.isNull(categoryBeans)) {
            if (categoryBeans.size() > 0) {
                weightRequired = AppUtils.isPayAndShipCategory(categoryBeans.get(0).getCategoryId());
                String categoryName = "";

                for (int i = 0; i < categoryBeans.size(); i++) {
                    categoryName = categoryName + categoryBeans.get(i).getCategoryName();
                    if ((i + 1) != categoryBeans.size()) categoryName = categoryName + " / ";
                }

                categories = categoryBeans;
                categoryNameText.setText(categoryName);
                categoryHintText.setVisibility(View.VISIBLE);
                ViewUtils.applyTint(categoryTick, R.color.withdrawal_green);

                // Properties come from the deepest category. Those without any values are dropped
                // from the list that getProperties returns, walking backwards so that removals do
                // not shift indexes still to be visited.
                List<CategoryPropertyBean> propertyList = categories.get(categories.size() - 1).getProperties();

                if (!ListUtils.isEmpty(propertyList)) {

                    for (int i = propertyList.size() - 1; i >= 0; i--) {
                        if (propertyList.get(i).getValues() == null || propertyList.get(i).getValues().size() <= 0) {
                            propertyList.remove(i);
                        }
                    }
                }
                // When properties remain, only the more-info button is shown. The property list
                // itself appears once that button is tapped and applyProperties runs.
                if (!ListUtils.isEmpty(propertyList)) {
                    moreInfoButtonLayout.setVisibility(View.VISIBLE);
                    propertiesRecycler.setVisibility(View.GONE);
                }
                categoryTick.setAlpha(1f);
                categoryTick.setPadding(0, 0, 0, 0);
                categoryTick.setImageDrawable(checkIcon);
                // Guarantees a list that the property adapter callback can add to.
                if (propertyMappings == null) {
                    propertyMappings = new ArrayList<>();
                }
            } else {

                ViewUtils.showDebugLog("list size", "0");
            }
        }
    }

    /**
     * Recomputes the fee only for a non-null post with more than one unit and a stored commission
     * of zero. The price is grossed up so the fee fits inside it: an item price of 1000 at 10%
     * gives round(1000 / 0.9) = 1111, and the fee is 1111 * 10 / 100 = 111 by integer division.
     * The fee is then capped at the MAX_COMMISSION_KEY preference, which reads as 0 when absent.
     * The result is written to the post and read back into commission.
     */
    private void calculateCommission(BeanGetAllPosts post) {
        if (post != null) {
            if (getUnitCount() > 1 && commission == 0) {
                long amountToBeSold = StrictMath.round(itemPrice / (1 - (caltarioFeePercent / 100f)));
                long caltarioFee = (amountToBeSold >= 0 ? amountToBeSold : 0) * caltarioFeePercent / 100L;
                caltarioFee = StrictMath.round(caltarioFee);
                long maxCommission = Long.valueOf(Prefs.getString2("MAX_COMMISSION_KEY", "0"));
                if (caltarioFee > maxCommission) caltarioFee = maxCommission;
                post.setmCommission(String.valueOf(caltarioFee));
                commission = Long.valueOf(post.getmCommission());
            }
        }
    }

    /**
     * Loads images from the launching intent on first use. The first call creates the adapter and
     * a horizontal layout manager; later calls hand the current list and position to the existing
     * adapter.
     */
    private void refreshImageList(int position) {
        if (images == null) {
            images = parseImagesFromIntent(getIntent());
        }
        if (imagesRecycler.getAdapter() == null) {
            imagesRecycler.setAdapter(new AdPostImageAdapter(images, position, this));
            imagesRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        } else {
            ((AdPostImageAdapter) imagesRecycler.getAdapter()).notifyImagesChanged(images, position);
        }
    }

    private void setImages(ArrayList<GsonImageListBean> images, int imagePosition) {
        this.images = images;
        this.imagePosition = imagePosition;
        refreshImageList(imagePosition);
    }

    /**
     * Renders the current price fields with the selected currency's symbol, so selectedCurrency
     * must be set first. It also turns the price tick green, shows the "you'll get" label and the
     * summary, and scrolls to the bottom.
     */
    private void updatePriceSummary() {
        String symbol = " " + this.selectedCurrency.getSymbol();

        // The pattern %s%% prints the percentage followed by a literal percent sign, so 10 gives
        // "(10%)".
        caltarioFeePercentText.setText(String.format(getString(R.string.caltario_fees_dyn)
                + " (%s%%)", caltarioFeePercent));

        caltarioFeeText.setText(String.valueOf(commission).concat(symbol));
        // The reduction is cast to int for %d, so 150 shows as "-150" followed by the symbol.
        togetherHomeReductionText.setText(String.format("-%d %s", (int) togetherAtHome, symbol));
        deliveryCostText.setText(String.valueOf(shippingPrice).concat(symbol));
        buyerPayText.setText(String.valueOf(itemPrice).concat(symbol));
        priceText.setText((netPrice + "").concat(symbol));

        // In edit mode, a net price of zero falls back to the yougive value of the post for the
        // price text.
        if (presenter.isEditMode() && netPrice == 0 && presenter.getPostBean() != null) {
            priceText.setText(String.format("%1$s%2$s", presenter.getPostBean().getYougive(), symbol));
        }


        // The fee-waived row, which shows the commission as a deduction, appears only for a power
        // seller listing exactly one unit.
        if (powerSeller && getUnitCount() == 1) {
            feeWaivedLayout.setVisibility(View.VISIBLE);
            feeWaivedValueText.setText("-".concat(String.valueOf(commission)).concat(symbol));
        } else {
            feeWaivedLayout.setVisibility(View.GONE);
            feeWaivedValueText.setText("-".concat("0").concat(symbol));
        }
        // Must run after the fee-waived visibility is set, because it reads that visibility.
        updateTogetherAtHome();
        ViewUtils.applyTint(priceTick, R.color.withdrawal_green);
        ((LinearLayout.LayoutParams) priceTick.getLayoutParams()).setMargins(0, 0, 0, 0);
        ((LinearLayout.LayoutParams) priceText.getLayoutParams()).setMargins(0, 0, 0, 0);
        youllGetText.setVisibility(View.VISIBLE);
        descriptionEdit.clearFocus();
        descriptionEdit.setCursorVisible(false);
        priceTick.setImageDrawable(checkIcon);
        priceTick.setAlpha(1f);
        priceIcon.setVisibility(View.GONE);
        priceSummaryLayout.setVisibility(View.VISIBLE);
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    /**
     * Requires categories to be set, since it reads the deepest entry. It drops value-less
     * properties as applyCategories does, then copies the default value of each saved mapping onto
     * the property with the same id, compared case-insensitively. A null data list, as sent by the
     * more-info button, only reveals the list.
     */
    private void applyProperties(ArrayList<PropertyValueMapping> data) {
        List<CategoryPropertyBean> propertyList = categories.get(categories.size() - 1).getProperties();
        if (ListUtils.isEmpty(propertyList)) {
            return;
        }

        for (int i = propertyList.size() - 1; i >= 0; i--) {
            if (propertyList.get(i).getValues() == null || propertyList.get(i).getValues().size() <= 0) {
                propertyList.remove(i);
            }
        }

        if (!ListUtils.isEmpty(data)) {
            for (PropertyValueMapping mapping : data) {
                if (ObjectUtils.isNull(mapping.getDefaultValue())) {
                    continue;
                }
                for (CategoryPropertyBean bean : propertyList) {
                    if (bean.getPropertyId().equalsIgnoreCase(mapping.getPropertyId())) {
                        bean.setDefaultValue(mapping.getDefaultValue());
                    }
                }
            }
        }

        moreInfoButtonLayout.setVisibility(View.GONE);
        propertiesRecycler.setVisibility(View.VISIBLE);
        // The adapter is created once; later calls pass the new property list to the existing
        // adapter.
        if (propertiesRecycler.getAdapter() == null) {
            propertiesRecycler.setLayoutManager(new LinearLayoutManager(AppAccessor.getContext()));
            propertiesRecycler.setAdapter(new AdPostPropertyAdapter(this, propertyList, checkIcon, new ItemClickListener<String[]>() {
                @Override
                public void onItemClicked(int index, View view, String[] item) {
                    // The callback item holds the property id and then the chosen value id. Any
                    // earlier mapping for that property is removed first, so a new selection
                    // replaces the old one rather than adding a second.
                    int mapIndex = indexOfProperty(item[0]);
                    if (mapIndex != -1) {
                        propertyMappings.remove(mapIndex);
                    }
                    PropertyValueMapping mapping = new PropertyValueMapping();
                    mapping.setPropertyId(item[0]);
                    mapping.setValueId(item[1]);
                    propertyMappings.add(mapping);
                }
            }));
        } else {
            ((AdPostPropertyAdapter) propertiesRecycler.getAdapter()).notifyPropertyChanged(propertyList);
        }
    }

    /**
     * Adds the images returned by the image picker after the current ones, creating the list first
     * if needed.
     */
    private void appendImages(ArrayList<GsonImageListBean> images) {
        if (this.images == null) {
            this.images = new ArrayList<>();
        }
        this.images.addAll(images);
        refreshImageList(imagePosition);
    }

    /**
     * Shows the loading dialog, then asks a new ShippingCostViewModel for shipping costs. On
     * success the costs are cached as JSON under PREF_SHIPPING and the price dialog opens, so the
     * dialog appears only after the rates arrive.
     */
    private void fetchShippingRates() {
        showLoading();
        ShippingCostViewModel shippingCostViewModel = new ShippingCostViewModel(getApplication());
        shippingCostViewModel.getShippingCosts().observe(this, new Observer<List<ShippingCost>>() {
            @Override
            public void onChanged(List<ShippingCost> shippingCosts) {
                ActivityAddPost.this.hideLoading();
                Prefs.putString2("PREF_SHIPPING", AppAccessor.getGson().toJson(shippingCosts));
                ResultCallback2 resultCallback = new ResultCallback2<Object>() {
                    @Override
                    public void onResultReceived(Object result) {
                        // The dialog result holds the weight categories, the large category id and
                        // an Amounts array read by position: item price, net price, shipping, fee
                        // percent, commission, a power-seller flag where 1 means true, and the
                        // together-at-home reduction. A JSON error keeps the fields already set
                        // and still refreshes the summary.
                        try {
                            JSONObject resObj = (JSONObject) result;
                            weightCategoryId = resObj.getString("WeightMainCategory");
                            weightSubCategoryId = resObj.getString("WeightSubCategory");
                            largeCategoryId = resObj.getString("LargeCategoryId");
                            JSONArray amounts = resObj.getJSONArray("Amounts");
                            itemPrice = amounts.getLong(0);
                            netPrice = amounts.getLong(1);
                            shippingPrice = amounts.getLong(2);
                            caltarioFeePercent = amounts.getLong(3);
                            commission = amounts.getLong(4);
                            powerSeller = amounts.getLong(5) == 1;
                            togetherAtHome = amounts.getLong(6);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        updatePriceSummary();
                    }
                };
                // powerSeller is passed as TRUE or as null, never as FALSE.
                AdPostPriceDialog.newInstance(resultCallback, editMode, powerSeller ? Boolean.TRUE : null, selectedCurrency)
                        .show(getSupportFragmentManager());
            }
        });

        // Any message from the view model is shown as one fixed toast. The loading dialog is
        // dismissed here as well as on the success path.
        shippingCostViewModel.getMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String message) {
                ActivityAddPost.this.hideLoading();
                ViewUtils.showToast("unable to fetch shipping rates.");
            }
        });

        shippingCostViewModel.loadShippingCosts();
    }

    /**
     * Tapping the row clicks the checkbox, so both toggle the same state. The bundle controls are
     * first enabled to match the current state of the box, and the listener then keeps the bundle
     * row, barcode list, cause block and power-seller block in step with it.
     */
    private void setupSellCaltario() {
        sellCaltarioLayout.setVisibility(View.VISIBLE);
        sellCaltarioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sellCaltarioCheckBox.performClick();
            }
        });

        if (sellCaltarioCheckBox.isChecked()) {
            bundleLayout.setEnabled(true);
            bundleCheckBox.setEnabled(true);
        } else {
            bundleLayout.setEnabled(false);
            bundleCheckBox.setEnabled(false);
        }

        sellCaltarioCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sellCaltarioLayout.setBackgroundResource(R.drawable.green_rounded_border);
                    bundleLayout.setVisibility(View.VISIBLE);
                    // Bundling is offered only for a single unit; two or more units dim and
                    // disable the bundle row.
                    if (unitPicker.getValue() >= 2) {
                        setBundleEnabled(0.3f, false);
                    } else {
                        setBundleEnabled(1.0f, true);
                    }

                    impacterLayout.setVisibility(View.GONE);
                    barcodeRecycler.setVisibility(View.VISIBLE);
                    // Checking the box also asks the controller for causes.
                    presenter.loadImpacters();
                    powerSellerLayout.setVisibility(View.VISIBLE);

                } else {
                    // Unchecking restores the grey border, hides and disables bundling, and swaps
                    // the barcode list back for the cause block.
                    sellCaltarioLayout.setBackgroundResource(R.drawable.gray_border_transparent_solid);
                    bundleLayout.setVisibility(View.GONE);
                    setBundleEnabled(0.3f, false);

                    impacterLayout.setVisibility(View.VISIBLE);
                    barcodeRecycler.setVisibility(View.GONE);
                    powerSellerLayout.setVisibility(View.GONE);
                }
            }
        });
        isEditMode();
    }

    /**
     * Returns an empty list when the extra is absent. The TypeToken lets Gson build a typed
     * ArrayList from the JSON string.
     */
    private ArrayList<GsonImageListBean> parseImagesFromIntent(Intent intent) {
        ArrayList<GsonImageListBean> images = new ArrayList<>();
        if (intent.hasExtra("PRODUCT_IMAGES_IK")) {
            Type type = new com.google.gson.reflect.TypeToken<ArrayList<GsonImageListBean>>() {
            }.getType();
            images = AppAccessor.getGson().fromJson(intent.getStringExtra("PRODUCT_IMAGES_IK"), type);
        }
        return images;
    }

    /**
     * Returns the index of the first mapping whose property id matches case-insensitively,
     * skipping mappings without an id. Returns -1 when nothing matches or the list is null.
     */
    private int indexOfProperty(String propertyId) {
        if (ObjectUtils.isNull(propertyMappings)) return -1;
        for (int i = 0; i < propertyMappings.size(); i++) {
            PropertyValueMapping mapping = propertyMappings.get(i);
            if (ObjectUtils.isNull(mapping.getPropertyId())) {
                continue;
            }
            if (mapping.getPropertyId().equalsIgnoreCase(propertyId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Hides the power-seller, sell and bundle blocks for users who are not power sellers.
     */
    private void hideOptionalViews() {
        powerSellerLayout.setVisibility(View.GONE);
        sellCaltarioLayout.setVisibility(View.GONE);
        bundleLayout.setVisibility(View.GONE);
    }

    /**
     * The up indicator is a close icon tinted black, and tapping it finishes the screen.
     */
    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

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
     * Binds every view, then builds the barcode list, which needs bundleCheckBox bound first.
     */
    private void bindViews() {
        imagesRecycler = findViewById(R.id.images_recycler_view);
        impacterLayout = findViewById(R.id.impacter_layout);
        scrollView = findViewById(R.id.nested_scrollview);
        titleEdit = findViewById(R.id.title_edittext);
        nameCounterText = findViewById(R.id.name_counter_txtview);
        descCounterText = findViewById(R.id.desc_counter_txtview);
        descriptionEdit = findViewById(R.id.desc_edittext);
        impacterCheckBox = findViewById(R.id.impacter_cause_checkview);
        impacterCauseLayout = findViewById(R.id.impacter_cause_layout);
        powerSellerLayout = findViewById(R.id.layout_power_seller);
        impacterCauseNameText = findViewById(R.id.impacter_cause_name_textview);
        selectClientText = findViewById(R.id.select_client_textview);
        clientHintText = findViewById(R.id.client_textview_hint);
        categoryLayout = findViewById(R.id.category_layout);
        categoryNameText = findViewById(R.id.category_name_textview);
        categoryHintText = findViewById(R.id.category_hint_textview);
        categoryTick = findViewById(R.id.category_tick_imgview);
        moreInfoButtonLayout = findViewById(R.id.more_info_btn_layout);
        propertiesRecycler = findViewById(R.id.more_info_recyclerview);
        priceLayout = findViewById(R.id.price_layout);
        priceSummaryLayout = findViewById(R.id.price_summary_layout);
        priceIcon = findViewById(R.id.price_icon);
        priceText = findViewById(R.id.price_textview);
        buyNowInfoIcon = findViewById(R.id.frag_buynow_info_imgview);
        deliveryCostText = (findViewById(R.id.delivery_cost));
        caltarioFeeText = (findViewById(R.id.caltario_fee));
        togetherHomeReductionText = (findViewById(R.id.together_home_reduction_val));
        togetherAtHomeLayout = (findViewById(R.id.lin_together_at_home));
        buyerPayText = (findViewById(R.id.buyer_pay));
        caltarioFeePercentText = (findViewById(R.id.caltario_fee_percentage));
        priceTick = (findViewById(R.id.price_tick_imgview));
        youllGetText = (findViewById(R.id.youll_get_textview));
        sellButton = (findViewById(R.id.sell_button));
        feeWaivedLayout = (findViewById(R.id.fee_waived_layout));
        feeWaivedLabelText = (findViewById(R.id.fee_waived_lbl_txtview));
        feeWaivedValueText = (findViewById(R.id.fee_waived_value_txtview));
        checkIcon = androidx.core.content.ContextCompat.getDrawable(AppAccessor.getContext(), R.drawable.ic_check_black_24dp);
        barcodeRecycler = findViewById(R.id.barcodeRecycler);

        sellCaltarioLayout = findViewById(R.id.sell_for_caltario);
        numberPickerLayout = findViewById(R.id.number_picker_layout);
        sellCaltarioCheckBox = findViewById(R.id.cb_sell_caltario);
        bundleLayout = findViewById(R.id.layout_bundle);
        bundleCheckBox = findViewById(R.id.checkview_bundle);
        bundleInfoIcon = findViewById(R.id.ivBundle);
        numberInfoIcon = findViewById(R.id.ivNumberPickerInfo);
        unitPicker = findViewById(R.id.number_picker);
        barcodeExplainText = findViewById(R.id.tvBarcodeExplain);
        setupBarcodeList();
        bundleLayout.setOnClickListener(this);


        unitPicker.setValueChangedListener(this);
        bundleCheckBox.setOnCheckedChangeListener(this);
        numberInfoIcon.setOnClickListener(this);
        bundleInfoIcon.setOnClickListener(this);
        // A together-at-home preference of "0", or no stored value at all, hides that row.
        if (Prefs.getString2("togetherAtHome", "0").equalsIgnoreCase("0")) {
            togetherAtHomeLayout.setVisibility(View.GONE);
        } else {
            togetherAtHomeLayout.setVisibility(View.VISIBLE);
        }
        // The fee-waived label takes its count from the feeWaivedPostCount preference, which
        // defaults to "1".
        feeWaivedLabelText.setText(String.format(getString(R.string.fee_waived_for_first_3_items),
                Prefs.getString2("feeWaivedPostCount", "1")));
    }

    /**
     * Adds the given row only when the bundle row is enabled and at least two rows already exist.
     * Otherwise nothing is added and the explanation text is hidden.
     */
    private void appendBarcode(BarcodeModel model) {
        if (!bundleLayout.isEnabled() || barcodeAdapter.getItemCount() < 2) {
            barcodeExplainText.setVisibility(View.GONE);
        } else {
            barcodeAdapter.addItem(model);
            barcodeExplainText.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Shows the together-at-home row only when its preference is not "0" and the fee-waived row is
     * hidden, so the two reductions never appear together.
     */
    private void updateTogetherAtHome() {
        if (Prefs.getString2("togetherAtHome", "0").equalsIgnoreCase("0")) {
            togetherAtHomeLayout.setVisibility(View.GONE);
        } else if (feeWaivedLayout.getVisibility() == View.GONE) {
            togetherAtHomeLayout.setVisibility(View.VISIBLE);
        } else {

            togetherAtHomeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the launching intent with the name, the images as a Gson JSON string, the edit flag
     * and, only when one is given, the post as JSON.
     */
    public static void start(Activity activity, String name, ArrayList<GsonImageListBean> images, boolean editMode, BeanGetAllPosts post) {

        Type type = new com.google.gson.reflect.TypeToken<ArrayList<GsonImageListBean>>() {
        }.getType();
        final Intent intent = new Intent(activity, ActivityAddPost.class);
        intent.putExtra("PRODUCT_NAME_IK", name);
        intent.putExtra("PRODUCT_IMAGES_IK", AppAccessor.getGson().toJson(images, type));
        intent.putExtra("EDIT_MODE_IK", editMode);
        if (!ObjectUtils.isNull(post)) {
            intent.putExtra("PRODUCT_BEAN_IK", AppAccessor.getGson().toJson(post, BeanGetAllPosts.class));
        }
        activity.startActivity(intent);
    }

    /**
     * Picks the currency whose country id matches the SELECTED_COUNTRY_ID preference. The loop
     * does not stop at a match, so with several matches the last one wins. With none, the first
     * entry is used, so the list must not be empty. The price hint then shows that currency's
     * symbol.
     */
    public void setCurrencies(ArrayList<CurrencyObj> currencies) {
        this.currencies = currencies;
        CurrencyObj obj = null;
        for (CurrencyObj currency : currencies) {
            if (currency.getCountryid().equalsIgnoreCase(
                    Prefs.getString2("SELECTED_COUNTRY_ID", ""))) {
                obj = currency;
            }
        }
        selectedCurrency = ObjectUtils.isNull(obj) ? this.currencies.get(0) : obj;
        priceText.setHint(String.format(getString(R.string.calculate_price), selectedCurrency.getSymbol()));
    }

    /**
     * Reuses a single dialog; a failure to show it is logged and ignored.
     */
    public void showLoading() {
        try {
            if (loadingDialog != null) {
                loadingDialog.setMessage("Loading...");
                loadingDialog.show();
            } else {
                loadingDialog = ProgressDialog.show(this, getString(com.ta.ak.caltario.activity.R.string.app_name), "Loading...");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the given causes. For a new post, a non-empty list opens the client menu at once.
     */
    public void setImpacters(ArrayList<ImpacterBean> data) {
        impacterList = new ArrayList<>();
        impacterList.addAll(data);
        if (impacterList.size() > 0 && !presenter.isEditMode()) {
            showCauseMenu();
        }
    }

    /**
     * The uniqueness decision itself is left to presenter.verifyBarcode.
     */
    @Override
    public void onBarcodeScanned(final int position, String barcode, final BarcodeModel model) {
        // Looks for another row holding the same barcode; the result is not used
        for (int i = 0; i < barcodeAdapter.getItemCount(); i++) {
            if (barcodeAdapter.getAlBarcodes().get(i).getBarcode() == null ||
                    TextUtils.isEmpty(barcodeAdapter.getAlBarcodes().get(i).getBarcode()))
                continue;
            if ((i != position) && barcodeAdapter.getAlBarcodes().get(i).getBarcode().equalsIgnoreCase(model.getBarcode())) {
                break;
            }
        }
        presenter.verifyBarcode(position, barcode, model);
    }

    /**
     * Compares the row count with the picker value it receives. More rows than that value removes
     * the last row; otherwise a blank row is added and the commission recomputed. For example,
     * three rows and a value of 2 remove a row, while two rows and a value of 3 add one.
     */
    @Override
    public void onValueChanged(int oldValue, PickerAction pickerType) {
        if (barcodeAdapter.getItemCount() > oldValue) {

            // In edit mode, a last row that is null or has id 0 exists only locally and is removed
            // at once. A saved row is instead handed to startBarcodePostUpload with its id.
            if (presenter.isEditMode()) {
                BarcodeModel model = barcodeAdapter.getAlBarcodes().get(barcodeAdapter.getAlBarcodes().size() - 1);
                if (model == null || model.getId() == 0) {
                    barcodeAdapter.removeLastItem();
                } else {
                    presenter.startBarcodePostUpload(model, model.getId());
                }
            } else {
                barcodeAdapter.removeLastItem();
            }
        } else {
            barcodeAdapter.addItem(new BarcodeModel());
            calculateCommission(presenter.getPostBean());
        }

        // Bundling stays disabled in edit mode. For a new post it is enabled only when the value
        // is 1 and the sell box is checked.
        if (presenter.isEditMode()) {
            setBundleEnabled(0.3f, false);
        } else if (oldValue == 1) {
            if (sellCaltarioCheckBox.isChecked()) {
                setBundleEnabled(1f, true);
            } else {
                setBundleEnabled(0.3f, false);
            }
        } else {
            setBundleEnabled(0.3f, false);
        }
    }

    /**
     * In edit mode a row is added only when the bundle box is checked and two or more rows exist;
     * a new post follows the rule in appendBarcode.
     */
    public void addScannedBarcode(int position, String barcode, BarcodeModel model) {
        if (presenter.isEditMode()) {
            if (bundleCheckBox.isChecked() && barcodeAdapter.getItemCount() >= 2) {
                barcodeAdapter.addItem(model);
                barcodeExplainText.setVisibility(View.VISIBLE);

            } else {
                barcodeExplainText.setVisibility(View.GONE);
            }
        } else {
            appendBarcode(model);
        }
    }

    /**
     * Deletes the saved barcode of the row on the server by its id, showing a progress dialog
     * until the reply arrives.
     */
    @Override
    public void onBarcodeUpdated(int position, String barcode, final BarcodeModel model) {

        final ProgressDialog progress = ProgressDialog.show(this, "", "Deleting barcode...");

        new ApiCall(new ApiCall.ResponseCallback<String>() {
            @Override
            public void onResult(String t, String message) {
                if (progress != null && progress.isShowing()) progress.dismiss();
                // A non-null message means the delete did not go through, so the row is kept.
                if (message != null) {
                    return;
                }
                // On success the row is dropped locally, and appendBarcode may add a blank row
                // under its own conditions.
                barcodeAdapter.removeItemAtIndex(model);
                appendBarcode(new BarcodeModel());
            }

            @Override
            public void onUnauthorizedAccess() {
                if (progress != null && progress.isShowing()) progress.dismiss();
                // On an unauthorized reply the token is refreshed with an empty handler; the
                // delete is not sent again here.
                if (loginHelper == null) {
                    loginHelper = new AccountManager();
                }
                loginHelper.refreshToken(new WeakReference<>(ActivityAddPost.this), new EventHandler() {
                    @Override
                    public void handleEvent(String... data) {

                    }
                });
            }
        }).deleteBarcode2(String.valueOf(model.getId()));
    }

    /**
     * Clears the rejected barcode from its row and redraws the list.
     */
    public void showDuplicateBarcodeError(int position, String barcode, BarcodeModel model) {
        ViewUtils.showToast("Barcode already exists. Please change barcode.");
        model.setBarcode("");
        barcodeAdapter.notifyDataSetChanged();
    }

    /**
     * Makes the failed row the target of the next scan.
     */
    @Override
    public void onBarcodeError(int position, String barcode) {
        focusedBarcodeIndex = position;
    }

    /**
     * With the bundle box checked and the last row targeted, a new blank model is passed to
     * addScannedBarcode. Otherwise the barcode is written into its row, and a blank row follows
     * when the bundle row is enabled, there are two or more rows and the focused row is not the
     * first.
     */
    public void onBarcodeUnique(int position, String barcode, BarcodeModel model) {
        ViewUtils.showDebugLog("barcode", "Barcode not exists");
        if (bundleCheckBox.isChecked() && position == barcodeAdapter.getItemCount() - 1) {
            addScannedBarcode(position, barcode, new BarcodeModel());
        } else {
            barcodeAdapter.updateItemAtIndex(position, barcode);
            if (bundleLayout.isEnabled() && barcodeAdapter.getItemCount() >= 2 && focusedBarcodeIndex >= 1) {
                barcodeAdapter.addItem(new BarcodeModel());
                barcodeExplainText.setVisibility(View.VISIBLE);
            } else {
                barcodeExplainText.setVisibility(View.GONE);

            }
        }
    }

    public int getUnitCount() {
        return unitPicker.getValue();
    }

    /**
     * Maps the client text back to a cause id by name, trimmed and compared case-insensitively;
     * the first match wins. Returns an empty string when no cause matches, and needs impacterList
     * to be set.
     */
    protected String getCauseId() {
        for (int i = 0; i < impacterList.size(); i++) {
            if (impacterList.get(i).getCausename().equalsIgnoreCase(
                    selectClientText.getText().toString().trim())) {
                return impacterList.get(i).getCauseid();
            }
        }
        return "";
    }

    public ImpacterBean getSelectedImpacter() {
        return this.selectedImpacter;
    }

    /**
     * Dismisses only a dialog that is showing; errors are logged.
     */
    public void hideLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two kinds of result arrive here. A ZXing scan is recognised by parseActivityResult returning
     * non-null; the image picker was started with request code 3.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        com.google.zxing.integration.android.IntentResult result = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {

            // Null contents, as when a scan is cancelled, leave the rows unchanged.
            if (result.getContents() != null) {
                // Looks for another row holding the same barcode; the result is not used
                for (int i = 0; i < barcodeAdapter.getItemCount(); i++) {
                    if (barcodeAdapter.getAlBarcodes().get(i).getBarcode() == null) continue;
                    if ((i != focusedBarcodeIndex) && barcodeAdapter.getAlBarcodes().get(i).getBarcode().equalsIgnoreCase(result.getContents())) {
                        break;
                    }
                }
                barcodeAdapter.getModelAtPosition(focusedBarcodeIndex);
                // The scanned text goes into the focused row. A blank row is appended only when
                // the bundle row is enabled, there are at least two rows and the focused row is
                // past the first.
                barcodeAdapter.updateItemAtIndex(focusedBarcodeIndex, result.getContents());
                if (bundleLayout.isEnabled() && barcodeAdapter.getItemCount() >= 2 && focusedBarcodeIndex >= 1) {
                    barcodeAdapter.addItem(new BarcodeModel());
                    barcodeExplainText.setVisibility(View.VISIBLE);

                } else {
                    barcodeExplainText.setVisibility(View.GONE);

                }
                barcodeAdapter.notifyDataSetChanged();
            }
        } else if (resultCode == RESULT_OK && requestCode == 3) {
            // Images from the picker are appended after the existing ones.
            if (data != null && data.hasExtra("PRODUCT_IMAGES_IK")) {
                appendImages(parseImagesFromIntent(data));
            }
        }
    }

    /**
     * Reacts only to the bundle checkbox. Checking it locks the unit picker and its info icon.
     * Unchecking unlocks them and resets to one unit with a single blank row.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.checkview_bundle) {
            if (isChecked) {
                numberPickerLayout.setAlpha(0.3f);
                numberPickerLayout.setEnabled(false);
                numberInfoIcon.setEnabled(false);
                unitPicker.setButtonsEnabled(false);
                unitPicker.setEnabled(false);

                // A new post gets one more blank row. In edit mode the rows are rebuilt from the
                // barcodes of the post, with a trailing blank row once there are two or more.
                if (!presenter.isEditMode()) {
                    barcodeAdapter.addItem(new BarcodeModel());
                    if (barcodeAdapter.getItemCount() >= 2) {
                        barcodeExplainText.setVisibility(View.VISIBLE);
                    } else {
                        barcodeExplainText.setVisibility(View.GONE);
                    }
                } else {
                    BeanGetAllPosts post = presenter.getPostBean();
                    barcodeAdapter.removeAllItems();
                    if (post.getBarcodeList() != null && post.getBarcodeList().size() > 0) {
                        {
                            for (BarcodeModel model : post.getBarcodeList()) {
                                barcodeAdapter.addItem(model);
                            }
                            if (post.getBarcodeList().size() >= 2) {
                                barcodeAdapter.addItem(new BarcodeModel());
                                barcodeExplainText.setVisibility(View.VISIBLE);
                            } else {
                                barcodeExplainText.setVisibility(View.GONE);
                            }
                            barcodeAdapter.notifyDataSetChanged();
                        }
                    }

                }
            } else {
                numberPickerLayout.setAlpha(1f);
                numberPickerLayout.setEnabled(true);
                barcodeAdapter.removeAllItems();
                unitPicker.setValue(1);
                barcodeAdapter.addItem(new BarcodeModel());
                numberInfoIcon.setEnabled(true);
                unitPicker.setEnabled(true);
                unitPicker.setButtonsEnabled(true);
                barcodeExplainText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by comparing the clicked view with each bound view; the first match wins.
        if (bundleInfoIcon.equals(v)) {
            presenter.showErrorDialog(getString(R.string.bundle_info));
        } else if (numberInfoIcon.equals(v)) {
            presenter.showErrorDialog(getString(R.string.number_info));
        } else if (bundleLayout.equals(v)) {
            bundleCheckBox.performClick();
        } else if (categoryLayout.equals(v)) {
            AdPostCategoryDialog.newInstance(new ResultCallback2<ArrayList<CategoryBeanNew>>() {
                @Override
                public void onResultReceived(ArrayList<CategoryBeanNew> result) {
                    applyCategories(result);
                }
            }).show(getSupportFragmentManager());
        } else if (priceLayout.equals(v)) {
            KeyboardUtils.hideKeyboard(descriptionEdit);
            fetchShippingRates();
        } else if (v == sellButton) {
            // Extra checks apply only to a power seller with the sell box checked. A bundle needs
            // at least two filled barcodes; otherwise the filled barcodes must equal the unit
            // count, so 3 units with 2 barcodes are rejected. A client name is also required. Any
            // failure shows a toast and returns before buildPostRequest.
            if (presenter.isPowerSeller() && isSellCaltarioChecked()) {
                if (isBundleChecked()) {
                    if (barcodeAdapter.getItemFilledCount() < 2) {
                        ViewUtils.showToast("Bundle should have minimum 2 items.");
                        return;
                    }
                } else {
                    if (barcodeAdapter.getItemFilledCount() != unitPicker.getValue()) {
                        ViewUtils.showToast("Barcodes must be equal to item units.");
                        return;
                    }
                }
                if (TextUtils2.isNullOrEmpty(selectClientText.getText().toString().trim())) {
                    ViewUtils.showToast("Please provide client name.");
                    return;
                }
            }
            presenter.buildPostRequest();
        } else if (moreInfoButtonLayout == v) {
            // Passing null only reveals the property list without changing any defaults.
            applyProperties(null);
        } else if (buyNowInfoIcon == v) {
            AppUtils.showAlertDialogWithListener(this, getString(R.string.app_name), getString(R.string.service_details), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        } else if (impacterCauseLayout == v) {
            showImpacterDialog();
        } else if (selectClientText == v) {
            // The client menu is not offered in edit mode.
            if (!presenter.isEditMode()) {
                showCauseMenu();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarColor2(this);
        setContentView(R.layout.layout_add_post);
        // The controller must exist before setupSellCaltario and the power-seller check, and the
        // views must be bound before any listener or watcher is set.
        presenter = new AddPostController(this);
        setupToolbar();
        bindViews();
        setTextWatchers();
        setFocusListeners();
        setCauseCheckListener();

        // Power sellers get the sell block in place of the cause block. Other users get the cause
        // block and have the optional blocks hidden.
        if (presenter.isPowerSeller()) {
            impacterLayout.setVisibility(View.GONE);
            setupSellCaltario();
        } else {

            impacterLayout.setVisibility(View.VISIBLE);
            hideOptionalViews();
        }

        imagesRecycler.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration.Builder(this).color(Color.WHITE).size(DensityUtils.dpToPx(3)).build());
        // Position 0 with no images yet loads them from the launching intent.
        refreshImageList(0);
        productName = presenter.getProductNameExtra();
        titleEdit.setText(productName);
        setClickListeners(categoryLayout, priceLayout, buyNowInfoIcon, sellButton, moreInfoButtonLayout, impacterCauseLayout, selectClientText);
        presenter.startPostUpload();
        presenter.loadCategories();
        // Runs last because it clicks the sell and bundle rows and fills barcode rows, all of
        // which need the listeners and adapter set up above.
        loadExistingPost();
        AppUtils.sendUserInfo("View add post screen", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private TextView deliveryCostText;

    /**
     * Shows the check icon at the end of the field while it holds text, and removes the icon when
     * the field is empty.
     */
    private class ClearIconTextWatcher implements TextWatcher {
        private EditText editText;

        public ClearIconTextWatcher(EditText editText) {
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
                editText.setCompoundDrawablesWithIntrinsicBounds(null, null, checkIcon, null);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    public boolean isBundleChecked() {
        return bundleCheckBox.isChecked();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public boolean isImpacterSelected() {
        return this.impacterSelected;
    }

    public boolean isSellCaltarioChecked() {
        return sellCaltarioCheckBox.isChecked();
    }

    /**
     * Applies the given alpha to the bundle row, and enables or disables the row, its checkbox and
     * its info icon together.
     */
    void setBundleEnabled(float alpha, boolean isEnable) {
        bundleLayout.setAlpha(alpha);
        bundleLayout.setEnabled(isEnable);
        bundleCheckBox.setEnabled(isEnable);
        bundleInfoIcon.setEnabled(isEnable);
    }

    /**
     * Outside bundle mode the unit picker follows the remaining row count, so removing one of four
     * rows sets three units.
     */
    public void removeBarcode(BarcodeModel model) {
        barcodeAdapter.removeItemAtIndex(model);
        if (!isBundleChecked()) {
            unitPicker.setValue(barcodeAdapter.getItemCount());
        }
    }

    /**
     * A position inside the image list opens a cover or delete menu for that image. Any other
     * position opens the image picker with request code 3, whose result onActivityResult handles.
     */
    @Override
    public void onItemClicked(final int position, View view, final GsonImageListBean image) {
        if (position < images.size()) {
            ViewUtils.showPopMenu(this, view.findViewById(R.id.imgview),
                    new String[]{getString(R.string.make_cover), getString(R.string.delete)},
                    new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            // Making an image the cover moves it to the front and resets
                            // imagePosition to 0.
                            if (item.getTitle().toString().equalsIgnoreCase(getString(R.string.make_cover))) {
                                images.remove(position);
                                images.add(0, image);
                                imagePosition = 0;
                                refreshImageList(0);
                                return true;
                            }

                            if (item.getTitle().toString().equalsIgnoreCase(getString(R.string.delete))) {

                                // Images whose mFrom is "url" are also deleted on the server by
                                // file name, the last path segment of mUrl. Without a network
                                // connection the delete is refused altogether.
                                if (images.get(position).getmFrom().equalsIgnoreCase("url")) {
                                    if (!NetworkUtils.isNetworkAvailable()) {
                                        ViewUtils.showToast("Please check your internet connection");
                                        return true;
                                    }

                                    ApiCall call = new ApiCall(new ApiCall.ResponseCallback() {
                                        @Override
                                        public void onResult(Object data, String error) {
                                            ViewUtils.showLog("image", "deleted");
                                        }

                                        @Override
                                        public void onUnauthorizedAccess() {

                                        }
                                    });

                                    File file = new File(images.get(position).getmUrl());
                                    String name = file.getName();
                                    call.deleteImageFromServer(name);

                                }

                                // The local entry is removed without waiting for the server reply.
                                images.remove(position);
                                setImages(images, imagePosition);
                                return true;
                            }
                            return false;
                        }
                    });
        } else {
            ActivitySelectImage.start(this, productName, images.size(), 3);
        }
    }

    /**
     * Sends a usage event when the title or the description loses focus.
     */
    private class FocusTrackingListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                int viewId = v.getId();
                switch (viewId) {
                    case R.id.desc_edittext:
                        AppUtils.sendUserInfo("Add item description", null);
                        break;
                    case R.id.title_edittext:
                        AppUtils.sendUserInfo("Add item name", null);
                        break;
                }
            }
        }
    }
}
