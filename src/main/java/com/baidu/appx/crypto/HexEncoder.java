/*
 * Encodes bytes as lower-case hex, two digits per byte, high nibble first, so byte 0x0a gives
 * "0a".
 */
package com.baidu.appx.crypto;

/**
 * Lower-case hex.
 *
 */
public final class HexEncoder {

  public static String encode(byte[] data) {
    StringBuilder sb = new StringBuilder(data.length * 2);
    for (byte b : data) {
      sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
    }
    return sb.toString();
  }
}
