/*
 * Pins fixed input and output pairs for small byte, string and JSON helpers. The JsonUtil cases
 * expect a default or null instead of an exception for missing, empty, JSON-null or wrong-typed
 * values, and also for an unknown charset or null bytes.
 */
package com.baidu.appx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.baidu.appx.g.x;
import com.baidu.appx.g.y;
import com.baidu.appx.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class HelpersTest {

    @Test
    public void littleEndianInt() {
        byte[] data = {9, 1, 2, 0, 0, 0, 0, (byte) 0x80};
        // From offset 1 the bytes are 1, 2, 0, 0. Taken low byte first, they make 1 + 2*256 = 513.
        assertEquals(513, x.a(data, 1));
        // From offset 4 the bytes are 0, 0, 0, 0x80. Read low byte first, only the top bit is set,
        // which is Integer.MIN_VALUE.
        assertEquals(Integer.MIN_VALUE, x.a(data, 4));
        assertEquals(-1, x.a(new byte[] {-1, -1, -1, -1}, 0));
    }

    @Test
    public void stringHelpers() {
        assertTrue(y.a(null));
        assertTrue(y.a(""));
        assertFalse(y.a(" "));
        assertTrue(y.b("a"));
        assertEquals("", y.c(null));
        assertEquals("a", y.c("a"));
    }

    @Test
    public void jsonHelpersGiveDefaultsInsteadOfThrowing() throws Exception {
        JSONArray list = new JSONArray("[1]");
        JSONObject json = new JSONObject().put("s", "v").put("n", 5).put("e", "").put("z", JSONObject.NULL)
                .put("list", list).put("text", "[1]");
        assertEquals("v", JsonUtil.optString(json, "s", "d"));
        assertEquals("5", JsonUtil.optString(json, "n", "d"));
        // An empty string counts as absent here, so the default comes back; the JSON null at "z"
        // is handled the same way.
        assertEquals("d", JsonUtil.optString(json, "e", "d"));
        assertEquals("d", JsonUtil.optString(json, "z", "d"));
        assertEquals("d", JsonUtil.optString(json, "missing", "d"));
        assertSame(list, JsonUtil.optJsonArray(json, "list"));
        // The "[1]" text is a string, not an array, so no array is parsed out of it and null is
        // expected.
        assertNull(JsonUtil.optJsonArray(json, "text"));
        assertNull(JsonUtil.optJsonArray(json, "z"));
        assertNull(JsonUtil.optJsonArray(json, "missing"));
        assertEquals("永", JsonUtil.decodeBytes("永".getBytes("utf-8"), "utf-8"));
        assertNull(JsonUtil.decodeBytes("a".getBytes(), "no-such-charset"));
        assertNull(JsonUtil.decodeBytes(null, "utf-8"));
    }
}
