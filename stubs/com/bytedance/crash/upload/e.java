// Stand-in for the crash SDK's crash-upload listener (com.bytedance.crash.upload.e): told when a crash of the last run
// was found (a_2 is its timing). With no crash collection in this stand-in, no crash is ever found.
package com.bytedance.crash.upload;

import com.bytedance.crash.CrashType;

public abstract class e {
    private static volatile e listener;

    public static void a(e value) { listener = value; }

    public abstract void a(CrashType crashType, a_2 crashTiming);

    public static class a_2 {
        public long a;
    }
}
