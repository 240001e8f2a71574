// Stand-in for Keva's builder (com.bytedance.keva.KevaBuilder): takes the application context the repositories use.
package com.bytedance.keva;

import android.content.Context;

public class KevaBuilder {
    private static final KevaBuilder INSTANCE = new KevaBuilder();
    Context context;

    public static KevaBuilder getInstance() { return INSTANCE; }

    public KevaBuilder setContext(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }
}
