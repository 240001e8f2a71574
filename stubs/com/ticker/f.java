// Stand-in for the ticker library's utilities (com.ticker.f, obfuscated): a() gives the digit list that a score
// ticker rolls through.
package com.ticker;

public final class f {
    private f() {
    }

    public static String a() {
        return "0123456789";
    }
}
