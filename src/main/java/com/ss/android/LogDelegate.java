/*
 * Routes log lines to a pluggable printer, falling back to Logger.d when none is set.
 */
package com.ss.android;

import com.bytedance.common.utility.Logger;

/**
 * log 代理类，可自定义 log 的输出方式，未设置时使用 Logger 输出。
 */
@SuppressWarnings("ALL")
public class LogDelegate {

    public static LogDelegate.LogPrinter logger = null;


    public static void log(String tag, String msg) {
        // Reading the static field once into a local means a reset to null by another thread
        // between the check and the call can't cause a NullPointerException.
        LogPrinter printer = logger;
        if (null != printer) {
            printer.print(tag, msg);
        } else {
            Logger.d(tag, msg);
        }
    }

    public interface LogPrinter {
        public void print(String tag, String msg);
    }

}
