/*
 * Encrypts short strings to Base64 text and back with DES in ECB mode with PKCS5 padding under one
 * built-in key, so anything desEncryptAsBase64 produced decrypts with desDecryptBase64 in any run
 * of the app. Text is UTF-8 on both sides, and both directions go through crypt, which builds a
 * new key and cipher on every call.
 */
package com.velrelor.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES encryption of short texts (such as saved passwords), carried as Base64.
 */
public final class SecurityUtil {

    private static final String ALGORITHM = "DES";
    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * DESKeySpec takes the first 8 bytes of this array as the DES key.
     */
    private static final byte[] KEY = "Vr1p#k7Q".getBytes(UTF_8);

    private SecurityUtil() {
    }

    /** Encrypts the text with DES and returns it as Base64. */
    public static String desEncryptAsBase64(String text) {
        byte[] data = crypt(Cipher.ENCRYPT_MODE, text.getBytes(UTF_8));
        // NO_WRAP leaves out line breaks, so the result is a single line of text.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** Decrypts Base64 text made by desEncryptAsBase64. */
    public static String desDecryptBase64(String base64) {
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException, while input that
        // fails to decrypt, such as one with bad padding, comes out of crypt as
        // IllegalStateException.
        byte[] data = crypt(Cipher.DECRYPT_MODE, Base64.decode(base64, Base64.NO_WRAP));
        return new String(data, UTF_8);
    }

    private static byte[] crypt(int mode, byte[] input) {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance(ALGORITHM);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, factory.generateSecret(new DESKeySpec(KEY)));
            return cipher.doFinal(input);
        } catch (Exception e) {
            // Every checked crypto exception is wrapped in one unchecked type, so callers of both
            // public methods handle all failures alike.
            throw new IllegalStateException(e);
        }
    }
}
