/*
 * Decides whether a crash fits one configured profile and, if so, runs that profile's handler with
 * the stored Context. matches first requires the crash to have occurred at least serialCount
 * times. It then requires each non-empty profile field (SDK level, thread name, channel, message,
 * exception class) to equal the crash's value, ignoring case; empty fields match anything. Last,
 * it looks for the profile's class and method in the stack trace.
 */
package com.bytedance.platform.godzilla.launchsafe;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.platform.godzilla.crash.launchsafe.rule.CrashHandler;
import com.bytedance.platform.godzilla.crash.launchsafe.rule.CrashPortrait;
import com.bytedance.platform.godzilla.utils.GeckoConfig;
import com.bytedance.platform.godzilla.common.Logger;

public class CrashRule {
    private CrashPortrait rule;
    private int serialCount;
    private CrashHandler handler;
    private Context context;
    public static final String TAG="CloudUntExPlugin";
    public CrashRule(CrashPortrait rule, CrashHandler handler, int serialCount, Context context) {
        // Context is not validated, unlike the other arguments.
        if (rule == null || handler == null || serialCount <= 0) {
            throw new IllegalArgumentException("crashPortrait or crashHandler or serialCrashCount is illegal!");
        }
        this.rule= rule;
        this.handler = handler;
        this.serialCount = serialCount;
        this.context = context;
    }


    public boolean handle(Throwable exception,Thread thread,int crashCount){
        if(matches(exception,thread,crashCount)){
            handler.handle(context);
            return true;
        }

        return false;
    }

    private boolean matches(Throwable exception,Thread thread, int crashCount) {
        // Example: with serialCount 3, a crash seen twice (crashCount 2) never matches, but its
        // third occurrence can.
        if (crashCount < serialCount) {
            return false;
        }

        // An sdkInt of zero or less turns the SDK filter off.
        if (rule.sdkInt > 0) {
            if (Build.VERSION.SDK_INT != rule.sdkInt) {
                return false;
            }
        }

        if (!TextUtils.isEmpty(rule.threadName)) {
            if (!rule.threadName.equalsIgnoreCase(thread.getName())) {
                return false;
            }
        }

        if (!TextUtils.isEmpty(rule.channel)) {
            if (!rule.channel.equalsIgnoreCase(GeckoConfig.getChannel(context))) {
                return false;
            }
        }

        if (!TextUtils.isEmpty(rule.message)) {
            if (!rule.message.equalsIgnoreCase(exception.getMessage())) {
                return false;
            }
        }

        if (!TextUtils.isEmpty(rule.exceptionClass)) {
            if (!rule.exceptionClass.equalsIgnoreCase(exception.getClass().getName())) {
                return false;
            }
        }

        // With neither class nor method set, the earlier filters alone decide the match and the
        // stack is never scanned.
        if (TextUtils.isEmpty(rule.className) && TextUtils.isEmpty(rule.methodName)) {
            Logger.debug(TAG, "Hint crash," + rule );
            return true;
        }

        if (TextUtils.isEmpty(rule.className) || TextUtils.isEmpty(rule.methodName)) {
            Logger.debug(TAG, rule.className + "." + rule.methodName + " does not match.");
        }

        // Every frame is checked, not just the top one. An empty class or method name matches any
        // frame. For example, className "com.a.B" with an empty methodName matches the first frame
        // in com.a.B.
        StackTraceElement[] elements = exception.getStackTrace();
        for (StackTraceElement element : elements) {
            if (TextUtils.isEmpty(rule.className) || rule.className.equalsIgnoreCase(element.getClassName())) {
                if (TextUtils.isEmpty(rule.methodName) || rule.methodName.equalsIgnoreCase(element.getMethodName())) {
                    Logger.debug(TAG, "Hint crash,and allow to fix crash:" + rule );
                    return true;
                }
            }
        }
        // No frame satisfied both names.
        return false;
    }

}
