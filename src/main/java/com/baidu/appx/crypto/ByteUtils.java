package com.baidu.appx.crypto;

/**
 * Byte helpers.
 *
 */
public final class ByteUtils {

  /**
   * the int's four bytes, low byte first.
   */
  public static byte[] toBytes(int value) {
    return new byte[] {(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
  }
}
