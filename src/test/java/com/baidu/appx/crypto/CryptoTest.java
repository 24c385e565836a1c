/*
 * Checks that Md5Hash gives lower-case hex digests for known inputs. It also checks that
 * TripleDesKey either generates a fresh 24-byte key or zero-pads a shorter given key to 24 bytes,
 * so a padded key and a short key decrypt each other's output.
 */
package com.baidu.appx.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

public class CryptoTest {

    @Test
    public void md5IsLowerCaseHex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Hash.md5Hex("abc".getBytes()));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Hash.md5Hex(new byte[0]));
    }

    @Test
    public void tripleDesKeysAreGeneratedOrZeroPaddedTo24() throws Exception {
        TripleDesKey generated = new TripleDesKey();
        assertEquals(24, generated.getEncodedKey().length);
        // Two separately generated keys are compared to show that new key bytes are drawn on each
        // construction.
        assertFalse(Arrays.equals(generated.getEncodedKey(), new TripleDesKey().getEncodedKey()));

        byte[] padded = new byte[24];
        padded[0] = 1;
        padded[1] = 2;
        padded[2] = 4;
        TripleDesKey shortKey = new TripleDesKey(new byte[] {1, 2, 4});
        assertArrayEquals(new TripleDesKey(padded).getEncodedKey(), shortKey.getEncodedKey());
        assertEquals(24, shortKey.getEncodedKey().length);

        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(new byte[8]);
        // Encrypting with the short key and decrypting with the explicitly padded key proves both
        // hold the same secret; both use the same all-zero 8-byte IV.
        cipher.init(Cipher.ENCRYPT_MODE, shortKey.secretKey, iv);
        byte[] sealed = cipher.doFinal("永".getBytes("utf-8"));
        cipher.init(Cipher.DECRYPT_MODE, new TripleDesKey(padded).secretKey, iv);
        assertEquals("永", new String(cipher.doFinal(sealed), "utf-8"));
    }
}
