// Stand-in for ALog (com.ss.android.agilelogger.ALog), the ByteDance file logger: every line goes to android.util.Log
// and, once init has a configuration, is appended to a daily file in its folder; getALogFiles lists the files written
// between two times.
package com.ss.android.agilelogger;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Each level method goes through the synchronized write. It drops lines below sLevel and prints
 * the rest to logcat. Once init has set a folder, it also appends them to a file named for the
 * current day. The open writer is reused until that day's file changes or forceLogSharding closes
 * it.
 */
public class ALog {
    public static volatile a_2 sConfig;
    private static boolean sDebug;
    private static int sLevel = Log.VERBOSE;
    private static Writer sWriter;
    private static File sFile;

    public static synchronized void init(a_2 config) {
        sConfig = config;
        if (config.logDir != null) new File(config.logDir).mkdirs();
    }

    public static boolean isInitSuccess() { return sConfig != null; }

    public static void setDebug(boolean debug) { sDebug = debug; }

    public static void changeLevel(int level) { sLevel = level; }

    private static synchronized void write(int level, String tag, String msg, Throwable t) {
        if (level < sLevel) return;
        String line = msg == null ? "" : msg;
        if (t != null) line += '\n' + Log.getStackTraceString(t);
        Log.println(level, tag == null ? "ALog" : tag, line);
        if (sConfig == null || sConfig.logDir == null) return;
        try {
            String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            File file = new File(sConfig.logDir, day + ".alog");
            if (!file.equals(sFile) || sWriter == null) {
                if (sWriter != null) sWriter.close();
                file.getParentFile().mkdirs();
                sWriter = new FileWriter(file, true);
                sFile = file;
            }
            sWriter.write(System.currentTimeMillis() + " " + tag + " " + line + "\n");
        } catch (IOException e) {
            Log.w("ALog", "write failed", e);
        }
    }

    public static void v(String tag, String msg) { write(Log.VERBOSE, tag, msg, null); }
    public static void d(String tag, String msg) { write(Log.DEBUG, tag, msg, null); }
    public static void i(String tag, String msg) { write(Log.INFO, tag, msg, null); }
    public static void w(String tag, String msg) { write(Log.WARN, tag, msg, null); }
    public static void w(String tag, String msg, Throwable t) { write(Log.WARN, tag, msg, t); }
    public static void e(String tag, String msg) { write(Log.ERROR, tag, msg, null); }
    public static void e(String tag, String msg, Throwable t) { write(Log.ERROR, tag, msg, t); }

    public static synchronized void flush() {
        try {
            if (sWriter != null) sWriter.flush();
        } catch (IOException ignored) { }
    }

    /** starts a new file with the next line */
    public static synchronized void forceLogSharding() {
        flush();
        try {
            if (sWriter != null) sWriter.close();
        } catch (IOException ignored) { }
        sWriter = null;
        sFile = null;
    }

    /** the log files last written between start and end (milliseconds) */
    public static List<String> getALogFiles(long start, long end) {
        List<String> out = new ArrayList<>();
        if (sConfig == null || sConfig.logDir == null) return out;
        File[] files = new File(sConfig.logDir).listFiles();
        if (files == null) return out;
        for (File f : files) {
            if (f.lastModified() >= start && f.lastModified() <= end + 24L * 3600 * 1000) out.add(f.getAbsolutePath());
        }
        return out;
    }
}
