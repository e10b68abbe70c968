/*
 * Reverse-geocodes one latitude/longitude pair off the main thread and hands the result to the
 * launching activity. The constructor stores the coordinates and a weak context reference, and
 * casts the activity to LocationSelectionListener; an activity that does not implement it makes
 * the constructor throw ClassCastException. doInBackground runs geocode only while the context is
 * still reachable. onPostExecute either forwards a non-null LocationResult to the listener or,
 * when none was produced, passes the raw coordinates as strings to Prefs.putString2.
 */
package com.ta.ak.caltario.activity.signup.location;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.ta.caltario.view.utils.ViewUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

import app.util.Prefs;

public class AddressLookupTask extends AsyncTask<String, Integer, LocationResult> {


    private double latitude, longitude;
    private LocationResult addressResult;
    private WeakReference<Context> contextRef;
    private LocationSelectionListener listener;


    public AddressLookupTask(double lat, double lng, WeakReference<Context> weakReference, Activity activity) {
        latitude = lat;
        longitude = lng;
        contextRef = weakReference;
        listener = (LocationSelectionListener) activity;
    }


    /**
     * Starts from a result whose address and locality are empty strings, so an empty match list or
     * any exception still returns that result instead of null. Exceptions are only passed to
     * ViewUtils.showDebugLog. The Geocoder is asked for at most one match.
     */
    private LocationResult geocode(Context context, double latitude, double longitude) {

        addressResult = new LocationResult();
        addressResult.setAddress("");
        addressResult.setLocality("");

        try {
            Geocoder gcd = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = gcd.getFromLocation(latitude, longitude, 1);

            if (addresses.size() > 0) {

                Address returnedAddress = addresses.get(0);

                if (addresses.get(0) != null)
                    addressResult.setAddress(addresses.get(0).getAddressLine(0));
                else
                    addressResult.setAddress("");

                String locality = returnedAddress.getLocality();
                addressResult.setLocality(locality);

                if (!addressResult.getAddress().isEmpty()) {
                    // Joins the first address line and the locality with a bare comma, e.g. "12
                    // Main St" and "Springfield" give "12 Main St,Springfield".
                    String address = addresses.get(0).getAddressLine(0) + "," + locality;
                    addressResult.setAddress(address);
                }

                String country = returnedAddress.getCountryName();
                String countryCode = returnedAddress.getCountryCode();
                String pinCode = returnedAddress.getPostalCode();

                String fullAddress = "";

                // Only the line just before the highest address line index is taken
                for (int i = 0; i < addresses.get(0).getMaxAddressLineIndex(); i++) {

                    if (i == addresses.get(0).getMaxAddressLineIndex() - 1) {
                        fullAddress = fullAddress + addresses.get(0).getAddressLine(i);
                    }

                }

                if (fullAddress.length() > 0) {
                    // Removes every digit and then trims, e.g. "Springfield 62701" becomes
                    // "Springfield".
                    fullAddress = fullAddress.replaceAll("[0-9]", "").trim();
                }

                addressResult.setFullAddress(fullAddress);
                ViewUtils.showDebugLog("Address", fullAddress);
            }


        } catch (IOException e) {
            ViewUtils.showDebugLog("tag", e.getMessage());
        } catch (Exception ex) {
            ViewUtils.showDebugLog("tag", ex.getMessage());
        }


        return addressResult;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected LocationResult doInBackground(String... params) {
        // A collected context yields null, which onPostExecute treats as the fallback case.
        if (contextRef != null && contextRef.get() != null) {
            return geocode(contextRef.get(), latitude, longitude);
        } else {
            return null;
        }
    }

    @Override
    protected void onPostExecute(LocationResult result) {
        // Null here means doInBackground found no context. The coordinates are stored only if a
        // context is reachable again at this point.
        if (result == null) {

            if (contextRef != null && contextRef.get() != null) {
                Prefs.putString2("latitude", String.valueOf(latitude));
                Prefs.putString2("longitude", String.valueOf(longitude));
            }
        } else {
            // The listener is called only while the context is still alive.
            if (contextRef != null && contextRef.get() != null) {
                if (listener != null) {
                    listener.onLocationSelected(result);
                }
            }
        }
    }
}
