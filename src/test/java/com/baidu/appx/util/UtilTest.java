/*
 * Checks the util helpers under Robolectric. Logger writes timestamped, tagged lines and stack
 * traces to its file. LocationHelper takes a network fix only when coarse location is among the
 * requested permissions. PackageHelper reads this app's manifest and falls back on null input.
 * FileUtil writes, checks and closes files. SkipSafeInputStream still advances when the wrapped
 * stream's skip moves nothing.
 */
package com.baidu.appx.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        PackageHelper.setContext(app);
    }

    @Test
    public void loggerWritesTaggedLinesAndStackTracesToItsFile() throws Exception {
        // freshLog swaps in a new FileLogger, and the lines are written off the test thread. The
        // test therefore waits until the stack trace's first line shows up.
        File log = TestSupport.freshLog();
        Logger.logTagged("Tag", "hello");
        Logger.logException(new IllegalStateException("boom"));
        TestSupport.await(() -> TestSupport.read(log).contains("java.lang.IllegalStateException: boom"));
        // The first line must be a millisecond timestamp, two spaces, the tag, two spaces and the
        // message. (?s) lets the trailing .* run across the stack-trace lines that follow.
        assertTrue(TestSupport.read(log).matches("(?s)\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}  Tag  hello\n.*"));
    }

    private void coarseLocation(boolean granted) {
        // Rewrites the app's requested-permission list so coarse location is either requested or
        // absent.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.requestedPermissions = granted ? new String[] {Manifest.permission.ACCESS_COARSE_LOCATION} : new String[0];
        // Set to null so no old flags array stays paired with the new list.
        info.requestedPermissionsFlags = null;
    }

    /** Asks for the location with or without the permission, then delivers one network fix. */
    private boolean locatedAfterAFix(boolean granted) {
        coarseLocation(granted);
        assertFalse(LocationHelper.hasLocation());
        // Runs whatever the location request posted to the main looper before the fix is sent.
        shadowOf(Looper.getMainLooper()).idle();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        // The simulated fix reaches only listeners already registered with the LocationManager.
        // Without the permission, hasLocation stays false afterwards.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        return LocationHelper.hasLocation();
    }

    @Test
    public void locationIsAskedOnceWithPermissionAndKept() {
        // Zeroed so no fix from an earlier test counts. Each call below asserts hasLocation is
        // false right after this reset.
        LocationHelper.latitude = 0;
        LocationHelper.longitude = 0;
        // The call without the permission runs first; only the second, granted call may end with a
        // location.
        assertFalse(locatedAfterAFix(false));
        assertTrue(locatedAfterAFix(true));
        assertEquals(31.23, LocationHelper.getLatitude(), 1e-9);
        assertEquals(121.47, LocationHelper.getLongitude(), 1e-9);
    }

    @Test
    public void packageHelperDescribesThisApp() throws Exception {
        assertEquals(app, PackageHelper.getContext());
        // Package name, version code 1, version name 1.0, label and the INTERNET permission all
        // come from this test app's manifest.
        assertEquals("com.landalia.calligraph", PackageHelper.getPackageName());
        assertEquals(1, PackageHelper.getCurrentVersionCode());
        assertEquals("书法练习", PackageHelper.getAppName());
        assertTrue(PackageHelper.hasPermission(Manifest.permission.INTERNET));
        assertFalse(PackageHelper.hasPermission(Manifest.permission.CAMERA));
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        assertEquals("1.0", PackageHelper.getVersionName(info));
        assertEquals("com.landalia.calligraph", PackageHelper.getPackageNameFrom(info));
        assertEquals("书法练习", PackageHelper.getAppLabel(app.getPackageManager(), info.applicationInfo));
        info.versionName = null;
        // A null versionName reads as "". A null PackageInfo gives 0 for the code and "" for the
        // package name.
        assertEquals("", PackageHelper.getVersionName(info));
        assertEquals(0, PackageHelper.getVersionCode(null));
        assertEquals("", PackageHelper.getPackageNameFrom(null));
    }

    @Test
    public void fileUtilWritesFindsAndCloses() throws Exception {
        // With a null argument, the path is the app's external cache folder.
        assertEquals(app.getExternalCacheDir().getAbsolutePath(), FileUtil.getCacheDirPath(null));
        String path = new File(app.getCacheDir(), "copy.bin").getPath();
        FileUtil.writeStreamToFile(path, new ByteArrayInputStream("data".getBytes()));
        assertEquals("data", TestSupport.read(new File(path)));
        assertTrue(FileUtil.fileExists(path));
        assertFalse(FileUtil.fileExists(path + ".none"));
        assertFalse(FileUtil.fileExists(""));
        assertFalse(FileUtil.closeQuietly(null));
        assertTrue(FileUtil.closeQuietly(new ByteArrayInputStream(new byte[0])));
        // Reported as not mounted here, even though the cache path above is the external cache
        // folder.
        assertFalse(FileUtil.isExternalStorageMounted());
    }

    @Test
    public void skipSafeStreamReadsWhereTheWrappedSkipStalls() throws Exception {
        // A stream whose skip always moves zero bytes, as some wrapped streams do.
        InputStream stalling = new ByteArrayInputStream("abcdef".getBytes()) {
            @Override
            public synchronized long skip(long n) {
                return 0;
            }
        };
        SkipSafeInputStream in = new SkipSafeInputStream(stalling);
        // skip(3) still returns 3, and the next read gives 'd', so the three bytes were consumed
        // another way. skip(10) then returns 2, since only e and f are left.
        assertEquals(3, in.skip(3));
        assertEquals('d', in.read());
        assertEquals(2, in.skip(10));
    }
}
