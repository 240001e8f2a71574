/*
 * Log levels a backend must implement behind LogFacade's static calls; verbose and debug also
 * accept a Throwable.
 */
package com.ss.logging;

/**
 * 日志实现接口
 *
 */

public interface LogService {
    void verbose(String tag, String msg, Throwable tr);

    void verbose(String tag, String msg);

    void error(String tag, String msg);

    void debug(String tag, String msg, Throwable tr);

    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);
}
