/*
 * Static helpers for querying the host app's package through Android's PackageManager. setContext
 * must run first, because it fills the shared static context that hasPermission, getPackageName,
 * getCurrentVersionCode and getAppName all dereference. The helpers that take a PackageInfo work
 * on a caller-supplied object instead, and turn a null or missing value into 0 or an empty string
 * rather than failing.
 */
package com.baidu.appx.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PackageHelper {

    private static Context appContext = null;

    public static int getVersionCode(PackageInfo info) {
        int version = 0;
        if (info != null) {
            version = info.versionCode;
        }
        return version;
    }

    public static Context getContext() {
        return appContext;
    }

    public static String getAppLabel(PackageManager packageManager,
            ApplicationInfo appInfo) {
        String label = "";
        if (packageManager != null && appInfo != null) {
            label = packageManager.getApplicationLabel(appInfo).toString();
        }
        return label;
    }

    public static void setContext(Context context) {
        // Stores the application context rather than the one passed in, so the static reference
        // lives as long as the process and not as long as the component that supplied it.
        appContext = context.getApplicationContext();
    }

    /**
     * Test if the application holds a specific permission
     */
    public static boolean hasPermission(String permission) {
        PackageManager packageManager = appContext.getPackageManager();
        String packageName = getPackageName();
        // The check is made against the app's own package name. Any result other than
        // PERMISSION_GRANTED gives false.
        int result = packageManager.checkPermission(permission, packageName);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    private static PackageInfo getPackageInfo(String packageName) {
        PackageInfo pi = null;
        try {
            PackageManager pm = appContext.getPackageManager();
            // Flags 0 requests only the basic package fields. A lookup failure, such as an unknown
            // package name, is logged and yields null.
            pi = pm.getPackageInfo(packageName, 0);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return pi;
    }

    public static String getPackageName() {
        String packageName = appContext.getPackageName();

        if (packageName == null) {
            packageName = "";
        }
        return packageName;
    }

    public static String getVersionName(PackageInfo info) {
        String version = "";
        // A null versionName and an empty one both map to the empty string.
        if (info != null && info.versionName != null
                && info.versionName.length() != 0) {
            version = info.versionName;
        }

        return version;
    }

    public static int getCurrentVersionCode() {
        String packageName = getPackageName();
        // Looks up the app's own package. If the lookup fails, the null info makes getVersionCode
        // return 0.
        PackageInfo pi = getPackageInfo(packageName);
        return getVersionCode(pi);
    }

    public static String getPackageNameFrom(PackageInfo info) {
        String packageName = null;
        if (info != null) {
            packageName = info.packageName;
        }
        if (packageName == null) {
            packageName = "";
        }

        return packageName;
    }

    /**
     * Get application name of current runtime package
     * 
     * @return application name
     */
    public static String getAppName() {
        String appName = "";
        // Any failure in the lookup or label read is logged and leaves the empty-string default.
        try {
            PackageManager packageManager = appContext.getPackageManager();
            ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo(getPackageName(), 0);
            appName = packageManager.getApplicationLabel(applicationInfo)
                    .toString();
            if (appName == null) {
                appName = "";
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return appName;
    }
}
