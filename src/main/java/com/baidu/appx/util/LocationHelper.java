/*
 * Caches a coarse location in static fields and fetches it lazily. hasLocation treats coordinates
 * that are both within 0.000001 of zero as unknown. In that case, if coarse-location permission is
 * held, it posts a LocationRequestTask to the main looper and returns false at once.
 * SingleLocationListener fills latitude and longitude later.
 */
package com.baidu.appx.util;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public final class LocationHelper {
    static double latitude = 0.0;
    static double longitude = 0.0;

    public static boolean hasLocation() {
        final double min = 0.000001;

        if (Math.abs(latitude) < min && Math.abs(longitude) < min) {
            // Try get location
            final boolean hasPermission = PackageHelper.hasPermission("android.permission.ACCESS_COARSE_LOCATION");
            if (hasPermission) {
                // requestLocationUpdates delivers to the calling thread's looper, so the request
                // is posted to the main thread, which has one, rather than run on the caller's
                // thread.
                Handler handler = new Handler(Looper.getMainLooper());
                LocationRequestTask runnable = new LocationRequestTask();
                handler.post(runnable);
            }
            return false;
        }
        return true;
    }

    public static double getLatitude() {
        return latitude;
    }

    public static double getLongitude() {
        return longitude;
    }

    public static void requestLocation() {
        try {
            Context context = PackageHelper.getContext();
            String provider = LocationManager.NETWORK_PROVIDER;
            LocationManager locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            // requestLocationUpdates is used to listen change of location
            if (locationManager.getProvider(provider) != null) {
                SingleLocationListener listener = new SingleLocationListener(
                        locationManager);
                locationManager.requestLocationUpdates(provider, 0, 0f, listener);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
