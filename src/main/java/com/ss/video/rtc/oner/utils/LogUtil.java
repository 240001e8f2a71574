/*
 * Writes each log line to both a log4j logger and Android logcat, and configures log4j lazily on
 * first use. Each level method (d, i, w, e) builds one line from four parts: the caller's thread,
 * file, line and method, the event flag labels, and the message. That line then goes to both
 * outputs. The log level, directory and device ID are shared static settings. Each setter clears
 * sConfigured under the same lock that getLogger uses, so the next log call reconfigures log4j
 * with the new values; set them before logging if the first lines must honour them.
 */
package com.ss.video.rtc.oner.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.ss.video.rtc.engine.utils.g;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;

public class LogUtil {

	/**
	 * The event constants are single bits so callers can OR them together; for example
	 * DEFAULT_EVENT | CALLBACK_EVENT (value 5) is rendered by getEventDescription as " [COMMON]
	 * [SDK_CALLBACK]".
	 */
	public static final int  DEFAULT_EVENT = 0x00000001;

	public static final int  SDK_CALLED_EVENT = 0x00000002;

	public static final int  CALLBACK_EVENT = 0x00000004;

	public static final int  REPORT_EVENT = 0x00000008;

	private static final String DEFAULT_EVENT_STRING = "COMMON";
	private static final String SDK_CALLED_EVENT_STRING = "USER_CALLED";
	private static final String CALLBACK_EVENT_STRING = "SDK_CALLBACK";
	private static final String REPORT_EVENT_STRING = "REPORT";

	private static final String LOG_TAG = "[ONERENGINE]";

	public static final boolean SWITCH_LOG = true;

	/**
	 * 日志输出级别常量
	 */
	public enum RtcLogLevel {
		/**
		 *显示Finer级别以上的日志
		 */
		RTC_LOG_LEVEL_TRACE,
		/**
		 * 显示Fine级别以上的日志
		 */
		RTC_LOG_LEVEL_DEBUG,
		/**
		 * 显示Info级别以上的日志
		 */
		RTC_LOG_LEVEL_INFO,
		/**
		 * 显示Warn级别以上的日志
		 */
		RTC_LOG_LEVEL_WARNING,
		/**
		 * 显示Error级别以上的日志
		 */
		RTC_LOG_LEVEL_ERROR
	}

	private static final String DEBUG_LEVEL = "DEBUG";
	private static final String INFO_LEVEL = "INFO";
	private static final String ERROR_LEVEL = "ERROR";
	private static final String WARN_LEVEL = "WARNING";

	/**
	 * This level is handed to Log4jConfigure and is INFO unless setLogLevel is called; a change
	 * takes effect only at the next reconfiguration inside getLogger.
	 */
	private static RtcLogLevel  sLogLevel = RtcLogLevel.RTC_LOG_LEVEL_INFO;

	public static final String DIR_TAIL = "logs";
	/**
	 * This is the default directory under external storage; setLogDir replaces the whole path with
	 * the given parent plus DIR_TAIL.
	 */
	private static String sLogDir =  Environment.getExternalStorageDirectory() + File.separator + "SagitEngine" + File.separator + "Log" + File.separator + DIR_TAIL;
	/**
	 * The field is volatile so that the unlocked first check in getLogger sees a reset made by a
	 * setter on another thread.
	 */
	private static volatile boolean sConfigured;

	private static String sDeviceID;

	public static void d(int event,  String msg) {
		// getTraceInfo is called directly from the level method so that its stack frame index 2
		// lands on whoever called this method; routing the call through another helper would
		// report the wrong call site.
		String traceInfo = getTraceInfo();
		Logger logger = getLogger(LOG_TAG);

		// For event 0 or 1 the result looks like "[DEBUG] [ThreadName:main] [Foo.java:42]
		// [Func:bar] [COMMON] [msg:hello]".
		String debugMsg = String.format("[%s] %s%s [%s:%s]", DEBUG_LEVEL, traceInfo, getEventDescription(event), "msg", msg);

		logger.debug(debugMsg);

		Log.d(LOG_TAG, debugMsg);
	}

	public static void d(int event, String msg, Throwable e) {
		String traceInfo = getTraceInfo();
		Logger logger = getLogger(LOG_TAG);

		String debugMsg = String.format("[%s] %s%s [%s:%s]", DEBUG_LEVEL, traceInfo, getEventDescription(event), "msg", msg);

		// The throwable reaches only log4j; the logcat line carries the message without the stack
		// trace.
		logger.debug(debugMsg, e);

		Log.d(LOG_TAG, debugMsg);
	}

	public static void i(int event, String msg) {
		String traceInfo = getTraceInfo();
		Logger logger = getLogger(LOG_TAG);

		String debugMsg = String.format("[%s] %s%s [%s:%s]", INFO_LEVEL, traceInfo, getEventDescription(event), "msg", msg);

		logger.info(debugMsg);

		Log.i(LOG_TAG, debugMsg);
	}

	public static void i(int event, String msg, Throwable e) {
		String traceInfo = getTraceInfo();
		Logger logger = getLogger(LOG_TAG);

		String debugMsg = String.format("[%s] %s%s [%s:%s]", INFO_LEVEL, traceInfo, getEventDescription(event), "msg", msg);

		logger.info(debugMsg, e);

		Log.i(LOG_TAG, debugMsg);
	}

	public static void w(int event, String msg) {
		String traceInfo = getTraceInfo();
		Logger logger = getLogger(LOG_TAG);

		String debugMsg = String.format("[%s] %s%s [%s:%s]", WARN_LEVEL, traceInfo, getEventDescription(event), "msg", msg);

		logger.warn(debugMsg);

		Log.w(LOG_TAG, debugMsg);
	}

