/*
 * Writes each message to the Logger utility, and also to ALog unless the app property disables it,
 * choosing the level from an int priority. Both public methods pass priority 5, which falls to the
 * debug branch; logKey always uses the fixed tag KeyLog.
 */
package com.edu.classroom.base.log;

import com.bytedance.common.utility.Logger;
import com.edu.classroom.base.config.ClassroomConfig2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.agilelogger.ALog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class KeyLogUtil {
  public static ChangeQuickRedirect patchRedirect;

  public KeyLogUtil() {
  }

  public static void logKey(String message) {
    if (!PatchProxy.proxy(new Object[]{message}, (Object)null, patchRedirect, true, 23564).isSupported) {
      // Priority 5 matches no case, so key logs go out at debug level.
      log("KeyLog", message, 5);
    }
  }

  public static void logKeyWithTag(String tag, String message) {
    if (!PatchProxy.proxy(new Object[]{tag, message}, (Object)null, patchRedirect, true, 23566).isSupported) {
      log(tag, message, 5);
    }
  }

  private static void log(String tag, String message, int priority) {
    if (!PatchProxy.proxy(new Object[]{tag, message, priority}, (Object)null, patchRedirect, true, 23571).isSupported) {
      // Re-read from ClassroomConfig2 on every call rather than cached.
      boolean alogEnable = !ClassroomConfig2.get().getAppProperty().isALogDisabled();
      // 1 info, 2 warn, 3 verbose, 4 error, anything else debug
      switch(priority) {
      case 1:
        Logger.i(tag, message);
        if (alogEnable) {
          ALog.i(tag, message);
        }
        break;
      case 2:
        Logger.w(tag, message);
        if (alogEnable) {
          ALog.w(tag, message);
        }
        break;
      case 3:
        Logger.v(tag, message);
        if (alogEnable) {
          ALog.v(tag, message);
        }
        break;
      case 4:
        Logger.e(tag, message);
        if (alogEnable) {
          ALog.e(tag, message);
        }
        break;
      default:
        Logger.d(tag, message);
        if (alogEnable) {
          ALog.d(tag, message);
        }
      }

    }
  }

  /**
   * Has source retention only, so the annotation is dropped at compile time; it declares no
   * values.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface LogType {
  }
}
