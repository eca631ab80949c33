/*
 * Hashes the UTF-8 bytes of text with MD5 and writes the 16 digest bytes in hex.
 */
package com.ld.sdk.account.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class StringHasher {

    /** The MD5 of text as 32 lower-case hex digits. */
    public static String hash(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x writes each byte as two digits, negative bytes included, so -1 becomes
                // "ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // A null text or a missing MD5 is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
