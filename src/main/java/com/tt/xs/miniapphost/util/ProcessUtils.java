/*
 * Resolves the current process's name and whether it is the app's main process, caching both in
 * static fields so later calls skip the lookups. getProcessName scans the ActivityManager's
 * running processes for the current pid and, if that throws or finds nothing, falls back to
 * reading the /proc cmdline entry. isMainProcess builds on that name, and getCurrentProcessName
 * combines both using the application context from MiniAppManager.
 */
package com.tt.xs.miniapphost.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.MiniAppManager;
import com.tt.xs.miniapphost.process.annotation.AnyProcess;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * 进程归属相关工具类
 */
@AnyProcess
public class ProcessUtils {

    /**
     * Stays null when the name or context is missing, so the check is retried on the next call.
     */
    private static Boolean cachedMainProcess;
    /**
     * A null or empty value here is not treated as cached; getProcessName looks the name up again.
     */
    private static String cachedProcessName;

    @AnyProcess
    public static boolean isMainProcess(Context context) {
        if (cachedMainProcess != null) {
            return cachedMainProcess;
        }

        String processName = getProcessName(context);

        // A colon marks a secondary process such as "pkg:remote", so the answer is cached even
        // without a context.
        if (processName != null && processName.contains(":")) {
            cachedMainProcess = false;
            return false;
        }

        if (context == null) {
            return false;
        }

        // Short-circuiting writes the cache only when a name was found; main means the name equals
        // the package name exactly.
        boolean ret = processName != null && (cachedMainProcess = processName.equals(context.getPackageName()));
        return ret;
    }

    @AnyProcess
    public static String getProcessName(Context context) {
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }
        try {
            int pid = Process.myPid();
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            for (RunningAppProcessInfo appProcess : activityManager
                    .getRunningAppProcesses()) {

                if (appProcess.pid == pid) {
                    AppBrandLogger.d("ProcessUtil", "processName = ", appProcess.processName);
                    cachedProcessName = appProcess.processName;
                    return cachedProcessName;
                }
            }
        } catch (Exception e) {
            // A null context or null process list also lands here and falls through to the cmdline
            // fallback.
            AppBrandLogger.stacktrace(6, "ProcessUtil", e.getStackTrace());
        }

        cachedProcessName = readProcessCmdline();
        return cachedProcessName;
    }

    @AnyProcess
    private static String readProcessCmdline() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + Process.myPid() + "/cmdline"), "iso-8859-1"));

            int c;
            StringBuilder processName = new StringBuilder();
            // The cmdline entry ends the name with a NUL byte, so reading stops at 0 as well as at
            // end of stream; ISO-8859-1 maps each byte to one char.
            while ((c = reader.read()) > 0) {
                processName.append((char) c);
            }

            AppBrandLogger.d("Process", "get processName = ", processName.toString());
            return processName.toString();
        } catch (Throwable ignore) {} finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    AppBrandLogger.stacktrace(6, "ProcessUtil", e.getStackTrace());
                }
            }
        }

        return null;
    }

    @AnyProcess
    public static String getCurrentProcessName() {
        Context context = MiniAppManager.getInst().getApplicationContext();
        if (isMainProcess(context)) {
            // The main process reports this fixed label instead of its package name.
            return "hostProcess";
        } else {
            return getProcessName(context);
        }
    }
}
