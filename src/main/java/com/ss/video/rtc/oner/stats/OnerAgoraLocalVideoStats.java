/*
 * Converts local video statistics from either the Agora SDK type or the engine stats type into
 * LocalVideoStats, copying only sent bitrate and sent frame rate. A null argument throws
 * NullPointerException because its fields are read without a check.
 */
package com.ss.video.rtc.oner.stats;

import com.ss.video.rtc.engine.stats.EngineStats;

import io.agora.rtc.IRtcEngineEventHandler;

public class OnerAgoraLocalVideoStats {

  public static LocalVideoStats getLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats localVideoStats) {
    LocalVideoStats stats = new LocalVideoStats(
        localVideoStats.sentBitrate,
        localVideoStats.sentFrameRate);

    return stats;
  }

  public static LocalVideoStats getLocalVideoStats(EngineStats.EngineLocalVideoStats localVideoStats) {
    LocalVideoStats stats = new LocalVideoStats(
        localVideoStats.sentBitrate,
        localVideoStats.sentFrameRate);

    return stats;
  }
}
