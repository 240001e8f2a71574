package com.ss.video.rtc.oner.stats;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
public class RtcStats {
    public int totalDuration;
    public long txBytes;
    public long rxBytes;
    public int txKBitRate;
    public int rxKBitRate;
    public int txAudioKBitRate;
    public int rxAudioKBitRate;
    public int txVideoKBitRate;
    public int rxVideoKBitRate;
    public int users;
    public int lastmileDelay;
    public double cpuTotalUsage;
    public double cpuAppUsage;
    public double cpuTotalUsageRatio;
    public double cpuAppUsageRatio;
    public double txPacketLossRate;
    public double rxPacketLossRate;
}
