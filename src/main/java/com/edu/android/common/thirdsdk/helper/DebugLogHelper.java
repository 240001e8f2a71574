/*
 * Sets up the ALog file logger with sizes and directories that depend on the debug flag, then
 * connects two other components to it. In release mode it also installs a Logger handler that
 * writes every message to ALog and also to Android's Log, at a priority picked per method. Last,
 * it registers a callback with the cloudmessage component that flushes ALog and lists the log
 * files for a requested time range. The callback keeps the last list in a field, so its status
 * method reports on whatever the most recent fetch found. debugEnabled holds the flag from the
 * latest initDebugLog call.
 */
package com.edu.android.common.thirdsdk.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bytedance.common.utility.Logger;
import com.edu.android.utils.FileUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.agilelogger.ALog;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class DebugLogHelper {
    /**
     * Written only by initDebugLog, so it reads false until that has run.
     */
    public static boolean debugEnabled = false;
    public static ChangeQuickRedirect quickRedirect;
    public static boolean getDebugEnabled() {
        return debugEnabled;
    }

    //debug 日志策略
    public static void initDebugLog(Context context, boolean isDebug) {
        // When a Robust patch supports this method, the patch handles the call and the body below
        // is skipped; the boolean goes to the patch boxed as a Byte of 1 or 0.
        if (PatchProxy.proxy(new Object[]{context, new Byte(isDebug ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, 1980).isSupported) {
            return;
        }
        // Stored before ALog is built, so getDebugEnabled already matches the mode that is being
        // configured.
        debugEnabled = isDebug;
        // Built from the application context so the logger holds no reference to a shorter-lived
        // context such as an Activity.
        com.ss.android.agilelogger.a_2.a_3 builder = new com.ss.android.agilelogger.a_2.a_3(context.getApplicationContext());
        File bufferRootDir = null;
        File debugLogRootDir = null;
        if (isDebug) {
            // Debug mode passes 2 MB (2 * 1024 * 1024 = 2,097,152) and 100 MB and sets both flags
            // true. It gives the builder no directories.
            builder.b(1024 * 1024 * 2);
            builder.b(true);
            builder.a(true);
            builder.a(1024 * 1024 * 100);
        } else {
            // getRootDir may return null. bufferRootDir is still built then, because new
            // File(null, child) behaves like new File(child), but it is neither created nor passed
            // on.
            File root = FileUtil.getRootDir(context);
            bufferRootDir = new File(root, "debugLogBuffer/");
            if (root != null) {
                debugLogRootDir = new File(root, "debuglog/log/");
                // The result of mkdirs is ignored, so a failure to create a directory does not
                // stop initialization.
                if (!debugLogRootDir.exists()) {
                    debugLogRootDir.mkdirs();
                }
                if (!bufferRootDir.exists()) {
                    bufferRootDir.mkdirs();
                }
                Logger.d("DebugLogHelper", "keylog init success file path " + debugLogRootDir.getAbsolutePath());
            }

            // Release mode passes 300 MB and 20 MB, which are larger than the debug values, and
            // sets both flags false.
            builder.a(300 * 1024 * 1024);
            builder.b(20 * 1024 * 1024);
            builder.a(false);
            builder.b(false);
            // bufferRootDir is non-null whenever debugLogRootDir is, because both are made only
            // after root is known to be non-null.
            if (debugLogRootDir != null) {
                builder.b(debugLogRootDir.getAbsolutePath());
                builder.a(bufferRootDir.getAbsolutePath());
            }
        }
        // The configuration is built only after every builder setting is in place. Then ALog debug
        // mode is turned off and the level is set to 2.
        ALog.init(builder.a());
        ALog.setDebug(false);
        ALog.changeLevel(2);
        // Only release builds replace Logger's handler. In debug builds Logger output is left as
        // it is.
        if (!isDebug) {
            Logger.registerLogHandler(new Logger.b() {

                public static ChangeQuickRedirect quickRedirect;
                @SuppressLint("LogUsage")
                @Override
                public void c(String sencondType, String msg) {
                    if (PatchProxy.proxy(new Object[]{sencondType, msg}, this, quickRedirect, false, 1981).isSupported) {
                        return;
                    }
                    // Every override in this handler sends the message to ALog at debug level
                    // first and then to Android Log. This overload uses Log.i.
                    ALog.d(sencondType, msg);
                    Log.i(sencondType, msg);
                }

                @SuppressLint("LogUsage")
                @Override
                public void c(String sencondType, String msg, Throwable tr) {
                    if (PatchProxy.proxy(new Object[]{sencondType, msg, tr}, this, quickRedirect, false, 1982).isSupported) {
                        return;
                    }
                    ALog.d(sencondType, msg);
                    Log.i(sencondType, msg, tr);
                }

                @SuppressLint("LogUsage")
                @Override
                public void d(String sencondType, String msg, Throwable tr) {
                    if (PatchProxy.proxy(new Object[]{sencondType, msg, tr}, this, quickRedirect, false, 1983).isSupported) {
                        return;
                    }
                    // The throwable goes only to Android Log. ALog gets just the tag and the
                    // message, and the same holds for each overload that takes a Throwable.
                    ALog.d(sencondType, msg);
                    Log.e(sencondType, msg, tr);
                }

                @SuppressLint("LogUsage")
                @Override
                public void d(String sencondType, String msg) {
                    if (PatchProxy.proxy(new Object[]{sencondType, msg}, this, quickRedirect, false, 1984).isSupported) {
                        return;
                    }
                    ALog.d(sencondType, msg);
                    Log.e(sencondType, msg);
                }

                @SuppressLint("LogUsage")
                @Override
                public void e(String sencondType, String msg) {
                    if (PatchProxy.proxy(new Object[]{sencondType, msg}, this, quickRedirect, false, 1985).isSupported) {
                        return;
                    }

                    ALog.d(sencondType, msg);
                    Log.e(sencondType, msg);
                }

                @SuppressLint("LogUsage")
                @Override
                public void e(String sencondType, String msg, Throwable tr) {
                    if (PatchProxy.proxy(new Object[]{sencondType, msg, tr}, this, quickRedirect, false, 1986).isSupported) {
                        return;
                    }
                    ALog.d(sencondType, msg);
                    // This three-argument e uses Log.w, while the two-argument e above uses Log.e.
                    Log.w(sencondType, msg, tr);
                }

                @SuppressLint("LogUsage")
                @Override
                public void f(String sencondType, String msg) {
                    if (PatchProxy.proxy(new Object[]{sencondType, msg}, this, quickRedirect, false, 1987).isSupported) {
                        return;
                    }
                    ALog.d(sencondType, msg);
                    // Both f and b end at Log.d.
                    Log.d(sencondType, msg);
                }

                @SuppressLint("LogUsage")
                @Override
                public void b(String sencondType, String msg) {
                    if (PatchProxy.proxy(new Object[]{sencondType, msg}, this, quickRedirect, false, 1988).isSupported) {
                        return;
                    }
                    ALog.d(sencondType, msg);
                    Log.d(sencondType, msg);
                }
            });

        }
        // Registers the provider that returns the ALog files for a requested time range, along
        // with the status of the last fetch.
        com.monitor.cloudmessage.a_2.a(new com.monitor.cloudmessage.a.c() {

            public static ChangeQuickRedirect quickRedirect;
            // Null until a fetch runs with start < end. After that it holds the last list that
            // ALog returned.
            private List<String> alogFiles;

            @NonNull
            @Override
            public com.monitor.cloudmessage.b.b a() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 1990);
                if (result.isSupported) {
                    return (com.monitor.cloudmessage.b.b) result.result;
                }
                // Success means a non-empty list. A null or empty list gives the error text "alog
                // file not get".
                boolean found = alogFiles != null && alogFiles.size() > 0;
                String errorMsg = found ? "" : "alog file not get";
                return com.monitor.cloudmessage.b.b.a(found, errorMsg, null);
            }

            @Override
            public List<String> a(long start, long end, JSONObject params) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{start, end, params}, this, quickRedirect, false, 1989);
                if (result.isSupported) {
                    return (List<String>) result.result;
                }
                // A range with start >= end skips the fetch and returns the previous list, which
                // may be null.
                if (start < end) {
                    // Pending entries are flushed and a new shard is forced, so recent lines are
                    // written to files before the one-second wait and the listing.
                    ALog.flush();
                    ALog.forceLogSharding();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // Catching InterruptedException clears the thread's interrupt flag. The
                        // stack trace is printed and the file listing still goes ahead.
                        e.printStackTrace();
                    }
                    alogFiles = ALog.getALogFiles(start, end);
                }
                return alogFiles;
            }
        });
    }
}
