/*
 * Static logging helpers that write each message to Logger and, when DebugLogHelper reports debug
 * enabled, also to ALog. The five level methods each turn their level into an int code and pass it
 * to printLog, which picks the matching Logger and ALog calls. logError skips printLog and writes
 * the message and its throwable to both sinks. Each method first offers its arguments to
 * PatchProxy and returns early if a patch handles the call.
 */
package com.edu.android.common.keylog;

import com.bytedance.common.utility.Logger;
import com.edu.android.common.thirdsdk.helper.DebugLogHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.agilelogger.ALog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class KeyLogUtil {
    /**
     * Redirect read by every method's PatchProxy check; while it is null, no patch handles a call
     * and each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * SOURCE retention drops the annotation after compilation, so it only marks printLog's type
     * codes in source and adds no runtime check; it declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LogType {

    }

    public static void verbose(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 1291).isSupported) {
            return;
        }
        printLog(tag, msg, 3);
    }

    public static void debug(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 1292).isSupported) {
            return;
        }
        // Code 5 is not one of printLog's cases, so debug output comes from the default branch.
        printLog(tag, msg, 5);
    }

    public static void info(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 1293).isSupported) {
            return;
        }
        printLog(tag, msg, 1);
    }

    public static void warn(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 1294).isSupported) {
            return;
        }
        printLog(tag, msg, 2);
    }

    public static void error(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 1295).isSupported) {
            return;
        }
        printLog(tag, msg, 4);
    }

    public static void logError(String tag, String msg, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{tag, msg, throwable}, null, changeQuickRedirect, true, 1296).isSupported) {
            return;
        }
        // Unlike the level methods, this sends the error and its throwable to ALog whether or not
        // debug logging is enabled.
        Logger.e(tag, msg, throwable);
        ALog.e(tag, msg, throwable);
    }

    // type: 1 info, 2 warn, 3 verbose, 4 error, anything else debug
    private static void printLog(String tag, String msg, @LogType int type) {
        if (PatchProxy.proxy(new Object[]{tag, msg, new Integer(type)}, null, changeQuickRedirect, true, 1297).isSupported) {
            return;
        }
        // Every branch writes to Logger, but writes to ALog only when debug is enabled, so with
        // debug off ALog gets nothing from the level methods.
        switch (type) {
            case 1:
                Logger.i(tag, msg);
                if (DebugLogHelper.getDebugEnabled()) {
                    ALog.i(tag, msg);
                }
                break;
            case 3:
                Logger.v(tag, msg);
                if (DebugLogHelper.getDebugEnabled()) {
                    ALog.v(tag, msg);
                }
                break;
            case 2:
                Logger.w(tag, msg);
                if (DebugLogHelper.getDebugEnabled()) {
                    ALog.w(tag, msg);
                }
                break;
            case 4:
                Logger.e(tag, msg);
                if (DebugLogHelper.getDebugEnabled()) {
                    ALog.e(tag, msg);
                }
                break;
            default:
                Logger.d(tag, msg);
                if (DebugLogHelper.getDebugEnabled()) {
                    ALog.d(tag, msg);
                }
                break;
        }
    }
}
