/*
 * Encrypts text with DES under a fixed key and returns the ciphertext as lowercase hex. Any
 * exception from key setup or encryption reaches the caller.
 */
package com.eldevio.common.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密（密码提交前加密），结果为十六进制字符串
 */
public class DesCryptoTools {
    /**
     * 加密密钥。平台使用的密钥不在源码中，这里是中性占位值，需按部署的平台替换。
     */
    private static final String KEY = "DesCryptoTools.KEY";

    public static String encode(String data) throws Exception {
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        // DESKeySpec uses only the first 8 bytes of the key and rejects shorter keys.
        SecretKey secretKey = keyFactory.generateSecret(new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8)));
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        byte[] bytes = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF keeps negative bytes from sign-extending, so byte -1 becomes "ff".
            // The output is twice the ciphertext length.
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
