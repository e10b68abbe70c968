/*
 * Drives the add/edit-post screen of ActivityAddPost: it gates network work behind a token
 * refresh, loads currencies, categories and impacters, and checks or deletes barcodes through
 * AddPostPresenter. One shared progress dialog stays up until the expected number of load replies
 * has been counted. On submit, buildPostRequest turns the screen state into one JSON request,
 * uploads the images one at a time through a LiveData chain, and then hands the request and the
 * collected URLs to UploadPostForegroundService before it leaves for the dashboard. The remaining
 * helpers read the launching intent's extras and flags of an existing post when the screen is in
 * edit mode.
 */
package com.ta.ak.caltario.activity.addpost;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.ta.caltario.bean.BarcodeModel;
import com.ta.caltario.bean.BeanGetAllPosts;
import com.ta.caltario.bean.CategoryBeanNew;
import com.ta.caltario.bean.CurrencyObj;
import com.ta.caltario.bean.GsonImageListBean;
import com.ta.caltario.bean.ImpacterBean;
import com.ta.caltario.bean.PropertyValueMapping;
import com.ta.caltario.listeners.ActivityProvider;
import com.ta.caltario.listeners.EventHandler;
import com.ta.caltario.listeners.ResultCallback2;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.client.CaltarioParser;
import com.ta.caltario.view.dialog.adpost.AdPostSelectCompanyDialog;
import com.ta.caltario.view.utils.ViewUtils;

import app.util.AccountManager;
import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.ListUtils;
import app.util.ObjectUtils;
import app.util.Prefs;
import app.util.TextUtils2;

