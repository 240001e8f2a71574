/*
 * Static logging entry points that forward to one shared LogService implementation. Constructing
 * any subclass registers it as the shared instance, and setInstance can replace or clear it, so
 * the last one set wins. Each static method reads the field once and delegates when it is set.
 * Otherwise it drops the message, or throws RuntimeException when strict is true. Only verbose and
 * debug have overloads taking a Throwable.
 */
package com.ss.logging;

/**
 * 日志委托，持有需要调用的日志功能具体实现接口
 *
 */
public abstract class LogFacade implements LogService {

    /**
     * Shared target of every static log call; null means no implementation is registered.
     */
    protected static LogFacade instance = null;

    /**
     * 是否严格检查注入日志实现
     */
    protected static volatile boolean strict;

    protected LogFacade() {
        // Any subclass construction replaces the current instance, even one set earlier through
        // setInstance.
        instance = this;
    }

    public static void setInstance(LogFacade facade) {
        instance = facade;
    }

    public static void logVerbose(String tag, String msg) {
        // The local copy makes the null check and the call use the same object if another thread
        // changes instance.
        LogFacade facade = instance;
        if (facade == null) {
            // Fails loudly only in strict mode; otherwise the message is silently lost.
            if (strict) {
                throw new RuntimeException("implement AlogService and set sInstance first");
            }
        } else {
            facade.verbose(tag, msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        LogFacade facade = instance;
        if (facade == null) {
            if (strict) {
                throw new RuntimeException("implement AlogService and set sInstance first");
            }
        } else {
            facade.debug(tag, msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        LogFacade facade = instance;
        if (facade == null) {
            if (strict) {
                throw new RuntimeException("implement AlogService and set sInstance first");
            }
        } else {
            facade.info(tag, msg);
        }
    }

    public static void logWarn(String tag, String msg) {
        LogFacade facade = instance;
        if (facade == null) {
            if (strict) {
                throw new RuntimeException("implement AlogService and set sInstance first");
            }
        } else {
            facade.warn(tag, msg);
        }
    }

    /**
     * The Throwable is passed through unchanged to the implementation.
     */
    public static void logVerbose(String tag, String msg, Throwable tr) {
        LogFacade facade = instance;
        if (facade == null) {
            if (strict) {
                throw new RuntimeException("implement AlogService and set sInstance first");
            }
        } else {
            facade.verbose(tag, msg, tr);
        }
    }

    public static void logError(String tag, String msg) {
        LogFacade facade = instance;
        if (facade == null) {
            if (strict) {
                throw new RuntimeException("implement AlogService and set sInstance first");
            }
        } else {
            facade.error(tag, msg);
        }
    }

    public static void logDebug(String tag, String msg, Throwable tr) {
        LogFacade facade = instance;
        if (facade == null) {
            if (strict) {
                throw new RuntimeException("implement AlogService and set sInstance first");
            }
        } else {
            facade.debug(tag, msg, tr);
        }
    }

}
