/*
 * Collects a delivery location for accepting an order and submits it. onCreate reads the postId
 * and paymentId extras, loads the post (bindPost prefills the form from the last submitted
 * location or from defaults) and the buyer details (which fill tagView). Text watchers keep the
 * save button enabled only while all five required fields have text, and the phone field is
 * re-spaced as it is typed. The state menu and the area suggestions both come from the JSON stored
 * under LOCAL_STATE_JSON, and each state change rebuilds the city adapter. Saving validates the
 * form, prefixes the calling code to the phone and submits through ApiCall with
 * OrderSubmitCallback; the package's callback and retry classes reach back into this activity's
 * package-private fields and methods.
 */
package com.ta.ak.caltario.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.caltario.adapter.AreaAdapter;
import com.ta.caltario.bean.BeanGetAllPosts;
import com.ta.caltario.bean.ShippingLocationBean;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.view.dialog.CaltarioProgressDialog;

import java.util.ArrayList;

import app.util.AccountManager;
import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.CountryManager;
import app.util.ListUtils;
import app.util.NetworkUtils;
import app.util.Prefs;
import app.util.TextUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAcceptOrder extends PushFragmentActivity implements View.OnClickListener {
    /**
     * Package-private so BuyerInfoCallback can write the buyer and post summary into it.
     */
    TextView tagView;
    /**
     * Taken from the paymentId extra and handed back to the caller as ORDER_ID_RC, both on back
     * and from SubmitDialogOkListener.
     */
    String orderId;
    /**
     * Created lazily by whichever callback first gets an unauthorized response, then reused by
     * later token refreshes.
     */
    AccountManager loginHelper;
    private EditText address1Field;
    private EditText address2Field;
    private EditText phoneField;
    private AutoCompleteTextView cityField;
    private TextView emiratesView;
    private TextView emiratesHintView;
    private TextView availabilityValueView;
    private View emirateLayout;
    private AppCompatButton saveButton;
    private ImageView headerImage;
    private TextView countryCodeView;
    private ViewGroup numberLayout;
    /**
     * Null until bindPost runs; then either the last submitted location or an empty bean, and the
     * source of the location id on save.
     */
    private ShippingLocationBean shippingLocation;
    private SaveButtonWatcher saveButtonWatcher;
    /**
     * Set by bindPost from the loaded post; the onCreate local with the same name does not assign
     * it.
     */
    private String postId;
    private AreaAdapter areaAdapter;

    private void applyFonts() {
        AppUtils.applyRegularFont((TextView) findViewById(R.id.buy_now_location_delivery_header));
        AppUtils.applyRegularFont(tagView);
        AppUtils.applyRegularFont((TextView) findViewById(R.id.buy_now_location_availibility));
        AppUtils.applyRegularFont(address1Field);
        AppUtils.applyRegularFont(address2Field);
        AppUtils.applyRegularFont(phoneField);
        AppUtils.applyRegularFont(cityField);
        AppUtils.applyMediumFont(availabilityValueView);
        AppUtils.applyMediumFont(saveButton);
    }


    /**
     * Shows a progress dialog and sends the location, or only shows the no-internet alert when
     * offline. SubmitRetryListener calls this again after a token refresh, which shows a fresh
     * dialog.
     */
    final void submitLocation(ShippingLocationBean bean, String postId) {
        if (NetworkUtils.isNetworkAvailable()) {
            ProgressDialog dl = CaltarioProgressDialog.getProgressDialog(this);
            dl.show();
            // OrderSubmitCallback dismisses this dialog as soon as its result arrives, on success
            // and on failure.
            new ApiCall(new OrderSubmitCallback(this, dl, bean, postId)).D(bean, postId);
        } else {
            AppUtils.showAlertDialog(this, getString(R.string.app_name), AppAccessor.getResources().getString(R.string.no_internet));
        }
    }

    private void setSaveEnabled(boolean enabled) {
        // Half opacity is the only visual sign of the disabled state.
        saveButton.setAlpha(enabled ? 1f : 0.5f);
        saveButton.setEnabled(enabled);
        saveButton.setClickable(enabled);
    }

    private String textOf(TextView text) {
        return text.getText().toString();
    }

    /**
     * Removes every '+', so "+44" and "44" both give "44"; callers then add exactly one leading
     * '+'.
     */
    private String stripPlus(String callingCode) {
        return callingCode.replace("+", "");
    }

    /**
     * PostLoadCallback passes the result to bindPost; PostRetryListener calls this again with the
     * same id after a token refresh.
     */
    final void loadPost(String id) {
        new ApiCall(new PostLoadCallback(this, id)).getPostById(id, false);
    }

    /**
     * Request code 12; the caller's result intent carries ORDER_ID_RC and POST_ID_RC.
     */
    public static void launch(AppCompatActivity context, String paymentId, String postId) {
        Intent in = new Intent(context, ActivityAcceptOrder.class);
        in.putExtra("paymentId", paymentId);
        in.putExtra("postId", postId);
        context.startActivityForResult(in, 12);
    }

    public static void launchFromFragment(Fragment f, String paymentId, String postId) {
        Intent in = new Intent(f.getActivity(), ActivityAcceptOrder.class);
        in.putExtra("paymentId", paymentId);
        in.putExtra("postId", postId);
        f.startActivityForResult(in, 12);
    }

    /**
     * BuyerInfoCallback fills tagView from the response; BuyerRetryListener repeats this call
     * after a token refresh, so the network check runs again.
     */
    final void loadBuyerInfo(String id) {
        if (NetworkUtils.isNetworkAvailable()) {
            new ApiCall(new BuyerInfoCallback(this, id)).getOrderDetailByOrderId(id);
        } else {
            AppUtils.showAlertDialog(this, getString(R.string.app_name), AppAccessor.getResources().getString(R.string.no_internet));
        }
    }

    private void setClickListeners(View... views) {
        for (View v : views) {
            v.setOnClickListener(this);
        }
    }

    /**
     * Shares one SaveButtonWatcher across all given views. The button state is recomputed only
     * from afterTextChanged, so it keeps its layout state until the first text change in one of
     * these views.
     */
    private void setupTextWatchers(TextView... views) {
        if (saveButtonWatcher == null) {
            saveButtonWatcher = new SaveButtonWatcher();
        }
        for (TextView view : views) {
            view.addTextChangedListener(saveButtonWatcher);
        }

        // Swaps the phone row background between the green and grey bars as the field gains and
        // loses focus.
        phoneField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                try {
                    if (hasFocus) {
                        numberLayout.findViewById(R.id.number_layout).setBackgroundResource(R.drawable.green_bar);
                    } else {
                        numberLayout.findViewById(R.id.number_layout).setBackgroundResource(R.drawable.grey_bar);

                    }
                } catch (Exception e) {
                }
            }
        });

        // Groups the typed phone number with spaces at positions 2 and 6.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Spaces are stripped first so every pass re-formats from the bare digits and
                // spaces never accumulate.
                String phone = s.toString().replace(" ", "");
                int count3 = phone.length();

                // Example: typing "501234567" (9 chars) gives "50 1234567" here, then index 6 of
                // that string (the digit '4') gets a space, ending as "50 1234 567"; the second
                // index counts the space already inserted.
                if (count3 > 2) {
                    if (phone.charAt(2) != ' ') {
                        phone = phone.substring(0, 2) + " " + phone.substring(2, phone.length());


                    }
                }
                if (count3 > 6) {
                    if (phone.charAt(6) != ' ') {
                        phone = phone.substring(0, 6) + " " + phone.substring(6, phone.length());
                    }
                }

                // Detaching first stops setText from re-entering this method; SaveButtonWatcher
                // stays attached and still sees the new text.
                phoneField.removeTextChangedListener(this);
                phoneField.setText(phone);
                try {

                    // Keeps the cursor at the end after the text is replaced.
                    phoneField.setSelection(phone.length());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                phoneField.addTextChangedListener(this);


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        phoneField.addTextChangedListener(textWatcher);

    }

    /**
     * Lets the user pick a delivery time slot from a menu resource; the chosen item's title
     * becomes the shown value.
     */
    private void showAvailabilityMenu(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.dialog_order_availaibility, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Each of the three known slots copies its title and consumes the click; any other
                // id returns false.
                switch (item.getItemId()) {
                    case R.id.nine_12pm:
                        availabilityValueView.setText(item.getTitle());
                        return true;
                    case R.id.twelve_4pm:
                        availabilityValueView.setText(item.getTitle());
                        return true;
                    case R.id.four_7pm:
                        availabilityValueView.setText(item.getTitle());
                        return true;

                }
                return false;
            }
        });
        popup.show();
    }

    /**
     * Builds the menu at run time from getStates, so it lists whatever state names are currently
     * stored.
     */
    private void showEmiratesMenu(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        ArrayList<String> states = getStates();
        for (int i = 0; i < states.size(); i++) {
            popup.getMenu().add(states.get(i));
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // emiratesView is watched by SaveButtonWatcher, so this also re-evaluates the save
                // button before the area list is rebuilt.
                emiratesView.setText(item.getTitle());
                emiratesHintView.setVisibility(View.VISIBLE);
                updateAreaAdapter();
                return false;
            }
        });
        popup.show();
    }

    /**
     * Rebuilds the city suggestions from the state text currently shown; called after every state
     * change so suggestions match the chosen state.
     */
    private void updateAreaAdapter() {
        areaAdapter = new AreaAdapter(this, android.R.layout.select_dialog_item, getAreas(emiratesView.getText().toString()));
        cityField.setAdapter(areaAdapter);
    }

    /**
     * Checks address 1, address 2, state and phone in that order and alerts only the first
     * failure. City and availability are not checked here, though SaveButtonWatcher requires city
     * text.
     */
    private boolean validateInput(ShippingLocationBean locationBean) {
        if (locationBean.getmAddress1() == null || locationBean.getmAddress1().isEmpty()) {
            AppUtils.showAlertDialog(this, getString(R.string.app_name), "Please check your address 1...");
            return false;
        }
        if (locationBean.getmAddress2() == null || locationBean.getmAddress2().isEmpty()) {
            AppUtils.showAlertDialog(this, getString(R.string.app_name), "Please check your address 2...");
            return false;
        }
        if (locationBean.getmState() == null || locationBean.getmState().isEmpty()) {
            AppUtils.showAlertDialog(this, AppAccessor.getResources().getString(R.string.app_name), "Please select the Emirate...");
            return false;
        }

        if (locationBean.getmPhoneNumber() == null || locationBean.getmPhoneNumber().isEmpty()) {
            AppUtils.showAlertDialog(this, AppAccessor.getResources().getString(R.string.app_name), "Please check your phone number...");
            return false;
        }

        return true;
    }

    /**
     * All views are looked up before applyFonts and setupTextWatchers, which dereference these
     * fields.
     */
    private void initViews() {
        headerImage = (ImageView) findViewById(R.id.header_img1);
        countryCodeView = (TextView) findViewById(R.id.country_code);
        emiratesView = (TextView) findViewById(R.id.buy_now_location_emirates);
        emiratesHintView = (TextView) findViewById(R.id.buy_now_location_emirates_hint);
        address1Field = (EditText) findViewById(R.id.frag_buy_now_location_address);
        address2Field = (EditText) findViewById(R.id.frag_buy_now_location_land);
        numberLayout = (ViewGroup) findViewById(R.id.number_layout);
        phoneField = (EditText) findViewById(R.id.frag_buy_now_ph_land);
        tagView = (TextView) findViewById(R.id.buy_now_location_tag);
        availabilityValueView = (TextView) findViewById(R.id.buy_now_location_availibility_value);
        saveButton = (AppCompatButton) findViewById(R.id.frag_buynow_save_btn);
        cityField = (AutoCompleteTextView) findViewById(R.id.frag_buy_now_location_city);
        emirateLayout = findViewById(R.id.emirate_layout);

        applyFonts();
        setupTextWatchers(phoneField, cityField, address1Field, address2Field, emiratesView);
        setClickListeners(emirateLayout, saveButton, availabilityValueView, findViewById(R.id.cash_delivery_back_btn));
        // Suggestions appear from the first typed character.
        cityField.setThreshold(1);
        // Shows the calling code with exactly one leading '+' whether or not the stored code has
        // one.
        countryCodeView.setText("+" + stripPlus(AccountManager.getSelectedCountryCallingCode()));
    }

    /**
     * Example: for stored [{"statename":"X","arealist":[{"areaname":"A"},{"areaname":"B"}]}] and
     * state "x" the result is [A, B, Other Area]; an unknown state or empty storage gives just
     * [Other Area].
     */
    public ArrayList<String> getAreas(String state) {
        ArrayList<String> areaList = new ArrayList<String>();
        try {
            JSONArray jsonArrayMainModules = new JSONArray(Prefs.getString2("LOCAL_STATE_JSON", "[]"));
            int i;
            for (i = 0; i < jsonArrayMainModules.length(); i++) {
                JSONObject moduleData = jsonArrayMainModules.getJSONObject(i);
                String stateName = moduleData.getString("statename");

                // Case-insensitive; repeated entries with the same state name all contribute their
                // areas.
                if (state.equalsIgnoreCase(stateName)) {
                    if (moduleData.has("arealist")) {
                        JSONArray areaArray = moduleData.getJSONArray("arealist");
                        for (int j = 0; j < areaArray.length(); j++) {
                            JSONObject areaObject = areaArray.getJSONObject(j);
                            areaList.add(areaObject.getString("areaname"));
                        }
                    }
                }
            }
            // Appended only after a complete parse; a JSONException skips it and returns the areas
            // collected so far.
            areaList.add("Other Area");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return areaList;
    }

    /**
     * Returns state names in stored order, or only those read before a JSONException.
     */
    public ArrayList<String> getStates() {
        ArrayList<String> areaList = new ArrayList<String>();
        try {
            String string = Prefs.getString2("LOCAL_STATE_JSON", "[]");
            JSONArray jsonArrayMainModules = new JSONArray(string);
            int i;
            for (i = 0; i < jsonArrayMainModules.length(); i++) {
                JSONObject moduleData = jsonArrayMainModules.getJSONObject(i);
                String stateName = moduleData.getString("statename");
                areaList.add(stateName);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return areaList;
    }

    /**
     * Fills the form once the post arrives: header image and postId always, then either defaults
     * (no previous submission) or the last submitted location.
     */
    public void bindPost(BeanGetAllPosts bean) {
        if (bean == null) {
            return;
        }
        AppAccessor.getSettings().getImageLoader(null).load(bean.getMimageview1(), headerImage);
        postId = bean.getmPostId();
        // Written by OrderSubmitCallback after a successful submit.
        String lastBuyer = Prefs.getString2("LAST_ACCEPT_ORDER_KEY", null);
        final ArrayList<String> arrayList=getStates();
        if (lastBuyer == null) {
            emiratesHintView.setVisibility(View.VISIBLE);
            if (!ListUtils.isEmpty(arrayList)) {
                // Defaults to the first stored state so the state field and area suggestions are
                // never blank when states exist.
                emiratesView.setText(arrayList.get(0));
            }
            updateAreaAdapter();
            // An empty bean has no location id, so the next save carries none.
            shippingLocation = new ShippingLocationBean();
            try {
                phoneField.setText(Prefs.getString2("contactno", ""));

            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            return;
        }
        shippingLocation = AppAccessor.getGson().fromJson(lastBuyer, ShippingLocationBean.class);
        // The restored location is also written under DELIVERY_LOCATION_JSON.
        Prefs.putString2("DELIVERY_LOCATION_JSON", AppAccessor.getGson().toJson(shippingLocation, ShippingLocationBean.class));
        // Each restored field is skipped when null, empty or the literal text "null" in any case.
        if ((shippingLocation.getmAddress1() != null) && (!(shippingLocation.getmAddress1().equalsIgnoreCase("")) && (!(shippingLocation.getmAddress1().equalsIgnoreCase("null"))))) {
            address1Field.setText(shippingLocation.getmAddress1());
        }
        // Rebuilds the area suggestions for the current state text when address 1 was restored.
        if (TextUtils2.isNullOrEmpty(address1Field.getText().toString()) == false) {
            updateAreaAdapter();
        }
        if ((shippingLocation.getmAddress2() != null) && (!(shippingLocation.getmAddress2().equalsIgnoreCase("")) && (!(shippingLocation.getmAddress2().equalsIgnoreCase("null"))))) {
            address2Field.setText(shippingLocation.getmAddress2());
        }
        if ((shippingLocation.getmCity() != null) && (!(shippingLocation.getmCity().equalsIgnoreCase("")) && (!(shippingLocation.getmCity().equalsIgnoreCase("null"))))) {
            cityField.setText(shippingLocation.getmCity());
        }
        String ph = null;
        if ((shippingLocation.getmPhoneNumber() != null) && (!(shippingLocation.getmPhoneNumber().equalsIgnoreCase("")) && (!(shippingLocation.getmPhoneNumber().equalsIgnoreCase("null"))))) {
            ph = shippingLocation.getmPhoneNumber();
        } else {
            ph = Prefs.getString2("contactno", "");
        }
        AccountManager.getSelectedCountryCallingCode();
        // Example: with calling code "+44", "+447700900123" (13 chars) loses "+44" and becomes
        // "7700900123"; replace removes every occurrence of the code, and numbers of 10 chars or
        // fewer are kept apart from the '+' removal.
        if (ph.length() > 10) {
            ph = ph.replace(AccountManager.getSelectedCountryCallingCode(), "");
        }
        ph = ph.replace("+", "");
        // This setText runs the formatting watcher, so "7700900123" is shown as "77 0090 0123".
        phoneField.setText(ph);


        if ((shippingLocation.getmAvailibility() != null) && (!(shippingLocation.getmAvailibility().equalsIgnoreCase("")) && (!(shippingLocation.getmAvailibility().equalsIgnoreCase("null"))))) {
            availabilityValueView.setText(shippingLocation.getmAvailibility());
        }
        // A restored state wins; otherwise the first stored state is used, and with no states the
        // field keeps its current text.
        if ((shippingLocation.getmState() != null) && (!(shippingLocation.getmState().equalsIgnoreCase("")) && (!(shippingLocation.getmState().equalsIgnoreCase("null"))))) {
            emiratesHintView.setVisibility(View.VISIBLE);
            emiratesView.setText(shippingLocation.getmState());
            updateAreaAdapter();
        } else {
            emiratesHintView.setVisibility(View.VISIBLE);
            if (!ListUtils.isEmpty(arrayList)) {
                emiratesView.setText(arrayList.get(0));
                updateAreaAdapter();
            }

        }
    }


    /**
     * super.onBackPressed finishes the activity, so the result is set before it: the caller
     * receives both ids with RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra("ORDER_ID_RC", orderId);
        data.putExtra("POST_ID_RC", postId);
        setResult(Activity.RESULT_CANCELED, data);
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.emirate_layout:
                showEmiratesMenu(v);
                break;
            case R.id.cash_delivery_back_btn:
                onBackPressed();
                break;
            case R.id.buy_now_location_availibility_value:
                showAvailabilityMenu(v);
                break;
            case R.id.frag_buynow_save_btn:
                // Builds a new bean from the form each time; the default tag and saved-by-user
                // flag are fixed values.
                ShippingLocationBean bean = new ShippingLocationBean();
                bean.setmDefaultTag("1");
                bean.setmIsSaveByUser("true");
                bean.setmState(textOf(emiratesView));
                bean.setmCountry(CountryManager.getCountryId());
                bean.setmCity(textOf(cityField));
                bean.setmAddress1(textOf(address1Field));
                bean.setmAddress2(textOf(address2Field));
                bean.setmAvailibility(availabilityValueView.getText().toString());
                bean.setmPhoneNumber(textOf(phoneField));
                if (shippingLocation != null) {
                    // Reuses the id of the restored location so the same location id is sent
                    // again.
                    bean.setmLocationId(shippingLocation.getmLocationId());
                }
                // The country code is added only after validation, so the empty-phone check sees
                // the raw field. Nothing is submitted when validation fails.
                if (validateInput(bean)) {
                    // The phone keeps the spaces added by the formatter, e.g. "+44" followed by
                    // "77 0090 0123".
                    bean.setmPhoneNumber("+" + stripPlus(AccountManager.getSelectedCountryCallingCode()) + textOf(phoneField));
                    submitLocation(bean, postId);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_buynow_location);
        PreferenceManager.getDefaultSharedPreferences(ActivityAcceptOrder.this);
        initViews();

        // An absent extra still triggers a load, with an empty id.
        final String postId = getIntent().hasExtra("postId") ? getIntent().getExtras().getString("postId") : "";
        loadPost(postId);


        // orderId is set only when the extra exists, and buyer details load only when it is
        // non-null.
        if (getIntent().hasExtra("paymentId")) {
            orderId = getIntent().getExtras().getString("paymentId");
            if (orderId != null) {
                loadBuyerInfo(orderId);
            }
        }
        // For any selected country id other than "1" the labels switch from the state wording to
        // city and area wording.
        if (!CountryManager.getSelectedCountryId().equalsIgnoreCase("1")) {
            emiratesHintView.setText(getString(R.string.city));
            emiratesView.setHint(getString(R.string.city));
            ((TextInputLayout) findViewById(R.id.city_til)).setHint(getString(R.string.area_hint));
        }

    }

    /**
     * Enables the save button only when address 1, address 2, phone, state and city all have text,
     * checked after every change in any watched view.
     */
    private class SaveButtonWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Stops at the first empty field; an all-whitespace value counts as filled.
            if (textOf(address1Field).equalsIgnoreCase("")) {
                setSaveEnabled(false);
                return;
            }
            if (textOf(address2Field).equalsIgnoreCase("")) {
                setSaveEnabled(false);
                return;
            }
            if (textOf(phoneField).equalsIgnoreCase("")) {
                setSaveEnabled(false);
                return;
            }
            if (textOf(emiratesView).equalsIgnoreCase("")) {
                setSaveEnabled(false);
                return;
            }
            if (textOf(cityField).equalsIgnoreCase("")) {
                setSaveEnabled(false);
                return;
            }
            setSaveEnabled(true);
        }
    }

}
