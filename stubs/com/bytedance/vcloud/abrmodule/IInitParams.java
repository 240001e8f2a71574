// Stand-in for the video engine's adaptive-bitrate module's start parameters (com.bytedance.vcloud.abrmodule), outside
// code that can't be had: what the bitrate selector is started with (probe interval, start time, track type).
package com.bytedance.vcloud.abrmodule;

public interface IInitParams {
    float getProbeInterval();

    long getStartTime();

    int getTrackType();
}
