package com.baidu.appx.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import com.baidu.appx.g.z;
import com.baidu.appx.util.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameViewTest {

    private static int drawnPixel(FrameView view) {
        view.layout(0, 0, 2, 2);
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(0, 0);
    }

    @Test
    public void gifShowsFrameZeroThenAnimates() throws Exception {
        FrameView view = new FrameView(RuntimeEnvironment.getApplication());
        view.decodeMode = DecodeMode.COVER;
        view.setStream(new ByteArrayInputStream(TestSupport.gif(2)));
        GifDecoder decoder = view.decoder;
        boolean advanced = false;
        try {
            decoder.join(5000);
            // FrameTicker swaps the frames on its own thread; the main looper is not run meanwhile,
            // since under Robolectric the ticker's sleeps return at once and it posts without pause.
            long deadline = System.currentTimeMillis() + 5000;
            while (!advanced && System.currentTimeMillis() < deadline) {
                advanced = view.frame == decoder.getFrame(1);
                Thread.sleep(1);
            }
        } finally {
            view.running = false;
        }
        assertTrue(advanced);
        assertEquals(2, decoder.frameCount);
        assertEquals(Color.BLACK, decoder.getFrame(0).getPixel(0, 0));
        assertEquals(Color.WHITE, decoder.getFrame(1).getPixel(0, 0));
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(view.frame.getPixel(0, 0), drawnPixel(view));
    }

    @Test
    public void singleFrameGifIsShownWithoutTicker() throws Exception {
        FrameView view = new FrameView(RuntimeEnvironment.getApplication());
        view.setStream(new ByteArrayInputStream(TestSupport.gif(1)));
        view.decoder.join(5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(view.decoder.getFrame(0), view.frame);
        assertEquals(Color.BLACK, drawnPixel(view));
    }

    @Test
    public void gifFileNamedWithoutGifGivesAFrameViewOfAllItsFrames() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "anim.bin");
        Files.write(file.toPath(), TestSupport.gif(2));
        FrameView view = (FrameView) z.a(file.getPath(), RuntimeEnvironment.getApplication(), null);
        try {
            view.decoder.join(5000);
        } finally {
            view.running = false;
        }
        assertEquals(2, view.decoder.frameCount);
    }

    @Test
    public void streamThatIsNotAGifGivesNoFrame() throws Exception {
        FrameView view = new FrameView(RuntimeEnvironment.getApplication());
        view.setStream(new ByteArrayInputStream("PNG, not a GIF at all".getBytes()));
        view.decoder.join(5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, view.decoder.frameCount);
        assertNull(view.frame);
        assertEquals(0, drawnPixel(view));
    }
}
