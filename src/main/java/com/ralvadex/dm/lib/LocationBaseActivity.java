/*
 * Base activity that gets the device location from one of two providers, chosen by
 * AppConfig.baidu. With the flag off, setup builds a Google Play services GoogleApiClient; once
 * connected, the activity reads the last known fix and starts fused updates, then stops them in
 * onPause and resumes them in onResume. With the flag on, it loads a DealersMapController by
 * reflection and only initialises, starts and stops it. Fixes are cached in the location field and
 * reported to subclasses through the empty onLocationUpdated, onLocationReady and
 * onLocationPermissionGranted hooks.
 */
package com.ralvadex.dm.lib;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.map.DealersMapController;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

/**
 * Responsible for managing the location tracking
 */
public abstract class LocationBaseActivity extends BaseActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    /**
     * Stays null until getLastLocation or onLocationChanged supplies a value, and getLastLocation
     * itself may return null.
     */
    private Location location;

    /**
     * Set when the user refuses the request with code 111, which stops
     * startLocationUpdatesOrAskPermission from asking again. It is reset to false if permission is
     * granted later.
     */
    private boolean permissionDenied;

    public Location getLocation() {
        return location;
    }

    protected GoogleApiClient apiClient;

    protected DealersMapController locationService;

    /**
     * This only builds the client with this activity as connection and failure callback plus the
     * location API; setup calls connect separately.
     */
    protected synchronized void buildApiClient() {
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    protected void setup(Bundle savedInstanceState, boolean firstRun) {
        super.setup(savedInstanceState, firstRun);
        if (AppConfig.baidu) {
            try {
                // Loading by class name means no compile-time reference to that class is needed
                // here. Any failure, such as the class being absent, is swallowed and leaves
                // locationService null.
                locationService = (DealersMapController) Class.forName("com.ralvadex.dm.baidu.BaiduLocationService").newInstance();
            } catch (Exception ignore) {

            }
        }
        // With baidu set but loading failed, locationService stays null and is skipped.
        if (!AppConfig.baidu) {
            buildApiClient();
            // Connecting is asynchronous, so the first location read happens later in onConnected.
            apiClient.connect();
        } else if (locationService != null) {
            locationService.init(this);
            locationService.start();
        }
    }

    public DealersMapController getLocationService() {
        return locationService;
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Delegates to setup with firstRun true; super.onCreate is not called directly here, only
        // whatever super.setup does.
        setup(savedInstanceState, true);
    }

    @Override
    public void onDestroy() {
        // Mirrors setup: the Google client is disconnected only if it exists and is connected,
        // otherwise the loaded controller, if any, is stopped. super.onDestroy runs last in both
        // cases.
        if (!AppConfig.baidu) {
            if (apiClient != null) {
                if (apiClient.isConnected()) {
                    apiClient.disconnect();
                }
            }
        } else if (locationService != null) {
            locationService.stop();
        }
        super.onDestroy();
    }

    /**
     * Removes location updates from the FusedLocationApi.
     */
    protected void stopLocationUpdates() {
        try {
            // Removing updates on a client that is not connected can throw IllegalStateException.
            // It is ignored so that onPause carries on.
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        } catch (IllegalStateException ignore) {

        }
    }

    /**
     * Resumes location updates if the location permission allows it.
     */
    protected void resumeLocationUpdates() {
        // This method checks the permission and either starts updates or asks
        // for it.
        startLocationUpdatesOrAskPermission();
    }

    @Override
    public void onResume() {
        super.onResume();
        // apiClient is non-null here because setup built it whenever the flag is false. Updates
        // resume only while connected, because before that onConnected starts them.
        if (!AppConfig.baidu && apiClient.isConnected()) {
            resumeLocationUpdates();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stop location updates, but don't disconnect the GoogleApiClient object.
        if (!AppConfig.baidu) {
            stopLocationUpdates();
        }
    }

    /**
     * Runs when a GoogleApiClient object successfully connects.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        // The last location is read only with fine-location permission. Without it, location keeps
        // its earlier value, possibly null, and both hooks still run.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        }
        // Order matters: subclasses get the cached fix first, then onLocationReady, and only then
        // are live updates started or permission requested.
        onLocationUpdated(location);
        onLocationReady();
        startLocationUpdatesOrAskPermission();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // The connection to Google Play services was lost for some reason.
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }

    @Override
    public void onLocationChanged(Location loc) {
        // The cache is replaced before subclasses are notified, so getLocation inside
        // onLocationUpdated already returns the new fix.
        location = loc;
        onLocationUpdated(location);
    }

    public void onLocationUpdated(Location location) {

    }

    public void onLocationReady() {

    }

    /**
     * Runs only when the permission was already granted as updates start. A grant that arrives
     * through onRequestPermissionsResult starts updates without calling this hook.
     */
    protected void onLocationPermissionGranted() {
    }

    /*
     * Starts location updates when the permission is granted, otherwise asks for it unless it was denied before.
     */
    private void startLocationUpdatesOrAskPermission() {
        // Three cases: if granted, updates start and then the hook runs; if not granted and never
        // refused, it requests permission with code 111; if not granted after a refusal, it does
        // nothing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
            onLocationPermissionGranted();
        } else if (!permissionDenied) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    111);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only code 111, the one used by startLocationUpdatesOrAskPermission, is handled here;
        // every other code goes to the superclass.
        switch (requestCode) {
            case 111: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionDenied = false;
                    startLocationUpdates();
                } else {
                    // A cancelled request with empty arrays also ends up here and counts as a
                    // refusal, which blocks further prompts.
                    permissionDenied = true;
                    Toast.makeText(this, R.string.LocationTracking_PermissionDeniedToast, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    /**
     * Sets up the location request.
     */
    protected void startLocationUpdates() {
        // Create the location request to start receiving updates
        LocationRequest locationRequest = new LocationRequest();
        // Intervals are in milliseconds: 10000 is the preferred rate and 5000 the fastest
        // accepted.
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(5000L);
        locationRequest.setPriority(102);
        // Updates go to this activity's onLocationChanged until stopLocationUpdates removes them.
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
    }
}
