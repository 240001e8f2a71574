package com.ss.video.rtc.oner.video;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
public class OnerVideoPreset {
    public int width;
    public int height;
    public int fps;
    public int maxKbps;

    public OnerVideoPreset(int width, int height, int fps, int maxKbps) {
        this(width, height, fps, maxKbps, null);
    }

    public OnerVideoPreset(int width, int height, int fps, int maxKbps, Object extra) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.maxKbps = maxKbps;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFps() {
        return fps;
    }

    public int getBandwidth() {
        return maxKbps;
    }
}
