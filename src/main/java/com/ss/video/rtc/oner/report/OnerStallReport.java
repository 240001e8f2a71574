/*
 * Static shared state: a report flag and per-user video and audio StallInfo maps; Hashtable
 * rejects null keys and values.
 */
package com.ss.video.rtc.oner.report;

import java.util.Hashtable;
import java.util.Map;

public class OnerStallReport {

    private final static int ONERRTC_STATS_INTERVAL = 2;

    public static boolean isReport = true;

    public static Map<String, StallInfo> userVideoStallMap = new Hashtable<>();

    public static Map<String, StallInfo> userAudioStallMap = new Hashtable<>();
}
