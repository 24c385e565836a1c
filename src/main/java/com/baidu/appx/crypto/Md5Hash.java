package com.baidu.appx.crypto;

import com.baidu.appx.util.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 hash.
 *
 */
public final class Md5Hash {

  /**
   * md5 digest encoded as a string.
   * @param in :byte 
   * @return String
   */
  public static String md5Hex(byte[] in) {
    byte[] digest = md5Digest(in);
    String hash = null;
    if (digest != null) {
      hash = HexEncoder.encode(digest);
    }
    return hash;
  }
  
  /**
   * md5 digest byte array.
   * @param in :byte 
   * @return byte
   */
  private static byte[] md5Digest(byte[] in) {
    byte[] digest = null;
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      md.update(in, 0, in.length);
      digest = md.digest();
    } catch (NoSuchAlgorithmException e) {
      Logger.logException(e);
    }
    return digest;
  }
}
