package com.tt.xs.miniapphost.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Values the host answers its bridges with: the empty default and the hash that keys a record.
 */
public final class BridgeResults {
    private BridgeResults() {
    }

    public static String defaultValue() {
        return "";
    }

    /**
     * The answer of a bridge call whose own answer could not be made.
     */
    public static String buildErrorResult() {
        return "{\"errMsg\":\"fail\"}";
    }

    /**
     * The answer of a call the bridge does not run in its page.
     */
    public static String createInterceptedResult() {
        return "{\"errMsg\":\"fail: not supported in this page\"}";
    }

    /** The MD5 of the text as 32 hex digits. */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
