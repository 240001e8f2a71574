/*
 * Converts remote video statistics from the Agora SDK type or the engine stats type into
 * RemoteVideoStats. It passes uid, delay, width, height, received bitrate, frame rate and stream
 * type in constructor order. Neither overload checks for null.
 */
package com.ss.video.rtc.oner.stats;

import com.ss.video.rtc.engine.stats.EngineStats;

import io.agora.rtc.IRtcEngineEventHandler;

public class OnerAgoraRemoteVideoStats {

  public static RemoteVideoStats getRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats remoteVideoStats) {
    RemoteVideoStats stats = new RemoteVideoStats(
      remoteVideoStats.uid,
      remoteVideoStats.delay,
      remoteVideoStats.width,
      remoteVideoStats.height,
      remoteVideoStats.receivedBitrate,
      remoteVideoStats.decoderOutputFrameRate,
      remoteVideoStats.rxStreamType);

    return stats;
  }

  /**
   * The frame-rate argument takes receivedFrameRate here but decoderOutputFrameRate in the Agora
   * overload, so the same constructor slot is fed from differently named fields.
   */
  public static RemoteVideoStats getRemoteVideoStats(EngineStats.EngineRemoteVideoStats remoteVideoStats) {
    RemoteVideoStats stats = new RemoteVideoStats(
        remoteVideoStats.uid,
        remoteVideoStats.delay,
        remoteVideoStats.width,
        remoteVideoStats.height,
        remoteVideoStats.receivedBitrate,
        remoteVideoStats.receivedFrameRate,
        remoteVideoStats.rxStreamType
    );

    return stats;
  }
}
