/*
 * Hashes the UTF-8 bytes of a string into 32 lowercase hex characters, or returns an empty string
 * if hashing throws.
 */
package com.zennolio.gamesdk.net.utilss;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 摘要，结果为 32 位小写十六进制
 */
public class MD5 {

    public static String getMD5String(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // String.valueOf turns null into the text "null", so a null input hashes that text
            // instead of throwing.
            byte[] bytes = digest.digest(String.valueOf(str).getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // Masking and %02x give two digits per byte, e.g. -1 becomes ff and 10 becomes 0a.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
