/*
 * Tests ImageDownloader against a local HTTP server, recording each callback's error, url and
 * path. A first request downloads into the cache folder and reports the file's path. A repeat
 * request is answered from the cache even with the server stopped, and deleteCachedFiles removes
 * the file. A null url, a 404, a closed port and a server that never answers each report an error.
 * A good download queued after them still succeeds, and results arrive in request order.
 */
package com.baidu.appx.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageDownloaderTest {
    private static final byte[] IMAGE = "image bytes".getBytes();
    private final List<Object[]> results = new ArrayList<>();
    /**
     * Each callback becomes one row: index 0 the error, 1 the url, 2 the local path.
     */
    private final ImageCallback record = (error, url, path) -> results.add(new Object[] {error, url, path});
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        PackageHelper.setContext(RuntimeEnvironment.getApplication());
        // ImageDownloader keeps the cache folder of the first test that used it, so each test
        // remakes that folder before downloading.
        TestSupport.downloadDirReady();
        server = TestSupport.server(200, IMAGE, "/a.png", "/b.png");
        server.createContext("/missing.png", exchange -> {
            // A length of -1 sends the 404 with no body at all.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void downloadsIntoTheCacheThenAnswersFromIt() throws Exception {
        String url = TestSupport.base(server) + "/a.png";
        ImageDownloader.getInstance().requestImage(url, "icon", record);
        // The download finishes off the test thread, so the main looper is run until the callback
        // has arrived.
        TestSupport.await(() -> results.size() == 1);
        assertNull(results.get(0)[0]);
        String path = (String) results.get(0)[2];
        assertTrue(path.endsWith(".png"));
        assertArrayEquals(IMAGE, Files.readAllBytes(new File(path).toPath()));
        // With the server gone, the second request can only be served from the cache. The size
        // check follows without any await, so that answer is delivered at once.
        server.stop(0);
        ImageDownloader.getInstance().requestImage(url, "icon", record);
        assertEquals(2, results.size());
        assertEquals(path, results.get(1)[2]);
        ImageDownloader.deleteCachedFiles("icon");
        assertFalse(new File(path).exists());
    }

    @Test
    public void failuresAreReportedAndTheQueueGoesOn() throws Exception {
        ImageDownloader downloader = ImageDownloader.getInstance();
        downloader.requestImage(null, "x", record);
        // The null url is reported straight away, before any looper run.
        assertNotNull(results.get(0)[0]);
        // a server that takes the connection and never answers
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            downloader.requestImage(TestSupport.base(server) + "/missing.png", "x", record);
            downloader.requestImage(TestSupport.closedPortUrl(), "x", record);
            downloader.requestImage("http://127.0.0.1:" + silent.getLocalPort() + "/c.png", "x", record);
            downloader.requestImage(TestSupport.base(server) + "/b.png", "x", record);
            TestSupport.await(() -> results.size() == 5);
        }
        // Index 1 is the 404: an error and no path. Indexes 2 and 3 are the closed port and the
        // silent server.
        assertTrue(results.get(1)[0] instanceof Error);
        assertNull(results.get(1)[2]);
        assertTrue(results.get(2)[0] instanceof Error);
        assertTrue(results.get(3)[0] instanceof Error);
        assertNull(results.get(4)[0]);
        assertTrue(new File((String) results.get(4)[2]).exists());
    }
}
