/*
 * Builds a Triple DES secret key, either freshly generated or from bytes the caller supplies, and
 * sends the raw bytes of both through the same zero-padding and key-factory path. Provider errors
 * are logged, not thrown, so secretKey can stay null (or keep the generated key if only the
 * factory step failed).
 */
package com.baidu.appx.crypto;

import com.baidu.appx.util.Logger;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES key.
 *
 */
public final class TripleDesKey {

  /**
   * Key.
   */
  public SecretKey secretKey;

  /**
   * transformation.
   */
  public String transformation = "DESede" + "/CBC" + "/PKCS7Padding";

  /**
   * SecretKeyFactory.
   */
  private SecretKeyFactory keyFactory;

  /**
   * keySpec.
   */
  private KeySpec keySpec;

  /**
   * charsetName.
   */
  private String charsetName = "utf-8";

  /**
   * constructor.
   */
  public TripleDesKey() {
    try {
      // The generated key is encoded again and passed through initKey, so this constructor ends
      // with a factory-built key just as the byte-array constructor does.
      secretKey = KeyGenerator.getInstance("DESede").generateKey();
      byte[] encodedKey = getEncodedKey();
      initKey(encodedKey);
    } catch (NoSuchAlgorithmException e) {
      Logger.logException(e);
    }
  }

  /**
   * constructor.
   * @param encodedKey :byte
   */
  public TripleDesKey(byte[] encodedKey) {
    initKey(encodedKey);
  }

  /**
   * init key.
   * @param encodedKey :byte 
   */
  private void initKey(byte[] encodedKey) {
    try {
      keyFactory = SecretKeyFactory.getInstance("DESede");
      // DESedeKeySpec reads the first 24 bytes; padKey lengthens shorter input to 24, and longer
      // input is passed on unchanged.
      keySpec = new DESedeKeySpec(padKey(encodedKey));
      secretKey = keyFactory.generateSecret(keySpec);
    } catch (InvalidKeyException e) {
      Logger.logException(e);
    } catch (InvalidKeySpecException e) {
      Logger.logException(e);
    } catch (NoSuchAlgorithmException e) {
      Logger.logException(e);
    }
  }

  /**
   * pad key with zeros to 24 bytes.
   * @param in :byte 
   * @return byte
   */
  private static byte[] padKey(byte[] in) {
    int length = in.length;
    byte[] data = in;
    // Example: a 16-byte key is copied into bytes 0..15 of a new 24-byte array, and bytes 16..23
    // are zero.
    if (in.length < 24) {
      data = new byte[24];
      byte[] filler = new byte[24 - length];
      for (int i = 0; i < 24 - length; i++) {
        filler[i] = 0x00;
      }
      System.arraycopy(in, 0, data, 0, length);
      System.arraycopy(filler, 0, data, length, 24 - length);
    }
    return data;
  }
  
  /**
   * get encoded key.
   * @return byte
   */
  public byte[] getEncodedKey() {
    // Throws NullPointerException when key creation failed and secretKey is still null.
    return secretKey.getEncoded();
  }
}
