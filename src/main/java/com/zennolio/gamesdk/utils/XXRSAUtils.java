/*
 * Encrypts a UTF-8 string with an RSA public key using PKCS#1 v1.5 padding and returns Base64
 * without line breaks. Input longer than one block is split into chunks, each encrypted
 * separately, and the ciphertexts are concatenated in order.
 */
package com.zennolio.gamesdk.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥加密 (风控数据 des_data)
 */
public class XXRSAUtils {
    //默认公钥 (X.509, Base64); 占位密钥, 发布时换成服务端的公钥
    public static final String DEFAULT_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCw4wTFDahY8p1nE/wJT8Yx6aYgPn58FDXCJ/lXAL5W2LHqHcyrGVedeiAtp2u+wz2W5Q93/inFoQQ/5HdYR62NzZ8UnJ20FqfRnYVzxfB270FNpR1a8WsAvATuK8kTFXEjuuRNM/q0OFh90o/CV9cyRTBt3Y8UNoZbycLj60GTKQIDAQAB";
    //1024位密钥PKCS1填充每段最多117字节
    private static final int MAX_ENCRYPT_BLOCK = 117;

    public static String encryptWithDefault(String data) throws Exception {
        return encrypt(data, DEFAULT_PUBLIC_KEY);
    }

    /**
     * 分段加密, 结果Base64
     */
    public static String encrypt(String data, String publicKey) throws Exception {
        // The key must be Base64 of an X.509 public key encoding; bad input throws to the caller.
        byte[] keyBytes = Base64.decode(publicKey, Base64.NO_WRAP);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] input = data.getBytes("UTF-8");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // For example, 300 input bytes become chunks of 117, 117 and 66 bytes. Each chunk yields
        // one block, 128 bytes with a 1024-bit key, so the output is 384 bytes before Base64.
        // Empty input yields an empty string.
        for (int offset = 0; offset < input.length; offset += MAX_ENCRYPT_BLOCK) {
            out.write(cipher.doFinal(input, offset, Math.min(MAX_ENCRYPT_BLOCK, input.length - offset)));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
