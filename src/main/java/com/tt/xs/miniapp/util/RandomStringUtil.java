/*
 * Builds random alphanumeric strings from a 62-character alphabet, defaulting to 16 characters.
 */
package com.tt.xs.miniapp.util;

import java.util.Random;

public class RandomStringUtil {
    static Random random = new Random(System.currentTimeMillis());

    public static String generateRandomString() {
        return generateRandomString(16);
    }

    public static String generateRandomString(int length) {
        // This local Random shadows the static field, so each call draws from a newly created
        // generator.
        Random random = new Random();
        String allChar = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuffer buffer = new StringBuffer();
        // A zero or negative length skips the loop and yields an empty string.
        for (int i = 0; i < length; i++) {
            buffer.append(allChar.charAt(random.nextInt(allChar.length())));
        }
        return buffer.toString();
    }
}
