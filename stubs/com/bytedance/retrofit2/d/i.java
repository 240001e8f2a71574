// Stand-in for the text body (TypedString) of the client fork com.bytedance.retrofit2 (not served).
package com.bytedance.retrofit2.d;

import java.nio.charset.StandardCharsets;

public class i extends e {
    public i(String text) {
        super("text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String toString() {
        return new String(e(), StandardCharsets.UTF_8);
    }
}
