/*
 * Encrypts and decrypts strings with DES, passing through UTF-8 bytes and Base64 text. Both
 * directions build the key the same way through desKey, so the same key string must be used on
 * both ends.
 */
package com.eltavel.fitup.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) with the text carried as Base64. The key's first 8 bytes are used.
 */
public class CryptoUtil {

    public static String encryptDes(String data, String key) throws Exception {
        // A new Cipher is made on every call, so calls never share cipher state.
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, desKey(key));
        byte[] out = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decryptDes(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, desKey(key));
        // Text that is not valid Base64 throws in the decoder, and a wrong key normally fails in
        // doFinal with a padding error.
        byte[] out = cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
        return new String(out, StandardCharsets.UTF_8);
    }

    private static SecretKey desKey(String key) throws Exception {
        // DESKeySpec throws when the key has fewer than 8 UTF-8 bytes, and a null key throws at
        // getBytes.
        DESKeySpec spec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
        return SecretKeyFactory.getInstance("DES").generateSecret(spec);
    }
}
