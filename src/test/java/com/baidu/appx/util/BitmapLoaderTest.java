package com.baidu.appx.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.res.Resources;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** density_probe.png lies in drawable-ldpi (12 px) and drawable-hdpi (30 px) of the test resources. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapLoaderTest {
    private Bitmap probe() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        return BitmapLoader.loadDensityBitmap("density_probe", this, res);
    }

    @Test
    public void mediumScreenLooksLowerBeforeHigher() {
        // mdpi has none, ldpi is tried before hdpi: 12 px at 120 dpi scale to 16 px at 160 dpi
        assertEquals(16, probe().getWidth());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void extraHighScreenTakesTheNearestLowerFolder() {
        // 30 px at 240 dpi scale to 40 px at 320 dpi
        assertEquals(40, probe().getWidth());
    }

    @Test
    public void missingImageGivesNull() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertNull(BitmapLoader.loadDensityBitmap("absent_image", this, res));
        assertNull(BitmapLoader.loadDensityBitmap("", this, res));
    }
}
