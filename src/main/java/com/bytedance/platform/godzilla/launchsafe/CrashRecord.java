/*
 * Persists crash counters in private SharedPreferences through a lazily created process-wide
 * singleton. Each distinct crash is keyed by buildKey, and recordCrash raises that key's count and
 * a shared total in one write. clear wipes the whole file, totals included. Every instance method
 * is synchronized on the singleton, so the read-increment-write in recordCrash cannot interleave
 * with another thread's.
 */
package com.bytedance.platform.godzilla.launchsafe;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public final class CrashRecord {
    /**
     * Volatile so that the double-checked locking in getInstance never publishes a partly
     * constructed instance.
     */
    private static volatile CrashRecord instance;
    private SharedPreferences prefs;

    private CrashRecord(Application application) {
        prefs = application.getSharedPreferences("godzilla_launch_safe", Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's Application is used; later arguments are ignored.
     */
    public static CrashRecord getInstance(Application application) {
        if (instance == null) {
            synchronized (CrashRecord.class) {
                if (instance == null) {
                    instance = new CrashRecord(application);
                }
            }
        }
        return instance;
    }

    synchronized int getCrashCount(Thread thread, Throwable exception) {
        String key = buildKey(thread, exception);
        int count = prefs.getInt(key, 0);
        Log.i("CrashRecord", "get crash count=" + count);
        return count;
    }

    synchronized int getTotalCrashCount() {

        int count = prefs.getInt("total_crash_count", 0);
        Log.i("CrashRecord", "get crash count=" + count);
        return count;
    }


    synchronized void clear() {
        prefs.edit().clear().apply();
    }

    @SuppressLint("ApplySharedPref")
    synchronized int recordCrash(Thread thread, Throwable exception) {
        int crashCount = getCrashCount(thread, exception) + 1;
        int total = getTotalCrashCount() + 1;
        String key = buildKey(thread, exception);
        // commit() writes synchronously, so both counts are on disk before this method returns,
        // even if the process ends right after.
        prefs.edit().putInt(key, crashCount).putInt("total_crash_count", total).commit();
        return crashCount;
    }

    /**
     * Example: thread "main", IllegalStateException("boom"), top frame com.x.A.run gives
     * "true_java.lang.IllegalStateException_boom_com.x.Arun". Class and method are joined with no
     * separator, and a null message appears as "null".
     */
    public static String buildKey(Thread thread, Throwable throwable) {
        boolean isMainThread = "main".equals(thread.getName());
        StringBuilder key = new StringBuilder();
        key.append(isMainThread).append("_").append(throwable.getClass().getName()).append("_").append(throwable.getMessage()).
                append("_");
        StackTraceElement[] stackTraceElements = throwable.getStackTrace();
        if (stackTraceElements != null && stackTraceElements.length > 0) {
            key.append(stackTraceElements[0].getClassName()).append(stackTraceElements[0].getMethodName());
        }

        return key.toString();
    }
}
