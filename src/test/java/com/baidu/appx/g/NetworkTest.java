/*
 * Drives Robolectric's connectivity and telephony shadows through wifi, mobile and no-network
 * states and checks what u's static methods return in each. The proxy case sets the http.proxy
 * system properties and expects a default proxy on the client only on mobile. The type case walks
 * a table of telephony network types paired with two expected codes.
 */
package com.baidu.appx.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.baidu.appx.util.PackageHelper;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private ConnectivityManager connectivity;
    private TelephonyManager telephony;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        // PackageHelper gets the application context before any u call runs.
        PackageHelper.setContext(app);
        connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private void network(int type) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        // ShadowNetworkInfo.newInstance leaves the type name unset, so the field is written by
        // reflection to match the type.
        ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        shadowOf(connectivity).setActiveNetworkInfo(info);
    }

    @Test
    public void availabilityClientProxyAndExecutor() {
        network(ConnectivityManager.TYPE_WIFI);
        assertTrue(u.a());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(u.a());

        // The proxy properties are set only for this block and cleared in finally, so later tests
        // see no proxy.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "3128");
        try {
            network(ConnectivityManager.TYPE_MOBILE);
            assertEquals(new HttpHost("localhost", 3128), u.b().getParams().getParameter(ConnRoutePNames.DEFAULT_PROXY));
            network(ConnectivityManager.TYPE_WIFI);
            assertNull(u.b().getParams().getParameter(ConnRoutePNames.DEFAULT_PROXY));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        // Repeated calls must hand back the very same instance, not a new one.
        assertSame(u.b(), u.b());
        assertSame(u.c(), u.c());
    }

    @Test
    public void networkTypeCodes() {
        // Each row holds a telephony network type, the expected u.e() value and the expected u.f()
        // value, all checked on a mobile connection.
        int[][] cases = {
            {TelephonyManager.NETWORK_TYPE_GPRS, 1, 2},
            {TelephonyManager.NETWORK_TYPE_CDMA, 2, 2},
            {TelephonyManager.NETWORK_TYPE_HSPA, 0, 3},
            {TelephonyManager.NETWORK_TYPE_LTE, 8, 4},
            {TelephonyManager.NETWORK_TYPE_UNKNOWN, 0, 0},
        };
        network(ConnectivityManager.TYPE_MOBILE);
        for (int[] c : cases) {
            shadowOf(telephony).setNetworkType(c[0]);
            assertEquals(c[1], u.e());
            assertEquals(c[2], u.f());
        }
        // On wifi the second code is expected to be 1 whatever the telephony type is set to, and
        // with no active network it is expected to be 0.
        network(ConnectivityManager.TYPE_WIFI);
        assertEquals(1, u.f());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(0, u.f());
    }
}
