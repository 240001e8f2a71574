/*
 * Copies call-wide statistics from the Agora SDK type or the engine stats type into a new
 * RtcStats, one field at a time. Unlike the video converters, a null source is accepted and yields
 * a RtcStats that holds only its default values.
 */
package com.ss.video.rtc.oner.stats;

import com.ss.video.rtc.engine.stats.EngineStats;

import io.agora.rtc.IRtcEngineEventHandler;

public class OnerAgoraRtcStats {

  public static RtcStats getRtcStats(IRtcEngineEventHandler.RtcStats agoraRtcStats) {
    RtcStats stats = new RtcStats();
    // With a null input every copy is skipped rather than throwing, so a receiver cannot tell a
    // missing report from one whose values equal the defaults.
    if (agoraRtcStats != null) {
      stats.users = agoraRtcStats.users;
      stats.totalDuration = agoraRtcStats.totalDuration;
      stats.txBytes = agoraRtcStats.txBytes;
      stats.rxBytes = agoraRtcStats.rxBytes;
      stats.txKBitRate = agoraRtcStats.txKBitRate;
      stats.rxKBitRate = agoraRtcStats.rxKBitRate;
      stats.txAudioKBitRate = agoraRtcStats.txAudioKBitRate;
      stats.rxAudioKBitRate = agoraRtcStats.rxAudioKBitRate;
      stats.txVideoKBitRate = agoraRtcStats.txVideoKBitRate;
      stats.rxVideoKBitRate = agoraRtcStats.rxVideoKBitRate;
      // Only this overload copies lastmileDelay.
      stats.lastmileDelay = agoraRtcStats.lastmileDelay;
      stats.cpuTotalUsage = agoraRtcStats.cpuTotalUsage;
      stats.cpuAppUsage = agoraRtcStats.cpuAppUsage;
    }

    return stats;
  }

  /**
   * Matches the Agora overload except that lastmileDelay is not copied, so it keeps the RtcStats
   * default whichever values the engine stats hold.
   */
  public static RtcStats getRtcStats(EngineStats.EngineRtcStats agoraRtcStats) {
    RtcStats stats = new RtcStats();
    if (agoraRtcStats != null) {
      stats.users = agoraRtcStats.users;
      stats.totalDuration = agoraRtcStats.totalDuration;
      stats.txBytes = agoraRtcStats.txBytes;
      stats.rxBytes = agoraRtcStats.rxBytes;
      stats.txKBitRate = agoraRtcStats.txKBitRate;
      stats.rxKBitRate = agoraRtcStats.rxKBitRate;
      stats.txAudioKBitRate = agoraRtcStats.txAudioKBitRate;
      stats.rxAudioKBitRate = agoraRtcStats.rxAudioKBitRate;
      stats.txVideoKBitRate = agoraRtcStats.txVideoKBitRate;
      stats.rxVideoKBitRate = agoraRtcStats.rxVideoKBitRate;
      stats.cpuTotalUsage = agoraRtcStats.cpuTotalUsage;
      stats.cpuAppUsage = agoraRtcStats.cpuAppUsage;
    }

    return stats;
  }
}
