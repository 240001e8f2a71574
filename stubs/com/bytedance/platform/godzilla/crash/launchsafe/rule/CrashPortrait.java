// Stand-in for Godzilla's CrashPortrait (com.bytedance.platform.godzilla.crash.launchsafe.rule.CrashPortrait): the crash a
// rule matches; a field left unset (0 or empty) matches any crash.
package com.bytedance.platform.godzilla.crash.launchsafe.rule;

public class CrashPortrait {
    public int sdkInt;
    public String threadName;
    public String channel;
    public String message;
    public String exceptionClass;
    public String className;
    public String methodName;

    @Override
    public String toString() {
        return "CrashPortrait{sdkInt=" + sdkInt + ", threadName=" + threadName + ", channel=" + channel + ", message="
                + message + ", exceptionClass=" + exceptionClass + ", className=" + className + ", methodName="
                + methodName + "}";
    }
}
