/*
 * Stand-in for the analytics agent's page tracker: it measures how long each page was shown and
 * writes that to android.util.Log. Nothing is sent anywhere.
 */
package com.analytics.agent;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class PageTracker {
    private static final String TAG = "PageTracker";
    private static final Map<String, Long> shownSince = new HashMap<>();

    public static synchronized void onPageStart(String page) {
        shownSince.put(page, SystemClock.elapsedRealtime());
        Log.i(TAG, "start " + page);
    }

    public static synchronized void onPageEnd(String page) {
        Long since = shownSince.remove(page);
        long shownMs = since == null ? 0 : SystemClock.elapsedRealtime() - since;
        Log.i(TAG, "end " + page + " after " + shownMs + " ms");
    }
}
