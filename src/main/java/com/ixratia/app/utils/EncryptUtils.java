/*
 * Computes request signs from a timestamp and a key built from this app's signing certificates.
 * check() concatenates the lowercase hex MD5 of each certificate into the static key. getSign
 * hashes the timestamp followed by that key, calling check first if it has never run.
 */
package com.ixratia.app.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * H5 签名（WebActivity 的 getSign）：sign = md5(timestamp + key)，key 为本应用签名证书的 md5，
 * 启动时由 check() 读取。
 */
public final class EncryptUtils {

    private static String key;

    private EncryptUtils() {
    }

    /**
     * synchronized so concurrent checks do not interleave; the key is replaced as a whole only at
     * the end.
     */
    public static synchronized void check() {
        Context context = ResourceUtils.getContext();
        StringBuilder certs = new StringBuilder();
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures != null) {
                for (Signature signature : signatures) {
                    certs.append(md5(signature.toByteArray()));
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // 未安装的包没有签名
        }
        // If the lookup fails or there are no signatures, the key becomes empty rather than null,
        // so getSign does not run check again.
        key = certs.toString();
    }

    public static String getSign(String timestamp) {
        // Runs check lazily; once check has run, the key is non-null and this step is skipped.
        if (key == null) check();
        return md5((timestamp + key).getBytes(Charset.forName("UTF-8")));
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                // b & 0xFF turns the signed byte into 0–255, so -1 prints "ff" and 5 prints "05";
                // each 16-byte digest gives 32 hex characters.
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required MessageDigest algorithm in Java, so this only wraps the checked
            // exception in an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
