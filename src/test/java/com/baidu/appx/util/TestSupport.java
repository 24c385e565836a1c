package com.baidu.appx.util;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared by the AppX tests: bounded waits, a local HTTP server, small GIFs. */
public final class TestSupport {

    /** Runs the main looper (and its delayed work) until done holds, for at most ten seconds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    /** A server on this machine's loopback address; each path answers its status and body. */
    public static HttpServer server(int status, byte[] body, String... paths) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (String path : paths) {
            server.createContext(path, exchange -> {
                exchange.getRequestBody().readAllBytes();
                exchange.sendResponseHeaders(status, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
        }
        server.start();
        return server;
    }

    public static String base(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** A loopback URL where nothing listens. */
    public static String closedPortUrl() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/x.png";
        }
    }

    /** ImageDownloader keeps the folder of the first test that used it; later tests remake it. */
    public static void downloadDirReady() {
        new File(ImageDownloader.cacheDir).mkdirs();
    }

    /** Starts a new AppX_Log.txt in this test's cache folder and returns it. */
    public static File freshLog() {
        Logger.delegate = new FileLogger();
        return new File(FileUtil.getCacheDirPath(null), "AppX_Log.txt");
    }

    /** The file's text, or "" while it cannot be read. */
    public static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()));
        } catch (Exception e) {
            return "";
        }
    }

    /** A 2x2 GIF whose frames are black, white, black, ... with 100 ms delays. */
    public static byte[] gif(int frames) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("GIF89a".getBytes());
        out.writeBytes(new byte[] {2, 0, 2, 0, (byte) 0x80, 0, 0, 0, 0, 0, -1, -1, -1});
        for (int f = 0; f < frames; f++) {
            out.writeBytes(new byte[] {0x21, (byte) 0xf9, 4, 0, 10, 0, 0, 0});
            out.writeBytes(new byte[] {0x2c, 0, 0, 0, 0, 2, 0, 2, 0, 0, 2});
            // 3-bit codes: clear (4) before each pixel keeps the code size fixed, then end (5)
            long bits = 0;
            int count = 0;
            for (int p = 0; p < 4; p++) {
                bits |= 4L << count;
                bits |= (long) (f % 2) << (count + 3);
                count += 6;
            }
            bits |= 5L << count;
            count += 3;
            int bytes = (count + 7) / 8;
            out.write(bytes);
            for (int i = 0; i < bytes; i++) {
                out.write((int) (bits >> (8 * i)) & 0xff);
            }
            out.write(0);
        }
        out.write(0x3b);
        return out.toByteArray();
    }
}
