// Stand-in for Godzilla's crash action under its obfuscated name (com.bytedance.platform.godzilla.a.a.a.a_2): a
// CrashHandler named by its raw text, whose a() runs when its rule matches.
package com.bytedance.platform.godzilla.a.a.a;

import android.content.Context;

import com.bytedance.platform.godzilla.crash.launchsafe.rule.CrashHandler;

public abstract class a_2 extends CrashHandler {
    protected final String raw;

    public a_2(String raw) { this.raw = raw; }

    @Override
    public void handle(Context context) { a(context); }

    public abstract void a(Context context);
}
