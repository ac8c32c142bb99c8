package com.fenvidor.library.downloader.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests for keys and file names.
 */
public class Coder {

    /** MD5 of the UTF-8 bytes of text as 32 lower-case hex digits; "" for null. */
    public static String encodeMD5(String text) {
        if (text == null) {
            return "";
        }
        try {
            // Hashing the UTF-8 bytes gives the same digest on every device.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte gives two hex digits, high nibble first. The & 0xF drops sign
                // extension, so byte -1 gives "ff".
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
