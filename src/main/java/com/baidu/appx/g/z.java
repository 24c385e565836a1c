/*
 * Builds and adjusts views that show images: it converts dp to pixels, parses color strings, and
 * turns an image location into either a frame-animation view for GIFs or an ImageView for other
 * bitmaps. An absolute path is read from disk and checked for a GIF header, while any other string
 * goes to BitmapLoader.loadDensityBitmap with a tag; both routes to a bitmap end in the private ImageView builder. The
 * scale-type setter then works on either kind of view returned.
 */
package com.baidu.appx.g;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;

import com.baidu.appx.image.DecodeMode;
import com.baidu.appx.image.FrameView;
import com.baidu.appx.util.BitmapLoader;
import com.baidu.appx.util.FileUtil;
import com.baidu.appx.util.Logger;

public final class z {

    /**
     * Example: at a density of 2.0, a value of 10 becomes 20 pixels; with no Context the system
     * resources' metrics are used instead.
     */
    public static float a(float value, Context context) {
        Resources resources = null;
        if (context != null) {
            resources = context.getResources();
        } else {
            resources = Resources.getSystem();
        }

        DisplayMetrics metrics = resources.getDisplayMetrics();
        float result = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, metrics);
        return result;
    }

    public static int a(String colorName, int orColor) {
        int color = orColor;
        // A null or empty name keeps the fallback color; a name that parseColor cannot read throws
        // IllegalArgumentException instead of falling back.
        if (colorName != null && colorName.length() > 0) {
            color = Color.parseColor(colorName);
        }
        return color;
    }

    public static View a(String uri, Context context, Object tag) {
        View view = null;
        // Returns null for an empty location or a missing Context, and also later for a path that
        // does not exist, is a directory or cannot be opened.
        if (uri == null || uri.length() <= 0 || context == null) {
            return view;
        }
        if (uri.startsWith("/")) {
            File file = new File(uri);
            if (file.exists() && !file.isDirectory()) {
                FileInputStream is = null;
                try {
                    is = new FileInputStream(file);
                } catch (Exception e1) {
                    Logger.logException(e1);
                }
                if (is != null) {
                    // The extension check comes first, so a name ending in .gif never has its
                    // header read.
                    if (uri.endsWith(".gif") || hasGifHeader(is)) {
                        // GIF交给帧动画视图播放
                        FrameView fv = new FrameView(context);
                        if (fv.decoder == null) {
                            fv.decodeMode = DecodeMode.COVER;
                        }
                        fv.setStream(is);
                        view = fv;
                    } else {
                        int density = context.getResources().getDisplayMetrics().densityDpi;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Setting both densities to the screen density stops BitmapFactory from
                        // rescaling, so the bitmap keeps the file's pixel size.
                        options.inDensity = density;
                        options.inTargetDensity = density;
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                        view = createImageView(bitmap, context);
                        FileUtil.closeQuietly(is);
                    }
                }
            }
        } else {
            if (tag == null) {
                // A fresh z instance serves as the tag when the caller passes none.
                tag = new z();
            }
            Bitmap bitmap = BitmapLoader.loadDensityBitmap(uri, tag, context.getResources());
            view = createImageView(bitmap, context);
        }
        return view;
    }

    private static ImageView createImageView(Bitmap bitmap, Context context) {
        ImageView imageView = null;
        if (bitmap == null || context == null) {
            Logger.logTagged("ViewUtil", "not found bmp or context");
            return imageView;
        }
        imageView = new ImageView(context);
        imageView.setImageBitmap(bitmap);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        // A view that has not been laid out reports zero size, so it is laid out to the bitmap's
        // dimensions to give a usable width and height before it is attached.
        if ((imageView.getWidth() <= 0) || (imageView.getHeight() <= 0)) {
            imageView.layout(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }

        return imageView;
    }

    /**
     * An ImageView gets the scale type directly, a FrameView has it stored in its scaleType field, and any
     * other view is left unchanged.
     */
    public static void a(View view, ImageView.ScaleType scaleType) {
        if (view == null) {
            return;
        }

        if (ImageView.class.isInstance(view)) {
            ImageView iv = (ImageView) view;
            iv.setScaleType(scaleType);

        } else if (FrameView.class.isInstance(view)) {
            ((FrameView) view).scaleType = scaleType;
        }
    }

    private static boolean hasGifHeader(FileInputStream inputStream) {
        boolean isGif = false;
        byte[] head = new byte[6];
        try {
            int bytesRead = inputStream.read(head, 0, 6);
            // Fewer than six bytes, a read error or any other header leaves the result false; only
            // the GIF87a and GIF89a signatures count.
            if (bytesRead >= 6) {
                String headStr = new String(head);
                if ((headStr.compareTo("GIF89a") == 0) || (headStr.compareTo("GIF87a") == 0)) {
                    isGif = true;
                }
            }
            // FrameView is handed this stream next, so it must start at the signature again.
            inputStream.getChannel().position(0);

        } catch (Exception e) {
            // 读取失败时按非GIF处理
        }
        return isGif;
    }
}
