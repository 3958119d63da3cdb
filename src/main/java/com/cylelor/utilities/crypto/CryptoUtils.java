/*
 * Encrypts and decrypts strings with one AES key per install. key() loads or creates the 16-byte
 * key once and caches it. encrypt puts a fresh random IV in front of the cipher text, and decrypt
 * reads those first 16 bytes back as the IV. Any failure, including a null input, leaves as an
 * IllegalStateException that carries the cause.
 */
package com.cylelor.utilities.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.wellebex.winner.application.base.WinnerApplication;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-CBC for values the app keeps on the device. The key is made at random on first use and kept
 * in the app's private preferences; each value carries its own IV: Base64(iv + cipher text).
 */
public final class CryptoUtils {
    private static final String PREFS = "com.cylelor.utilities.crypto";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * Cached after the first key() call and read or set only inside the synchronized key().
     */
    private static byte[] key;

    private CryptoUtils() {
    }

    /**
     * synchronized so that two first calls cannot each make and store a different key.
     */
    private static synchronized byte[] key() {
        if (key == null) {
            SharedPreferences prefs = WinnerApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String stored = prefs.getString("key", null);
            if (stored == null) {
                byte[] fresh = new byte[16];
                new SecureRandom().nextBytes(fresh);
                stored = Base64.encodeToString(fresh, Base64.NO_WRAP);
                // commit writes at once, so the key is stored before any value encrypted with it
                // is returned.
                prefs.edit().putString("key", stored).commit();
            }
            key = Base64.decode(stored, Base64.NO_WRAP);
        }
        return key;
    }

    public static String encrypt(String input) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(), "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(input.getBytes("UTF-8"));
            // Layout example: a 5-byte input pads to one 16-byte block, giving 16 IV bytes plus 16
            // cipher bytes, so 32 bytes go into Base64.
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    public static String decrypt(String input) {
        try {
            byte[] data = Base64.decode(input, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // An input under 16 decoded bytes fails here or in doFinal, and so does one made with
            // another key.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(), "AES"), new IvParameterSpec(data, 0, 16));
            return new String(cipher.doFinal(data, 16, data.length - 16), "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException("decrypt failed", e);
        }
    }
}
