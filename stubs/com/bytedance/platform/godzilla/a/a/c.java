// Stand-in for Godzilla's crash rule under its obfuscated name (com.bytedance.platform.godzilla.a.a.c): the launch-safe
// CrashRule, whose check a() subclasses may replace.
package com.bytedance.platform.godzilla.a.a;

import android.content.Context;

import com.bytedance.platform.godzilla.crash.launchsafe.rule.CrashHandler;
import com.bytedance.platform.godzilla.crash.launchsafe.rule.CrashPortrait;
import com.bytedance.platform.godzilla.launchsafe.CrashRule;

public class c extends CrashRule {
    public c(CrashPortrait portrait, CrashHandler handler, int serialCount, Context context) {
        super(portrait, handler, serialCount, context);
    }

    @Override
    public boolean handle(Throwable exception, Thread thread, int crashCount) {
        return a(exception, thread, crashCount);
    }

    /** True when the rule matched and its handler ran. */
    public boolean a(Throwable exception, Thread thread, int crashCount) {
        return super.handle(exception, thread, crashCount);
    }
}
