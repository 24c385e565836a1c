/*
 * Loads a bitmap packaged as a class-loader resource under res_bdappx/drawable-<density>/.
 * loadDensityBitmap picks the table entry nearest the screen's DPI and tries .png, then .jpg, in
 * that folder through openResourceStream. It walks to other density folders until a file is found.
 * The decode receives the source folder's DPI and the screen DPI, so BitmapFactory scales the
 * image to the screen.
 */
package com.baidu.appx.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

import junit.framework.Assert;

public final class BitmapLoader {
    /**
     * Load a density-matching image from the "res_bdappx/" resources visible
     * to the class loader of obj
     * 
     * @param imageName
     *            Name of the image, without density suffix and without file
     *            extension (".png" and ".jpg" are tried), e.g: image
     * @param obj
     *            object whose class loader is used to find the image
     * @param resources
     *            resources giving the screen density, system resources if null
     * @return A bitmap based on the screen density, if the image is found,
     *         otherwise null
     */
    public static Bitmap loadDensityBitmap(String imageName, Object obj, Resources resources) {
        if (imageName.isEmpty() || obj == null) {
            return null;
        }

        InputStream is = null;

        // Density suffix and DPI
        String[] density = { "-xhdpi", "-hdpi", "-mdpi", "-ldpi", "", };
        // The plain drawable folder, with an empty suffix, counts as 160 dpi, the same as mdpi.
        int[] dpi = { 320, 240, 160, 120, 160, };
        Assert.assertEquals(density.length, dpi.length);

        // Index of the density closest to the screen's density
        int indexOfCandidate = 4;
        Resources res;
        if (resources == null) {
            res = Resources.getSystem();
        } else {
            res = resources;
        }
        final int screenDpi = res.getDisplayMetrics().densityDpi;

        // Find the closest density
        int minDiff = Integer.MAX_VALUE;
        for (int i = 0, iMax = dpi.length; i < iMax; ++i) {
            final int d = screenDpi - dpi[i];
            final int absDiff = Math.abs(d);
            if (absDiff < minDiff) {
                minDiff = absDiff;
                indexOfCandidate = i;
            }
        }

        // Supported format/extension of the images
        String[] supportedExt = { ".png", ".jpg" };
        String path0 = "res_bdappx/" + "drawable";
        // Construct a full path + filename string, then query for the
        // existence of the file in the resources
        StringBuilder sb = new StringBuilder(path0);
        final int minLen = sb.length();
        int density_i = indexOfCandidate;
        while (density_i >= 0 && density_i < density.length) {

            sb.append(density[density_i]);
            // Path
            sb.append('/');
            // file name
            sb.append(imageName);
            // Marks where the file name ends, so a failed extension can be cut off before the next
            // is appended. For example, res_bdappx/drawable-hdpi/icon.png is tried, then
            // res_bdappx/drawable-hdpi/icon.jpg.
            final int minLen0 = sb.length();
            for (int i = 0, iMax = supportedExt.length; i < iMax; ++i) {
                // extension
                sb.append(supportedExt[i]);
                is = openResourceStream(sb.toString(), obj);
                if (is != null) {
                    break;
                }
                // Not found, drop the extension
                sb.delete(minLen0, sb.length());
            }
            if (is != null) {
                break;
            }
            // If fail, search in the next density category
            sb.delete(minLen, sb.length());
            // Go up if density_i is not smaller than indexOfCandidate, otherwise
            // go down
            density_i += density_i >= indexOfCandidate ? 1 : -1;
            // After the last density, continue below the candidate
            if (density_i == density.length) {
                // Search order for candidate 2 is 2, 3, 4, then 1, 0, after which the step gives
                // -1 and the loop ends. Candidate 4 tries 4, then 3 down to 0.
                density_i = indexOfCandidate - 1;
            }
        }
        if (is == null) {
            // Not found in any density
            return null;
        }

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // The loop breaks before stepping, so density_i still indexes the folder that supplied the
        // stream and its DPI is the source density.
        opt.inDensity = dpi[density_i];
        opt.inTargetDensity = screenDpi;
        final Bitmap bitmap = BitmapFactory.decodeStream(
                new SkipSafeInputStream(is), null, opt);
        FileUtil.closeQuietly(is);
        return bitmap;
    }

    public static InputStream openResourceStream(String name, Object obj) {
        ClassLoader classLoader = null;
        if (obj != null) {
            classLoader = obj.getClass().getClassLoader();
        }
        // A class loaded by the bootstrap loader reports a null class loader, and then the system
        // class loader is searched instead.
        if (classLoader != null) {
            return classLoader.getResourceAsStream(name);
        } else {
            // System class loader
            return ClassLoader.getSystemResourceAsStream(name);
        }
    }
}
