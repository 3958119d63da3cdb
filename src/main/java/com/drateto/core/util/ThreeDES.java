package com.drateto.core.util;

import com.drateto.core.AppInfo;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The Triple DES (DESede/ECB/PKCS5Padding) of the login exchange. The key is the first 24 bytes of
 * the SHA-256 of the app key the app is configured with (AppInfo.appKey).
 */
public class ThreeDES {
    private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

    public byte[] encrypt(byte[] data) throws Exception {
        return run(Cipher.ENCRYPT_MODE, data);
    }

    public byte[] decrypt(byte[] data) throws Exception {
        return run(Cipher.DECRYPT_MODE, data);
    }

    private static byte[] run(int mode, byte[] data) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(AppInfo.appKey.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(digest, 24), "DESede"));
        return cipher.doFinal(data);
    }
}
