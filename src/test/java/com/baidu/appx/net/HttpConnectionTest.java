/*
 * Runs HttpConnection against a local JDK HttpServer with a JSON-reading response handler and a
 * JsonCallback that stores the error and data in answer. It covers a successful POST with a body
 * and a custom header, a 503 that is retried, a URL on a closed port, and no active network. Each
 * result is awaited through TestSupport.await because the callback arrives asynchronously.
 */
package com.baidu.appx.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.appx.error.BDError;
import com.baidu.appx.protocol.JsonCallback;
import com.baidu.appx.util.PackageHelper;
import com.baidu.appx.util.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class HttpConnectionTest {
    /**
     * Slot 0 holds the BDError and slot 1 the JSON data from the last callback; the failure path
     * waits on slot 0 and the success path on slot 1.
     */
    private final Object[] answer = new Object[2];
    /**
     * Counts requests that reach the server, so retries can be counted.
     */
    private final AtomicInteger hits = new AtomicInteger();
    private ConnectivityManager connectivity;

    /** Collects the body and reads it as JSON, as the AppX protocol's handlers do. */
    static final class JsonHandler implements ResponseHandler {
        /**
         * onData can be called many times; only the first length bytes of each chunk are appended.
         */
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        JSONObject result;

        public void onStart() {
        }

        public void onData(byte[] data, int length) {
            body.write(data, 0, length);
        }

        public void onFinish() {
            try {
                // Any parse failure leaves result null, which getError turns into code 1;
                // otherwise the code is 0.
                result = new JSONObject(body.toString("UTF-8"));
            } catch (Exception e) {
                result = null;
            }
        }

        public Object getResult() {
            return result;
        }

        public BDError getError() {
            return BDError.create(result == null ? 1 : 0, null);
        }
    }

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        PackageHelper.setContext(app);
        connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected wifi network is installed for every test; noNetworkIsReported removes it
        // again.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private HttpConnection connect(String url) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-Appx", "yes");
        HttpConnection connection = new HttpConnection(new HttpRequest(url, headers, "ping".getBytes()), new JsonHandler());
        // A 10 ms timeout keeps the retry tests short.
        connection.timeoutMs = 10;
        connection.callback = new JsonCallback() {
            @Override
            public void onJsonResult(HttpConnection c, BDError error, JSONObject data) {
                answer[0] = error;
                answer[1] = data;
            }
        };
        connection.start();
        return connection;
    }

    private BDError failure(String url) throws Exception {
        connect(url);
        // Waits for the error slot, then checks that no data came with it.
        TestSupport.await(() -> answer[0] != null);
        assertNull(answer[1]);
        return (BDError) answer[0];
    }

    @Test
    public void postsTheRequestAndHandsTheJsonToTheCallback() throws Exception {
        // Port 0 lets the system pick a free local port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String[] seen = new String[2];
        server.createContext("/api", exchange -> {
            // Records the method and body so the test can check that a POST carried "ping".
            seen[0] = exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes());
            seen[1] = exchange.getRequestHeaders().getFirst("X-Appx");
            byte[] out = "{\"answer\":42}".getBytes();
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        connect(TestSupport.base(server) + "/api");
        // A success sets both slots, with an error of code 0, so waiting on the data slot is
        // enough.
        TestSupport.await(() -> answer[1] != null);
        server.stop(0);
        assertEquals(42, ((JSONObject) answer[1]).getInt("answer"));
        assertEquals(0, ((BDError) answer[0]).code);
        assertEquals("POST ping", seen[0]);
        assertEquals("yes", seen[1]);
    }

    @Test
    public void nonSuccessStatusIsRetriedThenReported() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api", exchange -> {
            hits.incrementAndGet();
            // A length of -1 sends the 503 with no body.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        server.start();
        BDError error = failure(TestSupport.base(server) + "/api");
        server.stop(0);
        // Three hits for one request means the first try plus two retries, after which code -2 is
        // reported with the status in the description.
        assertEquals(3, hits.get());
        assertEquals(-2, error.code);
        assertEquals("http status code 503", error.description);
    }

    @Test
    public void networkFailureIsRetriedThenReported() throws Exception {
        // Nothing listens at this URL, so every try fails at the network level and the same -2
        // code comes back with a generic description.
        BDError error = failure(TestSupport.closedPortUrl());
        assertEquals(-2, error.code);
        assertEquals("network error", error.description);
    }

    @Test
    public void noNetworkIsReported() throws Exception {
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // With no active network the code is -1, distinct from the -2 given after failed tries.
        assertEquals(-1, failure("http://127.0.0.1:9/").code);
    }
}
