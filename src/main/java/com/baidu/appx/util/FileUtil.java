/*
 * Static file helpers for locating a cache folder, copying a stream into a file, checking external
 * storage state, closing a stream without throwing and testing whether a file exists.
 * getCacheDirPath tries the external cache directory first and falls back to the internal one,
 * taking the context from PackageHelper when none is given.
 */
package com.baidu.appx.util;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtil {

    /**
     * Get cache directory path, preferred external, less possible null
     * 
     * @param context
     *            context object, if null then will use
     *            {@code PackageHelper.getContext()}
     * @return cache directory path, null if no cache directory found
     */
    public static String getCacheDirPath(Context context) {
        String path = resolveCacheDir(context, true);
        // The external cache is null when external storage is unavailable, so the internal cache
        // directory is tried next. Null comes back only if both fail or no context exists.
        if (path == null) {
            path = resolveCacheDir(context, false);
        }
        return path;
    }

    // true selects the external cache directory, false the internal one
    private static String resolveCacheDir(Context context, boolean external) {
        String result = null;
        Context tempContext = context;
        // A null context falls back to the stored application context. If that is also missing
        // there is nothing to ask, so null is returned.
        if (tempContext == null) {
            tempContext = PackageHelper.getContext();
            if (tempContext == null) {
                return result;
            }
        }

        File file = null;
        if (external) {
            file = tempContext.getExternalCacheDir();
        } else {
            file = tempContext.getCacheDir();
        }
        if (file != null) {
            result = file.getAbsolutePath();
        }
        return result;
    }

    public static void writeStreamToFile(String path, InputStream inputStream)
            throws IOException {

        // Returns silently, writing nothing and creating no file, when the path is null or empty
        // or the stream is null.
        if (path == null || path.length() == 0 || inputStream == null) {
            return;
        }

        FileOutputStream outputStream = null;
        BufferedInputStream buffInputStream = null;

        int bufferLen = 1024;
        byte[] buffer = new byte[bufferLen];
        buffInputStream = new BufferedInputStream(inputStream);
        try {
            // FileOutputStream creates the file or truncates an existing one, so any earlier copy
            // at this path is overwritten.
            outputStream = new FileOutputStream(path);

            int numRead = buffInputStream.read(buffer);
            while (numRead != -1) {
                outputStream.write(buffer, 0, numRead);
                numRead = buffInputStream.read(buffer);
            }
        } finally {
            // Both are closed on failure too. Closing the buffered stream also closes the input
            // stream it wraps.
            if (outputStream != null) {
                outputStream.close();
            }
            buffInputStream.close();
        }
    }

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    public static boolean closeQuietly(InputStream in) {
        boolean ok = false;
        try {
            // True only when a non-null stream closed without error. A null stream or a failed
            // close gives false.
            if (in != null) {
                in.close();
                ok = true;
            }
        } catch (Exception e) {
        }
        return ok;
    }

    /**
     * Test if a file exists
     */
    public static boolean fileExists(String filePath) {
        boolean result = false;

        // Null or empty paths give false without touching the file system.
        if (filePath != null && filePath.length() > 0) {

            try {
                File targetFile = new File(filePath);
                result = targetFile.exists();
            } catch (Exception e) {
                // swallow this exception, return false
            }
        }

        return result;
    }
}
