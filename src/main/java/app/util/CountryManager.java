/*
 * Reads and writes the selected country and the settings derived from it in preferences. It uses a
 * country list stored as JSON under "COUNTRIES_JSON" and a bundled ISD-code asset. Lookups scan
 * the stored list by abbreviation or by phone-number prefix. saveSelectedLocation writes the
 * country id, currency, calling code and impacter flag together, then sends a states request;
 * applyIpLocation first stores coordinates and place names, then hands off to it.
 */
package app.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.caltario.adapter.location.CountryLocation;
import com.ta.caltario.bean.ip.IpLocationObject;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountryManager {

    public static ArrayList<CountryLocation> getCountries() {
        Gson gson = AppAccessor.getGson();
        String countriesJson = Prefs.getString2("COUNTRIES_JSON", "");

        Type listType = new TypeToken<List<CountryLocation>>() {
        }.getType();

        // An empty stored JSON makes Gson return null, so an empty list is returned instead.
        ArrayList<CountryLocation> countries = gson.fromJson(countriesJson, listType);
        return countries == null ? new ArrayList<CountryLocation>() : countries;
    }

    /**
     * Country id "1" maps to "00971"; "3" and every other id map to "00966".
     */
    public static String getDefaultIsdCode() {
        String countryId = getSelectedCountryId();

        switch (countryId) {
            case "1": {
                return "00971";
            }
            case "3":
            default: {
                return "00966";
            }
        }
    }

    /**
     * Scans the ISD asset for an entry whose "code" equals the abbreviation, ignoring case, and
     * returns its "dial_code". No match, unreadable JSON or a null abbreviation all give "+".
     */
    public static String getDialCode(String abbreviation) {
        String jsonString = AppUtils.readJsonAsset("jsonPhoneISDCodeDirectory");
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String code = jsonObject.getString("code");
                if (abbreviation.equalsIgnoreCase(code)) {
                    code = jsonObject.getString("dial_code");
                    return code;
                }
            }
            return "+";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "+";
    }

    /**
     * Id "3" maps to "SAU"; "1" and every other id map to "ARE". An id such as "2" therefore gets
     * "ARE" here but "00966" from getDefaultIsdCode.
     */
    public static String getDefaultCountryCode() {
        String countryId = getSelectedCountryId();

        switch (countryId) {
            case "3": {
                return "SAU";
            }
            case "1":
            default: {
                return "ARE";
            }
        }
    }

    /**
     * Defaults to true until saveSelectedLocation stores the country's flag.
     */
    public static boolean isImpacterAllowed() {
        return Prefs.getBoolean2("IS_ALLOW_IMPACTER", true);
    }

    // returns the last matching country, or null if none matches
    private static CountryLocation findCountryByAbbreviation(String abbreviation) {
        CountryLocation found = null;
        for (CountryLocation countryLocation : getCountries()) {
            if (countryLocation.getAbbreviation().equalsIgnoreCase(abbreviation)) {
                found = countryLocation;
            }
        }
        return found;
    }

    // Helper methods
    public static String getSelectedCountryId() {
        return Prefs.getString2("SELECTED_COUNTRY_ID", "1");
    }

    /**
     * Reads the same key, with the same default, as getSelectedCountryId.
     */
    public static String getCountryId() {
        return Prefs.getString2("SELECTED_COUNTRY_ID", "1");
    }

    public static boolean isSaudiSelected() {
        return getSelectedCountryId().equalsIgnoreCase("3");
    }

    /**
     * Adds a leading "+" when it is missing, so a stored "9715..." becomes "+9715...". Returns
     * true when any stored country's supported prefix starts the number and that country's
     * isShowCod is set. An empty stored number becomes "+".
     */
    public static boolean isCashOnDeliveryAvailable() {
        String number = Prefs.getString2("contactno", "");
        if (!number.startsWith("+")) {
            number = String.format("%1$s%2$s", "+", number);
        }
        for (CountryLocation l : getCountries()) {
            if (number.startsWith(l.getPhnnumbersupported()) && l.isShowCod()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds a leading "+" the same way, then checks for "+20"; a stored "2012" becomes "+2012" and
     * returns true.
     */
    public static boolean isEgyptNumber() {
        String number = Prefs.getString2("contactno", "");
        if (!number.startsWith("+")) {
            number = String.format("%1$s%2$s", "+", number);
        }

        if (number.startsWith("+20")) {
            return true;
        }
        return false;
    }

    /**
     * Goes through findCountryByAbbreviation, so only countries in the stored list count.
     */
    public static boolean isCountrySupported(String abbreviation) {
        return !ObjectUtils.isNull(findCountryByAbbreviation(abbreviation));
    }

    /**
     * Boolean.parseBoolean enables the impacter flag only for "true" in any case; null or any
     * other text disables it. AccountManager.getSelectedCountryCallingCode returns the calling
     * code saved here. Returns true whenever it completes.
     */
    public static boolean saveSelectedLocation(CountryLocation countryObject) {

        Prefs.putString2("SELECTED_LOCATION_ID", countryObject.getCountryid());
        Prefs.putBoolean2("IS_ALLOW_IMPACTER", Boolean.parseBoolean(countryObject.getIsImpacterOptionEnabled()));
        Prefs.putString2("SELECTED_LOCATION_ID", countryObject.getCountryid());
        Prefs.putString2("SELECTED_COUNTRY_ID", countryObject.getCountryid());
        Prefs.putString2("COUNTRY_CURRENCY_PREF_KEY", countryObject.getCurrency());
        Prefs.putString2("SELECTED_COUNTRY_CALLING_CODE_KEY", countryObject.getPhnnumbersupported());

        sendCommonRequest();
        return true;
    }

    /**
     * Returns false and writes nothing for a null object or a country code missing from the stored
     * list. Otherwise it writes the coordinates and the country name under both the plain and the
     * add-post keys, then saves the country.
     */
    public static boolean applyIpLocation(IpLocationObject ipLocationObject) {
        if (ObjectUtils.isNull(ipLocationObject)) {
            return false;
        }

        CountryLocation countryObject = findCountryByAbbreviation(ipLocationObject.getCountryCode());

        if (ObjectUtils.isNull(countryObject)) {
            return false; //country not supported
        }

        Prefs.putString2("latitude", String.valueOf(ipLocationObject.getLat()));
        Prefs.putString2("longitude", String.valueOf(ipLocationObject.getLon()));
        Prefs.putString2("fragmentaddpostlatitude", String.valueOf(ipLocationObject.getLat()));
        Prefs.putString2("framgentaddpostlongitude", String.valueOf(ipLocationObject.getLon()));
        Prefs.putString2("location", countryObject.getCountryname());
        Prefs.putString2("framgentaddpostlocation", countryObject.getCountryname());

        saveSelectedLocation(countryObject);

        return true;
    }

    /**
     * Sends an empty CommonRequest; both callbacks ignore the outcome.
     */
    private static void sendCommonRequest() {
        ApiCall apiCall = new ApiCall(new ApiCall.ResultCallback2<String>() {
            @Override
            public void onResult(String s, String s1) {

            }

            @Override
            public void onUnauthorizedAccess() {

            }
        });
        apiCall.getAllStates2(new CommonRequest());
    }

    /**
     * Ignores its argument and returns true for every code.
     */
    public static boolean isSupportedCode(String countryCode) {
        return true;
    }
}
