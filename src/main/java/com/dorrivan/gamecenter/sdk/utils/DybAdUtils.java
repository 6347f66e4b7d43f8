/*
 * Gives the current Unix time in whole seconds as decimal text, and the lowercase hex MD5 of a
 * string's UTF-8 bytes.
 */
package com.dorrivan.gamecenter.sdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 时间与签名工具
 */
public class DybAdUtils {

    /**
     * 当前时间，单位秒
     */
    public static String getTime() {
        // Integer division drops the milliseconds, so 12345678 ms gives "12345".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * UTF-8 字节的 MD5，32 位小写十六进制
     */
    public static String encodeByMD5(String str) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte into 0..255, so -1 gives "ff" and 10
                // gives "0a"; with two digits per byte, the result is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
