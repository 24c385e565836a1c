/*
 * Location listener that takes a single fix. The first onLocationChanged writes the coordinates
 * into LocationHelper's static fields and unregisters this listener from the manager given at
 * construction, so later updates never arrive. The other callbacks only log.
 */
package com.baidu.appx.util;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

final class SingleLocationListener implements LocationListener {

    private final LocationManager locationManager;

    SingleLocationListener(LocationManager manager) {
        locationManager = manager;
    }

    @Override
    public final void onLocationChanged(Location location) {
        Logger.logMessage("on location changed");
        if (location != null) {
            LocationHelper.longitude = location.getLongitude();
            LocationHelper.latitude = location.getLatitude();
        }
        // Unregisters even when location is null, so a null update ends the request without
        // storing anything.
        locationManager.removeUpdates(this); // remove location listener
    }

    @Override
    public final void onProviderDisabled(String provider) {
        Logger.logMessage("onProviderDisable");
    }

    @Override
    public final void onProviderEnabled(String provider) {
        Logger.logMessage("onProviderEnable");
    }

    @Override
    public final void onStatusChanged(String provider, int status,
            Bundle extras) {
        Logger.logMessage("on status changed");
    }
}
