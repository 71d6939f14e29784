/*
 * Resolves one location per requestLocation call and hands it to a single listener as a "lat,lng"
 * string plus a source type. It first takes the newer of the GPS and network last-known fixes.
 * Failing that, it asks the first enabled provider (GPS first) for one update on the main looper,
 * and failing that it reports no location. Every path ends in report, including missing permission
 * and provider errors.
 */
package com.solmedex.dy.kp.st.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.solmedex.dy.common_lib.utils.LogUtils;

/**
 * One-shot location for the page, on Android's LocationManager: the newest last known fix of the
 * GPS or network provider, else a single update from the first enabled one of them.
 */
public class BDLocationManager {

    /** No location could be had (no provider enabled, no permission). */
    private static final int TYPE_NONE = 0;
    private static final int TYPE_GPS = 1;
    private static final int TYPE_NETWORK = 2;

    public interface BDLocationManagerListener {
        /**
         * @param result "latitude,longitude", or "" when no location could be had
         * @param type   1 from GPS, 2 from the network provider, 0 when there is no location
         */
        void onReceiveLocation(String result, int type);
    }

    /**
     * A process-wide singleton. It keeps only the LocationManager obtained from the application
     * context, never the caller's context.
     */
    private static BDLocationManager instance;

    private final LocationManager locationManager;
    /**
     * One listener serves all requests. A later setListener replaces it, and a pending single
     * update reports to whichever listener is set when the fix arrives.
     */
    private BDLocationManagerListener listener;

    private BDLocationManager(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized BDLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new BDLocationManager(context.getApplicationContext());
        }
        return instance;
    }

    public void setListener(BDLocationManagerListener listener) {
        this.listener = listener;
    }

    /** Looks the location up once and hands it to the listener. */
    public void requestLocation() {
        if (locationManager == null) {
            report(null);
            return;
        }
        try {
            // Example: a GPS fix at time 1000 and a network fix at 2000 give the network fix, and
            // a tie keeps GPS. A disabled provider counts as no fix.
            Location last = newer(lastKnown(LocationManager.GPS_PROVIDER), lastKnown(LocationManager.NETWORK_PROVIDER));
            if (last != null) {
                report(last);
                return;
            }
            String provider = null;
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            }
            if (provider == null) {
                report(null);
                return;
            }
            // With the main looper, onLocationChanged, and so the listener, runs on the main
            // thread.
            locationManager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    report(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // A missing location permission raises SecurityException. Either exception is logged
            // and reported as no location instead of propagating.
            LogUtils.error("BDLocationManager requestLocation failed: " + e.getMessage());
            report(null);
        }
    }

    private Location lastKnown(String provider) {
        return locationManager.isProviderEnabled(provider) ? locationManager.getLastKnownLocation(provider) : null;
    }

    private static Location newer(Location a, Location b) {
        if (a == null) return b;
        if (b == null) return a;
        return a.getTime() >= b.getTime() ? a : b;
    }

    private void report(Location location) {
        // Read once into a local, so the null check and the call use the same listener. With no
        // listener set, the result is dropped.
        BDLocationManagerListener l = listener;
        if (l == null) return;
        if (location == null) {
            l.onReceiveLocation("", TYPE_NONE);
        } else {
            // Any provider other than GPS, including the network provider, is reported as type 2.
            // Example: 31.2 and 121.5 become "31.2,121.5".
            int type = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TYPE_GPS : TYPE_NETWORK;
            l.onReceiveLocation(location.getLatitude() + "," + location.getLongitude(), type);
        }
    }
}
