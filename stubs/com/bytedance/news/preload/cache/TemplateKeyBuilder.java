// Stand-in for the preload cache's key and stream helpers (com.bytedance.news.preload.cache.TemplateKeyBuilder),
// outside code that can't be had: the lower-case hex text of a digest, which CacheKeyFactory makes its keys from.
package com.bytedance.news.preload.cache;

public final class TemplateKeyBuilder {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private TemplateKeyBuilder() {
    }

    public static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            chars[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(chars);
    }
}
