/*
 * Collects and saves the shipping address for a buy-now checkout, inside the checkout activity.
 * The host activity calls restoreFields to pre-fill the form from the checkout data; that call
 * also sets the phone calling-code prefix and the last saved location that later comparisons use.
 * On save, onClick builds a bean from the fields. If it matches the saved location, the saved one
 * is reused with no request. Otherwise the bean is validated and sent through saveLocation.
 * SaveCallback parses the reply and hands it back to storeLocation, which caches it, appends it to
 * the checkout data and returns the activity to its initial step.
 */
package app.checkout.buynow;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.ak.caltario.activity.ActivityCheckout;
import com.ta.ak.caltario.activity.R;
import com.ta.caltario.bean.BeanGetAllPosts;
import com.ta.caltario.bean.ShippingLocationBean;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.modelrequest.SaveShippingLocationRequest;
import com.ta.caltario.view.dialog.CaltarioProgressDialog;
import com.ta.caltario.view.utils.ViewUtils;

import java.util.ArrayList;

import app.util.AccountManager;
import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.CountryManager;
import app.util.ListUtils;
import app.util.NetworkUtils;
import app.util.Prefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyNowLocationFragment extends Fragment implements View.OnClickListener {
    private TextView availabilityValue, emiratesHint;
    private TextView countryCodeView, tagView, emiratesView;
    private EditText addressEdit, landEdit, cityEdit, phoneEdit;
    /**
     * Last entry of the checkout data's location list, set only by restoreFields; stays null when
     * that list is empty, which makes every save go to the server.
     */
    private ShippingLocationBean savedLocation;
    private ImageView headerImage;
    private ViewGroup numberLayout;
    /**
     * Calling code from AccountManager, set in restoreFields; it is put in front of the typed
     * phone digits before a save or comparison.
     */
    private String countryCodePrefix;
    private AppCompatButton saveButton;
    private View emirateLayout;
    /**
     * One shared watcher on all five required fields, so an edit in any of them re-checks the
     * whole form.
     */
    private FormWatcher formWatcher;
    /**
     * Package-visible so SaveCallback can create it lazily on an unauthorized reply and reuse it
     * for later token refreshes.
     */
    AccountManager sessionHelper;

    /**
     * Binds the views, then applies fonts and listeners; the views must be bound first because the
     * helpers called below dereference these fields.
     */
    private void InitUI(View fragmentView) {
        headerImage = fragmentView.findViewById(R.id.header_img1);
        countryCodeView = fragmentView.findViewById(R.id.country_code);
        emiratesView = fragmentView.findViewById(R.id.buy_now_location_emirates);
        emiratesHint = fragmentView.findViewById(R.id.buy_now_location_emirates_hint);
        addressEdit = fragmentView.findViewById(R.id.frag_buy_now_location_address);
        landEdit = fragmentView.findViewById(R.id.frag_buy_now_location_land);
        phoneEdit = fragmentView.findViewById(R.id.frag_buy_now_ph_land);
        numberLayout = (ViewGroup) fragmentView.findViewById(R.id.number_layout);
        tagView = fragmentView.findViewById(R.id.buy_now_location_tag);
        availabilityValue = fragmentView.findViewById(R.id.buy_now_location_availibility_value);
        saveButton = fragmentView.findViewById(R.id.frag_buynow_save_btn);
        cityEdit = fragmentView.findViewById(R.id.frag_buy_now_location_city);
        fragmentView.findViewById(R.id.availibity_layout);
        emirateLayout = fragmentView.findViewById(R.id.emirate_layout);

        applyFonts(fragmentView);
        setTextWatchers(phoneEdit, cityEdit, addressEdit, landEdit, emiratesView);
        setClickListeners(emirateLayout, saveButton, availabilityValue, fragmentView.findViewById(R.id.cash_delivery_back_btn));
    }

    private String textOf(TextView v) {
        return v.getText().toString();
    }

    /**
     * Returns true only when a saved location with a non-empty id exists, all seven compared saved
     * fields are non-null, and each matches the new bean ignoring case. It rewrites the phone on
     * both beans first, so they compare the same way. The new phone becomes prefix plus digits
     * with all whitespace removed, and the saved phone gets a leading "+" if it has none. Example:
     * prefix "+1" and field "50 123 4567" give "+1501234567"; a saved "1501234567" becomes
     * "+1501234567", so the two are equal.
     */
    private boolean isUnchanged(ShippingLocationBean location) {
        if (savedLocation == null || savedLocation.getmLocationId() == null || savedLocation.getmLocationId().equalsIgnoreCase("")) {
            return false;
        }
        if (savedLocation.getmAddress1() == null || savedLocation.getmAddress2() == null || savedLocation.getmCountry() == null
                || savedLocation.getmState() == null || savedLocation.getmAvailibility() == null
                || savedLocation.getmCity() == null || savedLocation.getmPhoneNumber() == null) {
            return false;
        }
        final String phoneNo = savedLocation.getmPhoneNumber(), phone = location.getmPhoneNumber();
        // Reached only with a saved location, which restoreFields assigns after it sets
        // countryCodePrefix, so the prefix is set here.
        if (phone.startsWith(countryCodePrefix)) {
            phone.replace(countryCodePrefix, "");
        }
        location.setmPhoneNumber((countryCodePrefix + phone).replaceAll("\\s+", ""));
        savedLocation.setmPhoneNumber(phoneNo.contains("+") ? phoneNo.replaceAll("\\s+", "") : "+" + phoneNo.replaceAll("\\s+", ""));
        return (savedLocation.getmAddress1().equalsIgnoreCase(location.getmAddress1())
                && savedLocation.getmAddress2().equalsIgnoreCase(location.getmAddress2())
                && savedLocation.getmCountry().equalsIgnoreCase(location.getmCountry())
                && savedLocation.getmState().equalsIgnoreCase(location.getmState())
                && savedLocation.getmCity().equalsIgnoreCase(location.getmCity())
                && savedLocation.getmAvailibility().equalsIgnoreCase(location.getmAvailibility())
                && savedLocation.getmPhoneNumber().equalsIgnoreCase(location.getmPhoneNumber()));
    }

    private void setClickListeners(View... args) {
        for (View a : args)
            a.setOnClickListener(this);
    }

    private void setTextWatchers(TextView... args) {
        if (formWatcher == null)
            formWatcher = new FormWatcher();

        for (TextView a : args)
            a.addTextChangedListener(formWatcher);

        // Highlights the phone row while the phone field has focus by swapping its background
        // between the green and grey bar drawables; any failure while doing so is ignored.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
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

        // Re-groups the phone digits on every edit. Spaces are stripped, then a space is inserted
        // after the second digit and another after the sixth character of the already spaced text.
        // Example: "501234567" becomes "50 1234567", then "50 123 4567". The second space needs
        // more than six stripped digits, so "501234" only becomes "50 1234".
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // groups the digits as "NN NNN NNNN"
                String text = s.toString().replace(" ", "");
                int number = text.length();
                if (number > 2 && text.charAt(2) != ' ') {
                    text = text.substring(0, 2) + " " + text.substring(2, text.length());
                }
                if (number > 6 && text.charAt(6) != ' ') {
                    text = text.substring(0, 6) + " " + text.substring(6, text.length());
                }

                // This watcher is detached while setText runs and attached again afterwards;
                // otherwise setText would call onTextChanged again and recurse.
                phoneEdit.removeTextChangedListener(this);
                phoneEdit.setText(text);

                // Puts the caret at the end, because replacing the whole text would otherwise move
                // it.
                try {
                    phoneEdit.setSelection(ViewUtils.getText(phoneEdit).length());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                phoneEdit.addTextChangedListener(this);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Offers the three delivery time slots from the menu resource; choosing one copies its title
     * into the availability field. Any other item id is left unhandled.
     */
    private void showAvailabilityMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), v);
        popupMenu.getMenuInflater().inflate(R.menu.dialog_order_availaibility, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nine_12pm:
                        availabilityValue.setText(item.getTitle());
                        return true;
                    case R.id.twelve_4pm:
                        availabilityValue.setText(item.getTitle());
                        return true;
                    case R.id.four_7pm:
                        availabilityValue.setText(item.getTitle());
                        return true;
                    default:
                        return false;
                }
            }
        });
        popupMenu.show();
    }

    /**
     * Builds the menu at runtime from the cached state names, so an empty or unparseable cache
     * gives an empty menu. Setting emiratesView's text also fires FormWatcher, which re-checks the
     * save button.
     */
    private void showEmiratesMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), v);
        final ArrayList<String> states = getStateNames();

        for (int i = 0; i < states.size(); i++)
            popupMenu.getMenu().add(states.get(i));

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                emiratesView.setText(item.getTitle());
                emiratesHint.setVisibility(View.VISIBLE);
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * Checks address 1, address 2, state and phone in that order, and shows an alert only for the
     * first one that is null or empty. City and availability are not checked here, although
     * FormWatcher already requires a non-empty city before save can be tapped.
     */
    private boolean validateLocation(ShippingLocationBean location) {
        if (location.getmAddress1() == null || location.getmAddress1().isEmpty()) {
            AppUtils.showAlertDialog(getActivity(), getString(com.synevik.library.R.string.app_name), "Please check your address 1...");
            return false;
        }
        if (location.getmAddress2() == null || location.getmAddress2().isEmpty()) {
            AppUtils.showAlertDialog(getActivity(), getString(com.synevik.library.R.string.app_name), "Please check your address 2...");
            return false;
        }
        if (location.getmState() == null || location.getmState().isEmpty()) {
            AppUtils.showAlertDialog(getActivity(), getString(com.synevik.library.R.string.app_name), "Please select the Emirate...");
            return false;
        }
        if (location.getmPhoneNumber() == null || location.getmPhoneNumber().isEmpty()) {
            AppUtils.showAlertDialog(getActivity(), getString(com.synevik.library.R.string.app_name), "Please check your phone number...");
            return false;
        }
        return true;
    }

    private void applyFonts(View parent) {
        AppUtils.applyRegularFont((TextView) parent.findViewById(R.id.buy_now_location_delivery_header));
        AppUtils.applyRegularFont(tagView);
        AppUtils.applyRegularFont((TextView) parent.findViewById(R.id.buy_now_location_availibility));
        AppUtils.applyRegularFont(addressEdit);
        AppUtils.applyRegularFont(landEdit);
        AppUtils.applyRegularFont(phoneEdit);
        AppUtils.applyRegularFont(cityEdit);

        AppUtils.applyMediumFont(availabilityValue);
        AppUtils.applyMediumFont(saveButton);
    }

    /**
     * Package-visible so RetryListener can run it again with the same bean after a token refresh.
     * The location string joins country, state and address 1 with ", ". The default and
     * saved-by-user flags become "1" only for "true", ignoring case, and "0" otherwise; both
     * getters must return non-null. The progress dialog cannot be cancelled and is dismissed in
     * SaveCallback.onResult. With no network, only an alert is shown and no request is made.
     */
    final void saveLocation(ShippingLocationBean shippingLocationBean) {
        if (NetworkUtils.isNetworkAvailable()) {
            String locationWithPin = shippingLocationBean.getmCountry() + ", " + shippingLocationBean.getmState() + ", " + shippingLocationBean.getmAddress1();

            SaveShippingLocationRequest reasaveShippingLocationRequest = new SaveShippingLocationRequest();
            reasaveShippingLocationRequest.setUserId(Prefs.getString2("userid", ""));
            reasaveShippingLocationRequest.setLocation(locationWithPin);
            reasaveShippingLocationRequest.setAddress1(shippingLocationBean.getmAddress1());
            reasaveShippingLocationRequest.setAddress2(shippingLocationBean.getmAddress2());
            reasaveShippingLocationRequest.setCity(shippingLocationBean.getmCity());
            reasaveShippingLocationRequest.setAvailability(shippingLocationBean.getmAvailibility());
            reasaveShippingLocationRequest.setAddressPhone(shippingLocationBean.getmPhoneNumber());
            reasaveShippingLocationRequest.setLocationId(shippingLocationBean.getmLocationId());
            reasaveShippingLocationRequest.setIsDefault(shippingLocationBean.getmDefaultTag().equalsIgnoreCase("true") ? "1" : "0");
            reasaveShippingLocationRequest.setIsSaveByUser(shippingLocationBean.getmIsSaveByUser().equalsIgnoreCase("true") ? "1" : "0");
            reasaveShippingLocationRequest.setLanguage(Prefs.getString2("languageprefkey", "1"));
            reasaveShippingLocationRequest.setPinCode("");
            reasaveShippingLocationRequest.setCountry(shippingLocationBean.getmCountry());
            reasaveShippingLocationRequest.setState(shippingLocationBean.getmState());

            ProgressDialog progressDialog = CaltarioProgressDialog.getProgressDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();

            // The callback holds this fragment, the dialog and the bean, so that a retry after an
            // unauthorized reply can resend the same location.
            final ApiCall apiCall = new ApiCall(new SaveCallback(this, progressDialog, shippingLocationBean));
            apiCall.saveLocationByUserId2(reasaveShippingLocationRequest);
        } else {
            AppUtils.showAlertDialog(getActivity(), getString(com.synevik.library.R.string.app_name), getString(R.string.no_internet));
        }
    }

    /**
     * A disabled button is drawn at half opacity, and its enabled and clickable flags are both
     * cleared.
     */
    private void setSaveEnabled(boolean enable) {
        saveButton.setAlpha(enable ? 1f : 0.5f);
        saveButton.setEnabled(enable);
        saveButton.setClickable(enable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_buynow_location, container, false);
        InitUI(fragmentView);

        // The host must be ActivityCheckout; its current post supplies the product name in the tag
        // line and the header image.
        final BeanGetAllPosts post = ((ActivityCheckout) getActivity()).getPost();
        tagView.setText(String.format(getString(R.string.buy_now_location_tag_title), post.getmProductName()));
        AppAccessor.getSettings().getImageLoader(null).load(post.getMimageview1(), headerImage);

        // For any selected country id other than "1", the state picker and the city field are
        // relabelled with the city and area strings.
        if (!CountryManager.getSelectedCountryId().equalsIgnoreCase("1")) {
            emiratesHint.setText(getString(R.string.city));
            emiratesView.setHint(getString(R.string.city));
            ((TextInputLayout) fragmentView.findViewById(R.id.city_til)).setHint(getString(R.string.area_hint));
        }
        return fragmentView;
    }

    /**
     * Parses the array cached under LOCAL_STATE_JSON and collects each object's "statename". A
     * missing key falls back to "[]", giving an empty list. If parsing fails partway, the names
     * added before the failure are still returned.
     */
    public ArrayList<String> getStateNames() {
        ArrayList<String> arrayList = new ArrayList<String>();
        try {
            JSONArray jsonArray = new JSONArray(Prefs.getString2("LOCAL_STATE_JSON", "[]"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                arrayList.add(jsonObject.getString("statename"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Caches the location as JSON under two preference keys. It then appends it to the checkout
     * data, so the next restoreFields picks it as the saved location, and returns to the first
     * checkout step.
     */
    public void storeLocation(ShippingLocationBean location) {
        //cache the saved location
        Prefs.putString2("SHIPPING_LOCATION_JSON", AppAccessor.getGson().toJson(location, ShippingLocationBean.class));
        Prefs.putString2("LAST_ACCEPT_ORDER_KEY", AppAccessor.getGson().toJson(location, ShippingLocationBean.class));

        ActivityCheckout activityCheckout = (ActivityCheckout) getActivity();
        activityCheckout.getCheckoutData().shippingLocations.add(location);
        // Passes the mutated data object back to the activity so it registers the updated location
        // list.
        activityCheckout.setCheckoutData(activityCheckout.getCheckoutData());
        ((ActivityCheckout) getActivity()).showInitialStep();
    }

    /**
     * Must run before any save, because it sets countryCodePrefix and savedLocation, which
     * isUnchanged and onClick rely on.
     */
    public void restoreFields(ActivityCheckout.CheckoutData checkoutData) {
        final ArrayList<ShippingLocationBean> locations = checkoutData.shippingLocations;
        countryCodePrefix = AccountManager.getSelectedCountryCallingCode();
        ArrayList<String> states = getStateNames();

        // With no saved locations, the state defaults to the first cached name and the phone comes
        // from the stored contact number. The country code label is filled only in the other
        // branch.
        if (locations == null || locations.size() == 0) {
            emiratesHint.setVisibility(View.VISIBLE);
            if (!ListUtils.isEmpty(states))
                emiratesView.setText(states.get(0));
            String phn = Prefs.getString2("contactno", "");
            if (phn != null && !phn.equalsIgnoreCase("") && !phn.equalsIgnoreCase("null")) {
                // Numbers longer than ten characters have the calling code removed; then any "+"
                // is dropped. Example: "+15550100" is nine characters long, so only the "+" goes,
                // leaving "15550100".
                phn = phn.length() > 10 ? phn.replace(AccountManager.getSelectedCountryCallingCode(), "") : phn;
                phn = phn.replace("+", "");
                phoneEdit.setText(phn);
            }

        } else {
            countryCodeView.setText(countryCodePrefix);
            // The newest location is the last one appended, as storeLocation does.
            savedLocation = locations.get(locations.size() - 1);

            Prefs.putString2("SHIPPING_LOCATION_JSON", AppAccessor.getGson().toJson(savedLocation, ShippingLocationBean.class));
            // Each field is filled only when the saved value is neither null, empty nor the
            // literal "null", so the layout's default or hint stays in place otherwise.
            if (savedLocation.getmAddress1() != null && !savedLocation.getmAddress1().equalsIgnoreCase("") && !savedLocation.getmAddress1().equalsIgnoreCase("null"))
                addressEdit.setText(savedLocation.getmAddress1());

            if (savedLocation.getmAddress2() != null && !savedLocation.getmAddress2().equalsIgnoreCase("") && !savedLocation.getmAddress2().equalsIgnoreCase("null"))
                landEdit.setText(savedLocation.getmAddress2());

            if (savedLocation.getmCity() != null && !savedLocation.getmCity().equalsIgnoreCase("") && !savedLocation.getmCity().equalsIgnoreCase("null"))
                cityEdit.setText(savedLocation.getmCity());

            String phoneNo = savedLocation.getmPhoneNumber();
            // Falls back to the stored contact number when the saved phone is missing, then strips
            // the calling code and "+" as in the empty-list branch.
            phoneNo = phoneNo != null && !phoneNo.equalsIgnoreCase("") && !phoneNo.equalsIgnoreCase("null") ? savedLocation.getmPhoneNumber() : Prefs.getString2("contactno", "");
            phoneNo = phoneNo.length() > 10 ? phoneNo.replace(AccountManager.getSelectedCountryCallingCode(), "") : phoneNo;
            phoneNo = phoneNo.replace("+", "");
            phoneEdit.setText(phoneNo);

            if (savedLocation.getmAvailibility() != null && !savedLocation.getmAvailibility().equalsIgnoreCase("") && !savedLocation.getmAvailibility().equalsIgnoreCase("null"))
                availabilityValue.setText(savedLocation.getmAvailibility());

            if (savedLocation.getmState() != null && !savedLocation.getmState().equalsIgnoreCase("") && !savedLocation.getmState().equalsIgnoreCase("null")) {
                emiratesHint.setVisibility(View.VISIBLE);
                emiratesView.setText(savedLocation.getmState());
            } else {
                emiratesHint.setVisibility(View.VISIBLE);
                if (!ListUtils.isEmpty(states))
                    emiratesView.setText(states.get(0));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frag_buynow_save_btn:
                // Builds the candidate location from the form. It is always marked default and
                // saved by the user, and the country comes from CountryManager.
                final ShippingLocationBean location = new ShippingLocationBean();
                location.setmDefaultTag("true");
                location.setmIsSaveByUser("true");
                location.setmState(textOf(emiratesView));
                location.setmCountry(CountryManager.getCountryId());
                location.setmCity(textOf(cityEdit));
                location.setmAddress1(textOf(addressEdit));
                location.setmAddress2(textOf(landEdit));
                location.setmAvailibility(availabilityValue.getText().toString());
                location.setmPhoneNumber(textOf(phoneEdit));

                // An unchanged form reuses the saved location and skips the network. Otherwise the
                // phone is reset to prefix plus the text as typed, spaces included, because
                // isUnchanged had rewritten it.
                if (!isUnchanged(location)) {
                    if (validateLocation(location)) {
                        location.setmPhoneNumber(countryCodePrefix + textOf(phoneEdit));
                        saveLocation(location);
                    }
                } else {
                    storeLocation(savedLocation);
                }
                break;
            case R.id.cash_delivery_back_btn:
                getActivity().onBackPressed();
                break;
            case R.id.buy_now_location_availibility_value:
                showAvailabilityMenu(v);
                break;
            case R.id.emirate_layout:
                showEmiratesMenu(v);
                break;
        }
    }


    /**
     * Enables save only when address 1, address 2, phone, state and city are all non-empty;
     * availability is not required.
     */
    private class FormWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (textOf(addressEdit).equalsIgnoreCase("")) {
                setSaveEnabled(false);
            } else if (textOf(landEdit).equalsIgnoreCase("")) {
                setSaveEnabled(false);
            } else if (textOf(phoneEdit).equalsIgnoreCase("")) {
                setSaveEnabled(false);
            } else if (textOf(emiratesView).equalsIgnoreCase("")) {
                setSaveEnabled(false);
            } else if (textOf(cityEdit).equalsIgnoreCase("")) {
                setSaveEnabled(false);
            } else {
                setSaveEnabled(true);
            }
        }
    }
}
