package com.qiyukf;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of the CRM info that a CRM login sends. Version 1: AES/CBC/PKCS5Padding under the
 * SHA-256 of the key string, the random 16-byte IV before the cipher text, all in Base64.
 */
public class CryptoUtils {

    public static final int CIPHER_VERSION_1 = 1;

    public static String encryptCrmInfo(String info, String key) throws GeneralSecurityException {
        return encrypt(info, key);
    }

    /**
     * Encrypts the per-request key under the app's secret key, so that only the server can
     * recover it.
     */
    public static String encryptKey(String key, String appSecretKey) throws GeneralSecurityException {
        return encrypt(key, appSecretKey);
    }

    /**
     * Neither plain nor key may be null.
     */
    private static String encrypt(String plain, String key) throws GeneralSecurityException {
        // A fresh random IV per call, so equal inputs encrypt differently.
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        // SHA-256 gives a 32-byte key whatever the key string's length, so AES-256 is used.
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
        byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        // The IV goes first: a 5-byte text pads to 16 bytes, giving 32 bytes and 44 Base64
        // characters.
        byte[] out = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(sealed, 0, out, iv.length, sealed.length);
        return Base64.getEncoder().encodeToString(out);
    }
}
