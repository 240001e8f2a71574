// Stand-in for the crash SDK's (Npth) CrashType (com.bytedance.crash.CrashType): the kinds of crash a callback or user
// data is registered for.
package com.bytedance.crash;

public enum CrashType {
    LAUNCH("launch"),
    NATIVE("native"),
    ALL("all");

    private final String name;

    CrashType(String name) { this.name = name; }

    public String getName() { return name; }
}
