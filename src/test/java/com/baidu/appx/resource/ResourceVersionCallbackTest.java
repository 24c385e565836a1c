/*
 * Feeds ResourceVersionCallback a version reply whose icon URLs point at a local server that
 * serves the bytes "icon", then checks ResourceCache on disk and in memory. A newer remote version
 * removes stale cache files, stores three icons and the version file, and updates localVersion. An
 * equal version ("2" against "2.0") changes nothing.
 */
package com.baidu.appx.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.appx.error.BDError;
import com.baidu.appx.util.PackageHelper;
import com.baidu.appx.util.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ResourceVersionCallbackTest {
    private final ResourceCache cache = ResourceCache.getInstance();
    private HttpServer server;
    private File stale;

    @Before
    public void setUp() throws Exception {
        PackageHelper.setContext(RuntimeEnvironment.getApplication());
        TestSupport.downloadDirReady();
        server = TestSupport.server(200, "icon".getBytes(), "/down.png", "/close.png", "/corner.png");
        File dir = new File(ResourceCache.getCacheDir());
        dir.mkdirs();
        // An extra file in the cache directory shows whether a refresh clears it.
        stale = new File(dir, "stale.png");
        stale.createNewFile();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void answer(String remoteVersion, boolean isGI) throws Exception {
        String base = TestSupport.base(server);
        JSONObject json = new JSONObject().put("resourceVersion", remoteVersion).put("downIcon", base + "/down.png")
                .put("closeIcon", base + "/close.png").put("cornerIcon", base + "/corner.png").put("IsGI", isGI);
        // Code 0 with this JSON stands for a successful reply; the connection argument is null.
        new ResourceVersionCallback(cache).onResult(null, BDError.create(0, null), json);
    }

    @Test
    public void newerVersionRefreshesTheIconsThenTheVersion() throws Exception {
        // A local version of 1 against a remote version of 1.5 counts as newer.
        cache.localVersion = "1";
        File log = TestSupport.freshLog();
        answer("1.5", true);
        assertFalse(stale.exists());
        // The icons arrive asynchronously, so the test waits for localVersion to change before
        // reading the files.
        TestSupport.await(() -> "1.5".equals(cache.localVersion));
        String dir = ResourceCache.getCacheDir();
        for (String icon : new String[] {"DownloadIcon.png", "CloseIcon.png", "CornerIcon.png"}) {
            assertEquals("icon", new String(Files.readAllBytes(new File(dir, icon).toPath())));
        }
        assertEquals("1.5", new String(Files.readAllBytes(new File(dir, "ResourceVersion").toPath())));
        // After the refresh the corner icon path names the downloaded file; in the unchanged case
        // it stays appx_logo.
        assertEquals(dir + File.separator + "CornerIcon.png", ResourceCache.getCornerIconPath());
        // IsGI asks for the app list (the stand-in only logs it)
        TestSupport.await(() -> TestSupport.read(log).contains("app list"));
    }

    @Test
    public void sameVersionLeavesTheCacheAlone() throws Exception {
        // "2" locally and "2.0" remotely are treated as the same version, so the stale file and
        // the version stay as they are.
        cache.localVersion = "2";
        answer("2.0", false);
        assertTrue(stale.exists());
        assertEquals("2", cache.localVersion);
        assertEquals("appx_logo", ResourceCache.getCornerIconPath());
    }
}
