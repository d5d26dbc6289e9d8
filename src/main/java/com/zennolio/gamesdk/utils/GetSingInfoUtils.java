/*
 * Computes a digest of the app's first signing certificate, using MD5, SHA-1 or SHA-256. The
 * certificate is read through the deprecated GET_SIGNATURES flag, and the digest is returned as
 * uppercase hex with no separators. Any failure, or an app with no signatures, gives an empty
 * string.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * 应用签名摘要
 */
public class GetSingInfoUtils {

    public static String signatureMD5(Context context) {
        return getSignatureDigest(context, "MD5");
    }

    public static String signatureSHA1(Context context) {
        return getSignatureDigest(context, "SHA-1");
    }

    public static String signatureSHA256(Context context) {
        return getSignatureDigest(context, "SHA-256");
    }

    /**
     * 第一个签名证书的摘要, 大写十六进制; 取不到时为空
     */
    @SuppressWarnings("deprecation")
    private static String getSignatureDigest(Context context, String algorithm) {
        try {
            // GET_SIGNATURES is what fills info.signatures; without this flag the array is not
            // populated.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            MessageDigest md = MessageDigest.getInstance(algorithm);
            // Only the first certificate is hashed; any further certificates are ignored.
            byte[] digest = md.digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Two uppercase digits per byte: MD5 gives 32 characters, SHA-1 gives 40 and
                // SHA-256 gives 64.
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            return "";
        }
    }
}
