// Stand-in for ALog's log entry under its obfuscated name (com.ss.android.agilelogger.e): a() hands out an entry (the
// SDK takes it from a pool; nothing here gives entries back, so each is new); a kind, b level, c tag, d message,
// e how f is formatted, f the message or throwable, g the message that goes with a throwable.
package com.ss.android.agilelogger;

import com.ss.android.agilelogger.utils.FormatUtils;

public class e {
    public int a;
    public int b;
    public String c;
    public String d;
    public FormatUtils.TYPE e;
    public Object f;
    public String g;

    public static e a() {
        return new e();
    }
}
