/*
 * Checks z's results for a PNG file path, a packaged image name, unknown names and paths, and its
 * scale-type, dp and colour helpers. NATIVE graphics mode makes bitmap encoding, decoding and
 * sizes real under Robolectric.
 */
package com.baidu.appx.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.baidu.appx.image.FrameView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Pulls the bitmap out of the ImageView's BitmapDrawable; the casts fail if the view is
     * anything else.
     */
    private static Bitmap shown(View view) {
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
    }

    @Test
    public void pictureFileGivesAnImageViewOfItsSize() throws Exception {
        // A 30x20 red PNG is written into the cache directory so its size can be checked after
        // loading.
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        File file = new File(context.getCacheDir(), "pic.png");
        Files.write(file.toPath(), png.toByteArray());
        View view = z.a(file.getPath(), context, null);
        assertEquals(30, shown(view).getWidth());
        assertEquals(20, shown(view).getHeight());
        // The view's own size is asserted as well as the bitmap's, so the view is expected to be
        // laid out at 30x20.
        assertEquals(30, view.getWidth());
        assertEquals(20, view.getHeight());
    }

    @Test
    public void otherNamesArePackagedImagesOrNothing() {
        // 48 is the width the packaged appx_logo image is expected to load at.
        View logo = z.a("appx_logo", context, null);
        assertEquals(48, shown(logo).getWidth());
        assertNull(z.a("no_such_image", context, null));
        assertNull(z.a("", context, null));
        assertNull(z.a("/no/such/file.png", context, null));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void viewHelpers() {
        ImageView image = new ImageView(context);
        z.a(image, ImageView.ScaleType.FIT_CENTER);
        assertEquals(ImageView.ScaleType.FIT_CENTER, image.getScaleType());
        FrameView frames = new FrameView(context);
        z.a(frames, ImageView.ScaleType.CENTER_INSIDE);
        assertEquals(ImageView.ScaleType.CENTER_INSIDE, frames.scaleType);
        assertEquals(20f, z.a(10f, context), 0.001f);
        assertEquals(Color.RED, z.a("#ff0000", Color.BLUE));
        // An empty colour string is expected to yield the fallback colour passed in.
        assertEquals(Color.BLUE, z.a("", Color.BLUE));
    }
}
