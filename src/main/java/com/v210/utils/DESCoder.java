/*
 * The key is a static field, so the most recently constructed DESCoder sets it for every later
 * call. A key shorter than 8 bytes, or no DESCoder constructed yet, makes encryption fail with
 * IllegalStateException. Padding rounds up to whole 8-byte blocks, so 6 input bytes become 8
 * cipher bytes and 12 Base64 characters.
 */
package com.v210.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES/ECB/PKCS5Padding 加密，密钥取 key 的 UTF-8 前 8 字节，结果 Base64。
 * 构造时设置密钥，加密方法为静态方法使用该密钥。
 */
public class DESCoder {
    private static String desKey;

    public DESCoder(String key) {
        desKey = key;
    }

    public static String ebotongEncrypto(String str) {
        try {
            DESKeySpec spec = new DESKeySpec(desKey.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(spec));
            return Base64.encodeToString(cipher.doFinal(str.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("DES encrypt failed", e);
        }
    }
}