import app.AppConfig;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddPostController {

    /**
     * Count of load replies received in the current round, compared with expectedCount to know
     * when the progress dialog can close.
     */
    private int completedCount;
    /**
     * Number of load replies one round waits for; loadCategories sets it to 1 when categories are
     * cached and 2 when they must be fetched.
     */
    private int expectedCount = 1;
    private ActivityAddPost activity;
    /**
     * Refreshes the token before each network action; every *WhenReady and submit method runs its
     * work only inside the refreshToken callback.
     */
    private AccountManager readyGate;
    private AddPostPresenter loader;
    /**
     * The single dialog all loads share; starting a new operation replaces this reference, so an
     * older dialog must be dismissed first or it can no longer be reached.
     */
    private ProgressDialog progressDialog;
    /**
     * Carries each signed upload URL from requestImageUpload to the observer in uploadImages;
     * uploadImages swaps in a fresh instance for each batch.
     */
    private MutableLiveData<String> uploadResult = new MutableLiveData<>();

    /**
     * The presenter receives this controller, and readyGate is created here because getReadyGate
     * always finds the field still null at this point.
     */
    AddPostController(ActivityAddPost activity) {
        this.activity = activity;
        this.loader = new AddPostPresenter(this);
        this.readyGate = getReadyGate();
    }

    /**
     * Asks the server for a signed upload URL for one file name (only the name, not the full
     * path). On success the URL is pushed into uploadResult, which moves the upload chain on to
     * the next image. On error no value is emitted, so the chain stops and the post-completion
     * callback is never reached.
     */
    private void requestImageUpload(String fileName) {
        new ApiCall(new ApiCall.ResultCallback2() {
            @Override
            public void onResult(Object object, String error) {
                if (TextUtils.isEmpty(error)) {
                    String imageUploadUrl = (String) object;
                    uploadResult.setValue(imageUploadUrl);
                } else {
                    // The global uploading flag is cleared only for new posts, matching
                    // buildPostRequest, which sets it only when not in edit mode.
                    if (!activity.isEditMode()) {
                        AppConfig.postUploading = false;
                    }
                    showErrorDialog(error);
                }
            }

            @Override
            public void onUnauthorizedAccess() {

            }
        }).getSignedImageUploadUrl2(fileName);
    }

    /**
     * Linear search with a case-insensitive id match; returns null for a null id, a null list or
     * no match, and the first match when ids repeat.
     */
    private CategoryBeanNew findCategoryById(String id, List<CategoryBeanNew> categories) {
        if (id == null || categories == null) {
            return null;
        }
        for (CategoryBeanNew catBean : categories) {
            if (catBean.getCategoryId().equalsIgnoreCase(id)) {
                return catBean;
            }
        }
        return null;
    }


    /**
     * Lazily creates the AccountManager, so repeated calls return the same instance.
     */
    private AccountManager getReadyGate() {
        if (readyGate == null) {
            readyGate = new AccountManager();
        }

        return readyGate;
    }

    /**
     * Receives the uploaded URLs in the same order as the images given to uploadImages.
     */
    public interface ImagesUploadCallback {

        void onImagesUploaded(ArrayList<String> uploadedUrls);

    }

    // Uploads the images one after another; the callback receives the collected results once all are done
    private ArrayList<String> uploadImages(ArrayList<GsonImageListBean> imagesList, ImagesUploadCallback callback) {
        final ArrayList<GsonImageListBean> images = imagesList;
        final ArrayList<String> uploaded = new ArrayList<>();
        // For an empty list lastIndex is -1, so the check below fails and the callback fires at
        // once with an empty list.
        final int lastIndex = images.size() - 1;

        // uploadResult is one LiveData shared by every upload of a batch: each value it emits is taken as the
        // result for the next image in order. The observer asks for the following image only after
        // the previous result arrives, so uploads never overlap. A list of three images yields
        // three URLs in the same order as the images.
        if (uploaded.size() <= lastIndex) {
            // Swapping in a new LiveData drops any URL left from an earlier batch, which LiveData
            // would otherwise hand to a new observer as if it were the first result.
            uploadResult.removeObservers(activity);
            uploadResult = new MutableLiveData<>();
            uploadResult.observe(activity, new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    uploaded.add(s);

                    if (uploaded.size() <= lastIndex) {
                        // uploaded.size() is also the index of the next image: after two results,
                        // image 2 is requested next.
                        if (images.get(uploaded.size()).getmUri() != null) {
                            requestImageUpload(new File(images.get(uploaded.size()).getmUri()).getName());
                        } else {
                            // An image without a URI gets an empty string in its slot instead of
                            // an upload, so the URL list stays aligned with the image list.
                            uploadResult.setValue("");
                        }
                    } else {
                        if (callback != null) {
                            callback.onImagesUploaded(uploaded);
                        }
                    }
                }
            });

            if (images.get(uploaded.size()).getmUri() != null) {
                requestImageUpload(new File(images.get(uploaded.size()).getmUri()).getName());
            } else {
                uploadResult.setValue("");
            }
            // The results reach the caller only through the callback; this list is a new empty
            // one.
            return new ArrayList<String>();
        } else {
            // Reached only when the list is empty. The callback is then called at once with the
            // empty list, so the post is still sent through the callback path.
            if (callback != null) {
                callback.onImagesUploaded(uploaded);
            }
            return uploaded;
        }
    }

    /**
     * The reply is counted before the error check, so a failed load still lets the dialog close.
     * The counter resets once completedCount reaches expectedCount.
     */
    void onCurrenciesLoaded(ArrayList<CurrencyObj> object, String error) {
        completedCount++;
        if (completedCount == expectedCount) {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            completedCount = 0;
        }

        // On error the currencies on the screen are left as they were.
        if (error != null) return;
        activity.setCurrencies(object);
    }

    /**
     * Stores the raw category response as text, counted toward the same round as the currency
     * reply.
     */
    void onCategoriesLoaded(String object, String error) {
        completedCount++;
        if (completedCount == expectedCount) {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            // The counter is reset by whichever reply is the last expected one, so each round
            // starts from zero.
            completedCount = 0;
        }

        if (error != null) return;

        // Once this key is stored, later calls to loadCategories skip fetchSettings and expect a
        // single reply.
        Prefs.putString2("CATEGORY_COMPLETE_LIST", object);
    }

    /**
     * Passes the list straight to the activity; this reply is not counted toward the progress
     * dialog, and the error is not checked.
     */
    void onImpactersLoaded(ArrayList<ImpacterBean> impacters, String error) {
        activity.setImpacters(impacters);
    }

    /**
     * Builds the full post JSON from screen fields and preferences, uploads images, and then
     * starts the upload service. Any exception in building it is caught at the end, so no service
     * is started.
     */
    void buildPostRequest() {

        final JSONObject postRequest = new JSONObject();
        try {

            // An empty PostID marks a new post; in edit mode the id of the existing post is sent.
            if (activity.isEditMode()) {
                postRequest.put("PostID", activity.postId);
            } else {
                postRequest.put("PostID", "");
            }

            JSONArray fairPriceList = new JSONArray();
            long netPrice = activity.netPrice;
            if (activity.isImpacterSelected()) {
                // Example: netPrice 1000 with IMPACTER_PERCENTAGE "25" gives a donation of 250.0
                // and a buyItNowPrice of "750". With no stored percentage the default "100" gives
                // the whole price away and a buyItNowPrice of "0".
                float impacterPercentage = Float.valueOf(Prefs.getString2("IMPACTER_PERCENTAGE", "100"));
                float donationAmount = (float) (activity.netPrice * impacterPercentage / 100.0);

                // The donation comes off a copy of netPrice, so building the request again
                // starts from the seller's price.
                netPrice = Math.round(netPrice - donationAmount);
                postRequest.put("causeid", activity.getSelectedImpacter().getCauseid());
                postRequest.put("yougive", donationAmount);
                postRequest.put("donatedpecent", String.valueOf(impacterPercentage));

            } else if (activity.isSellCaltarioChecked()) {
                float impacterPercentage = 100;
                float donationAmount = activity.netPrice;

                netPrice = Math.round(netPrice - donationAmount);
                postRequest.put("causeid", activity.getCauseId());
                postRequest.put("yougive", donationAmount);
                postRequest.put("donatedpecent", String.valueOf(impacterPercentage));

            } else {
                postRequest.put("causeid", "");
                postRequest.put("yougive", "");
                postRequest.put("donatedpecent", "");
            }

            postRequest.put("Postforsale", activity.weightRequired ? "1" : "0");
            postRequest.put("itemWeight", "3");
            postRequest.put("sellweightcategory", activity.weightCategoryId);
            postRequest.put("sellweightsubcategory", activity.weightSubCategoryId);
            postRequest.put("buyItNowPrice", String.valueOf(netPrice));

            // A power seller listing fewer than 2 units gets the commission waived: commission
            // "0", commission-free "1" and a "FeeWaived" entry in discountarray. Every other case
            // sends the activity's commission and TogetherAtHome values.
            if (activity.powerSeller) {
                if (activity.getUnitCount() < 2) {
                    postRequest.put("commission", "0");
                    fairPriceList.put("FeeWaived");
                    postRequest.put("iscommisionfree", "1");
                    postRequest.put("TogetherAtHome", "0");
                } else {
                    postRequest.put("commission", String.valueOf(activity.commission));
                    postRequest.put("iscommisionfree", "0");
                    postRequest.put("TogetherAtHome", String.valueOf(activity.togetherAtHome));
                }
            } else {
                postRequest.put("commission", String.valueOf(activity.commission));
                postRequest.put("iscommisionfree", "0");
                postRequest.put("TogetherAtHome", String.valueOf(activity.togetherAtHome));
            }

            postRequest.put("shippingRate", String.valueOf(activity.shippingPrice));
            postRequest.put("ListingPrice", String.valueOf(activity.itemPrice));
            postRequest.put("discountarray", fairPriceList);
            // A missing or empty large-item id is written back to the activity as "0", so later
            // builds see "0" too.
            if (ObjectUtils.isNull(activity.largeCategoryId) || activity.largeCategoryId.isEmpty()) {
                activity.largeCategoryId = "0";
            }

            // Only the part before the first dot is sent: "12.5" becomes "12".
            if (activity.largeCategoryId.contains(".")) {
                postRequest.put("largestuffid", activity.largeCategoryId.split("\\.")[0]);
            } else {
                postRequest.put("largestuffid", activity.largeCategoryId);
            }

            postRequest.put("CurrencyId", activity.selectedCurrency.getId());
            postRequest.put("CurrencyName", activity.selectedCurrency.getCurrency());
            postRequest.put("CurrencySymbol", activity.selectedCurrency.getSymbol());
            postRequest.put("CountryId", activity.selectedCurrency.getCountryid());
            postRequest.put("PostLatitude", Prefs.getString2("latitude", ""));
            postRequest.put("PostLongitude", Prefs.getString2("longitude", ""));
            postRequest.put("Description", ViewUtils.getText(activity.descriptionEdit));
            postRequest.put("UserID", Prefs.getString2("userid", ""));
            postRequest.put("UserName", Prefs.getString2("username", ""));
            postRequest.put("ProductName", ViewUtils.getText(activity.titleEdit));
            postRequest.put("DescriptionCategoryNames", "");

            String cateName = "";
            // Up to three category levels are sent, each defaulting to "0" when absent, and
            // CategoryName joins their names as "A/B/C". With no categories it is an empty string.
            if (ListUtils.hasIndex(activity.categories, 0)) {
                postRequest.put("CategoryID", activity.categories.get(0).getCategoryId());
                cateName = activity.categories.get(0).getCategoryName();
            } else
                postRequest.put("CategoryID", "0");

            if (ListUtils.hasIndex(activity.categories, 1)) {
                postRequest.put("SubCategoryID", activity.categories.get(1).getCategoryId());
                cateName += "/" + activity.categories.get(1).getCategoryName();
            } else
                postRequest.put("SubCategoryID", "0");

            if (ListUtils.hasIndex(activity.categories, 2)) {
                postRequest.put("SecSubCateID", activity.categories.get(2).getCategoryId());
                cateName += "/" + activity.categories.get(2).getCategoryName();

            } else
                postRequest.put("SecSubCateID", "0");

            postRequest.put("CategoryName", cateName);

            // Default parameters
            postRequest.put("imageview1", "");
            postRequest.put("imageview2", "");
            postRequest.put("imageview3", "");
            postRequest.put("imageview4", "");
            postRequest.put("imageview5", "");
            postRequest.put("video", "");
            // activeimage is one-based: image position 0 in edit mode is sent as 1.
            if (!activity.isEditMode()) {
                postRequest.put("activeimage", 1);
            } else {
                postRequest.put("activeimage", activity.imagePosition + 1);
            }
            postRequest.put("PostLatitude", Prefs.getString2("latitude", ""));
            postRequest.put("PostLongitude", Prefs.getString2("longitude", ""));
            postRequest.put("PostLocation", Prefs.getString2("location", ""));
            JSONArray specifications = new JSONArray();
            for (PropertyValueMapping specification : activity.propertyMappings) {
                JSONObject spec = new JSONObject();
                spec.put("PropertyId", specification.getPropertyId());
                spec.put("ValueId", specification.getValueId());
                specifications.put(spec);
            }
            postRequest.put("propertyvalues", specifications);

            postRequest.put("platform", "1");
            postRequest.put("appcode", "1");
            postRequest.put("appversion", AppUtils.getAppVersion()[0]);
            // Guarantees a non-null list, which uploadImages needs because it calls size()
            // directly.
            if (activity.images == null) {
                activity.images = new ArrayList<>();
            }

            // Set before the barcode check below, so it is already true when that check returns
            // early.
            if (!activity.isEditMode()) {
                AppConfig.postUploading = true;
            }

            if (isPowerSeller()) {
                if (activity.isSellCaltarioChecked()) {
                    postRequest.put("sellformelltoo", true);

                    JSONArray barcodes = new JSONArray();
                    // Only non-empty barcodes are kept. bar_code is added only when the adapter
                    // exists and has items.
                    if (activity.barcodeRecycler != null && activity.barcodeAdapter != null && activity.barcodeAdapter.getItemCount() > 0) {
                        for (BarcodeModel model : activity.barcodeAdapter.getAlBarcodes()) {
                            if (!TextUtils2.isNullOrEmpty(model.getBarcode())) {
                                barcodes.put(model.getBarcode());
                            }
                        }
                        postRequest.put("bar_code", barcodes);
                    }

                    if (activity.isBundleChecked()) {
                        postRequest.put("is_bundle", true);
                        postRequest.put("numberof_unit", activity.barcodeAdapter.getItemFilledCount());
                    } else {
                        postRequest.put("is_bundle", false);
                        postRequest.put("numberof_unit", activity.barcodeAdapter.getItemFilledCount());
                        // A non-bundle listing needs one barcode per unit. For example, 3 units
                        // with 2 filled barcodes shows the toast and returns before any image is
                        // uploaded or the service is started.
                        if (activity.getUnitCount() != barcodes.length()) {
                            ViewUtils.showToast("Please provide all barcodes.");
                            return;
                        }
                    }
                } else {
                    postRequest.put("sellformelltoo", false);
                    postRequest.put("bar_code", new JSONArray());
                    postRequest.put("numberof_unit", activity.getUnitCount());
                }
            } else {
                postRequest.put("is_bundle", false);
                postRequest.put("bar_code", new JSONArray());
                postRequest.put("numberof_unit", activity.getUnitCount());
            }
            final JSONObject jPostRequest = postRequest;
            // The request is captured final so the callback, which runs after the last image
            // finishes, sends exactly this object together with the URLs in image order.
            uploadImages(activity.images, new ImagesUploadCallback() {
                @Override
                public void onImagesUploaded(ArrayList<String> uploadedUrls) {

                    UploadPostForegroundService.start(activity, activity.images, jPostRequest, uploadedUrls);

                    if (activity.isImpacterSelected()) {
                        // The company dialog is shown only on the first impacter post. The flag is
                        // cleared before showing, so it does not show again even if the dialog is
                        // dismissed, and the dashboard opens only after the dialog returns a
                        // result.
                        if (Prefs.getBoolean2("IS_FIRST_POST", true)) {
                            Prefs.putBoolean2("IS_FIRST_POST", false);
                            AdPostSelectCompanyDialog.newInstance(new ResultCallback2<Object>() {
                                @Override
                                public void onResultReceived(Object object) {
                                    AppUtils.navigateToDashboard(activity, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }
                            }).show(activity.getSupportFragmentManager(), new ActivityProvider() {
                                @Override
                                public Activity getActivity() {
                                    return activity;
                                }
                            });
                        } else {
                            AppUtils.navigateToDashboard(activity, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }

                    } else {
                        AppUtils.navigateToDashboard(activity, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts a post submission only after the token refresh calls back.
     */
    public void submitPost() {

        readyGate.refreshToken(new WeakReference<>(activity), new EventHandler() {
            @Override
            public void handleEvent(String... params) {
                startPostUpload();

            }
        });
    }

    /**
     * Any dialog still showing is dismissed here, because startBarcodePostUpload overwrites the
     * field with a new one.
     */
    public void submitBarcodePost(final BarcodeModel model, final int position) {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        readyGate.refreshToken(new WeakReference<>(activity), new EventHandler() {
            @Override
            public void handleEvent(String... params) {

                startBarcodePostUpload(model, position);

            }
        });
    }


    /**
     * Called after a barcode is saved; it closes the wait dialog and removes the barcode from the
     * activity's list.
     */
    public void onBarcodeSaved(BarcodeModel model, int position) {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        activity.removeBarcode(model);
    }

    /**
     * Shows a cancelable alert with the given message; the OK button only closes it.
     */
    public void showErrorDialog(String value) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("Tradepost");
        dialog.setMessage(value);
        dialog.setCancelable(true);

        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = dialog.create();
        alert.show();
    }

    /**
     * Hands the duplicate result back to the activity, which owns the barcode views.
     */
    public void onDuplicateBarcode(int position, String value, BarcodeModel model) {
        activity.showDuplicateBarcodeError(position, value, model);
    }

    public void onUniqueBarcode(int position, String value, BarcodeModel model) {
        activity.onBarcodeUnique(position, value, model);
    }

    /**
     * Shows the shared wait dialog and starts the currency load; the dialog closes once the
     * counted replies reach expectedCount.
     */
    protected void startPostUpload() {

        progressDialog = ProgressDialog.show(activity, "", "Please wait");
        loader.fetchCurrencies();
    }

    /**
     * Shows a wait dialog and asks the presenter to delete the barcode at this position;
     * onBarcodeSaved closes the dialog.
     */
    protected void startBarcodePostUpload(BarcodeModel model, int position) {

        progressDialog = ProgressDialog.show(activity, "", "Please wait");
        loader.deleteBarcode(model, position);
    }

    /**
     * Same presenter call as saveBarcodeWhenReady, but without waiting for a token refresh.
     */
    public void verifyBarcode(final int position, final String value, final BarcodeModel model) {
        loader.verifyBarcode(position, value, model);
    }

    /**
     * Runs loadCategories after the token refresh.
     */
    public void loadCategoriesWhenReady() {
        readyGate.refreshToken(new WeakReference<>(activity), new EventHandler() {
            @Override
            public void handleEvent(String... params) {
                loadCategories();
            }
        });
    }

    /**
     * Despite the name, this runs the barcode verification through the presenter after the token
     * refresh.
     */
    public void saveBarcodeWhenReady(final int position, final String value, final BarcodeModel model) {

        readyGate.refreshToken(new WeakReference<>(activity), new EventHandler() {
            @Override
            public void handleEvent(String... params) {
                loader.verifyBarcode(position, value, model);
            }
        });
    }

    /**
     * Decides how many replies the progress dialog waits for. With no cached categories it fetches
     * settings and expects 2 replies; otherwise it expects 1 and fetches nothing here.
     */
    public void loadCategories() {
        if (Prefs.getString2("CATEGORY_COMPLETE_LIST", null) == null) {
            expectedCount = 2;
            loader.fetchSettings();
        } else {
            expectedCount = 1;
        }

    }

    /**
     * The null check guards the presenter call; the constructor always sets loader, so it is
     * skipped only if the field is cleared later.
     */
    public void loadImpacters() {
        if (loader != null) {
            loader.fetchImpacters();
        }
    }

    /**
     * Reloads impacters after the token refresh; the same fetch without a refresh is
     * loadImpacters.
     */
    public void refreshWhenReady() {

        readyGate.refreshToken(new WeakReference<>(activity), new EventHandler() {
            @Override
            public void handleEvent(String... params) {
                loader.fetchImpacters();
            }
        });
    }

    /**
     * Rebuilds the category chain of an existing post from the parsed category tree, searching
     * each level only inside the previous match. It stops at the first id not found, so the list
     * holds 0 to 3 entries in the order buildPostRequest reads them.
     */
    ArrayList<CategoryBeanNew> buildCategoryPath(BeanGetAllPosts bean) {
        ArrayList<CategoryBeanNew> categories = new ArrayList<>();

        CategoryBeanNew category = findCategoryById(bean.getmCategoryID(), CaltarioParser.getCategoryList());

        if (!ObjectUtils.isNull(category)) {

            categories.add(category);
            CategoryBeanNew subCategory = findCategoryById(bean.getmSubCategoryID(), category.getSubCategories());

            if (!ObjectUtils.isNull(subCategory)) {

                categories.add(subCategory);
                CategoryBeanNew secSubCategory = findCategoryById(bean.getmSecSubCateID(), subCategory.getSubCategories());

                if (!ObjectUtils.isNull(secSubCategory)) {
                    categories.add(secSubCategory);
                }
            }
        }

        return categories;
    }

    /**
     * Returns an empty string when the launching intent has no product name.
     */
    String getProductNameExtra() {
        String productName = "";
        if (activity.getIntent().hasExtra("PRODUCT_NAME_IK")) {
            productName = activity.getIntent().getStringExtra("PRODUCT_NAME_IK");
        }

        return productName;
    }

    /**
     * Parses the post passed as a JSON string in the intent; Gson returns null when the extra is
     * absent.
     */
    BeanGetAllPosts getPostBean() {
        String beanStr = activity.getIntent().getStringExtra("PRODUCT_BEAN_IK");
        BeanGetAllPosts beanGetAllPosts = AppAccessor.getGson().fromJson(beanStr, BeanGetAllPosts.class);
        return beanGetAllPosts;
    }

    /**
     * Edit mode comes only from the intent extra and defaults to false.
     */
    boolean isEditMode() {
        return activity.getIntent().getBooleanExtra("EDIT_MODE_IK", false);
    }

    /**
     * A post counts as a donation when its cause id is a positive integer and isIssellformelltoo
     * is false. Integer.parseInt throws NumberFormatException for a null or non-numeric cause id.
     */
    boolean isDonationPost(BeanGetAllPosts bean) {
        return Integer.parseInt(bean.getCauseid()) > 0 && !bean.isIssellformelltoo();
    }

    /**
     * True only for a non-null value equal to "true" ignoring case, so "TRUE" matches but "1" does
     * not.
     */
    boolean isCommissionFree(BeanGetAllPosts bean) {
        return !ObjectUtils.isNull(bean.getIsCommissionFree())
                && bean.getIsCommissionFree().equalsIgnoreCase("true");
    }

    boolean isSellingOnCaltario(BeanGetAllPosts bean) {
        return bean.isSellformelltoo();
    }

    /**
     * Read from preferences on every call, defaulting to false when the flag was never stored.
     */
    boolean isPowerSeller() {
        return Prefs.getBoolean2("IsPowerSeller", false);
    }
}
