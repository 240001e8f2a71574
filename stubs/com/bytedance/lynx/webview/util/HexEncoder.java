// Stand-in for TTWebView's hex encoder (com.bytedance.lynx.webview.util.HexEncoder), a class of the web engine SDK that
// the tree lacks: bytes as lower-case hex text.
package com.bytedance.lynx.webview.util;

public final class HexEncoder {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private HexEncoder() {
    }

    public static String encode(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            chars[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(chars);
    }
}
