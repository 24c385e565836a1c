/*
 * Contract for a byte-array transformation applied to raw packet data, such as the identity
 * pass-through.
 */
package com.baidu.appx.protocol;

public interface Codec {
    byte[] transform(byte[] rawData);
}
