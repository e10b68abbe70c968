/*
 * Lets a signing-up user pick a country from a list or give another location, stores the choice
 * and its coordinates in Prefs, and then either returns RESULT_OK to the caller or sends the
 * location to the server and opens the dashboard. onCreate binds the views and, if the intent
 * carries ALLOW_IP_LOCATION_IK, first tries an IP-based location; otherwise, or when that fails,
 * readIntentKey reads the "key" extra and setupViews fills the RecyclerView with countries.
 * Focusing the free-text field can start device location through LocationHelper, whose callbacks
 * land in onLocationChanged, onLocationDenied, onLocationTimeout or onLocationError. Each server
 * call that reports unauthorized access refreshes the token through AccountManager and then reruns
 * the same method. The methods share the countries, userSession, locationProvider and
 * manualInputMode fields.
 */
package com.ta.ak.caltario.activity.signup.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.ak.caltario.activity.PushAwareActivity;
import com.ta.ak.caltario.activity.R;
import com.ta.caltario.adapter.location.CountriesAdapter;
import com.ta.caltario.adapter.location.CountryLocation;
import com.ta.caltario.bean.ip.IpLocationObject;
import com.ta.caltario.network.retrofit.client.CaltarioClient;
import com.ta.caltario.listeners.EventHandler;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.modelrequest.SaveUserRequest;
import com.ta.caltario.view.FontTextView;
import com.ta.caltario.view.utils.ViewUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import app.AppConfig;
import app.util.AccountManager;
import app.util.AppUtils;
import app.util.CountryManager;
import app.util.KeyboardUtils;
import app.util.ListUtils;
import app.util.NetworkUtils;
import app.util.ObjectUtils;
import app.util.Prefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLocation extends PushAwareActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        LocationHelper.LocationCallback, LocationSelectionListener {
    /**
     * Filled by loadCountries from CountryManager; package-private because LocationApiCallback
     * assigns it after a settings fetch.
     */
    ArrayList<CountryLocation> countries;
    /**
     * Created lazily right before use; package-private so LocationApiCallback can create it and
     * refresh the token.
     */
    AccountManager userSession;
    /**
     * Created when the free-text field gains focus while empty, and replaced in onLocationChanged;
     * onActivityResult and onRequestPermissionsResult dereference it.
     */
    LocationHelper locationProvider;
    private ImageView uaeRadio;
    private ImageView otherRadio;
    private FontTextView uaeText;
    private AppCompatAutoCompleteTextView otherLocationInput;
    private AppCompatButton submitButton;
    private WeakReference<AppCompatActivity> weakActivity;
    private LocationHelper.LocationCallback locationListener;
    /**
     * Empty unless the intent carries a "key" extra; a non-empty value makes submit finish with
     * RESULT_OK instead of saving the location.
     */
    private String requestKey = "";
    private CountriesAdapter countriesAdapter;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private Context context;
    private double latitude;
    private double longitude;
    /**
     * True after location is denied, times out or fails; while true, focusing the field opens
     * typed suggestions instead of starting device location again. A UAE click or a location fix
     * resets it.
     */
    private boolean manualInputMode;
    private boolean adapterAttached;

    /**
     * Blocking HTTP GET on the calling thread; it is called from the suggestion Filter's
     * performFiltering, which Android runs off the UI thread. Returns null on a bad URL or an I/O
     * error, and null if the body is not JSON with a "predictions" array; if a later entry lacks
     * "description", the entries read so far are returned.
     */
    public static ArrayList<String> searchPlaces(String input) {
        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();

        ArrayList<String> resultList = null;

        try {
            String key = "YOUR_PLACES_API_KEY";


            // URLEncoder uses form encoding, so an input like "new york" is sent as "new+york".
            String queryController = "&input=" + URLEncoder.encode(input, "utf8");
            StringBuilder sb = new StringBuilder(CaltarioClient.getHost() + "/maps/api/place/autocomplete/json?key=" + key);
            sb.append(queryController);

            URL url = new URL(sb.toString());

            conn = (HttpURLConnection) url.openConnection();
            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            int read;
            char[] buff = new char[1024];
            // Reads the whole body in 1024-char chunks until end of stream.
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }
        } catch (MalformedURLException e) {
            ViewUtils.showDebugLog("Google Places", "Error processing Places API URL");

            return null;
        } catch (IOException e) {

            ViewUtils.showDebugLog("Google Places", "Error connecting to Places API");

            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        // Parsing happens after the connection is closed, working only on the buffered text.
        try {
            // Create a JSON object hierarchy from the results
            JSONObject jsonObj = new JSONObject(jsonResults.toString());
            JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");

            // Extract the Place descriptions from the results
            resultList = new ArrayList<String>(predsJsonArray.length());

            for (int i = 0; i < predsJsonArray.length(); i++) {
                resultList.add(predsJsonArray.getJSONObject(i).getString("description"));
            }
        } catch (JSONException e) {

            ViewUtils.showDebugLog("Google Places", "Cannot process JSON results");
        }

        return resultList;
    }

    /**
     * Asks the server for a location derived from the IP address. On success, countries are loaded
     * before CountryManager.applyIpLocation runs; if it applies, the user goes on without the
     * picker, and otherwise the manual picker is shown.
     */
    private void fetchIpLocation() {
        final ApiCall apiCall = new ApiCall(new ApiCall.ResultCallback2<IpLocationObject>() {
            @Override
            public void onResult(final IpLocationObject ipLocation, String error) {


                // A non-null error string marks failure; this falls through to the toast and the
                // manual picker.
                if (ObjectUtils.isNull(error)) {
                    loadCountries(new ApiCall.ResultCallback2() {
                        @Override
                        public void onResult(Object res, String error) {

                            boolean isApplied = CountryManager.applyIpLocation(ipLocation);
                            if (isApplied) {
                                userSession = new AccountManager();
                                // Both verified: send the location to the server. Otherwise go
                                // straight to the dashboard, marking the user signed in only if
                                // the phone is verified.
                                if (userSession.isPhoneVerified() && userSession.isEmailVerified()) {
                                    saveLocation();
                                } else {
                                    if (userSession.isPhoneVerified())
                                        Prefs.putBoolean2("signedin", true);

                                    AppUtils.navigateToDashboard(ActivityLocation.this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }
                            } else readIntentKey();
                        }

                        @Override
                        public void onUnauthorizedAccess() {
                            if (userSession == null) userSession = new AccountManager();
                            // After the token refresh, the whole IP lookup starts over, including
                            // the countries load.
                            userSession.refreshToken(
                                    new WeakReference<>(ActivityLocation.this),
                                    new EventHandler() {
                                        @Override
                                        public void handleEvent(String... args) {
                                            fetchIpLocation();
                                        }
                                    }
                            );
                        }
                    });
                } else {
                    ViewUtils.showToast("we're unable to find your location...");
                    readIntentKey();

                }

            }

            @Override
            public void onUnauthorizedAccess() {
                if (userSession == null) userSession = new AccountManager();
                userSession.refreshToken(
                        new WeakReference<>(ActivityLocation.this),
                        new EventHandler() {
                            @Override
                            public void handleEvent(String... args) {
                                fetchIpLocation();
                            }
                        }
                );
            }
        });
        apiCall.fetchIpLocation();
    }

    private void syncUserData() {


        // The request is made only when NetworkUtils reports a connection; otherwise nothing
        // happens.
        if (NetworkUtils.isNetworkAvailable()) {

            ApiCall apiCall = new ApiCall(new ApiCall.ResultCallback2<String>() {
                @Override
                public void onResult(String result, String error) {
                }

                @Override
                public void onUnauthorizedAccess() {
                }
            });
            apiCall.getGlobalSettings();

        }

    }

    /**
     * Must run after onCreate has bound the views, because setupViews uses them.
     */
    private void readIntentKey() {
        int version = Build.VERSION.SDK_INT;
        if (getIntent() != null && getIntent().hasExtra("key")) {

            requestKey = getIntent().getStringExtra("key");

        }
        setupViews();
    }

    /**
     * Builds the country list and the free-text field's listeners. On unauthorized access the
     * whole method reruns after a token refresh, which registers the listeners again in place of
     * the old ones.
     */
    private void setupViews() {


        // setLetterSpacing exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            submitButton.setLetterSpacing(.05f);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The callback can run synchronously when countries are already cached, so the adapter may
        // be set before this method returns.
        loadCountries(new ApiCall.ResultCallback2() {
            @Override
            public void onResult(Object result, String error) {
                countriesAdapter = new CountriesAdapter(ActivityLocation.this, countries);
                recyclerView.setAdapter(countriesAdapter);
            }

            @Override
            public void onUnauthorizedAccess() {
                if (userSession == null) userSession = new AccountManager();
                userSession.refreshToken(
                        new WeakReference<>(ActivityLocation.this),
                        new EventHandler() {
                            @Override
                            public void handleEvent(String... args) {
                                setupViews();
                            }
                        }
                );
            }
        });

        otherLocationInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // After hiding the keyboard, this action submits the form through the submit
                // button's own click handler. Returning false leaves the event to the default
                // handling as well.
                if (actionId == 6) {
                    KeyboardUtils.hideKeyboard(otherLocationInput);
                    submitButton.performClick();
                }
                return false;
            }
        });
        otherLocationInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Only focus gains are handled; losing focus changes nothing.
                if (hasFocus && !manualInputMode) {
                    otherRadio.setImageResource(R.drawable.radio_button_on);
                    uaeRadio.setImageResource(R.drawable.radio_button_off);
                    // Existing text gets the typed-suggestion adapter. An empty field hides the
                    // keyboard and starts a permission check that leads to a device location fix.
                    if (otherLocationInput.length() != 0) {
                        KeyboardUtils.showKeyboardDelayed(otherLocationInput);
                        otherLocationInput.setAdapter(new SuggestionAdapter(ActivityLocation.this, new ArrayList<String>()));
                        otherLocationInput.setOnItemClickListener(ActivityLocation.this);
                    } else {
                        KeyboardUtils.hideKeyboard(otherLocationInput);

                        // Its callbacks come back to this activity, because locationListener is
                        // set to this in onCreate.
                        locationProvider = new LocationHelper(weakActivity, locationListener);
                        locationProvider.checkLocationPermission();
                    }
                    adapterAttached = false;
                } else if (hasFocus) {
                    otherRadio.setImageResource(R.drawable.radio_button_on);
                    uaeRadio.setImageResource(R.drawable.radio_button_off);
                    otherLocationInput.setAdapter(new SuggestionAdapter(ActivityLocation.this, new ArrayList<String>()));
                    otherLocationInput.setOnItemClickListener(ActivityLocation.this);
                    KeyboardUtils.showKeyboardDelayed(otherLocationInput);
                    adapterAttached = false;
                }
            }
        });
    }

    /**
     * Reads countries cached by CountryManager and calls the callback with (null, null) at once
     * when the list is non-empty. When it is empty, global settings are fetched and
     * LocationApiCallback re-reads the list before calling the callback. Callers read the
     * countries field, not the callback arguments. It is package-private so RetryCallback can call
     * it.
     */
    final void loadCountries(ApiCall.ResultCallback2 callback) {
        countries = CountryManager.getCountries();

        if (ListUtils.isEmpty(countries)) {

            final ApiCall apiCall = new ApiCall(new LocationApiCallback(this, callback));
            apiCall.getGlobalSettings();

        } else callback.onResult(null, null);
    }

    private void clearSuggestions() {
    }

    /**
     * Returns without doing anything when no "latitude" is stored; on the IP-location path that
     * leaves the user on this screen.
     */
    private void saveLocation() {
        if (Prefs.getString2("latitude", "").isEmpty()) {
            return;
        }

        // Both callers set userSession before calling.
        if (userSession.isPhoneVerified()) {
            progressBar.setVisibility(View.VISIBLE);
            // Sends the device's Settings.Secure.ANDROID_ID as the device id.
            String deviceIDs = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            SaveUserRequest request = new SaveUserRequest();
            request.setType("1");
            request.setLoginType("1");
            request.setUserId(Prefs.getString2("userid", ""));
            request.setDeviceToken("");
            request.setDeviceId(deviceIDs);
            // Coordinates and location text come from Prefs, as written by submit or by
            // onLocationChanged and onLocationSelected.
            request.setLatitude(Prefs.getString2("latitude", ""));
            request.setLongitude(Prefs.getString2("longitude", ""));
            request.setLocation(Prefs.getString2("location", ""));
            request.setKey(Prefs.getString2(AppConfig.APPTOKEN, ""));
            final ApiCall apiCall = new ApiCall(new ApiCall.ResultCallback2<String>() {
                @Override
                public void onResult(String result, String error) {
                    // A null result still navigates to the dashboard, but as not signed in.
                    if (result == null) {
                        Prefs.putBoolean2("signedin", false);
                        AppUtils.navigateToDashboard(ActivityLocation.this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        return;
                    }

                    progressBar.setVisibility(View.GONE);

                    if (userSession.isPhoneVerified())
                        Prefs.putBoolean2("signedin", true);

                    AppUtils.navigateToDashboard(ActivityLocation.this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }

                @Override
                public void onUnauthorizedAccess() {

                    if (userSession == null) userSession = new AccountManager();
                    // After the refresh, saveLocation reruns and rebuilds the request from Prefs.
                    userSession.refreshToken(
                            new WeakReference<>(ActivityLocation.this),
                            new EventHandler() {
                                @Override
                                public void handleEvent(String... args) {
                                    saveLocation();
                                }
                            }
                    );
                }
            }
            );
            apiCall.saveUserDetailAfterVerification(request);

        } else {
            Prefs.putBoolean2("signedin", false);
            AppUtils.navigateToDashboard(this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
    }

    /**
     * Receives a resolved address for the free-text field.
     */
    @Override
    public void onLocationSelected(LocationResult location) {
        // The adapter is detached first, so setText does not start a suggestion search or show a
        // dropdown.
        otherLocationInput.setAdapter(null);
        otherLocationInput.setOnItemClickListener(null);
        otherLocationInput.setText(location.getAddress());
        otherLocationInput.setSelection(otherLocationInput.length());

        // A non-empty address is stored under both location keys. An empty but non-null address
        // stores nothing and shows no toast, while null shows the toast; all three cases reattach
        // an empty suggestion adapter.
        if (location.getAddress() != null) {
            if (!location.getAddress().isEmpty()) {
                Prefs.putString2("location", location.getAddress());
                Prefs.putString2("framgentaddpostlocation", location.getAddress());
                HashMap<String, Object> param = new HashMap<String, Object>();
                param.put("location_name", location.getAddress());
            }

            clearSuggestions();
            otherLocationInput.setAdapter(new SuggestionAdapter(this, new ArrayList<String>()));
            otherLocationInput.setOnItemClickListener(this);
            KeyboardUtils.showKeyboardDelayed(otherLocationInput);

        } else {

            Toast.makeText(ActivityLocation.this, "Unable to find location. Please try manually.", Toast.LENGTH_SHORT).show();
            otherLocationInput.setAdapter(new SuggestionAdapter(this, new ArrayList<String>()));
            otherLocationInput.setOnItemClickListener(this);
            KeyboardUtils.showKeyboardDelayed(otherLocationInput);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ViewUtils.showDebugLog("onActivityResult", "requestCode : " + requestCode);

        // For each request code, locationProvider must already exist when the result is RESULT_OK,
        // as it does once the field's focus has started a location request.
        switch (requestCode) {
            case 10: // location permission request
                if (resultCode == RESULT_OK) {
                    locationProvider.requestLocationUpdates();
                }
                ViewUtils.showDebugLog("onActivityResult", "REQUEST_LOCATION");
                break;
            case 101: // location settings check
                ViewUtils.showDebugLog("onActivityResult", "REQUEST_CHECK_SETTINGS");
                if (resultCode == RESULT_OK) {
                    locationProvider.requestLocationUpdates();
                    ViewUtils.showDebugLog("onActivityResult", "check Location and Init");
                } else {
                    // A declined settings check is handled like a denial, which switches the
                    // screen to manual input.
                    if (locationListener != null) {
                        locationListener.onLocationDenied();
                    } else {
                        ViewUtils.showDebugLog("onActivityResult", "onLocationSettingsFailed");
                    }
                }
                break;
            case 103: // return from the system settings screen
                if (resultCode == RESULT_OK) {
                    locationProvider.requestLocationUpdates();
                }
                ViewUtils.showDebugLog("onActivityResult", "REQUEST_FOR_SETTINGS");
                break;
        }
    }

    @Override
    public void onLocationDenied() {

        manualInputMode = true;

        Toast.makeText(ActivityLocation.this, "Input location manually.", Toast.LENGTH_SHORT).show();
        otherLocationInput.setAdapter(new SuggestionAdapter(this, new ArrayList<String>()));
        otherLocationInput.setOnItemClickListener(this);
        KeyboardUtils.showKeyboardDelayed(otherLocationInput);
    }

    @Override
    public void onLocationTimeout() {

        manualInputMode = true;

        Toast.makeText(ActivityLocation.this, "Input location manually.", Toast.LENGTH_SHORT).show();
        otherLocationInput.setAdapter(new SuggestionAdapter(this, new ArrayList<String>()));
        otherLocationInput.setOnItemClickListener(this);
        KeyboardUtils.showKeyboardDelayed(otherLocationInput);
    }

    @Override
    public void onLocationError() {

        manualInputMode = true;

        Toast.makeText(ActivityLocation.this, "Input location manually.", Toast.LENGTH_SHORT).show();
        otherLocationInput.setAdapter(new SuggestionAdapter(this, new ArrayList<String>()));
        otherLocationInput.setOnItemClickListener(this);
        KeyboardUtils.showKeyboardDelayed(otherLocationInput);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        // The UAE text and the UAE radio share one handler.
        switch (v.getId()) {
            case R.id.tvUAE:
            case R.id.ivUAE: {

                KeyboardUtils.hideKeyboard(otherLocationInput);
                // Leaving manual mode and emptying the field means the next focus on it starts
                // device location again. clearFocus does not trigger that, because the focus
                // listener ignores focus loss.
                manualInputMode = false;
                uaeRadio.setImageResource(R.drawable.radio_button_on);
                otherRadio.setImageResource(R.drawable.radio_button_off);
                otherLocationInput.clearFocus();
                otherLocationInput.setText("");

                break;
            }
            case R.id.ivOther: {
                // Focusing the field runs the focus listener, which switches the radios.
                otherLocationInput.requestFocus();
                break;
            }
            case R.id.btnSubmit:
                KeyboardUtils.hideKeyboard(otherLocationInput);

                Prefs.putString2("ALOGOLIA_FACETS_KEY", null);

                // Uses the adapter's last checked row. Before the adapter exists, it falls back to
                // a CountryLocation with id "1".
                CountryLocation location = countriesAdapter != null ? countriesAdapter.getItemAtPosition(countriesAdapter.lastCheckedPosition)
                        : new CountryLocation("1", "AED", "+971", "true", false);

                CountryManager.saveSelectedLocation(location);

                // When called with a "key" extra, only the selected country is saved; no
                // coordinates are written and nothing is sent to the server.
                if (requestKey.length() > 0) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {

                    // These are the fallback coordinates for countries other than "1" and "3".
                    String firtsLocation_lat = "30.0444196";
                    String firtsLocation_lon = "31.2357116";

                    // Only the exact id "1" takes the UAE branch.
                    if (location.getCountryid().equalsIgnoreCase("1")) {
                        HashMap<String, Object> param = new HashMap<String, Object>();
                        param.put("location_name", "United Arab Emirates");
                        // Each branch stores a fixed coordinate pair, which replaces any
                        // coordinates written earlier by onLocationChanged. For example, id "3"
                        // stores "23.8139213"/"45.079162" and the country's own name, while an id
                        // like "2" stores "Egypt" and the fallback pair.
                        Prefs.putString2("location", location.getCountryname());
                        firtsLocation_lat = "23.424076";
                        firtsLocation_lon = "53.847818";

                    } else if (location.getCountryid().equalsIgnoreCase("3")) {
                        HashMap<String, Object> param = new HashMap<String, Object>();
                        param.put("location_name", "Saudi Arabia");
                        Prefs.putString2("location", location.getCountryname());
                        firtsLocation_lat = "23.8139213";
                        firtsLocation_lon = "45.079162";
                    } else {

                        HashMap<String, Object> param = new HashMap<String, Object>();
                        param.put("location_name", "Egypt");
                        Prefs.putString2("location", "Egypt");

                        firtsLocation_lat = "30.0444196";
                        firtsLocation_lon = "31.2357116";

                    }
                    // The same pair is also written to the shipping keys.
                    Prefs.putString2("latitude", firtsLocation_lat);
                    Prefs.putString2("longitude", firtsLocation_lon);
                    Prefs.putString2("SHIPPING_LATITUDE_PREF", firtsLocation_lat);
                    Prefs.putString2("SHIPPING_LONGITUDE_PREF", firtsLocation_lon);

                    if (userSession == null) userSession = new AccountManager();
                    // Both branches call saveLocation; the second also marks the user signed in
                    // first when only the phone is verified.
                    if (userSession.isPhoneVerified() && userSession.isEmailVerified()) {
                        saveLocation();
                    } else {
                        if (userSession.isPhoneVerified())
                            Prefs.putBoolean2("signedin", true);

                        saveLocation();
                    }

                    // Starts after the save request, which runs asynchronously, so the two calls
                    // may finish in either order.
                    syncUserData();
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.setStatusBarColor2(this);
        // The layout must be set before findViewById; all views are bound before either start path
        // below uses them.
        setContentView(R.layout.activity_location);

        WeakReference<ActivityLocation> locationActivityWeak = new WeakReference<>(this);

        context = this;
        weakActivity = new WeakReference<>(ActivityLocation.this);
        // LocationHelper instances created from the focus listener report to this activity through
        // this field.
        locationListener = this;
        uaeRadio = findViewById(R.id.ivUAE);
        otherRadio = findViewById(R.id.ivOther);
        uaeText = findViewById(R.id.tvUAE);
        otherLocationInput = findViewById(R.id.etOther);
        submitButton = findViewById(R.id.btnSubmit);
        recyclerView = findViewById(R.id.recyclerView);
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);

        uaeRadio.setOnClickListener(this);
        otherRadio.setOnClickListener(this);
        uaeText.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // With the extra, the IP lookup runs first and shows the picker only if it cannot place
        // the user.
        if (getIntent().hasExtra("ALLOW_IP_LOCATION_IK")) {
            fetchIpLocation();
        } else readIntentKey();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        String value = (String) parent.getItemAtPosition(position);
    }

    @Override
    public void onLocationChanged(Location location) {

        // A null fix is ignored.
        if (location != null) {

            latitude = location.getLatitude();
            longitude = location.getLongitude();

            // Coordinates are stored as decimal strings, for example 25.2 becomes "25.2", under
            // three pairs of keys: plain, add-post and shipping.
            Prefs.putString2("latitude", String.valueOf(latitude));
            Prefs.putString2("longitude", String.valueOf(longitude));

            Prefs.putString2("fragmentaddpostlatitude", String.valueOf(latitude));
            Prefs.putString2("framgentaddpostlongitude", String.valueOf(longitude));

            Prefs.putString2("SHIPPING_LATITUDE_PREF", String.valueOf(latitude));
            Prefs.putString2("SHIPPING_LONGITUDE_PREF", String.valueOf(longitude));

            // A successful fix leaves manual mode, so a later focus on an empty field requests
            // location again.
            manualInputMode = false;


            // Replaces the provider with one that has no callback, then passes the coordinates and
            // this activity to AddressLookupTask.
            locationProvider = new LocationHelper(weakActivity, null);
            AddressLookupTask task = new AddressLookupTask(latitude, longitude, new WeakReference<>(context), this);
            task.execute();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // locationProvider is set before checkLocationPermission runs, so permission results reach
        // the helper that asked for them.
        locationProvider.onPermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * Adapter for the free-text field. Each filter pass replaces the suggestions list with the
     * results of searchPlaces.
     */
    class SuggestionAdapter extends BaseAdapter implements Filterable {
        private ArrayList<String> suggestions;
        private LayoutInflater layoutInflater;

        public SuggestionAdapter(Activity activity, ArrayList<String> suggestions) {
            this.suggestions = suggestions;
            layoutInflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            getFilter();

        }

        @Override
        public long getItemId(int position) {

            // Every row reports id 0.
            return 0;
        }

        @Override
        public String getItem(int position) {

            return suggestions.get(position);
        }

        @Override
        public int getCount() {

            return suggestions.size();
        }

        @Override
        public Filter getFilter() {
            return new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    // Each non-null constraint triggers a network search. A null search result
                    // becomes an empty list, so getCount and getItem stay valid; a null constraint
                    // leaves the count at 0.
                    if (constraint != null) {
                        suggestions = searchPlaces(constraint.toString());
                        if (suggestions == null) {
                            suggestions = new ArrayList<String>();
                        }
                        filterResults.values = suggestions;
                        filterResults.count = suggestions.size();
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint,
                                              FilterResults results) {
                    // Any results refresh the list; zero results invalidate it, which hides the
                    // dropdown.
                    if (results != null && results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }

            };

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycled rows reuse the TextView cached in the ViewHolder tag instead of looking it
            // up again.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.autocomplete_location, null);
                viewHolder.textView = convertView.findViewById(android.R.id.text1);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Only the first suggestion (position 0) gets the gray background; the others are
            // white.
            if (position != 0) {
                viewHolder.textView.setBackgroundColor(ContextCompat.getColor(ActivityLocation.this, R.color.autocomplete_white));
            } else {
                viewHolder.textView.setBackgroundColor(ContextCompat.getColor(ActivityLocation.this, R.color.autocomplete_gray));
            }
            viewHolder.textView.setText(getItem(position));
            return convertView;
        }

        /**
         * Holds the row's text view so a recycled row needs no lookup.
         */
        public class ViewHolder {
            TextView textView;
        }

    }
}
