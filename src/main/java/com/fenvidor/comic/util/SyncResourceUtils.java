/*
 * Turns an encrypted Base64 payload into an object of the requested class. The text is
 * Base64-decoded, decrypted with an embedded public key through Coder, cut down to its outermost
 * braces and parsed with GsonUtils. Empty input, missing braces and any thrown error all give
 * null, never an exception.
 */
package com.fenvidor.comic.util;

import android.text.TextUtils;

import com.fenvidor.library.util.log.Log;

public class SyncResourceUtils {
    public static <T> T parseEncryptedJson(String parseData, Class<T> t) {
        if (TextUtils.isEmpty(parseData)) {
            return null;
        }
        T t2 = null;
        try {
            // Any exception from decoding or decrypting is caught below and leaves t2 null.
            byte[] decrypted = Coder.decryptByPublicKey("MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAkkk1ax/5B4f2MWxZHsE6u9ma5b0Z0UHJKRIAUnLzYqrl8OlOa6S2PwUN/r1PYO3p4q8mPAZDOiffnXKdqyqTymfnEFAi1m8npvKoqizjOUBdge3dnjspTuZzgpulqfcECjD5xsWJQhY7vHhokK3TYtZcWjaYBFLlNkbqtP6QZHSNyYYtmtUB9PjI+UUKyWZJZobAURVyIDH1n8gO1PPns94uSvl+B5ZOXkWr5E9YAaVrvl09MMcfSfwqtlsIb6gHDieas8xItrzyMMDuGONcbG+SQV5VyM0zy5UxsTs/naa4sjX71SS0cm4lp8sq59xGULyWi05wsxUa/xVKwSOCEG4jTd7eQFNtmrdr7qQ8mcKG9iETJe6eFEgBCbUgV9OFeEiPDcUkXe9Gl+yj5P6oriEFD6bIMEQXS8fqxnt7A+7BGNK5E7lVccYqGBmV4QN/xif3i4eWs4oecDuU88wWZINXOwpNgsYMeBRcs296akrt/On7hao88mJKffbXwyna7zZgDRdmzfyXmP771PQvv+1gFd4U8KT3I/qASD9E8KLPwFMiTxmPIRXVbxmnhOUP32esBhABEQB9SUmsZAa2jA1fPkhUEEovgA1xlH3khs/OKdlRfppbUEoYpdcmVIVU720hnAZzrPZ5uAkmA0Vq2z1pIpponyT7GB0G5L5vajMCAwEAAQ==",
                    Coder.decodeBase64(parseData));
            // The bytes become text in the platform default charset, which is UTF-8 on Android.
            String keyContent = new String(decrypted);
            // only the outermost JSON object of the decrypted text is parsed
            int i = keyContent.indexOf("{");
            int j = keyContent.lastIndexOf("}");
            // Example: decrypted text ab{"k":1}z gives i=2 and j=8, so substring(2, 9) is {"k":1}.
            // With no '{', or no '}' after the first '{', this branch is skipped and null is
            // returned.
            if (i >= 0 && j > i) {
                String dataSecret = keyContent.substring(i, j + 1);
                // The decrypted plaintext reaches the log only when debug logging is on.
                if (Log.isDebugEnabled()) {
                    Log.i(t.getSimpleName(), "dataSecret: " + dataSecret);
                }
                t2 = (T) GsonUtils.fromJson(dataSecret, t);
            }
        } catch (Exception e) {
            if (Log.isDebugEnabled()) {
                e.printStackTrace();
            }
        } catch (Throwable th) {
        }
        return t2;
    }
}
