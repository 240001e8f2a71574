// Stand-in for Gecko's client (com.bytedance.geckox.a_2): a(config) makes the client, a(group, listener) updates a
// group's offline packages. The maker's Gecko server can't be had: each update tells its listener that the server check
// failed, so the packages on the device stay as they are.
package com.bytedance.geckox;


import java.io.IOException;
import java.util.Collections;

public class a_2 {
    private final GeckoConfig config;

    private a_2(GeckoConfig config) { this.config = config; }

    public static com.bytedance.geckox.a_2 a(GeckoConfig config) { return new com.bytedance.geckox.a_2(config); }

    public void a(String group, com.bytedance.geckox.d.a_2 listener) {
        if (listener == null) return;
        listener.a(Collections.emptyMap(), new IOException("gecko server not available for group " + group));
        listener.a();
    }
}
