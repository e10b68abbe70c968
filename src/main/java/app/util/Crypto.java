package app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the values the checkout request carries (balance deduction, payment nonce) with a shared
 * key: AES-128/CBC/PKCS5 under the first 16 bytes of SHA-256(key), a random IV put in front of the
 * cipher text, the whole Base64-encoded without line breaks.
 */
public final class Crypto {

    private Crypto() {
    }

    public static String encrypt(String value, String key) {
        try {
            byte[] keyBytes = new byte[16];
            // The 32-byte SHA-256 digest is cut to its first 16 bytes, which gives an AES-128 key.
            System.arraycopy(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), 0, keyBytes, 0, 16);
            byte[] iv = new byte[16];
            // A fresh IV each call, so the same value encrypts differently every time.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // Layout is IV (16 bytes) then cipher text. A 5-byte value pads to 16, so 32 bytes
            // become 44 Base64 characters.
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            // Every failure, including a null value or key, comes out as IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
