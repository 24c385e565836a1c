/*
 * Checks PacketBuilder's 74-byte header layout, its JSON serialization and readSegment, and how
 * JsonCallback handles error code 2. The tests set static state directly through
 * SessionStore.session and ResourceCache's localVersion, so each expected header depends on those
 * assignments.
 */
package com.baidu.appx.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.baidu.appx.error.BDError;
import com.baidu.appx.net.HttpConnection;
import com.baidu.appx.resource.ResourceCache;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    @Test
    public void headerLaysOutSessionVersionsAndResourceVersion() throws Exception {
        byte[] session = new byte[40];
        Arrays.fill(session, (byte) 7);
        SessionStore.session = session;
        ResourceCache.getInstance().localVersion = "1.25";
        JSONObject json = new JSONObject("{\"字\":\"永\"}");
        PacketBuilder builder = new PacketBuilder(0x0203, new IdentityCodec(), json);

        byte[] header = builder.buildHeader();
        // Traced from the expected array: bytes 0-31 hold the session, of which only 32 of the 40
        // bytes appear. Byte 32 holds the protocol version, bytes 35 and 36 hold 0x0203 low byte
        // first (3, then 2), and bytes 42 onward hold the resource version, with zeros elsewhere.
        assertEquals(74, header.length);
        byte[] expected = new byte[74];
        Arrays.fill(expected, 0, 32, (byte) 7);
        expected[32] = (byte) SessionStore.protocolVersion;
        expected[35] = 3;
        expected[36] = 2;
        System.arraycopy("1.25".getBytes("utf-8"), 0, expected, 42, 4);
        assertArrayEquals(expected, header);
        assertArrayEquals("{\"字\":\"永\"}".getBytes("utf-8"), builder.serializeJson());
        // With no JSON, serializeJson returns null.
        assertNull(new PacketBuilder(1, null, null).serializeJson());
    }

    @Test
    public void headerKeepsAtMost32BytesOfResourceVersionAndZerosForNoSession() {
        // A null session gives 32 zero bytes, and a 35-character version is cut to its first 32
        // bytes.
        SessionStore.session = null;
        ResourceCache.getInstance().localVersion = "0123456789abcdef0123456789abcdefXYZ";
        byte[] header = new PacketBuilder(1, null, null).buildHeader();
        assertArrayEquals(new byte[32], Arrays.copyOfRange(header, 0, 32));
        assertEquals("0123456789abcdef0123456789abcdef", new String(header, 42, 32));
    }

    @Test
    public void readSegmentCutsFourHexCharactersWhileTheyFit() {
        // A segment is four characters of the md5 hex of data starting at the given offset. Offset
        // 0 gives 9001 and 28 gives the last four; 29 would run past the 32 characters, so null is
        // expected.
        byte[] data = "abc".getBytes();
        // md5("abc") = 900150983cd24fb0d6963f7d28e17f72
        assertArrayEquals("9001".getBytes(), PacketBuilder.readSegment(0, data));
        assertArrayEquals("7f72".getBytes(), PacketBuilder.readSegment(28, data));
        assertNull(PacketBuilder.readSegment(29, data));
    }

    @Test
    public void jsonCallbackClearsTheSessionOnCodeTwoOnly() throws Exception {
        JSONObject[] got = new JSONObject[1];
        JsonCallback callback = new JsonCallback() {
            @Override
            public void onJsonResult(HttpConnection connection, BDError error, JSONObject data) {
                got[0] = data;
            }
        };
        JSONObject json = new JSONObject("{\"a\":1}");
        // Code 1 passes the JSON through and keeps the session. Code 2 clears the session, and its
        // String data arrives as null.
        SessionStore.session = new byte[32];
        callback.onResult(null, BDError.create(1, "other"), json);
        assertNotNull(SessionStore.getSession());
        assertSame(json, got[0]);
        callback.onResult(null, BDError.create(2, "session expired"), "not json");
        assertNull(SessionStore.getSession());
        assertNull(got[0]);
    }
}
