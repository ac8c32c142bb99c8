package com.fenvidor.comic.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Hashing helpers.
 */
public final class Coder {

    private Coder() {
    }

    /**
     * The MD5 digest of the text's UTF-8 bytes as 32 lower-case hex digits, e.g. for cache file
     * names and pref keys.
     */
    public static String encodeMD5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes(Charset.forName("UTF-8")));
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                builder.append(Character.forDigit((b >> 4) & 0xF, 16));
                builder.append(Character.forDigit(b & 0xF, 16));
            }
            return builder.toString();
        } catch (Exception e) {
            throw new IllegalStateException("MD5 is not available", e);
        }
    }
}
