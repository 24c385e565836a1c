/*
 * Stand-in for the analytics agent's session reporter (com.a.a.b): b(Context) on resume starts a
 * session, a(Context) on pause ends it; it measures how long the session lasted and writes that
 * to android.util.Log. Nothing is sent anywhere.
 */
package com.a.a;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public final class b {
    private static final String TAG = "SessionTracker";
    private static long resumedAt = -1;

    public static synchronized void a(Context context) {
        long lastedMs = resumedAt < 0 ? 0 : SystemClock.elapsedRealtime() - resumedAt;
        resumedAt = -1;
        Log.i(TAG, "pause " + context.getClass().getSimpleName() + " after " + lastedMs + " ms");
    }

    public static synchronized void b(Context context) {
        resumedAt = SystemClock.elapsedRealtime();
        Log.i(TAG, "resume " + context.getClass().getSimpleName());
    }
}
