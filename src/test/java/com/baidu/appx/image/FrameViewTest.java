/*
 * Exercises FrameView and GifDecoder with small GIFs from TestSupport under NATIVE graphics. It
 * covers frame decoding and pixel colours, the COVER mode and the view's default mode, input that
 * is not a GIF, truncated streams and streams read one byte at a time, and the FrameTicker
 * thread's life across stream changes and detach and re-attach. Tests that may start a ticker
 * clear view.running in finally, and decoder threads are joined with a 5-second cap before
 * asserting.
 */
package com.baidu.appx.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.baidu.appx.g.z;
import com.baidu.appx.util.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameViewTest {

    /**
     * Lays the view out at 2x2, draws it into a fresh transparent bitmap and returns the top-left
     * pixel, so 0 means nothing was drawn.
     */
    private static int drawnPixel(FrameView view) {
        view.layout(0, 0, 2, 2);
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(0, 0);
    }

    @Test
    public void gifShowsFrameZeroThenAnimates() throws Exception {
        FrameView view = new FrameView(RuntimeEnvironment.getApplication());
        // COVER is picked so the first frame shows while decoding runs and the animation then
        // moves on.
        view.decodeMode = DecodeMode.COVER;
        view.setStream(new ByteArrayInputStream(TestSupport.gif(2)));
        GifDecoder decoder = view.decoder;
        boolean advanced = false;
        try {
            // Waits for the decoder thread to finish so both frames exist before polling for the
            // switch.
            decoder.join(5000);
            // FrameTicker swaps the frames on its own thread; the main looper is not run meanwhile,
            // since under Robolectric the ticker's sleeps return at once and it posts without pause.
            long deadline = System.currentTimeMillis() + 5000;
            while (!advanced && System.currentTimeMillis() < deadline) {
                // The frames are compared by identity, so the view must hold the decoder's second
                // bitmap itself.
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
        // The short sleep and idling the main looper let queued FrameHandler invalidations run
        // first; the drawn pixel must then match the current frame.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(view.frame.getPixel(0, 0), drawnPixel(view));
    }

    @Test
    public void singleFrameGifIsShownWithoutTicker() throws Exception {
        FrameView view = new FrameView(RuntimeEnvironment.getApplication());
        // decodeMode is left as the view sets it, and a one-frame GIF is expected to show without
        // any ticker.
        view.setStream(new ByteArrayInputStream(TestSupport.gif(1)));
        view.decoder.join(5000);
        shadowOf(Looper.getMainLooper()).idle();
        // Idling the main looper first delivers any posted update, so the current frame is
        // expected to be decoder frame 0 itself.
        assertSame(view.decoder.getFrame(0), view.frame);
        assertEquals(Color.BLACK, drawnPixel(view));
    }

    @Test
    public void gifFileNamedWithoutGifGivesAFrameViewOfAllItsFrames() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "anim.bin");
        Files.write(file.toPath(), TestSupport.gif(2));
        // The cast to FrameView is the check: the file name has no .gif ending, yet a FrameView is
        // expected.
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
        // Text that is not a GIF must leave zero frames and no current frame, and draw nothing.
        view.setStream(new ByteArrayInputStream("PNG, not a GIF at all".getBytes()));
        view.decoder.join(5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, view.decoder.frameCount);
        assertNull(view.frame);
        assertEquals(0, drawnPixel(view));
    }

    @Test
    public void decoderReportsFailuresAndReadsStreamsThatTrickle() throws Exception {
        List<String> calls = new ArrayList<>();
        LoadListener record = (available, whichFrame) -> calls.add(available + " " + whichFrame);
        // run() is called directly, so decoding happens on the test thread and calls is complete
        // once it returns.
        new GifDecoder(new ByteArrayInputStream("PNG, not a GIF at all".getBytes()), record).run();
        assertEquals(List.of("false -1"), calls);
        calls.clear();
        byte[] two = TestSupport.gif(2);
        // cut inside the second frame's data
        new GifDecoder(new ByteArrayInputStream(Arrays.copyOf(two, two.length - 6)), record).run();
        // Only the last report is checked, because earlier calls may report the first frame, which
        // lies before the cut.
        assertEquals("false -1", calls.get(calls.size() - 1));
        calls.clear();
        // This stream returns at most one byte per read, yet the full decode below is still
        // expected.
        InputStream trickle = new FilterInputStream(new ByteArrayInputStream(two)) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 1));
            }
        };
        new GifDecoder(trickle, record).run();
        // Expected: one call after each of the two frames, then the end call, all marked
        // available.
        assertEquals(List.of("true 1", "true 2", "true -1"), calls);
    }

    @Test
    public void oneTickerRunsPerStreamAndStopsWhileTheViewIsDetached() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameView view = new FrameView(activity);
        // WAIT_FINISH holds the animation until decoding ends. The view goes in through
        // setContentView so that its attach and detach callbacks fire.
        view.decodeMode = DecodeMode.WAIT_FINISH;
        activity.setContentView(view);
        try {
            view.setStream(new ByteArrayInputStream(TestSupport.gif(2)));
            view.decoder.join(5000);
            FrameTicker first = view.ticker;
            // A second setStream must end the first ticker and leave a new live one.
            view.setStream(new ByteArrayInputStream(TestSupport.gif(2)));
            view.decoder.join(5000);
            first.join(5000);
            assertFalse(first.isAlive());
            FrameTicker second = view.ticker;
            assertTrue(second.isAlive());
            // Replacing the content detaches the view, which must end its ticker; attaching it
            // again must start a live one.
            activity.setContentView(new View(activity));
            second.join(5000);
            assertFalse(second.isAlive());
            activity.setContentView(view);
            assertTrue(view.ticker.isAlive());
        } finally {
            view.running = false;
        }
    }
}
