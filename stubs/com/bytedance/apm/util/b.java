// Stand-in for the APM device helper (com.bytedance.apm.util.b): memory, disk and CPU time read from the system
// (Debug/ActivityManager, StatFs, /proc).
package com.bytedance.apm.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class b {
    /** How many bytes the Java heap can still grow. */
    public static long e() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
    }

    /** The device's total memory in bytes. */
    public static long b(Context context) {
        return memoryInfo(context).totalMem;
    }

    /** The device's available memory in bytes. */
    public static long a(Context context) {
        return memoryInfo(context).availMem;
    }

    /** The data partition's size in bytes. */
    public static long h() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return statFs.getBlockCountLong() * statFs.getBlockSizeLong();
    }

    /** Bytes used on the data partition. */
    public static long c(Context context) {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return (statFs.getBlockCountLong() - statFs.getAvailableBlocksLong()) * statFs.getBlockSizeLong();
    }

    /** CPU time of the whole device since boot, in clock ticks (/proc/stat), or -1 when it can't be read. */
    public static long b() {
        String[] fields = readFields("/proc/stat");
        if (fields == null || fields.length < 8 || !"cpu".equals(fields[0])) {
            return -1L;
        }
        long total = 0;
        for (int i = 1; i < fields.length && i <= 7; i++) {
            total += Long.parseLong(fields[i]);
        }
        return total;
    }

    /** CPU time of this process (user and system), in clock ticks (/proc/self/stat), or -1 when it can't be read. */
    public static long c() {
        String[] fields = readFields("/proc/self/stat");
        // the command name in field 2 may hold spaces: count from its closing parenthesis
        if (fields == null) {
            return -1L;
        }
        int end = 0;
        while (end < fields.length && !fields[end].endsWith(")")) {
            end++;
        }
        if (end + 13 >= fields.length) {
            return -1L;
        }
        return Long.parseLong(fields[end + 12]) + Long.parseLong(fields[end + 13]);
    }

    private static String[] readFields(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            return line == null ? null : line.trim().split("\\s+");
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }
}
