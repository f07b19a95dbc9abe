/*
 * Finds the device location by polling last-known fixes until one is good enough, then reports it
 * once. `start` reports the last network fix at once, which may be null. It then registers GPS and
 * network update listeners and a GPS status listener, and posts a poller every 500 ms. The status
 * listener updates a shared satellite count, and the acceptability check reads that count together
 * with the attempt number. Once a fix passes, or the attempt cap is reached, the poller
 * unregisters all three listeners and hands a non-null fix to the callback.
 */
package com.ralvadex.dm.lib.sys;

import android.content.Context;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import java.util.Iterator;

public class LocationProvider {
    /**
     * Receives results on the handler's thread; the first call from `start` may pass null.
     */
    public static abstract class LocationListener {
        public abstract void onLocationResult(Location location);
    }

    private LocationManager locationManager;
    public Context context;
    private Location lastLocation = null;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs this provider, and
     * the poller runs there.
     */
    private Handler handler = new Handler();
    private boolean gpsEnabled = false;
    /**
     * Counts poller runs; `start` resets it to zero.
     */
    private int attempts = 0;
    /**
     * Written by the status listener and read by `isLocationAcceptable`, then zeroed once polling
     * ends.
     */
    private int satelliteCount = 0;

    LocationListener callback;


    private Runnable locationPoller = new Runnable() {
        @Override
        public void run() {
            attempts++;

            // At 500 ms per run, attempt 121 comes after about 60 seconds.
            boolean reachMaxAtempt = attempts > 120;

            lastLocation = getLastBestLocation(context);
            // A null fix reschedules until the cap. At the cap, polling ends and nothing further is
            // reported.
            if (lastLocation == null && !reachMaxAtempt) {
                handler.postDelayed(this, 500);
                return;
            }

            // At the cap the quality check is skipped, so the last non-null fix is reported
            // whatever its satellite count.
            if (!reachMaxAtempt) {
                if (!isLocationAcceptable()) {
                    handler.postDelayed(this, 500);
                    return;
                }
            }
            // Failures while unregistering are only logged, so the result is still delivered.
            try {
                locationManager.removeUpdates(gpsLocationListener);
                locationManager.removeUpdates(networkLocationListener);
                locationManager.removeGpsStatusListener(gpsStatusListener);
            } catch (Exception e) {
                e.printStackTrace();
            }

            satelliteCount = 0;

            if (lastLocation != null)
                callback.onLocationResult(lastLocation);

        }
    };

    // With GPS on, a fix is accepted after a few attempts once enough satellites are in view.
    private Boolean isLocationAcceptable() {

        // For example, attempt 3 is always rejected; attempt 20 needs at least 5 satellites; from
        // attempt 40 on, 3 satellites are enough.
        if (gpsEnabled) {
            if (attempts > 4)
                if (satelliteCount < 5)
                    if (attempts < 40 || satelliteCount < 3)
                        return false;
                    else
                        return true;
                else
                    return true;
            else
                return false;
        } else {
            return true;
        }
    }

    public final GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {
            switch (event) {
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    try {
                        // The satellites are exposed only as an `Iterable`, so they are counted by
                        // walking it.
                        GpsStatus status = locationManager.getGpsStatus(null);
                        Iterable<GpsSatellite> satellites = status.getSatellites();
                        Iterator satellitesIterator = satellites.iterator();
                        satelliteCount = 0;
                        while (satellitesIterator.hasNext()) {
                            satellitesIterator.next();
                            satelliteCount++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Treat an unreadable status as enough satellites.
                        satelliteCount = 6;
                    }
                    break;
            }
        }
    };

    /**
     * Both update listeners ignore their callbacks; they exist to keep the providers producing
     * fixes, which the poller reads as last-known locations.
     */
    public final android.location.LocationListener gpsLocationListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }
    };

    public final android.location.LocationListener networkLocationListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }
    };


    /**
     * Registration failures are logged and polling still starts, so the poller then relies on
     * whatever last-known fixes already exist.
     */
    public void start(Context context, LocationListener callback) {
        this.context = context;
        this.callback = callback;

        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        lastLocation = null;
        attempts = 0;

        // Gives the caller a rough position before any fresh fix exists.
        callback.onLocationResult(getLastNetworkLocation(context));

        try {

            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkLocationListener);

            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsLocationListener);

            locationManager.addGpsStatusListener(gpsStatusListener);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The first poll happens 500 ms after `start`.
        handler.postDelayed(locationPoller, 500);

    }

    private static Location getLastNetworkLocation(Context context) {
        Location location = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null)
                return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return location;
    }

    /**
     * Asks for the best enabled provider with fine accuracy, with cost allowed; any exception
     * yields null, which the poller treats as no fix yet.
     */
    private static Location getLastBestLocation(Context context) {
        Location location = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            location = manager.getLastKnownLocation(manager.getBestProvider(criteria, true));
            if (location == null)
                return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return location;
    }
}
