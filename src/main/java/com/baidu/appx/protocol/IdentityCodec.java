/*
 * Codec that returns the very array it receives, unchanged and uncopied.
 */
package com.baidu.appx.protocol;

final class IdentityCodec implements Codec {
    @Override
    public final byte[] transform(byte[] data) {
        return data;
    }
}
