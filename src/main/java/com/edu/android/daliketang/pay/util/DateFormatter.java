/*
 * Formats epoch timestamps given in seconds into display strings, and millisecond durations into
 * hh:mm:ss. Each timestamp method runs the same steps: a PatchProxy check that can supply the
 * result instead, then a seconds-to-milliseconds scale, then a new SimpleDateFormat in the default
 * time zone and locale. Zero or negative input gets the placeholder "无" instead. Because a new
 * formatter is created per call, no formatter state is shared between calls or threads.
 */
package com.edu.android.daliketang.pay.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormatter {

  /**
   * Shared by every PatchProxy.proxy call in this class; whenever that call reports isSupported,
   * its result is returned instead of the method body.
   */
  public static ChangeQuickRedirect patchRedirect;

  /**
   * yyyy-MM-dd HH:mm:ss
   */
  public static String formatDateTime(long date) {
    PatchProxyResult proxy = PatchProxy
        .proxy(new Object[]{new Long(date)}, null, patchRedirect, true, 14312);
    if (proxy.isSupported) {
      return (String) proxy.result;
    }
    Date myDate = Calendar.getInstance().getTime();
    // Zero counts as no time: 0 and any negative value return the placeholder without formatting.
    if (date > 0) {
      // Seconds become milliseconds, so 90 becomes 90000 ms, 1 min 30 s after the epoch; inputs
      // above Long.MAX_VALUE / 1000 wrap around when multiplied.
      myDate.setTime(date * 1000);
      return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(myDate);
    } else {
      return "无";
    }
  }

  /**
   * yyyy年MM月dd日 HH:mm:ss
   */
  public static String formatChineseDateTime(long date) {
    PatchProxyResult proxy = PatchProxy
        .proxy(new Object[]{new Long(date)}, null, patchRedirect, true, 14313);
    if (proxy.isSupported) {
      return (String) proxy.result;
    }
    Date myDate = Calendar.getInstance().getTime();
    if (date > 0) {
      myDate.setTime(date * 1000);
      return new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(myDate);
    } else {
      return "无";
    }
  }

  /**
   * MM-dd
   */
  public static String formatMonthDay(long date) {
    PatchProxyResult proxy = PatchProxy
        .proxy(new Object[]{new Long(date)}, null, patchRedirect, true, 14314);
    if (proxy.isSupported) {
      return (String) proxy.result;
    }
    Date myDate = Calendar.getInstance().getTime();
    if (date > 0) {
      myDate.setTime(date * 1000);
      return new SimpleDateFormat("MM-dd").format(myDate);
    } else {
      return "无";
    }
  }

  /**
   * HH:mm
   */
  public static String formatHourMinute(long date) {
    PatchProxyResult proxy = PatchProxy
        .proxy(new Object[]{new Long(date)}, null, patchRedirect, true, 14315);
    if (proxy.isSupported) {
      return (String) proxy.result;
    }
    Date myDate = Calendar.getInstance().getTime();
    if (date > 0) {
      myDate.setTime(date * 1000);
      return new SimpleDateFormat("HH:mm").format(myDate);
    } else {
      return "无";
    }
  }

  /**
   * yyyy.M.d
   */
  public static String formatShortDate(long date) {
    PatchProxyResult proxy = PatchProxy
        .proxy(new Object[]{new Long(date)}, null, patchRedirect, true, 14316);
    if (proxy.isSupported) {
      return (String) proxy.result;
    }
    if (date > 0) {
      Date myDate = Calendar.getInstance().getTime();
      myDate.setTime(date * 1000);
      // M and d are not zero-padded, so month 3 day 2 prints as 3.2 after the year, unlike the
      // MM-dd of formatMonthDay.
      return new SimpleDateFormat("yyyy.M.d").format(myDate);
    } else {
      return "无";
    }
  }

  /**
   * 返回格式00:00:00
   *
   * @param time 毫秒数
   */
  public static String formatDuration(long time) {
    PatchProxyResult proxy = PatchProxy
        .proxy(new Object[]{new Long(time)}, null, patchRedirect, true, 14318);
    if (proxy.isSupported) {
      return (String) proxy.result;
    }
    // Integer division peels off whole units: 3,723,000 ms gives hour 1, leaving 123,000 ms for
    // minute 2 and 3,000 ms for second 3, printed as 01:02:03.
    long hour = time / (1000 * 60 * 60);
    long minute = (time - hour * (1000 * 60 * 60)) / (1000 * 60);
    long second = (time - hour * (1000 * 60 * 60) - minute * (1000 * 60)) / 1000;
    // %02d pads but does not cap, so 100 hours prints as 100:00:00, and -1500 ms gives 00:00:-1.
    return String.format("%02d:%02d:%02d", hour, minute, second);
  }
}