	public static void w(int event, String msg, Throwable e) {
		String traceInfo = getTraceInfo();
		Logger logger = getLogger(LOG_TAG);

		String debugMsg = String.format("[%s] %s%s [%s:%s]", WARN_LEVEL, traceInfo, getEventDescription(event), "msg", msg);

		logger.warn(debugMsg, e);

		Log.w(LOG_TAG, debugMsg);
	}

	public static void e(int event, String msg) {
		String traceInfo = getTraceInfo();
		Logger logger = getLogger(LOG_TAG);

		String debugMsg = String.format("[%s] %s%s [%s:%s]", ERROR_LEVEL, traceInfo, getEventDescription(event), "msg", msg);

		// The Object cast selects log4j's error(Object) overload for the message-only case.
		logger.error((Object) debugMsg);

		Log.e(LOG_TAG, debugMsg);
	}

	public static void e(int event, String msg, Throwable e) {
		String traceInfo = getTraceInfo();
		Logger logger = getLogger(LOG_TAG);

		String debugMsg = String.format("[%s] %s%s [%s:%s]", ERROR_LEVEL, traceInfo, getEventDescription(event), "msg", msg);

		logger.error(debugMsg, e);

		Log.e(LOG_TAG, debugMsg);
	}

	/**
	 * Uses double-checked locking: the outer check skips the lock on the common path, and the
	 * inner check stops two threads from both configuring after a reset. Configuration reads
	 * whatever level, directory and device ID are current at that moment.
	 */
	private static Logger getLogger(String name) {
		if (!sConfigured) {
			synchronized (g.class) {
				if (!sConfigured) {
					Log4jConfigure.configure(name, sLogLevel, sLogDir, sDeviceID);
					sConfigured = true;
				}
			}
		}
		// An empty name falls back to the root logger; every caller in this class passes LOG_TAG.
		return TextUtils.isEmpty(name) ? Logger.getRootLogger() : Logger.getLogger(name);
	}

	/**
	 * In the stack trace, frame 0 is this method, frame 1 is the level method and frame 2 is that
	 * method's caller. The reported file, line and method are therefore the call site in
	 * application code.
	 */
	private static String getTraceInfo() {
		StringBuffer sb = new StringBuffer();

		sb.append("[").append("ThreadName:").append(Thread.currentThread().getName()).append("] ");


		sb.append("[").append(new Throwable().getStackTrace()[2].getFileName())
				.append(":").append(new Throwable().getStackTrace()[2].getLineNumber())
				.append("] ");

		sb.append("[").append("Func:").append(new Throwable().getStackTrace()[2].getMethodName()).append("]");

		return sb.toString();
	}

	/**
	 * Returns an empty string in three cases: a null throwable, a cause chain that contains
	 * UnknownHostException at any depth, or a failure while printing. Otherwise it returns the
	 * fully printed stack trace.
	 */
	private static String getStackTraceString(Throwable e) {
		if (e == null) {
			return "";
		}
		// 已知异常，直接取消堆栈
		Throwable t = e;
		while (t != null) {
			if (t instanceof UnknownHostException) {
				return "";
			}
			t = t.getCause();
		}
		// 未知异常，打印堆栈
		String ret = "";
		StringWriter sw = new StringWriter();
		try {
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			pw.flush();
			ret = sw.toString();
		} catch (Throwable th) {
			th.printStackTrace();
		}
		return ret;
	}

	private static String getEventDescription(int event) {

		StringBuilder eventDescription = new StringBuilder();

		// Zero carries no bits, so it is labelled the same as DEFAULT_EVENT.
		if (event == 0) {
			eventDescription.append(" [").append(DEFAULT_EVENT_STRING).append("]");
			return eventDescription.toString();
		}
		// Each set bit appends its label in a fixed order; bits above REPORT_EVENT add nothing, so
		// an event of 16 yields an empty string.
		if ((event & DEFAULT_EVENT) == DEFAULT_EVENT) {
			eventDescription.append(" [").append(DEFAULT_EVENT_STRING).append("]");
		}

		if ((event & SDK_CALLED_EVENT) == SDK_CALLED_EVENT) {
			eventDescription.append(" [").append(SDK_CALLED_EVENT_STRING).append("]");
		}

		if ((event & CALLBACK_EVENT) == CALLBACK_EVENT) {
			eventDescription.append(" [").append(CALLBACK_EVENT_STRING).append("]");
		}

		if ((event & REPORT_EVENT) == REPORT_EVENT) {
			eventDescription.append(" [").append(REPORT_EVENT_STRING).append("]");
		}

		return eventDescription.toString();
	}

	public static RtcLogLevel getLogLevel() {
		return sLogLevel;
	}

	/**
	 * Takes the same lock as getLogger and clears sConfigured, so the next log call reconfigures
	 * log4j with this level.
	 */
	public static void setLogLevel(RtcLogLevel logLevel) {
		synchronized (g.class) {
			LogUtil.sLogLevel = logLevel;
			sConfigured = false;
		}
	}

	public static String getLogDir() {
		return sLogDir;
	}

	/**
	 * DIR_TAIL is always appended, so a parent "x" becomes "x" + separator + "logs";
	 * reconfiguration waits for the next log call.
	 */
	public static void setLogDir(String dir) {
		synchronized (g.class) {
			sLogDir = dir + File.separator + DIR_TAIL;
			sConfigured = false;
		}
	}

	/**
	 * The device ID is forwarded to Log4jConfigure at the next reconfiguration, like the level and
	 * directory.
	 */
	public static void setDeviceID(String deviceID) {
		synchronized (g.class) {
			LogUtil.sDeviceID = deviceID;
			sConfigured = false;
		}
	}

	public static String getDeviceID() {
		return sDeviceID;
	}
}
