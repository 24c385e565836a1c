/*
 * Assembles the byte pieces of a request packet. buildHeader lays out a fixed 74-byte header from
 * SessionStore's session, protocol version and resource version, plus this builder's packet
 * version. serializeJson turns the held JSON body into UTF-8 bytes. The Codec is kept in a
 * package-visible field for callers to apply, and nothing here invokes it. readSegment is a static
 * helper that cuts a 4-character slice from an MD5 hex string.
 */
package com.baidu.appx.protocol;

import java.util.Arrays;

import org.json.JSONObject;

import com.baidu.appx.crypto.ByteUtils;
import com.baidu.appx.crypto.Md5Hash;
import com.baidu.appx.util.Logger;

public final class PacketBuilder {

    private int version = 0;
    Codec codec = null;
    private JSONObject json = null;

    public PacketBuilder(int ver, Codec codec, JSONObject json) {
        this.version = ver;
        this.codec = codec;
        this.json = json;
    }

    // Returns four characters of the md5 hex string of digest, starting at offset
    static byte[] readSegment(int offset, byte[] digest) {
        String digestStr = Md5Hash.md5Hex(digest);
        if (digestStr != null) {
            try {
                // Slices only when four characters fit. For a 32-character hex string, offset 28
                // gives characters 28 to 31, while offset 29 falls through and returns null. A
                // null hex string or an encoding failure also returns null.
                if (digestStr.length() >= offset + 4) {
                    String seg = digestStr.substring(offset, offset + 4);
                    return seg.getBytes("utf-8");
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }

        return null;
    }

    final byte[] buildHeader() {
        // Bytes 37-41 are never written and stay zero. The 74-byte size is exactly 42 plus the
        // 32-byte cap on the resource version, so the last field always fits.
        byte[] headerbuffer = new byte[74];
        Arrays.fill(headerbuffer, (byte)0);
        // Fill session, bytes 0-31
        byte[] session = SessionStore.getSession();
        if (session != null) {
            // Copies exactly 32 bytes, so a non-null session must be at least that long. With no
            // session, the first 32 bytes stay zero.
            System.arraycopy(session, 0, headerbuffer, 0, 32);
        }

        // Write protocol version, bytes 32-33
        System.arraycopy(ByteUtils.toBytes(SessionStore.protocolVersion), 0, headerbuffer, 32, 2);

        // Protocol type, byte 34
        headerbuffer[34] = 0;

        // Packet version, bytes 35-36
        System.arraycopy(ByteUtils.toBytes(this.version), 0, headerbuffer, 35, 2);

        // Resource version, at most 32 bytes from byte 42
        byte[] resourceVer = null;
        try {
            resourceVer = SessionStore.getResourceVersion().getBytes("utf-8");
        } catch (Exception e) {
            Logger.logException(e);
        }
        // Copies min(length, 32) bytes. A 40-byte version string contributes its first 32 bytes,
        // while a 5-byte one fills bytes 42-46 and leaves 47-73 zero.
        System.arraycopy(resourceVer, 0, headerbuffer, 42,
                resourceVer.length <= 32 ? resourceVer.length : 32);

        return headerbuffer;
    }

    /**
     * Returns null when no JSON object was given or when UTF-8 encoding throws. Otherwise it
     * returns the bytes of the object's string form.
     */
    final byte[] serializeJson() {
        byte[] jsonBytes = null;
        if (this.json != null) {
            String jsonStr = this.json.toString();
            try {
                jsonBytes = jsonStr.getBytes("utf-8");
            } catch (Exception e) {
                Logger.logException(e);
            }
        }

        return jsonBytes;
    }
}
