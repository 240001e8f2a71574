// Stand-in for the SecLink SDK's link strategy of one web view (obfuscated name seclink.a.c): what the page's URL
// becomes before it loads, and whether the back key is the strategy's.
package com.bytedance.webx.seclink.a;

public interface c {
    String a(String url);

    boolean a();

    boolean b();

    /** a link the page opens: true when the strategy takes it over */
    boolean b(String url);
}
