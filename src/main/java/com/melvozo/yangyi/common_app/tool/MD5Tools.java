/*
 * Hashes a string's UTF-8 bytes with MD5 and spells the 16-byte digest as 32 upper-case hex
 * characters.
 */
package com.melvozo.yangyi.common_app.tool;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Tools {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * 字符串UTF-8字节的MD5, 十六进制大写
     */
    public static String MD5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            char[] hex = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // The mask after the shift is needed because bytes are signed. 0xA5 is -91, and
                // -91 >> 4 is -6, which & 0x0f turns into 10 and picks 'A'. The low nibble then
                // picks '5'.
                hex[i * 2] = HEX_DIGITS[(digest[i] >> 4) & 0x0f];
                hex[i * 2 + 1] = HEX_DIGITS[digest[i] & 0x0f];
            }
            return new String(hex);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide both the algorithm and the charset, so these are
            // wrapped as unchecked exceptions instead of being declared.
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
