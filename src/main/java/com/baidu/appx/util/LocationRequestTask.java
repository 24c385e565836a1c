/*
 * Runnable that calls LocationHelper.requestLocation, so the request can be run on the main
 * looper.
 */
package com.baidu.appx.util;

final class LocationRequestTask implements Runnable {
    @Override
    public final void run() {
        LocationHelper.requestLocation();
    }
}
