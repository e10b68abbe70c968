/*
 * Gets one device location for an activity through the fused location provider and reports it
 * through LocationCallback. A call to checkLocationPermission leads to deliverLocation, which
 * builds and connects a GoogleApiClient the first time. onConnected then checks location settings,
 * and on success requestLocationUpdates either reports the last known location or asks for a
 * single update delivered to locationListener. lastLocation is static, so once any instance has
 * found a location, later deliverLocation calls report it directly. Permission outcomes reach the
 * helper only when the activity passes them to onPermissionResult; a permanent denial sets
 * permissionDenied so later checks stop prompting.
 */
package com.ta.ak.caltario.activity.signup.location;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.ta.ak.caltario.activity.R;
import com.ta.caltario.view.utils.ViewUtils;

import java.lang.ref.WeakReference;

import androidx.appcompat.view.ContextThemeWrapper;

public class LocationHelper implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private WeakReference<AppCompatActivity> activityRef;
    private LocationRequest locationRequest;
    private GoogleApiClient apiClient;
    /**
     * Shared by every instance. It is written both by getLastLocation and by locationListener.
     */
    private static Location lastLocation;
    private LocationCallback callback;
    /**
     * Set when the user denies without a rationale being shown; while true,
     * checkLocationPermission no longer requests the permission.
     */
    private boolean permissionDenied;


    public interface LocationCallback {
        void onLocationDenied();
        void onLocationTimeout();
        void onLocationError();
        void onLocationChanged(Location location);
    }

    /**
     * With setNumUpdates(1) this fires at most once per update request. It caches the fix before
     * forwarding it.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location1) {
            lastLocation = location1;

            if (callback != null) {
                callback.onLocationChanged(lastLocation);
            }
        }
    };


    /**
     * The callback is kept only if the activity is alive at construction; otherwise it stays null
     * and no callback ever fires.
     */
    public LocationHelper(WeakReference<AppCompatActivity> activityRef, LocationCallback callback) {
        this.activityRef = activityRef;
        if (this.activityRef != null && this.activityRef.get() != null) {
            this.callback = callback;
        }
    }


    /**
     * Yes opens the system location settings with request code 103, so the outcome arrives in the
     * activity's onActivityResult. No only cancels the dialog and invokes no callback.
     */
    private void showGpsDialog() {
        if (activityRef != null && activityRef.get() != null) {
            final ContextThemeWrapper context = new ContextThemeWrapper(activityRef.get(), R.style.ThemeGreen);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(activityRef.get().getString(R.string.enable_gps))
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int id) {
                            activityRef.get().startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 103);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                        }
                    });
            final AlertDialog alert = builder.create();
            alert.show();
        }
    }


    /**
     * connect() returns immediately; the flow continues in onConnected. If the activity is gone,
     * apiClient stays null and the next deliverLocation tries again.
     */
    private synchronized void buildApiClient() {
        if (activityRef != null && activityRef.get() != null) {
            apiClient = new GoogleApiClient.Builder(activityRef.get())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            apiClient.connect();
        }
    }


    /**
     * The outcome decides the next step. SUCCESS goes on to requestLocationUpdates.
     * RESOLUTION_REQUIRED shows the system dialog for request code 101.
     * SETTINGS_CHANGE_UNAVAILABLE falls back to showGpsDialog. Any other status code does nothing.
     */
    private void requestLocationSettings() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(createLocationRequest());
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                Status status = result.getStatus();
                final LocationSettingsStates states = result.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        ViewUtils.showLog("location", "success");
                        requestLocationUpdates();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        ViewUtils.showLog("location", "RESOLUTION_REQUIRED");
                        try {
                            if (activityRef != null && activityRef.get() != null) {
                                // Nothing in this class handles request code 101, so after the
                                // user answers, the flow only continues if the activity calls into
                                // the helper again.
                                status.startResolutionForResult(activityRef.get(), 101);

                            }
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        ViewUtils.showLog("location", "SETTINGS_CHANGE_UNAVAILABLE");
                        showGpsDialog();
                        break;
                }
            }
        });
    }


    /**
     * Built once and reused by both the settings check and the update request. It uses a 1000 ms
     * interval, a single update and balanced power accuracy.
     */
    private LocationRequest createLocationRequest() {
        if (locationRequest == null) {

            locationRequest = new LocationRequest();
            locationRequest.setInterval(1000);
            locationRequest.setFastestInterval(1000);
            locationRequest.setNumUpdates(1);
            locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        }
        return locationRequest;
    }


    /**
     * Needs a connected apiClient and the location permission; the SecurityException is declared
     * for the missing-permission case. With a cached fix, deliverLocation reports it because
     * apiClient is already set.
     */
    public void requestLocationUpdates() throws SecurityException {

        lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);

        if (lastLocation == null) {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, createLocationRequest(), locationListener);

        } else {

            deliverLocation();

            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, locationListener);
        }

    }


    /**
     * When the permission is granted, this goes straight to deliverLocation. Otherwise it requests
     * ACCESS_FINE_LOCATION with code 10, which onPermissionResult handles, unless a permanent
     * denial was recorded. Below API 23 no request is made.
     */
    public void checkLocationPermission() {

        if (activityRef != null && activityRef.get() != null) {

            if (androidx.core.content.ContextCompat.checkSelfPermission(activityRef.get(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                deliverLocation();
            } else {
                if (!permissionDenied) { //Don't request again
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        ActivityCompat.requestPermissions(activityRef.get(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 10);
                    }
                }
            }
        }
    }


    /**
     * Three cases are checked in order. Without a client, it builds one and the location arrives
     * later through onConnected. With a cached location, it reports it and stops updates. With a
     * connected client but no location, it runs the settings check. An existing but unconnected
     * client with no location does nothing.
     */
    public void deliverLocation() {
        if (apiClient == null) {
            buildApiClient();
        } else if (lastLocation != null) {
            Log.d("LOCATION", lastLocation.getLatitude() + "," + lastLocation.getLongitude());
            if (callback != null) {
                callback.onLocationChanged(lastLocation);
                // Updates are removed only when a callback exists to receive the location.
                LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, locationListener);
            }
        } else if (apiClient.isConnected()) {
            requestLocationSettings();
        }
    }



    /**
     * Only request code 10 is handled. On a grant, checkLocationPermission runs again, now finds
     * the permission and delivers; the denied flag is cleared afterwards. A denial that still
     * allows a rationale reports onLocationError. A denial without a rationale is treated as
     * permanent.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void onPermissionResult(int requestCode, String[] permission, int[] grantResults) {

        if (activityRef != null && activityRef.get() != null) {

            switch (requestCode) {
                case 10:

                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        checkLocationPermission();
                        setPermissionDenied(false);
                    } else {
                        if (permission.length > 0 && activityRef.get().shouldShowRequestPermissionRationale(permission[0])) {
                            if (callback != null) {
                                callback.onLocationError();
                            }
                        } else {
                            //Permanently Denied
                            setPermissionDenied(true);
                            if (callback != null) {
                                callback.onLocationDenied();
                            }
                        }
                    }
                    break;
            }
        }
    }


    public void setPermissionDenied(boolean status) {
        this.permissionDenied = status;
    }


    /**
     * Connecting is what starts the settings check, so the first deliverLocation call only builds
     * the client.
     */
    @Override
    public void onConnected(Bundle bundle) {
        requestLocationSettings();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
